/*
 * Success result holding the decoded body and the links parsed from a Link-style header. nextPage
 * reads the page number out of the rel="next" link.
 */
package com.pelvonor.chat.im.api

import java.util.regex.Pattern

data class ApiSuccessResponse<T>(val body: T, val links: Map<String, String>) : ApiResponse<T>() {
    constructor(body: T, linkHeader: String?) : this(
        body = body,
        links = linkHeader?.extractLinks() ?: emptyMap()
    )

    /**
     * It is computed once on first read, without locking. For example, links["next"] =
     * "list?page=3" gives 3. A missing next link, no page= match, or digits too large for Int all
     * give null.
     */
    val nextPage: Int? by lazy(LazyThreadSafetyMode.NONE) {
        links[NEXT_LINK]?.let { next ->
            val matcher = PAGE_PATTERN.matcher(next)
            if (!matcher.find() || matcher.groupCount() != 1) {
                null
            } else {
                try {
                    Integer.parseInt(matcher.group(1)!!)
                } catch (ex: NumberFormatException) {
                    null
                }
            }
        }
    }

    companion object {
        /**
         * 解析返回的数据，若有links
         */
        private fun String.extractLinks(): Map<String, String> {
            val links = mutableMapOf<String, String>()
            val matcher = LINK_PATTERN.matcher(this)

            while (matcher.find()) {
                val count = matcher.groupCount()
                if (count == 2) {
                    // Links are keyed by their rel value, and a repeated rel keeps the last URL.
                    // For example, <list?page=2>; rel="next" stores next → list?page=2.
                    links[matcher.group(2)!!] = matcher.group(1)!!
                }
            }
            return links
        }

        private val LINK_PATTERN = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"")
        private val PAGE_PATTERN = Pattern.compile("\\bpage=(\\d+)")
        private const val NEXT_LINK = "next"
    }
}
