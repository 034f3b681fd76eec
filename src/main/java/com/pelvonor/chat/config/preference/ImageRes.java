/*
 * Turns display inputs into Android resource IDs, ARGB colour triples, asset paths and pixel
 * sizes: level numbers, membership codes, ward tiers given as the strings "1" to "3", tag
 * categories and countdown values. Level badges come from public arrays indexed directly by level.
 * Everything else is a stateless switch or range check that falls back to a default. Nothing
 * depends on call order. Each method allocates at most its returned array, and the only shared
 * state is the static arrays themselves. The integer arrays returned by the gradient methods are
 * colour values, not resource IDs, so callers must not pass them to resource lookups.
 */
package com.pelvonor.chat.config.preference;

import android.content.Context;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.Random;

/**
 * Holds only static members, so callers use it through the class name. Several method families
 * share defaults: the ward, rich and wealth methods each fall back to a neutral or lowest-tier
 * resource for any input they do not recognise.
 */
public class ImageRes {

    /**
     * Live-level badges indexed by the level itself, so level 7 reads index 7. Index 0 repeats the
     * level-1 drawable, so a level of 0 still shows the first badge and every later index lines up
     * with its level number. The array has 40 entries, so the valid indices are 0 to 39. Any other
     * index throws ArrayIndexOutOfBoundsException. The final modifier fixes only the reference:
     * any caller can still overwrite elements, and that change is seen everywhere.
     */
    public static final int[] imageLiveLevelRes = new int[]{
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
            R.drawable.zhibo_level_39,
    };

    /**
     * Wealth-level badges, laid out the same way as the live-level array. Index 0 duplicates level
     * 1 so that index equals level. It has 201 entries, giving valid levels 0 to 200. Level 200
     * reads the last entry, and 201 or any negative index throws.
     */
    public static final int[] imageWealthRes = new int[]{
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
    };

    /**
     * Fan-group tab badges with one entry per level from 0 to 100 (101 entries). Unlike the live
     * and wealth arrays, index 0 has its own drawable rather than a duplicate of level 1.
     */
    public static final int[] fansGroupLevel = new int[]{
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
            R.drawable.tab_fst_100,
    };

    /**
     * Fan-group avatar icons, one per band of ten levels. Entry k covers levels 10k to 10k+9, and
     * the last entry serves level 100 and above up to 109. The field is private, so it is reached
     * only through getFansGroupIcon.
     */
    private static int[] fansGroupIcon = new int[]{
            R.drawable.icon_fst_touxiang_0,
            R.drawable.icon_fst_touxiang_10,
            R.drawable.icon_fst_touxiang_20,
            R.drawable.icon_fst_touxiang_30,
            R.drawable.icon_fst_touxiang_40,
            R.drawable.icon_fst_touxiang_50,
            R.drawable.icon_fst_touxiang_60,
            R.drawable.icon_fst_touxiang_70,
            R.drawable.icon_fst_touxiang_80,
            R.drawable.icon_fst_touxiang_90,
            R.drawable.icon_fst_touxiang_100,
    };

    /**
     * Voice-room fan-group icons, banded by tens exactly like fansGroupIcon, with 11 entries. The
     * field is private and read only by getFansGroupVoiceRoomIcon.
     */
    private static int[] fansGroupVoiceRoomIcon = new int[]{
            R.drawable.yy_fst_0,
            R.drawable.yy_fst_1,
            R.drawable.yy_fst_2,
            R.drawable.yy_fst_3,
            R.drawable.yy_fst_4,
            R.drawable.yy_fst_5,
            R.drawable.yy_fst_6,
            R.drawable.yy_fst_7,
            R.drawable.yy_fst_8,
            R.drawable.yy_fst_9,
            R.drawable.yy_fst_10,
    };

    /**
     * Integer division picks the band, so level 57 gives 57 / 10 = 5 and the sixth icon. Level 100
     * gives index 10, the last entry. Java division truncates toward zero, so levels from -9 to -1
     * also land on index 0. Levels of 110 and above, or -10 and below, fall outside the 11 entries
     * and throw ArrayIndexOutOfBoundsException.
     */
    public static int getFansGroupIcon(int level) {
        return fansGroupIcon[level / 10];
    }

