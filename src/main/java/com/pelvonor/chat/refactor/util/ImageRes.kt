/*
 * Maps user levels, role names and status codes to Android resource ids, mostly drawables, and to
 * fixed three-int arrays for room and message visuals. The level tables are plain arrays indexed
 * directly by level number. String and Int codes go through when-expressions that fall back to a
 * default resource for null or unmatched input. No method here writes to any shared state, so
 * every method is an independent lookup and call order does not matter. Only some functions carry
 * @JvmStatic, so Java callers reach the others through ImageRes.INSTANCE.
 */
package com.pelvonor.chat.refactor.util

import com.example.chatlibrary.R

import kotlin.jvm.JvmStatic

/**
 * A Kotlin object, so there is a single instance, and its three arrays are built once when the
 * class is first initialized. The arrays are exposed as IntArray, so a caller holding a reference
 * could change their contents for every other user.
 */
object ImageRes {

    @JvmField
    val imageLiveLevelRes = intArrayOf(
        R.drawable.zhibo_level_1,
        R.drawable.zhibo_level_1,
        R.drawable.zhibo_level_2,
        R.drawable.zhibo_level_3,
        R.drawable.zhibo_level_4,
        R.drawable.zhibo_level_5,
        R.drawable.zhibo_level_6,
        R.drawable.zhibo_level_7,
        R.drawable.zhibo_level_8,
        R.drawable.zhibo_level_9,
        R.drawable.zhibo_level_10,
        R.drawable.zhibo_level_11,
        R.drawable.zhibo_level_12,
        R.drawable.zhibo_level_13,
        R.drawable.zhibo_level_14,
        R.drawable.zhibo_level_15,
        R.drawable.zhibo_level_16,
        R.drawable.zhibo_level_17,
        R.drawable.zhibo_level_18,
        R.drawable.zhibo_level_19,
        R.drawable.zhibo_level_20,
        R.drawable.zhibo_level_21,
        R.drawable.zhibo_level_22,
        R.drawable.zhibo_level_23,
        R.drawable.zhibo_level_24,
        R.drawable.zhibo_level_25,
        R.drawable.zhibo_level_26,
        R.drawable.zhibo_level_27,
        R.drawable.zhibo_level_28,
        R.drawable.zhibo_level_29,
        R.drawable.zhibo_level_30,
        R.drawable.zhibo_level_31,
        R.drawable.zhibo_level_32,
        R.drawable.zhibo_level_33,
        R.drawable.zhibo_level_34,
        R.drawable.zhibo_level_35,
        R.drawable.zhibo_level_36,
        R.drawable.zhibo_level_37,
        R.drawable.zhibo_level_38,
        R.drawable.zhibo_level_39
    )

