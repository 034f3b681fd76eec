package com.pelvonor.chat.modules.index.model

import com.pelvonor.chat.common.list.PageModel
import com.pelvonor.chat.modules.index.repository.IndexBoyBean

/**
 * 首页男生列表的分页数据模型。
 */
class BoyPageModel : PageModel<IndexBoyBean>() {
    // 原接口返回字段名为 list，这里用 dataList 承载，再通过 objectList 对外提供。
    var dataList: List<IndexBoyBean>? = null

    // 列表只通过 dataList 写入，这里的 setter 不做处理。
    override var objectList: List<IndexBoyBean>?
        get() = this.dataList
        set(value) {}
}