    /**
     * Same banding as getFansGroupIcon over the voice-room array. For example, level 23 gives
     * index 2, and the valid level range is the same.
     */
    public static int getFansGroupVoiceRoomIcon(int level) {
        return fansGroupVoiceRoomIcon[level / 10];
    }

    /**
     * Reads fansGroupLevel directly with no banding or clamping. The level must be between 0 and
     * 100 inclusive, or the array access throws.
     */
    public static int getFransGroupLevel(int level) {
        return fansGroupLevel[level];
    }

    /**
     * Maps a membership code string to its badge. "1", "2" and "3" select the three package icons,
     * "99" and "188" select the two separately drawn icons, and "0" or any other string returns
     * the icon_vip_0 badge.
     */
    public static int getVipLevel(String vipLevel) {
        final int typeNormal = R.drawable.icon_vip_0;
        final int typePackageMonth = R.drawable.icon_vip_1;
        final int typeHalfOfYear = R.drawable.icon_vip_2;
        final int typePackageYear = R.drawable.icon_vip_3;

        final int typeHuaFeiMonth = R.drawable.icon_nianfei_vip;
        final int typeHuaFeiYear = R.drawable.icon_huafeivip;

        // A switch on a String calls hashCode on the value, so a null vipLevel throws
        // NullPointerException instead of reaching the default branch. The same holds for every
        // other string switch in this class that lacks its own null check.
        switch (vipLevel) {
            case "1":
                return typePackageMonth;
            case "2":
                return typeHalfOfYear;
            case "3":
                return typePackageYear;
            // Matching is exact string equality, so a value such as " 99" or "099" does not match
            // here and falls through to the default icon.
            case "99":
                return typeHuaFeiYear;
            case "188":
                return typeHuaFeiMonth;
            case "0":
            default:
                return typeNormal;
        }
    }

    /**
     * Ward badge lookup where any unknown value, including "0" or an empty string, shows the
     * level-1 badge. Contrast this with getWardMsgBg and the other ward methods below, which fall
     * back to a neutral resource. A non-ward user passed here therefore still gets a badge.
     */
    public static int getWardLevel(String wardLevel) {
        final int type1 = R.drawable.icon_sh_1;
        final int type2 = R.drawable.icon_sh_2;
        final int type3 = R.drawable.icon_sh_3;

        switch (wardLevel) {
            case "2":
                return type2;
            case "3":
                return type3;
            case "1":
            default:
                return type1;
        }
    }

    /**
     * Chooses the chat bubble background for a ward tier. Values other than "1", "2" and "3" get
     * shape_room_msg_bg_qp_normal, the same fallback that getRichMsgBg uses. A bubble with neither
     * ward nor rich styling therefore looks the same from either method.
     */
    public static int getWardMsgBg(String wardLevel) {
        final int type0 = R.drawable.shape_room_msg_bg_qp_normal;
        final int type1 = R.drawable.bg_qp_shh_1;
        final int type2 = R.drawable.bg_qp_shh_2;
        final int type3 = R.drawable.bg_qp_shh_3;

        switch (wardLevel) {
            case "1":
                return type1;
            case "2":
                return type2;
            case "3":
                return type3;
            default:
                return type0;
        }
    }

    /**
     * Returns the connect-mic frame for a ward tier, or yy_pt for any other value. Its mapping is
     * identical for every input to getVoiceWardLevel, so a change to one leaves the two out of
     * step unless both are edited.
     */
    public static int getLiveRoomConnectMicWardRes(String wardLevel) {
        final int type1 = R.drawable.yy_shh_1;
        final int type2 = R.drawable.yy_shh_2;
        final int type3 = R.drawable.yy_shh_3;
        final int type0 = R.drawable.yy_pt;

        switch (wardLevel) {
            case "1":
                return type1;
            case "2":
                return type2;
            case "3":
                return type3;
            default:
                return type0;
        }
    }