    /**
     * Like the table above, this is a static field for Java with no bounds-checked accessor, so
     * callers must keep the index within 0..200.
     */
    @JvmField
    val imageWealthRes = intArrayOf(
        R.drawable.caifu_level_1,
        R.drawable.caifu_level_1,
        R.drawable.caifu_level_2,
        R.drawable.caifu_level_3,
        R.drawable.caifu_level_4,
        R.drawable.caifu_level_5,
        R.drawable.caifu_level_6,
        R.drawable.caifu_level_7,
        R.drawable.caifu_level_8,
        R.drawable.caifu_level_9,
        R.drawable.caifu_level_10,
        R.drawable.caifu_level_11,
        R.drawable.caifu_level_12,
        R.drawable.caifu_level_13,
        R.drawable.caifu_level_14,
        R.drawable.caifu_level_15,
        R.drawable.caifu_level_16,
        R.drawable.caifu_level_17,
        R.drawable.caifu_level_18,
        R.drawable.caifu_level_19,
        R.drawable.caifu_level_20,
        R.drawable.caifu_level_21,
        R.drawable.caifu_level_22,
        R.drawable.caifu_level_23,
        R.drawable.caifu_level_24,
        R.drawable.caifu_level_25,
        R.drawable.caifu_level_26,
        R.drawable.caifu_level_27,
        R.drawable.caifu_level_28,
        R.drawable.caifu_level_29,
        R.drawable.caifu_level_30,
        R.drawable.caifu_level_31,
        R.drawable.caifu_level_32,
        R.drawable.caifu_level_33,
        R.drawable.caifu_level_34,
        R.drawable.caifu_level_35,
        R.drawable.caifu_level_36,
        R.drawable.caifu_level_37,
        R.drawable.caifu_level_38,
        R.drawable.caifu_level_39,
        R.drawable.caifu_level_40,
        R.drawable.caifu_level_41,
        R.drawable.caifu_level_42,
        R.drawable.caifu_level_43,
        R.drawable.caifu_level_44,
        R.drawable.caifu_level_45,
        R.drawable.caifu_level_46,
        R.drawable.caifu_level_47,
        R.drawable.caifu_level_48,
        R.drawable.caifu_level_49,
        R.drawable.caifu_level_50,
        R.drawable.caifu_level_51,
        R.drawable.caifu_level_52,
        R.drawable.caifu_level_53,
        R.drawable.caifu_level_54,
        R.drawable.caifu_level_55,
        R.drawable.caifu_level_56,
        R.drawable.caifu_level_57,
        R.drawable.caifu_level_58,
        R.drawable.caifu_level_59,
        R.drawable.caifu_level_60,
        R.drawable.caifu_level_61,
        R.drawable.caifu_level_62,
        R.drawable.caifu_level_63,
        R.drawable.caifu_level_64,
        R.drawable.caifu_level_65,
        R.drawable.caifu_level_66,
        R.drawable.caifu_level_67,
        R.drawable.caifu_level_68,
        R.drawable.caifu_level_69,
        R.drawable.caifu_level_70,
        R.drawable.caifu_level_71,
        R.drawable.caifu_level_72,
        R.drawable.caifu_level_73,
        R.drawable.caifu_level_74,
        R.drawable.caifu_level_75,
        R.drawable.caifu_level_76,
        R.drawable.caifu_level_77,
        R.drawable.caifu_level_78,
        R.drawable.caifu_level_79,
        R.drawable.caifu_level_80,
        R.drawable.caifu_level_81,
        R.drawable.caifu_level_82,
        R.drawable.caifu_level_83,
        R.drawable.caifu_level_84,
        R.drawable.caifu_level_85,
        R.drawable.caifu_level_86,
        R.drawable.caifu_level_87,
        R.drawable.caifu_level_88,
        R.drawable.caifu_level_89,
        R.drawable.caifu_level_90,
        R.drawable.caifu_level_91,
        R.drawable.caifu_level_92,
        R.drawable.caifu_level_93,
        R.drawable.caifu_level_94,
        R.drawable.caifu_level_95,
        R.drawable.caifu_level_96,
        R.drawable.caifu_level_97,
        R.drawable.caifu_level_98,
        R.drawable.caifu_level_99,
        R.drawable.caifu_level_100,
        R.drawable.caifu_level_101,
        R.drawable.caifu_level_102,
        R.drawable.caifu_level_103,
        R.drawable.caifu_level_104,
        R.drawable.caifu_level_105,
        R.drawable.caifu_level_106,
        R.drawable.caifu_level_107,
        R.drawable.caifu_level_108,
        R.drawable.caifu_level_109,
        R.drawable.caifu_level_110,
        R.drawable.caifu_level_111,
        R.drawable.caifu_level_112,
        R.drawable.caifu_level_113,
        R.drawable.caifu_level_114,
        R.drawable.caifu_level_115,
        R.drawable.caifu_level_116,
        R.drawable.caifu_level_117,
        R.drawable.caifu_level_118,
        R.drawable.caifu_level_119,
        R.drawable.caifu_level_120,
        R.drawable.caifu_level_121,
        R.drawable.caifu_level_122,
        R.drawable.caifu_level_123,
        R.drawable.caifu_level_124,
        R.drawable.caifu_level_125,
        R.drawable.caifu_level_126,
        R.drawable.caifu_level_127,
        R.drawable.caifu_level_128,
        R.drawable.caifu_level_129,
        R.drawable.caifu_level_130,
        R.drawable.caifu_level_131,
        R.drawable.caifu_level_132,
        R.drawable.caifu_level_133,
        R.drawable.caifu_level_134,
        R.drawable.caifu_level_135,
        R.drawable.caifu_level_136,
        R.drawable.caifu_level_137,
        R.drawable.caifu_level_138,
        R.drawable.caifu_level_139,
        R.drawable.caifu_level_140,
        R.drawable.caifu_level_141,
        R.drawable.caifu_level_142,
        R.drawable.caifu_level_143,
        R.drawable.caifu_level_144,
        R.drawable.caifu_level_145,
        R.drawable.caifu_level_146,
        R.drawable.caifu_level_147,
        R.drawable.caifu_level_148,
        R.drawable.caifu_level_149,
        R.drawable.caifu_level_150,
        R.drawable.caifu_level_151,
        R.drawable.caifu_level_152,
        R.drawable.caifu_level_153,
        R.drawable.caifu_level_154,
        R.drawable.caifu_level_155,
        R.drawable.caifu_level_156,
        R.drawable.caifu_level_157,
        R.drawable.caifu_level_158,
        R.drawable.caifu_level_159,
        R.drawable.caifu_level_160,
        R.drawable.caifu_level_161,
        R.drawable.caifu_level_162,
        R.drawable.caifu_level_163,
        R.drawable.caifu_level_164,
        R.drawable.caifu_level_165,
        R.drawable.caifu_level_166,
        R.drawable.caifu_level_167,
        R.drawable.caifu_level_168,
        R.drawable.caifu_level_169,
        R.drawable.caifu_level_170,
        R.drawable.caifu_level_171,
        R.drawable.caifu_level_172,
        R.drawable.caifu_level_173,
        R.drawable.caifu_level_174,
        R.drawable.caifu_level_175,
        R.drawable.caifu_level_176,
        R.drawable.caifu_level_177,
        R.drawable.caifu_level_178,
        R.drawable.caifu_level_179,
        R.drawable.caifu_level_180,
        R.drawable.caifu_level_181,
        R.drawable.caifu_level_182,
        R.drawable.caifu_level_183,
        R.drawable.caifu_level_184,
        R.drawable.caifu_level_185,
        R.drawable.caifu_level_186,
        R.drawable.caifu_level_187,
        R.drawable.caifu_level_188,
        R.drawable.caifu_level_189,
        R.drawable.caifu_level_190,
        R.drawable.caifu_level_191,
        R.drawable.caifu_level_192,
        R.drawable.caifu_level_193,
        R.drawable.caifu_level_194,
        R.drawable.caifu_level_195,
        R.drawable.caifu_level_196,
        R.drawable.caifu_level_197,
        R.drawable.caifu_level_198,
        R.drawable.caifu_level_199,
        R.drawable.caifu_level_200
    )

