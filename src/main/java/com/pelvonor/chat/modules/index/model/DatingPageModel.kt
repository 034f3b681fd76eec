package com.pelvonor.chat.modules.index.model

import com.pelvonor.chat.common.list.PageModel
import com.pelvonor.chat.modules.index.IndexDatingListFragment

/**
 * 首页约会列表的分页数据模型。
 */
class DatingPageModel : PageModel<IndexDatingListFragment.DatingListModel>() {
    // 这里沿用页面内定义的 DatingListModel 作为统一列表对象。
    var datingList: List<IndexDatingListFragment.DatingListModel>? = null

    // 列表只通过 datingList 写入，这里的 setter 不做处理。
    override var objectList: List<IndexDatingListFragment.DatingListModel>?
        get() = this.datingList
        set(value) {}
}
