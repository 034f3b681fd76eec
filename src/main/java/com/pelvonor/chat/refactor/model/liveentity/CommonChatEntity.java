/*
 * Holds one chat message for a live room and renders it as a styled line of text. The JSON
 * constructor fills sender fields from the nested "from" object, and club, counter and animation
 * fields from the top level; setters let callers fill the same fields directly. getSpannableString
 * then builds a placeholder string of fixed words, one per badge to show, and lays an image span
 * over each word in the same order. It ends with a clickable nickname that opens the sender's user
 * card through the library's bridge listener. The protected isShow* checks and span factories,
 * plus getContentSpannableString and getVip_data, are the non-final points a subclass can override
 * to add content or badges.
 */
package com.pelvonor.chat.refactor.model.liveentity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.model.VipData;
import com.pelvonor.chat.refactor.model.WardData;
import com.pelvonor.chat.refactor.util.ImageRes;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chatlibrary.model.TranslateResCopy;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.refactor.util.ScreenUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Mutable model: the JSON constructor swallows parse errors, so an instance may be partly filled,
 * and callers should expect null strings and zero levels.
 */
public class CommonChatEntity implements IChatEntity {

    /**
     * Raw JSON passed to the constructor and returned unchanged by getJsonData; null for entities
     * built with the no-arg constructor.
     */
    protected String jsonData;
    /**
     * VIDEO unless the JSON constructor supplies another value.
     */
    protected UIType ui_type = UIType.VIDEO;


    private String type;
    private long uid;
    private String room_road_type;
    private int live_level;
    private String avatar;
    /**
     * 0 until set; getNameColor treats every value except 2 as the man color, and the name shadow
     * only handles 1 and 2.
     */
    private int gender = 0;
    private String grpSendName;
    private String content;
    private long updated_at;
    private String in_room;
    private int club_level;
    private String club_name;
    private VipData vip_data;
    private WardData ward_data;
    /**
     * Both lists start empty and keep their instance for the entity's life, because setRole and
     * setRole_ext replace contents rather than the reference; getSpannableString reads them twice,
     * and their order fixes badge order.
     */
    private List<String> role = new ArrayList<>();
    private List<RoleExt> role_ext = new ArrayList<>();
    private String like_count;
    private String view_count;
    protected String room_id;
    private String is_stealth;
    private boolean isPk = false;
    private String animation;
    private String from_uid;
    private String to_uid;


    private String live_level_percent;

    private int live_next_level;
    private int rich_level;
    private int wealth_level;


    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public int getLive_next_level() {
        return live_next_level;
    }

    public void setLive_next_level(int live_next_level) {
        this.live_next_level = live_next_level;
    }

    public String getLive_level_percent() {
        return live_level_percent;
    }

    public void setLive_level_percent(String live_level_percent) {
        this.live_level_percent = live_level_percent;
    }

    @Override
    public String getJsonData() {
        return jsonData;
    }

    public String getLike_Count() {
        return like_count;
    }