    val fansGroupLevel = intArrayOf(
        R.drawable.tab_fst_0,
        R.drawable.tab_fst_1,
        R.drawable.tab_fst_2,
        R.drawable.tab_fst_3,
        R.drawable.tab_fst_4,
        R.drawable.tab_fst_5,
        R.drawable.tab_fst_6,
        R.drawable.tab_fst_7,
        R.drawable.tab_fst_8,
        R.drawable.tab_fst_9,
        R.drawable.tab_fst_10,
        R.drawable.tab_fst_11,
        R.drawable.tab_fst_12,
        R.drawable.tab_fst_13,
        R.drawable.tab_fst_14,
        R.drawable.tab_fst_15,
        R.drawable.tab_fst_16,
        R.drawable.tab_fst_17,
        R.drawable.tab_fst_18,
        R.drawable.tab_fst_19,
        R.drawable.tab_fst_20,
        R.drawable.tab_fst_21,
        R.drawable.tab_fst_22,
        R.drawable.tab_fst_23,
        R.drawable.tab_fst_24,
        R.drawable.tab_fst_25,
        R.drawable.tab_fst_26,
        R.drawable.tab_fst_27,
        R.drawable.tab_fst_28,
        R.drawable.tab_fst_29,
        R.drawable.tab_fst_30,
        R.drawable.tab_fst_31,
        R.drawable.tab_fst_32,
        R.drawable.tab_fst_33,
        R.drawable.tab_fst_34,
        R.drawable.tab_fst_35,
        R.drawable.tab_fst_36,
        R.drawable.tab_fst_37,
        R.drawable.tab_fst_38,
        R.drawable.tab_fst_39,
        R.drawable.tab_fst_40,
        R.drawable.tab_fst_41,
        R.drawable.tab_fst_42,
        R.drawable.tab_fst_43,
        R.drawable.tab_fst_44,
        R.drawable.tab_fst_45,
        R.drawable.tab_fst_46,
        R.drawable.tab_fst_47,
        R.drawable.tab_fst_48,
        R.drawable.tab_fst_49,
        R.drawable.tab_fst_50,
        R.drawable.tab_fst_51,
        R.drawable.tab_fst_52,
        R.drawable.tab_fst_53,
        R.drawable.tab_fst_54,
        R.drawable.tab_fst_55,
        R.drawable.tab_fst_56,
        R.drawable.tab_fst_57,
        R.drawable.tab_fst_58,
        R.drawable.tab_fst_59,
        R.drawable.tab_fst_60,
        R.drawable.tab_fst_61,
        R.drawable.tab_fst_62,
        R.drawable.tab_fst_63,
        R.drawable.tab_fst_64,
        R.drawable.tab_fst_65,
        R.drawable.tab_fst_66,
        R.drawable.tab_fst_67,
        R.drawable.tab_fst_68,
        R.drawable.tab_fst_69,
        R.drawable.tab_fst_70,
        R.drawable.tab_fst_71,
        R.drawable.tab_fst_72,
        R.drawable.tab_fst_73,
        R.drawable.tab_fst_74,
        R.drawable.tab_fst_75,
        R.drawable.tab_fst_76,
        R.drawable.tab_fst_77,
        R.drawable.tab_fst_78,
        R.drawable.tab_fst_79,
        R.drawable.tab_fst_80,
        R.drawable.tab_fst_81,
        R.drawable.tab_fst_82,
        R.drawable.tab_fst_83,
        R.drawable.tab_fst_84,
        R.drawable.tab_fst_85,
        R.drawable.tab_fst_86,
        R.drawable.tab_fst_87,
        R.drawable.tab_fst_88,
        R.drawable.tab_fst_89,
        R.drawable.tab_fst_90,
        R.drawable.tab_fst_91,
        R.drawable.tab_fst_92,
        R.drawable.tab_fst_93,
        R.drawable.tab_fst_94,
        R.drawable.tab_fst_95,
        R.drawable.tab_fst_96,
        R.drawable.tab_fst_97,
        R.drawable.tab_fst_98,
        R.drawable.tab_fst_99,
        R.drawable.tab_fst_100
    )

