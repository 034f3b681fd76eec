package com.pelvonor.chat.refactor.constants

/**
 * The app builds by package name; n is the short name sent to the server.
 */
enum class PackageNameEnum(val n: String) {
    COM_PELVONOR_CHAT("chat"),
    COM_BAITU_POPPO("poppo"),
    COM_BAITU_LIAOKE("liaoke"),
    COM_BAITU_XIAOXINDONG("xiaoxindong"),
    COM_BAITU_LIAOKE2("liaoke2"),
    COM_BAITU_SHENGLIAO("shengliao"),
    COM_BAITU_QINGSHU("qingshu")
}