    /**
     * The ward decoration for audience-list entries. For unknown tiers it returns a colour
     * resource (R.color.transparent) rather than a drawable. The result is therefore a resource ID
     * of either kind, and callers get nothing visible for non-ward users.
     */
    public static int getLiveRoomAudienceListWardRes(String wardLevel) {
        final int type0 = R.color.transparent;
        final int type1 = R.drawable.gj_shh_1;
        final int type2 = R.drawable.gj_shh_2;
        final int type3 = R.drawable.gj_shh_3;

        switch (wardLevel) {
            case "1":
                return type1;
            case "2":
                return type2;
            case "3":
                return type3;
            default:
                return type0;
        }
    }

    /**
     * Same three ward drawables and yy_pt fallback as getLiveRoomConnectMicWardRes, keyed by the
     * same strings.
     */
    public static int getVoiceWardLevel(String wardLevel) {
        final int type1 = R.drawable.yy_shh_1;
        final int type2 = R.drawable.yy_shh_2;
        final int type3 = R.drawable.yy_shh_3;
        final int type0 = R.drawable.yy_pt;

        switch (wardLevel) {
            case "1":
                return type1;
            case "2":
                return type2;
            case "3":
                return type3;
            default:
                return type0;
        }
    }

    /**
     * Returns colour resource IDs, not resolved colour values, so the caller must resolve them
     * through a Context or Resources before use. Unknown tiers map to the transparent colour
     * resource.
     */
    public static int getWardTextColor(String wardLevel) {
        final int type0 = R.color.transparent;
        final int type1 = R.color.ward_text_color1;
        final int type2 = R.color.ward_text_color2;
        final int type3 = R.color.ward_text_color3;
        switch (wardLevel) {
            case "1":
                return type1;
            case "2":
                return type2;
            case "3":
                return type3;
            default:
                return type0;
        }
    }

    /**
     * The name text for each ward tier comes from TranslateResource rather than from the Context
     * argument, which the body never reads. Unknown tiers return an empty string without any
     * lookup.
     */
    public static String getWardName(String wardLevel, Context context) {
        switch (wardLevel) {
            case "1":
                return TranslateResource.INSTANCE.getStringResources(R.string.protect_open_1);
            case "2":
                return TranslateResource.INSTANCE.getStringResources(R.string.protect_open_2);
            case "3":
                return TranslateResource.INSTANCE.getStringResources(R.string.protect_open_3);
            default:
                return "";
        }
    }

    /**
     * Picks the room-entry message for a ward tier through TranslateResource. Unlike getWardName,
     * unknown tiers still get a looked-up string, ward_room_in_default, instead of an empty
     * result.
     */
    public static String getWardRoomInString(String wardLevel, Context context) {
        switch (wardLevel) {
            case "1":
                return TranslateResource.INSTANCE.getStringResources(R.string.ward_room_in_1);
            case "2":
                return TranslateResource.INSTANCE.getStringResources(R.string.ward_room_in_2);
            case "3":
                return TranslateResource.INSTANCE.getStringResources(R.string.ward_room_in_3);
            default:
                return TranslateResource.INSTANCE.getStringResources(R.string.ward_room_in_default);
        }
    }

    /**
     * Returns a path string beginning with a slash, not a full URL, so any host must be added by
     * the caller. Unknown tiers reuse the level-1 asset, matching the fallback in getWardLevel.
     */
    public static String getProtectRotateUrl(String wardLevel) {
        final String type1 = "/assets/api/room/ward/in_level_1.webp";
        final String type2 = "/assets/api/room/ward/in_level_2.webp";
        final String type3 = "/assets/api/room/ward/in_level_3.webp";
        switch (wardLevel) {
            case "2":
                return type2;
            case "3":
                return type3;
            case "1":
            default:
                return type1;
        }
    }