    @JvmStatic
    fun getFransGroupLevel(level: Int): Int {
        // The array is indexed without any check, so a level below 0 or above 100 throws
        // ArrayIndexOutOfBoundsException rather than falling back to a default. For example, 12
        // returns tab_fst_12.
        return fansGroupLevel[level]
    }

    @JvmStatic
    fun getVipLevel(vipLevel: String?): Int {
        // The level arrives as a String and is matched exactly, so "01" or " 1" do not match "1".
        // Null and any unlisted value, including "0", return icon_vip_0.
        when (vipLevel) {
            "1" -> {
                return R.drawable.icon_vip_1
            }
            "2" -> {
                return R.drawable.icon_vip_2
            }
            "3" -> {
                return R.drawable.icon_vip_3
            }
            "99" -> {
                return R.drawable.icon_huafeivip
            }
            "188" -> {
                return R.drawable.icon_nianfei_vip
            }
            else -> {
                // This is the default for null, empty or unknown codes, so callers always get a
                // valid drawable id.
                return R.drawable.icon_vip_0
            }
        }
    }

    @JvmStatic
    fun getWardLevel(wardLevel: String?): Int {
        // Only the three codes "1" to "3" are recognized, and matching is exact on the String.
        when (wardLevel) {
            "1" -> {
                return R.drawable.icon_sh_1
            }
            "2" -> {
                return R.drawable.icon_sh_2
            }
            "3" -> {
                return R.drawable.icon_sh_3
            }
            else -> {
                // For null and unmatched input this returns the same icon as "1", so a caller
                // cannot tell "no level" from level 1 by the returned id alone.
                return R.drawable.icon_sh_1
            }
        }
    }

