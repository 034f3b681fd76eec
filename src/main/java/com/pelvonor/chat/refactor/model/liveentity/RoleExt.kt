/*
 * A role's type, color and level; `text` simply returns `level`.
 */
package com.pelvonor.chat.refactor.model.liveentity

class RoleExt {
    var type = ""
    var color = ""
    val text: String
        get() = level
    var level = ""
}
