/*
 * Holds scheme names that NAURLRouter compares case-insensitively with a parsed URI's scheme.
 */
package com.pelvonor.chat.base.router

public interface Scheme {
    companion object {
        const val Poppo = "Poppo"
        const val Http = "http"
        const val Https = "https"
        const val Taobao = "taobao"
        const val ITaobao = "itaobao"
    }
}
