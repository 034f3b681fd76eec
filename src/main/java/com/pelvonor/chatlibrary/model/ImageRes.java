/*
 * Maps level numbers and string codes to Android drawable resource ids. The three int arrays are
 * indexed directly by level. fansGroupLevel has 101 entries, one per level from 0 to 100.
 * imageWealthRes (201 entries) and imageLiveLevelRes (40 entries) repeat their level-1 image at
 * index 0, so index n gives the level-n image and levels 0 and 1 look the same. The static getters
 * each switch on a string code and start from a fallback drawable, so a code with no matching case
 * still yields a usable id. Nothing here keeps state between calls.
 */
package com.pelvonor.chatlibrary.model;

import com.example.chatlibrary.R;

/**
 * 图片资源
 */
public class ImageRes {

    /**
     * 粉丝团等级
     */
    public static final int[] fansGroupLevel = {
            R.drawable.tab_fst_0, R.drawable.tab_fst_1, R.drawable.tab_fst_2, R.drawable.tab_fst_3, R.drawable.tab_fst_4, R.drawable.tab_fst_5, R.drawable.tab_fst_6, R.drawable.tab_fst_7, R.drawable.tab_fst_8, R.drawable.tab_fst_9,
            R.drawable.tab_fst_10, R.drawable.tab_fst_11, R.drawable.tab_fst_12, R.drawable.tab_fst_13, R.drawable.tab_fst_14, R.drawable.tab_fst_15, R.drawable.tab_fst_16, R.drawable.tab_fst_17, R.drawable.tab_fst_18, R.drawable.tab_fst_19,
            R.drawable.tab_fst_20, R.drawable.tab_fst_21, R.drawable.tab_fst_22, R.drawable.tab_fst_23, R.drawable.tab_fst_24, R.drawable.tab_fst_25, R.drawable.tab_fst_26, R.drawable.tab_fst_27, R.drawable.tab_fst_28, R.drawable.tab_fst_29,
            R.drawable.tab_fst_30, R.drawable.tab_fst_31, R.drawable.tab_fst_32, R.drawable.tab_fst_33, R.drawable.tab_fst_34, R.drawable.tab_fst_35, R.drawable.tab_fst_36, R.drawable.tab_fst_37, R.drawable.tab_fst_38, R.drawable.tab_fst_39,
            R.drawable.tab_fst_40, R.drawable.tab_fst_41, R.drawable.tab_fst_42, R.drawable.tab_fst_43, R.drawable.tab_fst_44, R.drawable.tab_fst_45, R.drawable.tab_fst_46, R.drawable.tab_fst_47, R.drawable.tab_fst_48, R.drawable.tab_fst_49,
            R.drawable.tab_fst_50, R.drawable.tab_fst_51, R.drawable.tab_fst_52, R.drawable.tab_fst_53, R.drawable.tab_fst_54, R.drawable.tab_fst_55, R.drawable.tab_fst_56, R.drawable.tab_fst_57, R.drawable.tab_fst_58, R.drawable.tab_fst_59,
            R.drawable.tab_fst_60, R.drawable.tab_fst_61, R.drawable.tab_fst_62, R.drawable.tab_fst_63, R.drawable.tab_fst_64, R.drawable.tab_fst_65, R.drawable.tab_fst_66, R.drawable.tab_fst_67, R.drawable.tab_fst_68, R.drawable.tab_fst_69,
            R.drawable.tab_fst_70, R.drawable.tab_fst_71, R.drawable.tab_fst_72, R.drawable.tab_fst_73, R.drawable.tab_fst_74, R.drawable.tab_fst_75, R.drawable.tab_fst_76, R.drawable.tab_fst_77, R.drawable.tab_fst_78, R.drawable.tab_fst_79,
            R.drawable.tab_fst_80, R.drawable.tab_fst_81, R.drawable.tab_fst_82, R.drawable.tab_fst_83, R.drawable.tab_fst_84, R.drawable.tab_fst_85, R.drawable.tab_fst_86, R.drawable.tab_fst_87, R.drawable.tab_fst_88, R.drawable.tab_fst_89,
            R.drawable.tab_fst_90, R.drawable.tab_fst_91, R.drawable.tab_fst_92, R.drawable.tab_fst_93, R.drawable.tab_fst_94, R.drawable.tab_fst_95, R.drawable.tab_fst_96, R.drawable.tab_fst_97, R.drawable.tab_fst_98, R.drawable.tab_fst_99,
            R.drawable.tab_fst_100
    };