    @JvmStatic
    fun getRoleDrawable(role: String?): Int {
        // The default stays in place unless one of the three exact role strings matches below.
        var image = R.drawable.image_default
        // Returns early for null, so null and an unknown role both yield image_default.
        if (role == null) {
            return image
        }
        // This when has no else branch; an unmatched role leaves image as image_default. Matching
        // is case-sensitive, so "Super_Admin" falls through to the default.
        when (role) {
            "super_admin" -> image = R.drawable.guanliyuan
            "rank_exp" -> image = R.drawable.fuhaobang_bg
            "new_star" -> image = R.drawable.icon_new_star
        }
        return image
    }

    fun getWardMsgBg(wardLevel: String?): Int {
        // Codes "1" to "3" select a tiered bubble background. Anything else, including null, gets
        // the plain shape that getRichMsgBg also uses as its default.
        when (wardLevel) {
            "1" -> {
                return R.drawable.bg_qp_shh_1
            }
            "2" -> {
                return R.drawable.bg_qp_shh_2
            }
            "3" -> {
                return R.drawable.bg_qp_shh_3
            }
            else -> {
                return R.drawable.shape_room_msg_bg_qp_normal
            }
        }
    }

    fun getRichMsgBg(rich_level: Int): Int {
        // rich_level is an Int here, unlike the String ward codes. Only 1 to 5 have their own
        // bubble, and 0, negatives and values above 5 get the normal shape.
        when (rich_level) {
            1 -> {
                return R.drawable.qipaokuang_shoufu
            }
            2 -> {
                return R.drawable.qipaokuang_jufu
            }
            3 -> {
                return R.drawable.qipaokuang_dafu
            }
            4 -> {
                return R.drawable.qipaokuang_xiaofu
            }
            5 -> {
                return R.drawable.qipaokuang_xiaozi
            }
            else -> {
                // This is the same fallback resource that getWardMsgBg returns, so the two methods
                // share a neutral background.
                return R.drawable.shape_room_msg_bg_qp_normal
            }
        }
    }

    fun getLiveRoomConnectMicWardRes(wardLevel: String?): Int {
        // For every input this returns exactly the same ids as getVoiceWardLevel, with yy_pt for
        // null and unmatched codes.
        when (wardLevel) {
            "1" -> {
                return R.drawable.yy_shh_1
            }
            "2" -> {
                return R.drawable.yy_shh_2
            }
            "3" -> {
                return R.drawable.yy_shh_3
            }
            else -> {
                return R.drawable.yy_pt
            }
        }
    }

    fun getLiveRoomAudienceListWardRes(wardLevel: String?): Int {
        // The three recognized codes map to gj_shh drawables. The fallback is a color resource
        // rather than a drawable, so whatever consumes the id must accept a color resource as
        // well.
        when (wardLevel) {
            "1" -> {
                return R.drawable.gj_shh_1
            }
            "2" -> {
                return R.drawable.gj_shh_2
            }
            "3" -> {
                return R.drawable.gj_shh_3
            }
            else -> {
                // R.color.transparent is a color resource id, not an R.drawable id like the other
                // branches.
                return R.color.transparent
            }
        }
    }

    fun getVoiceWardLevel(wardLevel: String?): Int {
        // This mapping is identical to getLiveRoomConnectMicWardRes, so a change to one leaves the
        // two out of step unless both are edited.
        when (wardLevel) {
            "1" -> {
                return R.drawable.yy_shh_1
            }
            "2" -> {
                return R.drawable.yy_shh_2
            }
            "3" -> {
                return R.drawable.yy_shh_3
            }
            else -> {
                return R.drawable.yy_pt
            }
        }
    }

