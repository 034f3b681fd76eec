/*
 * Pairs two live-list bean collections, named list and fresh.
 */
package com.pelvonor.chat.modules.index

import com.pelvonor.chat.model.LiveList2Model

data class IndexLiveList(
    val list: ArrayList<LiveList2Model.LiveList2Bean>,
    val fresh: ArrayList<LiveList2Model.LiveList2Bean>,
)