    /**
     * Tiers "1" and "2" share the same value, "3" has a larger one, and anything else gets the
     * smallest value. The caller defines the unit. Keep these values consistent with the assets
     * chosen by getProtectRotateUrl if either changes.
     */
    public static int getProtectDuration(String wardLevel) {
        final int type1 = 3780;
        final int type2 = 3780;
        final int type3 = 4270;
        final int type0 = 3000;
        switch (wardLevel) {
            case "1":
                return type1;
            case "2":
                return type2;
            case "3":
                return type3;
            default:
                return type0;
        }
    }

    /**
     * Room-entry background for a ward tier. Any other value gets pic_bg_zj, so a change to the
     * fallback here affects every non-ward entry.
     */
    public static int getWardRoomInBg(String wardLevel) {
        final int type0 = R.drawable.pic_bg_zj;
        final int type1 = R.drawable.bg_sh_room_in_1;
        final int type2 = R.drawable.bg_sh_room_in_2;
        final int type3 = R.drawable.bg_sh_room_in_3;

        switch (wardLevel) {
            case "1":
                return type1;
            case "2":
                return type2;
            case "3":
                return type3;
            default:
                return type0;
        }
    }

    /**
     * Returns a fresh two-element array of width then height. Only tier "1" gets 74 by 46. Tiers
     * "2", "3" and every unrecognised value all end up with 80 by 55, so adding a new size means
     * changing the second switch, not just the constants.
     */
    public static int[] getProtectRotateSize(String wardLevel) {
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        final int TYPE_3 = 2;

        final int TYPE_1_WIDTH = 74;
        final int TYPE_1_HEIGHT = 46;

        final int TYPE_2_3__WIDTH = 80;
        final int TYPE_2_3_HEIGHT = 55;

        // The value -1 marks a string that matched none of the cases. Because no TYPE_ constant
        // equals -1, such input is routed to the default branch below.
        int type = -1;
        switch (wardLevel) {
            case "1":
                type = TYPE_1;
                break;
            case "2":
                type = TYPE_2;
                break;
            case "3":
                type = TYPE_3;
                break;
        }

        // A new array is built on each call, so a caller may modify the returned size without
        // affecting later calls.
        int[] size = new int[2];

        switch (type) {
            case TYPE_1:
                size[0] = TYPE_1_WIDTH;
                size[1] = TYPE_1_HEIGHT;
                break;
            case TYPE_2:
                size[0] = TYPE_2_3__WIDTH;
                size[1] = TYPE_2_3_HEIGHT;
                break;
            case TYPE_3:
                size[0] = TYPE_2_3__WIDTH;
                size[1] = TYPE_2_3_HEIGHT;
                break;

            // The default branch duplicates the tier 2 and 3 size. An unknown or missing tier is
            // therefore drawn at the larger size rather than the tier-1 size.
            default:
                size[0] = TYPE_2_3__WIDTH;
                size[1] = TYPE_2_3_HEIGHT;
                break;
        }

        return size;
    }

    /**
     * Maps a profile tag category to its selected-state background. The four category strings are
     * matched exactly as written, and each gets a fixed colour variant. Any other category, custom
     * or unrecognised, gets the custom background.
     */
    public static int getTagBgColor(String category) {
        final int BLUE = R.drawable.me_edit_information_label_blue_selected;
        final int ORANGE = R.drawable.me_edit_information_label_orange_selected;
        final int GREEN = R.drawable.me_edit_information_label_green_selected;
        final int RED = R.drawable.me_edit_information_label_red_selected;
        final int DEFAULT_BG = R.drawable.me_edit_information_label_custom_selected;
        // This explicit null check lets the method accept null, which the string switch below
        // would otherwise reject with NullPointerException.
        if (category == null) {
            return DEFAULT_BG;
        }
        switch (category) {
            case "外形":
                return BLUE;
            case "性格":
                return ORANGE;
            case "爱好":
                return GREEN;
            case "技能":
                return RED;
            default:
                return DEFAULT_BG;
        }
    }