    /**
     * 财富等级
     */
    public static final int[] imageWealthRes = {
            R.drawable.caifu_level_1, R.drawable.caifu_level_1, R.drawable.caifu_level_2,
            R.drawable.caifu_level_3, R.drawable.caifu_level_4, R.drawable.caifu_level_5, R.drawable.caifu_level_6,
            R.drawable.caifu_level_7, R.drawable.caifu_level_8, R.drawable.caifu_level_9, R.drawable.caifu_level_10,
            R.drawable.caifu_level_11, R.drawable.caifu_level_12, R.drawable.caifu_level_13, R.drawable.caifu_level_14,
            R.drawable.caifu_level_15, R.drawable.caifu_level_16, R.drawable.caifu_level_17, R.drawable.caifu_level_18,
            R.drawable.caifu_level_19, R.drawable.caifu_level_20,

            R.drawable.caifu_level_21, R.drawable.caifu_level_22, R.drawable.caifu_level_23,
            R.drawable.caifu_level_24, R.drawable.caifu_level_25, R.drawable.caifu_level_26, R.drawable.caifu_level_27,
            R.drawable.caifu_level_28, R.drawable.caifu_level_29, R.drawable.caifu_level_30, R.drawable.caifu_level_31,
            R.drawable.caifu_level_32, R.drawable.caifu_level_33, R.drawable.caifu_level_34, R.drawable.caifu_level_35,
            R.drawable.caifu_level_36, R.drawable.caifu_level_37, R.drawable.caifu_level_38, R.drawable.caifu_level_39,
            R.drawable.caifu_level_40,

            R.drawable.caifu_level_41, R.drawable.caifu_level_42, R.drawable.caifu_level_43,
            R.drawable.caifu_level_44, R.drawable.caifu_level_45, R.drawable.caifu_level_46, R.drawable.caifu_level_47,
            R.drawable.caifu_level_48, R.drawable.caifu_level_49, R.drawable.caifu_level_50, R.drawable.caifu_level_51,
            R.drawable.caifu_level_52, R.drawable.caifu_level_53, R.drawable.caifu_level_54, R.drawable.caifu_level_55,
            R.drawable.caifu_level_56, R.drawable.caifu_level_57, R.drawable.caifu_level_58, R.drawable.caifu_level_59,
            R.drawable.caifu_level_60,

            R.drawable.caifu_level_61, R.drawable.caifu_level_62, R.drawable.caifu_level_63,
            R.drawable.caifu_level_64, R.drawable.caifu_level_65, R.drawable.caifu_level_66, R.drawable.caifu_level_67,
            R.drawable.caifu_level_68, R.drawable.caifu_level_69, R.drawable.caifu_level_70, R.drawable.caifu_level_71,
            R.drawable.caifu_level_72, R.drawable.caifu_level_73, R.drawable.caifu_level_74, R.drawable.caifu_level_75,
            R.drawable.caifu_level_76, R.drawable.caifu_level_77, R.drawable.caifu_level_78, R.drawable.caifu_level_79,
            R.drawable.caifu_level_80,

            R.drawable.caifu_level_81, R.drawable.caifu_level_82, R.drawable.caifu_level_83,
            R.drawable.caifu_level_84, R.drawable.caifu_level_85, R.drawable.caifu_level_86, R.drawable.caifu_level_87,
            R.drawable.caifu_level_88, R.drawable.caifu_level_89, R.drawable.caifu_level_90, R.drawable.caifu_level_91,
            R.drawable.caifu_level_92, R.drawable.caifu_level_93, R.drawable.caifu_level_94, R.drawable.caifu_level_95,
            R.drawable.caifu_level_96, R.drawable.caifu_level_97, R.drawable.caifu_level_98, R.drawable.caifu_level_99,
            R.drawable.caifu_level_100,

            R.drawable.caifu_level_101, R.drawable.caifu_level_102, R.drawable.caifu_level_103,
            R.drawable.caifu_level_104, R.drawable.caifu_level_105, R.drawable.caifu_level_106,
            R.drawable.caifu_level_107, R.drawable.caifu_level_108, R.drawable.caifu_level_109,
            R.drawable.caifu_level_110, R.drawable.caifu_level_111, R.drawable.caifu_level_112,
            R.drawable.caifu_level_113, R.drawable.caifu_level_114, R.drawable.caifu_level_115,
            R.drawable.caifu_level_116, R.drawable.caifu_level_117, R.drawable.caifu_level_118,
            R.drawable.caifu_level_119, R.drawable.caifu_level_120,

            R.drawable.caifu_level_121, R.drawable.caifu_level_122, R.drawable.caifu_level_123,
            R.drawable.caifu_level_124, R.drawable.caifu_level_125, R.drawable.caifu_level_126,
            R.drawable.caifu_level_127, R.drawable.caifu_level_128, R.drawable.caifu_level_129,
            R.drawable.caifu_level_130, R.drawable.caifu_level_131, R.drawable.caifu_level_132,
            R.drawable.caifu_level_133, R.drawable.caifu_level_134, R.drawable.caifu_level_135,
            R.drawable.caifu_level_136, R.drawable.caifu_level_137, R.drawable.caifu_level_138,
            R.drawable.caifu_level_139, R.drawable.caifu_level_140,

            R.drawable.caifu_level_141, R.drawable.caifu_level_142, R.drawable.caifu_level_143,
            R.drawable.caifu_level_144, R.drawable.caifu_level_145, R.drawable.caifu_level_146,
            R.drawable.caifu_level_147, R.drawable.caifu_level_148, R.drawable.caifu_level_149,
            R.drawable.caifu_level_150, R.drawable.caifu_level_151, R.drawable.caifu_level_152,
            R.drawable.caifu_level_153, R.drawable.caifu_level_154, R.drawable.caifu_level_155,
            R.drawable.caifu_level_156, R.drawable.caifu_level_157, R.drawable.caifu_level_158,
            R.drawable.caifu_level_159, R.drawable.caifu_level_160,

            R.drawable.caifu_level_161, R.drawable.caifu_level_162, R.drawable.caifu_level_163,
            R.drawable.caifu_level_164, R.drawable.caifu_level_165, R.drawable.caifu_level_166,
            R.drawable.caifu_level_167, R.drawable.caifu_level_168, R.drawable.caifu_level_169,
            R.drawable.caifu_level_170, R.drawable.caifu_level_171, R.drawable.caifu_level_172,
            R.drawable.caifu_level_173, R.drawable.caifu_level_174, R.drawable.caifu_level_175,
            R.drawable.caifu_level_176, R.drawable.caifu_level_177, R.drawable.caifu_level_178,
            R.drawable.caifu_level_179, R.drawable.caifu_level_180,

            R.drawable.caifu_level_181, R.drawable.caifu_level_182, R.drawable.caifu_level_183,
            R.drawable.caifu_level_184, R.drawable.caifu_level_185, R.drawable.caifu_level_186,
            R.drawable.caifu_level_187, R.drawable.caifu_level_188, R.drawable.caifu_level_189,
            R.drawable.caifu_level_190, R.drawable.caifu_level_191, R.drawable.caifu_level_192,
            R.drawable.caifu_level_193, R.drawable.caifu_level_194, R.drawable.caifu_level_195,
            R.drawable.caifu_level_196, R.drawable.caifu_level_197, R.drawable.caifu_level_198,
            R.drawable.caifu_level_199, R.drawable.caifu_level_200,
    };

