package com.pelvonor.chat.modules.index

/**
 * A moments list tells its parent page whether to show the add-moment button (View.VISIBLE / GONE).
 */
interface ShowAndDynamicListener {
    fun onShowAddDynamic(visibility: Int)
}