    /**
     * Picks one of three tag backgrounds uniformly at random on each call. Repeated calls, even
     * for the same tag, can return different drawables, so callers that need a stable colour must
     * store the result. A new Random is created per call.
     */
    public static int getRandomColor() {
        Random random = new Random();
        int nextInt = random.nextInt(3);
        final int one = R.drawable.shape_speed_dating_tag_bg_1;
        final int two = R.drawable.shape_speed_dating_tag_bg_2;
        final int three = R.drawable.shape_speed_dating_tag_bg_3;
        switch (nextInt) {
            case 0:
                return one;
            case 1:
                return two;
            case 2:
                return three;
            // nextInt(3) returns only 0, 1 or 2, so this branch is not reached and exists to
            // satisfy the compiler's need for a return value.
            default:
                return one;
        }
    }

    /**
     * Edit-mode twin of getTagBgColor. It uses the same category strings, the same null handling
     * and the same fallback, but returns the unselected _bg drawables instead of the _selected
     * ones.
     */
    public static int getTagEditBgColor(String category) {
        final int BLUE = R.drawable.me_edit_information_label_blue_bg;
        final int ORANGE = R.drawable.me_edit_information_label_orange_bg;
        final int GREEN = R.drawable.me_edit_information_label_green_bg;
        final int RED = R.drawable.me_edit_information_label_red_bg;
        final int DEFAULT_BG = R.drawable.me_edit_information_label_custom_bg;
        if (category == null) {
            return DEFAULT_BG;
        }
        switch (category) {
            case "外形":
                return BLUE;
            case "性格":
                return ORANGE;
            case "爱好":
                return GREEN;
            case "技能":
                return RED;
            default:
                return DEFAULT_BG;
        }
    }

    /**
     * Returns three ARGB colours for a user-card border gradient, chosen by wealth band. For
     * example, level 75 falls in the 70 to 79 band and gets the second triple, while level 130
     * falls in 120 to 149. Each call allocates a new array.
     */
    public static int[] getUserCardBorderGradientViewColorList(int wealthLevel) {
        // The value 0x000000 has zero in its alpha byte when read as an ARGB colour, so the
        // fallback triple is fully transparent. Levels below 60 or above 9999 therefore draw no
        // visible border.
        final int defaultColor = 0x000000;
        if (60 <= wealthLevel && wealthLevel <= 69) {
            return new int[]{0xFFFFAC95, 0xFFFFFD96, 0xFFFF672B};
        }

        if (70 <= wealthLevel && wealthLevel <= 79) {
            return new int[]{0xFFFF9FC9, 0xFFF1F1F1, 0xFFFF4CAF};
        }

        if (80 <= wealthLevel && wealthLevel <= 89) {
            return new int[]{0xFF9578FF, 0xFFF9FF97, 0xFF624FFF};
        }

        if (90 <= wealthLevel && wealthLevel <= 99) {
            return new int[]{0xFFFF9F6B, 0xFFFFF9A3, 0xFFFF5148};
        }

        // The three bands from 100 to 9999 return identical colours. They are kept separate so
        // that each band can be given its own colours without re-splitting the ranges.
        if (100 <= wealthLevel && wealthLevel <= 119) {
            return new int[]{0xFFFFBD49, 0xFFFFF9A3, 0xFFCD8003};
        }
        if (120 <= wealthLevel && wealthLevel <= 149) {
            return new int[]{0xFFFFBD49, 0xFFFFF9A3, 0xFFCD8003};
        }
        if (150 <= wealthLevel && wealthLevel <= 9999) {
            return new int[]{0xFFFFBD49, 0xFFFFF9A3, 0xFFCD8003};
        }

        // The fallback is reached for any level below 60, above 9999, or negative.
        return new int[]{defaultColor, defaultColor, defaultColor};
    }