    /**
     * 直播等级
     */
    public static final int[] imageLiveLevelRes = {
            R.drawable.zhibo_level_1, R.drawable.zhibo_level_1, R.drawable.zhibo_level_2,
            R.drawable.zhibo_level_3, R.drawable.zhibo_level_4, R.drawable.zhibo_level_5,
            R.drawable.zhibo_level_6, R.drawable.zhibo_level_7, R.drawable.zhibo_level_8,
            R.drawable.zhibo_level_9, R.drawable.zhibo_level_10, R.drawable.zhibo_level_11,
            R.drawable.zhibo_level_12, R.drawable.zhibo_level_13, R.drawable.zhibo_level_14,
            R.drawable.zhibo_level_15, R.drawable.zhibo_level_16, R.drawable.zhibo_level_17,
            R.drawable.zhibo_level_18, R.drawable.zhibo_level_19,
            R.drawable.zhibo_level_20, R.drawable.zhibo_level_21, R.drawable.zhibo_level_22,
            R.drawable.zhibo_level_23, R.drawable.zhibo_level_24, R.drawable.zhibo_level_25,
            R.drawable.zhibo_level_26, R.drawable.zhibo_level_27, R.drawable.zhibo_level_28,
            R.drawable.zhibo_level_29, R.drawable.zhibo_level_30, R.drawable.zhibo_level_31,
            R.drawable.zhibo_level_32, R.drawable.zhibo_level_33, R.drawable.zhibo_level_34,
            R.drawable.zhibo_level_35, R.drawable.zhibo_level_36, R.drawable.zhibo_level_37,
            R.drawable.zhibo_level_38, R.drawable.zhibo_level_39
    };

