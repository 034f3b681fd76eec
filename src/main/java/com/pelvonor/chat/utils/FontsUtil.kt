package com.pelvonor.chat.utils

import android.graphics.Typeface
import com.pelvonor.chat.MyApplication

/**
 * All three fonts load from assets on first use of this object; a missing asset throws.
 */
object FontsUtil {
    val DINCondensedBoldWoff = Typeface.createFromAsset(MyApplication.getInstance().assets, "DINCondensedBold.woff.ttf")
    val DDINExpRegular = Typeface.createFromAsset(MyApplication.getInstance().assets, "DDINExp.otf")!!
    val DDINExpBold = Typeface.createFromAsset(MyApplication.getInstance().assets, "DDINExpBold.otf")
}