    public void setLike_Count(String like_count) {
        this.like_count = like_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    @Override
    public String getSenderName() {
        return grpSendName;
    }

    public void setSenderName(String grpSendName) {
        this.grpSendName = grpSendName;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Treats content as a key into the shared translation map: when the map exists and holds the
     * key, the mapped text is stored; otherwise content is kept as given.
     */
    public void setContent(String content) {

        if (TranslateResCopy.INSTANCE.getTranslateResources() != null && TranslateResCopy.INSTANCE.getTranslateResources().containsKey(content)) {
            this.content = TranslateResCopy.INSTANCE.getTranslateResources().get(content);
        } else {
            this.content = content;
        }
    }

    /**
     * Same lookup as setContent(String) when needTranslate is true; false stores content verbatim
     * even if it matches a translation key.
     */
    public void setContent(String content, boolean needTranslate) {
        if (needTranslate) {
            if (TranslateResCopy.INSTANCE.getTranslateResources() != null && TranslateResCopy.INSTANCE.getTranslateResources().containsKey(content)) {
                this.content = TranslateResCopy.INSTANCE.getTranslateResources().get(content);
            } else {
                this.content = content;
            }
        } else {
            this.content = content;
        }
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int user_level) {
        this.wealth_level = user_level;
    }

    @Override
    public int getLive_level() {
        return live_level;
    }

    public void setRich_level(int rich_level) {
        this.rich_level = rich_level;
    }

    @Override
    public int getRich_level() {
        return rich_level;
    }

    public void setLive_level(int live_level) {
        this.live_level = live_level;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public void setVip_data(VipData vip_data) {
        this.vip_data = vip_data;
    }

    @Override
    public WardData getWard_data() {
        return ward_data;
    }

    public void setWard_data(WardData ward_data) {
        this.ward_data = ward_data;
    }


    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public String getIn_room() {
        return in_room;
    }

    public void setIn_room(String in_room) {
        this.in_room = in_room;
    }

    @Override
    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public List<String> getRole() {
        return role;
    }

    /**
     * Copies into the existing list, so later changes to the caller's list don't show up here; a
     * null argument makes addAll throw NullPointerException.
     */
    public void setRole(List<String> role) {
        this.role.clear();
        this.role.addAll(role);
    }

    public List<RoleExt> getRole_ext() {
        return role_ext;
    }

    public void setRole_ext(List<RoleExt> role_ext) {
        this.role_ext.clear();
        this.role_ext.addAll(role_ext);
    }

    public enum UIType {
        VIDEO, AUDIO
    }

    public CommonChatEntity() {

    }

    /**
     * The type is set before parsing, so it survives bad JSON. Any exception, such as a
     * JSONException from invalid text, is caught and printed, leaving the fields assigned so far
     * and the rest at their defaults.
     */
    public CommonChatEntity(CommonChatEntity.UIType ui_type, String type, String json) {
        this.ui_type = ui_type;
        this.jsonData = json;
        setType(type);
        try {
            JSONObject jObject = new JSONObject(json);

            // A decode failure is ignored and formattedContent stays null.
            if (jObject.has("formatted_content")) {
                try {
                    formattedContent = URLDecoder.decode(jObject.getString("formatted_content"), "UTF-8");
                } catch (Throwable throwable) {

                }
            }
            JSONObject fromObject = jObject.optJSONObject("from");
            if (fromObject != null) {
                // nickname and uid are required: getString and getLong throw when they are absent,
                // which aborts the rest of parsing, including the top-level club and counter
                // fields.
                String nickname = fromObject.getString("nickname");
                long uid = fromObject.getLong("uid");
                // opt returns null only for an absent key, so these checks skip missing keys but
                // let an explicit JSON null through to the getter.
                if (fromObject.opt("avatar") != null) {
                    setAvatar(fromObject.getString("avatar"));
                }
                if (fromObject.opt("wealth_level") != null) {
                    setWealth_level(fromObject.optInt("wealth_level"));
                }
                if (fromObject.opt("live_level") != null) {
                    setLive_level(fromObject.optInt("live_level"));
                }
                if (fromObject.opt("gender") != null) {
                    setGender(fromObject.optInt("gender"));
                }
                setUid(uid);
                setSenderName(nickname);
                if (fromObject.opt("vip_data") != null) {
                    // getString turns a nested object or array value into its JSON text, which
                    // JSONUtil then maps onto the model class.
                    VipData vip_data = JSONUtil.fromJSON(fromObject.getString("vip_data"), VipData.class);
                    setVip_data(vip_data);
                }

                if (fromObject.opt("rich_level") != null) {
                    int rich_level = fromObject.optInt("rich_level");
                    setRich_level(rich_level);
                }

                if (fromObject.opt("ward_data") != null) {
                    WardData ward_data = JSONUtil.fromJSON(fromObject.getString("ward_data"), WardData.class);
                    setWard_data(ward_data);
                }
                if (fromObject.opt("role") != null) {
                    List<String> roleLists = JSONUtil.fromJson2List(fromObject.getString("role"), String.class);
                    setRole(roleLists);
                }
                if (fromObject.opt("role_ext") != null) {
                    List<RoleExt> roleExtLists = JSONUtil.fromJson2List(fromObject.getString("role_ext"), RoleExt.class);
                    setRole_ext(roleExtLists);
                }

                if (fromObject.opt("is_stealth") != null) {
                    setIs_stealth(fromObject.getString("is_stealth"));
                }

                // These two use has rather than opt, with the same effect for present keys; optInt
                // yields 0 when the value is not a number.
                if (fromObject.has("live_next_level")) {
                    int live_next_level = fromObject.optInt("live_next_level");
                    setLive_next_level(live_next_level);
                }

                if (fromObject.has("live_level_percent")) {
                    String live_level_percent = fromObject.optString("live_level_percent");
                    setLive_level_percent(live_level_percent);
                }

            }
            // Club, counter and animation fields come from the top-level object, not from "from",
            // and are only reached when the "from" block parsed without throwing.
            if (jObject.opt("club_name") != null) {
                setClub_name(jObject.getString("club_name"));
            }
            if (jObject.opt("club_level") != null) {
                // getInt throws when club_level is not numeric, which skips like_count, view_count
                // and animation.
                setClub_level(jObject.getInt("club_level"));
            }

            if (jObject.has("like_count")) {
                setLike_Count(jObject.getString("like_count"));
            }
            if (jObject.has("view_count")) {
                setView_count(jObject.getString("view_count"));
            }
            if (jObject.has("animation")) {
                setAnimation(jObject.getString("animation"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Senders with a uid above 10000 get a string of placeholder words, one per badge shown, each
     * covered by a span. Lower uids get only their name passed through TranslateResource plus ":
     * ". In both cases, content from getContentSpannableString is appended when it is non-null.
     */
    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        SpannableStringBuilder builder;

        if (getUid() > 10000) {
            StringBuilder roleBuilder = new StringBuilder("");
            if (!getRole().isEmpty()) {
                for (String role : getRole()) {
                    roleBuilder.append(role);
                }
            }
            StringBuilder roleExtBuilder = new StringBuilder("");
            if (getRole_ext() != null && !getRole_ext().isEmpty()) {
                for (RoleExt roleExt : getRole_ext()) {
                    roleExtBuilder.append(roleExt.getType());
                }
            }
            // Each placeholder is empty when its badge is hidden, so it adds no length; the same
            // isShow* checks must give the same answer below, or the spans drift off their words.
            String vipLevel = isShowVipLevel() ? "vip" : "";
            String showStealth = isShowStealth() ? "stealth" : "";
            String ward = isShowWardLevel() ? "ward" : "";
            String gender = isShowGender() ? "gender" : "";
            String fansclub = isShowFansClub() ? "fansClub" : "";
            String showRichLevel = isShowRichLevel() ? "rich" : "";
            String nickName = getSenderNameLeftEmpty() + getSenderName() + ": ";
            // The word order here must match the span order below. Example: rich level 3, ward
            // level "2", roles ["admin"], other badges hidden, name "Ann" gives "richwardlvadmin
            // Ann: ". The spans then cover rich 0-4, ward 4-8, lv 8-10, admin 10-15 and the
            // clickable name 15-21.
            SpannableString spannableString = new SpannableString(showRichLevel + ward + "lv" + roleBuilder + roleExtBuilder + vipLevel + showStealth + gender + fansclub + nickName);
            // beginIndex is the running offset where the next badge word starts; each block below
            // advances it by the length of its word.
            int beginIndex = 0;
            if (isShowRichLevel()) {
                // Rich is always the first word, so its span starts at 0.
                beginIndex = showRichLevel.length() + 0;
                spannableString.setSpan(getRichImgSpan(), 0, beginIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (isShowWardLevel()) {
                int wardLevel = ward.length() + beginIndex;
                spannableString.setSpan(getWardLevelImgSpan(context), beginIndex, wardLevel, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                beginIndex = wardLevel;
            }
            //            lv 2 位
            spannableString.setSpan(getLevelImgSpan(context), beginIndex, beginIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            beginIndex = beginIndex + 2;
            if (!getRole().isEmpty()) {
                // Each role word gets its own span and picks its image by that role string.
                for (String role : getRole()) {
                    int beginRole = role.length() + beginIndex;
                    spannableString.setSpan(getRoleImgSpan(context, role), beginIndex, beginRole, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    beginIndex = beginRole;
                }
            }
            if (getRole_ext() != null && !getRole_ext().isEmpty()) {
                for (RoleExt roleExt : getRole_ext()) {
                    // role_ext words use the type string for both the placeholder length and the
                    // image, with the entry's text and color drawn on top.
                    int beginRole = roleExt.getType().length() + beginIndex;
                    spannableString.setSpan(getRoleExtImgSpan(context, roleExt.getType(), roleExt.getText(), roleExt.getColor()), beginIndex, beginRole, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    beginIndex = beginRole;
                }
            }
            if (isShowVipLevel()) {
                int beginRole = vipLevel.length() + beginIndex;
                spannableString.setSpan(getVipLevelImgSpan(context), beginIndex, beginRole, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                beginIndex = beginRole;
            }
            if (isShowStealth()) {
                int beginRole = showStealth.length() + beginIndex;
                spannableString.setSpan(getStealthImgSpan(context), beginIndex, beginRole, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                beginIndex = beginRole;
            }
            if (isShowGender()) {
                int beginRole = gender.length() + beginIndex;
                spannableString.setSpan(getGenderImgSpan(context), beginIndex, beginRole, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                beginIndex = beginRole;
            }
            if (isShowFansClub()) {
                int beginRole = fansclub.length() + beginIndex;
                spannableString.setSpan(getFansClubImgSpan(context), beginIndex, beginRole, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                beginIndex = beginRole;
            }
            // The name span starts after the last badge and covers the leading space from
            // getSenderNameLeftEmpty, the name and the ": " suffix.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Tapping routes to a user-card URL carrying this sender's uid; nothing
                    // happens when no bridge listener is registered.
                    if (RefactorLibrary.INSTANCE.getIBridgeListener() != null) {
                        RefactorLibrary.INSTANCE.getIBridgeListener().routeUrl(context, "poppo://user_card?uid=" + getUid());
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // getNameColor returns a resource id, which is resolved against the context on
                    // every draw; the underline that ClickableSpan draws by default is turned off.
                    ds.setColor(context.getResources().getColor(getNameColor()));
                    ds.setUnderlineText(false);
                }
            }, beginIndex, beginIndex + nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder = new SpannableStringBuilder(spannableString);
        } else {
            // No badges or click span are added on this path; the sender name goes through
            // TranslateResource.getStringResources before ": " is appended.
            builder = new SpannableStringBuilder(TranslateResource.INSTANCE.getStringResources(getSenderName()) + ": ");
        }
        // This class returns null here, so only the prefix is returned unless a subclass supplies
        // content.
        SpannableString spannableString = getContentSpannableString(context);
        if (spannableString != null) {
            builder.append(spannableString);
        }
        return builder;
    }


    /**
     * This method sets no color or shape on the GradientDrawable, only bounds richWidth wide and
     * richHeight tall, shifted right by 2sp, so the span reserves room for the rich badge.
     */
    protected CenterImageSpan getRichImgSpan() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setBounds(ScreenUtil.sp2px(2), 0, richWidth + ScreenUtil.sp2px(2), richHeight);
        return new CenterImageSpan(gradientDrawable, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * Shows the live-level image only for type room_user_level_up and the wealth-level image
     * otherwise; the wealth drawable is loaded in both cases. Math.min caps only the upper end,
     * e.g. with 50 images a level of 80 uses index 49. getType must be non-null.
     */
    protected CenterImageSpan getLevelImgSpan(Context context) {
        int live_level = getLive_level();
        int wealth_level = getWealth_level();
        Drawable drawableLevelWealth = getLevelDrawable(ResourcesCompat.getDrawable(context.getResources(), ImageRes.imageWealthRes[Math.min(wealth_level, ImageRes.imageWealthRes.length - 1)], null));
        Drawable drawableLevel = getType().equalsIgnoreCase("room_user_level_up")
                ? getLevelDrawable(ResourcesCompat.getDrawable(context.getResources(), ImageRes.imageLiveLevelRes[Math.min(live_level, ImageRes.imageLiveLevelRes.length - 1)], null))
                : drawableLevelWealth;
        return new CenterImageSpan(drawableLevel, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * super_admin gets fixed bounds. Other roles are scaled to roleHeight keeping their aspect
     * ratio: an intrinsic 80x40 image with a roleHeight of 60 px scales by 1.5 to 120 wide,
     * spanning 2sp to 120 px plus 2sp. A null drawable is passed to the span unchanged.
     */
    protected CenterImageSpan getRoleImgSpan(Context context, String role) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), ImageRes.getRoleDrawable(role), null);
        if (drawable != null) {
            if (role.equals("super_admin")) {
                drawable.setBounds(ScreenUtil.sp2px(2), 0, super_admin_width, super_admin_height);
            } else {
                int scaleHeight = drawable.getIntrinsicHeight();
                float scale = roleHeight * 1.0f / scaleHeight;
                int width = (int) (drawable.getIntrinsicWidth() * scale);
                drawable.setBounds(ScreenUtil.sp2px(2), 0, width + ScreenUtil.sp2px(2), roleHeight);
            }
        }
        return new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * Draws the role image at the fixed role_ext size, with the entry's text laid over it in the
     * parsed color.
     */
    protected ImageTextSpan getRoleExtImgSpan(Context context, String role, String text, String colorString) {

        Drawable drawable = context.getResources().getDrawable(ImageRes.getRoleDrawable(role));
        if (drawable != null) {
            drawable.setBounds(ScreenUtil.sp2px(2), 0, role_ext_width, role_ext_height);
        }
        ImageTextSpan imageTextSpan = new ImageTextSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // A missing or unrecognised color string draws the text in white.
        int color = Color.WHITE;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
        }
        imageTextSpan.setText(text, role_ext_Size, color, ScreenUtil.sp2px(31), 0, null);
        return imageTextSpan;
    }

    /**
     * Uses one fixed drawable whatever the gender value; isShowGender is false in this class, so
     * getSpannableString only calls this when an override enables it.
     */
    protected CenterImageSpan getGenderImgSpan(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.user_home_zhuye_woman_icon);
        drawable = getGenderDrawable(drawable);
        return new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }


    /**
     * Scales to scale_height keeping the aspect ratio, with a 2sp left gap; shared by the level
     * and stealth badges. Returns the same drawable mutated, or null.
     */
    protected Drawable getLevelDrawable(Drawable drawable) {
        if (drawable != null) {
            int scaleHeight = drawable.getIntrinsicHeight();
            float scale = scale_height * 1.0f / scaleHeight;
            int width = (int) (drawable.getIntrinsicWidth() * scale);
            drawable.setBounds(ScreenUtil.sp2px(2), 0, width + ScreenUtil.sp2px(2), scale_height);
        }
        return drawable;
    }


    protected boolean isShowRichLevel() {
        return getRich_level() > 0;
    }

    /**
     * A null vip_data, a null level or the level "0" hides the badge; any other string, including
     * a non-numeric one, shows it.
     */
    protected boolean isShowVipLevel() {
        if (getVip_data() == null) {
            return false;
        } else {
            if (getVip_data().getLevel() == null) {
                return false;
            }
            return !"0".equalsIgnoreCase((getVip_data().getLevel()));
        }
    }

    /**
     * getSpannableString calls this only after isShowVipLevel passed, so getVip_data and its level
     * are non-null at that point.
     */
    protected CenterImageSpan getVipLevelImgSpan(Context context) {
        Drawable drawable = context.getResources().getDrawable(ImageRes.getVipLevel(getVip_data().getLevel()));
        drawable = getVipLevelDrawable(drawable);
        return new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }

    protected Drawable getVipLevelDrawable(Drawable drawable) {
        if (drawable != null) {
            // Width and height both come from vip_height, so the badge is square, plus the 2sp
            // left gap.
            drawable.setBounds(ScreenUtil.sp2px(2), 0, vip_height + ScreenUtil.sp2px(2), vip_height);
        }
        return drawable;
    }

    protected Drawable getGenderDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(ScreenUtil.sp2px(2), 0, gender_height + ScreenUtil.sp2px(2), gender_width);
        }
        return drawable;
    }


    /**
     * These sizes are converted from sp once per instance, when it is constructed.
     */
    int richWidth = ScreenUtil.sp2px(32);
    int richHeight = ScreenUtil.sp2px(14);

    int roleHeight = ScreenUtil.sp2px(20);

    /**
     * Same rule as the VIP check: null ward data, a null level or the level "0" hides the ward
     * badge and switches the name shadow to the gender rule.
     */
    protected boolean isShowWardLevel() {
        if (getWard_data() == null) {
            return false;
        } else {
            if (getWard_data().getLevel() == null) {
                return false;
            }
            return !"0".equalsIgnoreCase((getWard_data().getLevel()));
        }
    }

    protected CenterImageSpan getWardLevelImgSpan(Context context) {
        Drawable drawable = context.getResources().getDrawable(ImageRes.getWardLevel(getWard_data().getLevel()));
        drawable = getWardLevelDrawable(drawable);
        return new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }

    protected Drawable getWardLevelDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(ScreenUtil.sp2px(2), 0, ward_width + ScreenUtil.sp2px(2), ward_height);
        }
        return drawable;
    }

    @Override
    public int getTextColor() {
        // Returns a color resource id, unlike getAnnTextColor, which returns a resolved ARGB
        // value; callers must treat the two differently.
        return R.color.white;
    }

    @Override
    public int getAnnTextColor() {
        return Color.parseColor("#81E6E0");
    }

    /**
     * An empty or null room_id yields 0; a non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    protected long getRoomId() {
        if (!TextUtils.isEmpty(room_id)) {
            return Long.parseLong(room_id);
        }
        return 0;
    }

    @Override
    public int getNameColor() {

        // 2 picks the woman color; every other value, including the default 0, picks the man
        // color.
        return getGender() == 2 ? R.color.room_msg_name_color_gender_woman : R.color.room_msg_name_color_gender_man;
    }

    @Override
    public ShadowColorSpan getNameShadowColorSpan(Context context) {
        // With a ward badge, levels "1" to "3" pick a shadow color, and any other ward level
        // returns null without falling back to gender. Without one, gender 1 or 2 picks a shadow
        // and other values return null. Every shadow uses radius 2 and a 2-pixel downward offset.
        if (isShowWardLevel()) {
            ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
            if (TextUtils.equals("1", getWard_data().getLevel())) {
                shadowColorSpan.setShadowLayer(2, 0f, 2f, context.getResources().getColor(R.color.room_msg_ward_nickname_shadow_color1));
                return shadowColorSpan;
            } else if (TextUtils.equals("2", getWard_data().getLevel())) {
                shadowColorSpan.setShadowLayer(2, 0f, 2f, context.getResources().getColor(R.color.room_msg_ward_nickname_shadow_color2));
                return shadowColorSpan;
            } else if (TextUtils.equals("3", getWard_data().getLevel())) {
                shadowColorSpan.setShadowLayer(2, 0f, 2f, context.getResources().getColor(R.color.room_msg_ward_nickname_shadow_color3));
                return shadowColorSpan;
            }
        } else {
            ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
            if (getGender() == 1) {
                shadowColorSpan.setShadowLayer(2, 0f, 2f, context.getResources().getColor(R.color.room_msg_name_color_gender_man_shadow));
                return shadowColorSpan;
            } else if (getGender() == 2) {
                shadowColorSpan.setShadowLayer(2, 0f, 2f, context.getResources().getColor(R.color.room_msg_name_color_gender_woman_shadow));
                return shadowColorSpan;
            }

        }
        return null;
    }


    @Override
    public ShadowColorSpan getContentShadowColorSpan(Context context) {
        // Both branches build the same black30 shadow, so ward status does not change the content
        // shadow.
        if (isShowWardLevel()) {

            ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
            shadowColorSpan.setShadowLayer(2, 0f, 2f, context.getResources().getColor(R.color.black30));
            return shadowColorSpan;
        } else {
            ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
            shadowColorSpan.setShadowLayer(2, 0f, 2f, context.getResources().getColor(R.color.black30));
            return shadowColorSpan;
        }
    }


    /**
     * Hook for the message body; it returns null in this class, and getSpannableString then
     * appends nothing.
     */
    public SpannableString getContentSpannableString(Context context) {
        return null;
    }

    /**
     * One space placed between the badges and the nickname; it falls inside the clickable name
     * span and counts toward its length.
     */
    public String getSenderNameLeftEmpty() {
        return " ";
    }

    public String getSenderNameLeftEmptyForGift() {
        return " ";
    }


    private String formattedContent;

    @Override
    public String getFormattedContent() {
        return formattedContent;
    }

    /**
     * Decodes URL encoding before storing; on any failure, including a null argument, the previous
     * value is kept.
     */
    public void setFormattedContent(String formattedContent) {
        try {
            this.formattedContent = URLDecoder.decode(formattedContent, "UTF-8");
        } catch (Throwable throwable) {

        }
    }

    /**
     * Both return false in this class, so the gender and fans-club placeholders are empty in
     * getSpannableString unless overridden.
     */
    protected boolean isShowGender() {
        return false;
    }

    protected boolean isShowFansClub() {
        return false;
    }

    /**
     * Picks the image by club level and draws club_name over it in white.
     */
    protected ImageTextSpan getFansClubImgSpan(Context context) {
        Drawable drawable = context.getResources().getDrawable(ImageRes.getFransGroupLevel(getClub_level()));
        if (drawable != null) {
            drawable.setBounds(ScreenUtil.sp2px(2), 0, fans_club_width + ScreenUtil.sp2px(2), fans_club_height);
        }
        ImageTextSpan imageTextSpan = new ImageTextSpan(drawable, ImageSpan.ALIGN_BASELINE);
        imageTextSpan.setText(getClub_name(), fabsClubSize, Color.WHITE, ScreenUtil.sp2px(16), 0);
        return imageTextSpan;

    }

    /**
     * Returns null in this class, so here isShowVipLevel yields false and no VIP badge or span is
     * added.
     */
    @Override
    public VipData getVip_data() {
        return null;
    }




    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public int getClub_level() {
        return club_level;
    }

    public void setClub_level(int club_level) {
        this.club_level = club_level;
    }

    public String getIs_stealth() {
        return is_stealth;
    }

    public void setIs_stealth(String is_stealth) {
        this.is_stealth = is_stealth;
    }

    /**
     * Only the exact string "1" shows the stealth badge; null or any other value hides it.
     */
    protected boolean isShowStealth() {
        return TextUtils.equals("1", getIs_stealth());
    }

    protected CenterImageSpan getStealthImgSpan(Context context) {
        // The stealth icon goes through the level-badge scaling, so both sit at scale_height.
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_yinshen_vip);
        drawable = getLevelDrawable(drawable);
        return new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }

    public void setPk(boolean pk) {
        isPk = pk;
    }

    public boolean isPk() {
        return isPk;
    }

    public String getRoom_road_type() {
        return room_road_type;
    }

    public void setRoom_road_type(String room_road_type) {
        this.room_road_type = room_road_type;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }
}