    fun getRoomUserInRichBorderGradientViewColorList(rich_level: Int): IntArray {
        // Each branch builds a new three-element IntArray on every call, so the caller may modify
        // the result without affecting later calls. Levels 1 to 5 get their own triple.
        when (rich_level) {
            1 -> {
                return intArrayOf(-7424, -4201, -12800)

            }
            2 -> {
                return intArrayOf(-46709, -24127, -3141814)
            }
            3 -> {
                return intArrayOf(-4286465, -2900993, -8829730)
            }
            4 -> {
                return intArrayOf(-9201681, -6046465, -11176241)
            }
            5 -> {
                return intArrayOf(-17079, -1629, -3309565)
            }
            else -> {
                // For any other rich_level this returns three zeros, still three elements long, so
                // code that reads indices 0 to 2 does not go out of bounds.
                return intArrayOf(0, 0, 0)
            }
        }

    }

    fun getRoomUserInBg(wealthLevel: Int): Int {
        // The branches are checked from top to bottom and the first matching range wins. The
        // ranges do not overlap, and each decade from 20 to 99 gets its own background, bg1 to
        // bg8. For example, 57 falls in 50..59 and gets pic_djrc_bg4.
        return when {
            wealthLevel in 20..29 -> {
                R.drawable.pic_djrc_bg1
            }
            wealthLevel in 30..39 -> {
                R.drawable.pic_djrc_bg2
            }
            wealthLevel in 40..49 -> {
                R.drawable.pic_djrc_bg3
            }
            wealthLevel in 50..59 -> {
                R.drawable.pic_djrc_bg4
            }
            wealthLevel in 60..69 -> {
                R.drawable.pic_djrc_bg5
            }
            wealthLevel in 70..79 -> {
                R.drawable.pic_djrc_bg6
            }
            wealthLevel in 80..89 -> {
                R.drawable.pic_djrc_bg7
            }
            wealthLevel in 90..99 -> {
                R.drawable.pic_djrc_bg8
            }
            // The three ranges 100..119, 120..149 and 150..9999 all return pic_djrc_bg9. Together
            // they cover 100 to 9999 with a single drawable.
            wealthLevel in 100..119 -> {
                R.drawable.pic_djrc_bg9
            }
            wealthLevel in 120..149 -> {
                R.drawable.pic_djrc_bg9
            }
            wealthLevel in 150..9999 -> {
                R.drawable.pic_djrc_bg9
            }
            else -> {
                // This default catches levels below 20, negatives and anything above 9999, and it
                // returns the same drawable as 20..29. For example, both 5 and 10000 give
                // pic_djrc_bg1.
                R.drawable.pic_djrc_bg1
            }
        }
    }

    fun getRoomUserInBorderGradientViewColorList(wealthLevel: Int): IntArray {
        // Only levels 60 to 9999 get non-zero triples: one per decade from 60 to 99, then a single
        // shared triple for 100 to 9999. The lower ranges have no branch here, so levels under 60
        // (for example 45) fall to the zero triple even though getRoomUserInBg gives them a
        // background.
        return when {
            wealthLevel in 60..69 -> {
                intArrayOf(-26275, -1, -34020)
            }
            wealthLevel in 70..79 -> {
                intArrayOf(-29454, -1, -2359133)
            }
            wealthLevel in 80..89 -> {
                intArrayOf(-5137153, -1927, -9494017)
            }
            wealthLevel in 90..99 -> {
                intArrayOf(-156013, -1927, -3466732)
            }
            wealthLevel in 100..119 -> {
                // The branches for 100..119, 120..149 and 150..9999 return arrays with equal
                // contents, but each call still allocates a new array.
                intArrayOf(-17079, -808, -3309565)
            }
            wealthLevel in 120..149 -> {
                intArrayOf(-17079, -808, -3309565)
            }
            wealthLevel in 150..9999 -> {
                intArrayOf(-17079, -808, -3309565)
            }
            else -> {
                // For any level outside 60..9999 this returns three zeros, keeping a fixed length
                // of three for callers that read by index.
                intArrayOf(0, 0, 0)
            }
        }
    }
}
