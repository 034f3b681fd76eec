package com.pelvonor.chat.utils

import android.graphics.Typeface
import com.pelvonor.chat.MyApplication

/**
 * All three fonts load from assets on first use of this object; a missing asset throws.
 */
object FontsUtil {
    @get:JvmName("DINCondensedBoldWoffValue")
    val DINCondensedBoldWoff = Typeface.createFromAsset(MyApplication.getInstance().assets, "DINCondensedBold.woff.ttf")
    private val DDINExpRegular = Typeface.createFromAsset(MyApplication.getInstance().assets, "DDINExp.otf")!!
    @get:JvmName("DDINExpBoldValue")
    val DDINExpBold = Typeface.createFromAsset(MyApplication.getInstance().assets, "DDINExpBold.otf")

    /** Function form for the callers that read the fonts through getters. */
    fun getDINCondensedBoldWoff(): Typeface = DINCondensedBoldWoff

    fun getDDINExpRegular(): Typeface = DDINExpRegular

    fun getDDINExpBold(): Typeface = DDINExpBold

    /** Century Gothic is drawn with the DDINExp fonts, as refactor.util.FontsUtil.get maps it. */
    fun getCenturyGothicBold(): Typeface = DDINExpBold
}