    /**
     * 获取VIP图片
     */
    public static int getVipLevel(String vip) {
        // Starts at the level-0 image, so any code without a case below, such as "4", "50" or an
        // empty string, still returns a real drawable id.
        int drawable = R.drawable.icon_vip_0;

        // A String switch compares with equals, so matching is exact: " 1" or "01" fall through to
        // the default. A null vip throws NullPointerException at the switch, before any case is
        // tested, so callers must pass a non-null code.
        switch (vip) {
            case "0":
                // Listed even though it equals the starting value, so "0" and an unmatched code
                // give the same result, icon_vip_0.
                drawable = R.drawable.icon_vip_0;
                break;
            case "1":
                drawable = R.drawable.icon_vip_1;
                break;
            case "2":
                drawable = R.drawable.icon_vip_2;
                break;
            case "3":
                drawable = R.drawable.icon_vip_3;
                break;
            // The codes jump from "3" straight to "99" and "188", each with its own image; every
            // value in between has no case and keeps icon_vip_0.
            case "99":
                drawable = R.drawable.icon_huafeivip;
                break;
            case "188":
                drawable = R.drawable.icon_nianfei_vip;
                break;
        }
        // The caller always gets one of the seven ids assigned above, never 0, as long as vip is
        // non-null.
        return drawable;
    }

    /**
     * 获取守护图片
     */
    public static int getWardLevel(String ward) {
        // The fallback is the level-1 image itself, so "1", "0", an empty string or any other
        // unmatched code all return icon_sh_1; only "2" and "3" change it.
        int drawable = R.drawable.icon_sh_1;
        // As in getVipLevel, the match is exact and case-sensitive, and a null ward throws
        // NullPointerException here.
        switch (ward) {
            case "2":
                drawable = R.drawable.icon_sh_2;
                break;
            case "3":
                drawable = R.drawable.icon_sh_3;
                break;
        }
        return drawable;
    }

    /**
     * 获取房间特殊身份图片
     */
    public static int getRoleDrawable(String role) {
        // Any role other than the three listed, including an empty string, returns image_default,
        // so the result cannot tell an unknown role from a blank one.
        int drawable = R.drawable.image_default;
        // Role codes are matched exactly and case-sensitively, so "Super_admin" or "new_star "
        // fall to the default; a null role throws NullPointerException.
        switch (role) {
            case "super_admin":
                drawable = R.drawable.guanliyuan;
                break;
            case "rank_exp":
                drawable = R.drawable.fuhaobang_bg;
                break;
            case "new_star":
                drawable = R.drawable.icon_new_star;
                break;
        }
        return drawable;

    }


    /**
     * 获取守护消息背景图片
     */
    public static int getWardMsgBg(String ward) {
        // Unlike getWardLevel, the fallback here is a separate normal background rather than the
        // level-1 image, so "1" and an unmatched code differ: "1" gives bg_qp_shh_1 while "0"
        // gives shape_room_msg_bg_qp_normal.
        int drawable = R.drawable.shape_room_msg_bg_qp_normal;
        // Same exact, non-null matching as the other switches; for example getWardMsgBg("3")
        // returns bg_qp_shh_3 and getWardMsgBg("4") returns the normal background.
        switch (ward) {
            case "1":
                drawable = R.drawable.bg_qp_shh_1;
                break;
            case "2":
                drawable = R.drawable.bg_qp_shh_2;
                break;
            case "3":
                drawable = R.drawable.bg_qp_shh_3;
                break;
        }
        return drawable;
    }

    /**
     * 获取粉丝团等级
     */
    public static int getFransGroupLevel(int index) {
        // There is no bounds check. Valid indexes are 0 to 100 because the array has 101 entries,
        // so getFransGroupLevel(100) returns tab_fst_100, while 101 or -1 throws
        // ArrayIndexOutOfBoundsException.
        return fansGroupLevel[index];
    }

}
