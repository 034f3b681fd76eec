/*
 * Holds a mutable list of IndexBoyBean items as a single data object.
 */
package com.pelvonor.chat.modules.index.repository

data class IndexBoyBeanList(
    val list: MutableList<IndexBoyBean>,
)