    /**
     * Same banding as getUserCardBorderGradientViewColorList, with separate colour triples for the
     * room-entry border. It uses the same transparent fallback outside 60 to 9999, and 100 to 9999
     * again share one triple, so edits to one method do not carry over to the other.
     */
    public static int[] getRoomUserInBorderGradientViewColorList(int wealthLevel) {
        final int defaultColor = 0x000000;
        if (60 <= wealthLevel && wealthLevel <= 69) {
            return new int[]{0xFFFF995D, 0xFFFFFFFF, 0xFFFF7B1C};
        }

        if (70 <= wealthLevel && wealthLevel <= 79) {
            return new int[]{0xFFFF8CF2, 0xFFFFFFFF, 0xFFDC00A3};
        }

        if (80 <= wealthLevel && wealthLevel <= 89) {
            return new int[]{0xFFB19CFF, 0xFFFFF879, 0xFF6F21FF};
        }

        if (90 <= wealthLevel && wealthLevel <= 99) {
            return new int[]{0xFFFD9E93, 0xFFFFF879, 0xFFCB1A14};
        }

        if (100 <= wealthLevel && wealthLevel <= 119) {
            return new int[]{0xFFFFBD49, 0xFFFFFCD8, 0xFFCD8003};
        }
        if (120 <= wealthLevel && wealthLevel <= 149) {
            return new int[]{0xFFFFBD49, 0xFFFFFCD8, 0xFFCD8003};
        }
        if (150 <= wealthLevel && wealthLevel <= 9999) {
            return new int[]{0xFFFFBD49, 0xFFFFFCD8, 0xFFCD8003};
        }

        return new int[]{defaultColor, defaultColor, defaultColor};
    }

    /**
     * Keys on an exact rich level from 1 to 5 rather than on ranges. Level 5 reuses the gold
     * triple from the 100-and-above wealth bands. Every other value, including 0 and 6, gets the
     * transparent triple.
     */
    public static int[] getRoomUserInRichBorderGradientViewColorList(int rich_level) {
        final int defaultColor = 0x000000;
        switch (rich_level) {
            case 1:
                return new int[]{0xFFFFE300, 0xFFFFEF97, 0xFFFFCE00};

            case 2:
                return new int[]{0xFFFF498B, 0xFFFFA1C1, 0xFFD00F4A};

            case 3:
                return new int[]{0xFFBE97FF, 0xFFD3BBFF, 0xFF7944DE};

            case 4:
                return new int[]{0xFF7397EF, 0xFFA3BCFF, 0xFF5576CF};

            case 5:
                return new int[]{0xFFFFBD49, 0xFFFFF9A3, 0xFFCD8003};
            default:
                return new int[]{defaultColor, defaultColor, defaultColor};
        }
    }

    /**
     * Maps a role string to its badge, with shape_image_default for unknown roles. A null role
     * throws from the string switch, because this method has no null check.
     */
    public static int getRoleDrawable(String role) {
        switch (role) {
            case "new_star":
                return R.drawable.icon_new_star;

            case "rank_exp":
                return R.drawable.fuhaobang_bg;

            case "super_admin":
                return R.drawable.guanliyuan;

            default:
                return R.drawable.shape_image_default;
        }
    }

    /**
     * Returns the digit drawable for a countdown from 1 to 10. Zero, negatives and anything above
     * 10 all show xiangqin_shuzi_0, so a countdown that overshoots displays the zero digit rather
     * than failing.
     */
    public static int getBlindDateCountDown(int countdown) {
        switch (countdown) {
            case 1:
                return R.drawable.xiangqin_shuzi_1;
            case 2:
                return R.drawable.xiangqin_shuzi_2;
            case 3:
                return R.drawable.xiangqin_shuzi_3;
            case 4:
                return R.drawable.xiangqin_shuzi_4;
            case 5:
                return R.drawable.xiangqin_shuzi_5;
            case 6:
                return R.drawable.xiangqin_shuzi_6;
            case 7:
                return R.drawable.xiangqin_shuzi_7;
            case 8:
                return R.drawable.xiangqin_shuzi_8;
            case 9:
                return R.drawable.xiangqin_shuzi_9;
            case 10:
                return R.drawable.xiangqin_shuzi_10;
            default:
                return R.drawable.xiangqin_shuzi_0;
        }
    }

