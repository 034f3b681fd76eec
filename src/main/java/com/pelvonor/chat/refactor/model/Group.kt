/*
 * Equality and hashing use only uid, so the group name is ignored when comparing groups.
 */
package com.pelvonor.chat.refactor.model

/**
 * 分组
 */
class Group {
    //群名
    var nickname: String? = null

    //群id
    var uid: String? = null

    override fun equals(other: Any?): Boolean {
        if (other is Group)
            return uid == other.uid
        return false
    }

    override fun hashCode(): Int {
        var hashcode = 0
        // A null uid hashes the same as an empty one, so the hash never throws.
        hashcode = hashcode * 31 + (this.uid ?: "").hashCode()
        return hashcode
    }

}
