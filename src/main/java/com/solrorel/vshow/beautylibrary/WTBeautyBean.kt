package com.solrorel.vshow.beautylibrary

/**
 * Beauty resources offered by the settings dialog.
 */
class WTBeautyBean {
    /** A style the app adds: its name, icon and path under the extra module folder. */
    data class Beauty(val name: String, val icon: String, val path: String)
}