    /**
     * Chat bubble background for rich levels 1 to 5. Every other value gets the same normal bubble
     * as the getWardMsgBg fallback.
     */
    public static int getRichMsgBg(int rich_level) {
        switch (rich_level) {
            case 1:
                return R.drawable.qipaokuang_shoufu;
            case 2:
                return R.drawable.qipaokuang_jufu;
            case 3:
                return R.drawable.qipaokuang_dafu;
            case 4:
                return R.drawable.qipaokuang_xiaofu;
            case 5:
                return R.drawable.qipaokuang_xiaozi;
            default:
                return R.drawable.shape_room_msg_bg_qp_normal;
        }
    }

    /**
     * Maps wealth to a room-entry background in bands of ten from 20 to 99, using bg1 to bg8. All
     * levels from 100 to 9999 share bg9. For example, level 45 falls in 40 to 49 and returns
     * pic_djrc_bg3.
     */
    public static int getRoomUserInBg(int wealthLevel) {

        if (20 <= wealthLevel && wealthLevel <= 29) {
            return R.drawable.pic_djrc_bg1;
        }

        if (30 <= wealthLevel && wealthLevel <= 39) {
            return R.drawable.pic_djrc_bg2;
        }

        if (40 <= wealthLevel && wealthLevel <= 49) {
            return R.drawable.pic_djrc_bg3;
        }

        if (50 <= wealthLevel && wealthLevel <= 59) {
            return R.drawable.pic_djrc_bg4;
        }

        if (60 <= wealthLevel && wealthLevel <= 69) {
            return R.drawable.pic_djrc_bg5;
        }

        if (70 <= wealthLevel && wealthLevel <= 79) {
            return R.drawable.pic_djrc_bg6;
        }

        if (80 <= wealthLevel && wealthLevel <= 89) {
            return R.drawable.pic_djrc_bg7;
        }

        if (90 <= wealthLevel && wealthLevel <= 99) {
            return R.drawable.pic_djrc_bg8;
        }
        if (100 <= wealthLevel && wealthLevel <= 119) {
            return R.drawable.pic_djrc_bg9;
        }
        if (120 <= wealthLevel && wealthLevel <= 149) {
            return R.drawable.pic_djrc_bg9;
        }
        if (150 <= wealthLevel && wealthLevel <= 9999) {
            return R.drawable.pic_djrc_bg9;
        }

        // Levels below 20 or above 9999 reach this line and get bg1, the same image as the 20 to
        // 29 band. A low-wealth user is therefore indistinguishable from that band.
        return R.drawable.pic_djrc_bg1;
    }

    /**
     * PK-rank badges indexed by rank, with index 0 duplicating rank 1 so that index equals rank,
     * as in the level arrays above. The valid ranks are 0 to 7. This field is not final, so any
     * code can replace the whole array as well as its elements.
     */
    public static int[] imagePKLevelRes = new int[]{
            R.drawable.pk_duanwei_1,
            R.drawable.pk_duanwei_1,
            R.drawable.pk_duanwei_2,
            R.drawable.pk_duanwei_3,
            R.drawable.pk_duanwei_4,
            R.drawable.pk_duanwei_5,
            R.drawable.pk_duanwei_6,
            R.drawable.pk_duanwei_7

    };

    /**
     * Background shapes for the same PK ranks. The array must stay the same length and order as
     * imagePKLevelRes, because one rank index is used to read both.
     */
    public static int[] imagePKLevelBgRes = new int[]{
            R.drawable.shape_bg_pk_duanwei_1,
            R.drawable.shape_bg_pk_duanwei_1,
            R.drawable.shape_bg_pk_duanwei_2,
            R.drawable.shape_bg_pk_duanwei_3,
            R.drawable.shape_bg_pk_duanwei_4,
            R.drawable.shape_bg_pk_duanwei_5,
            R.drawable.shape_bg_pk_duanwei_6,
            R.drawable.shape_bg_pk_duanwei_7

    };
}
