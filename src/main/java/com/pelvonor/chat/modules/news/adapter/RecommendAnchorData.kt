package com.pelvonor.chat.modules.news.adapter

/**
 * user/dating-top5: the hosts recommended for a date.
 */
data class RecommendAnchorData(var data: List<Anchor> = emptyList()) {
    data class Anchor(var uid: String = "", var nickname: String = "", var avatar: String = "")
}
