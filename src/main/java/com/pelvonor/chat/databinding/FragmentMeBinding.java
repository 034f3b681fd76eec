/*
 * Binds the views of the fragment_me layout to typed final fields, so callers can reach each view
 * without looking it up again. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up every required id under the root in a fixed order and casts each view to its declared type.
 * Only when all of them are found does it build the instance through the private constructor. The
 * first id that is not found ends the chain with a NullPointerException that names that id's
 * resource.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

/**
 * Holds one final reference for each required view, plus the root. Every field is set once in the
 * private constructor, so a binding never changes which views it points at after bind returns.
 * Implementing ViewBinding requires getRoot, which returns the same root that bind received.
 */
public final class FragmentMeBinding implements ViewBinding {
    /**
     * Callers read these public fields directly, with no getters. Each declared type matches the
     * cast in bind. If a view's class changes in the layout, the field, the constructor parameter
     * and the cast must change together, or bind fails at that lookup with a ClassCastException.
     * Field names do not always match the id: this one comes from id authLayout, while the next
     * comes from bind_phone_num_layout.
     */
    public final ConstraintLayout authLayout;
    public final ConstraintLayout bindPhoneNumLayout;
    /**
     * Bound from id btn_inviter and typed as TextView, so the layout element only needs to be some
     * TextView subclass. clFan comes from id clFan, and clInviter and clPerson come from
     * cl_inviter and cl_person.
     */
    public final TextView btnInviter;
    public final ConstraintLayout clFan;
    public final ConstraintLayout clInviter;
    public final ConstraintLayout clPerson;
    /**
     * Typed LinearLayout even though its name starts like the ConstraintLayout fields around it.
     * Any code that sets layout params on its children must use LinearLayout params.
     */
    public final LinearLayout clPropertyNew;
    public final ConstraintLayout clTop;
    /**
     * Bound from id close_inviter as an ImageView. coinLayout and customerServiceLayout keep their
     * camel case ids unchanged.
     */
    public final ImageView closeInviter;
    public final ConstraintLayout coinLayout;
    public final ConstraintLayout customerServiceLayout;
    /**
     * Bound from id down_line_layout. The resource name, not this field name, is what appears in
     * the error if the view is missing.
     */
    public final ConstraintLayout downLineLayout;
    public final ImageView fansGroupLevel;
    public final TextView fansGroupName;
    public final ConstraintLayout favLayout;
    public final ConstraintLayout followLayout;
    /**
     * Typed as the app's own GenderAgeView, so the layout must inflate that class, or a subclass
     * of it, at id genderAgeView. A plain view there fails the cast in bind.
     */
    public final GenderAgeView genderAgeView;
    /**
     * iconCoin, iconMoney and iconPPCoin keep their camel case ids unchanged and are plain
     * ImageView references.
     */
    public final ImageView iconCoin;
    public final ImageView iconMoney;
    public final ImageView iconPPCoin;
    public final ImageView ivBg;
    public final ImageView ivCallCardIcon;
    /**
     * ivDownLineRed, ivFavRed, ivFollowRed, ivVipLevel and ivVisitorRed come from snake case ids
     * such as iv_down_line_red and iv_vip_level. All five are required, so each must exist in the
     * layout even while it is hidden.
     */
    public final ImageView ivDownLineRed;
    public final ImageView ivFavRed;
    public final ImageView ivFollowRed;
    public final ImageView ivVipLevel;
    public final ImageView ivVisitorRed;
    /**
     * Bound from ll_iconCoin, an id that mixes an underscore with camel case. llIconMoneyNew and
     * llIconPPCoin follow the same pattern from ll_iconMoneyNew and ll_iconPPCoin.
     */
    public final LinearLayout llIconCoin;
    public final LinearLayout llIconMoneyNew;
    public final LinearLayout llIconPPCoin;
    public final LinearLayout llTask;
    /**
     * Bound from id ll_visitor_count. llTask above keeps its camel case id llTask.
     */
    public final LinearLayout llVisitorCount;
    public final ConstraintLayout luckyWheelLayout;
    /**
     * Bound from id me_scroll and typed NestedScrollView, not ScrollView. A framework ScrollView
     * with this id fails the cast.
     */
    public final NestedScrollView meScroll;
    public final ConstraintLayout moneyLayout;
    /**
     * myAvatar and myAvatarBan are both ImageFilterView from the ConstraintLayout utils package,
     * so callers get that class's own setters in addition to the image view ones. Neither view is
     * optional.
     */
    public final ImageFilterView myAvatar;
    public final ImageFilterView myAvatarBan;
    /**
     * Bound from id my_cover_layout. ppCoinsLayout below keeps its camel case id.
     */
    public final ConstraintLayout myCoverLayout;
    public final ConstraintLayout ppCoinsLayout;
    /**
     * Only the RecyclerView itself is bound. This class sets no adapter or layout manager on it,
     * so code that uses the binding supplies both.
     */
    public final RecyclerView rvH5List;
    /**
     * Bound from id say_hello_layout.
     */
    public final ConstraintLayout sayHelloLayout;
    /**
     * sdvLiveLevel and sdvWealthLevel come from sdv_live_level and sdv_wealth_level and are
     * SimpleDraweeView instances from the Facebook drawee package, not plain ImageView fields.
     */
    public final SimpleDraweeView sdvLiveLevel;
    public final SimpleDraweeView sdvWealthLevel;
    public final ConstraintLayout settingLayout;
    /**
     * statusBar, vTopBg and vTopFloatBg are kept as plain View, so bind assigns them without a
     * cast. Any view class in the layout satisfies them, and only their presence is checked.
     */
    public final View statusBar;
    public final ConstraintLayout taskCenterLayout;
    /**
     * Bound from id text_inviter, unlike most TextView fields, which use a tv prefix.
     * tradeUnionLayout comes from trade_union_layout.
     */
    public final TextView textInviter;
    public final ConstraintLayout tradeUnionLayout;
    /**
     * tvAuthLabel keeps its camel case id, while tvBindPhoneNum comes from tv_bind_phone_num.
     * TextView ids in this layout mix both styles.
     */
    public final TextView tvAuthLabel;
    public final TextView tvBindPhoneNum;
    /**
     * tvCoinsNew, tvDoTaskNew, tvExchangeNew, tvMoneyNew, tvPpCoinsNew and tvRechargeNew all keep
     * camel case ids identical to their field names.
     */
    public final TextView tvCoinsNew;
    public final TextView tvCustomerServiceLabel;
    public final TextView tvDoTaskNew;
    /**
     * tvDownLine and tvDownLineCount come from tv_down_line and tv_down_line_count. findViewById
     * matches ids exactly, so the shared prefix cannot make one lookup return the other view.
     */
    public final TextView tvDownLine;
    public final TextView tvDownLineCount;
    public final TextView tvExchangeNew;
    public final TextView tvFans;
    public final TextView tvFav;
    public final TextView tvFavCount;
    public final TextView tvFollowCount;
    /**
     * The three title fields come from ids tv_iconCoin_title, tv_iconMoney_title and
     * tv_iconPPCoin_title, which keep camel case inside the snake case id.
     */
    public final TextView tvIconCoinTitle;
    public final TextView tvIconMoneyTitle;
    public final TextView tvIconPPCoinTitle;
    public final TextView tvId;
    public final TextView tvIdLabel;
    public final TextView tvMoneyNew;
    public final TextView tvMyCoverLabel;
    /**
     * tvNickname and tvNicknameTop are two separate required TextViews, from tv_nickname and
     * tv_nickname_top. Setting one does not update the other.
     */
    public final TextView tvNickname;
    public final TextView tvNicknameTop;
    public final TextView tvPpCoinsNew;
    public final TextView tvRechargeNew;
    public final TextView tvSayHelloLabel;
    public final TextView tvSettingLabel;
    /**
     * tvTaskCenterIcon, tvTradeUnionIcon, tvTurnplateIcon, tvVideoPriceIcon and tvVideoTimeIcon
     * are ImageView references despite their tv prefix. Each is declared beside a TextView partner
     * with a matching name.
     */
    public final ImageView tvTaskCenterIcon;
    /**
     * Typed TextView even though the name ends in Layout. The same holds for tvTradeUnionLayout
     * below.
     */
    public final TextView tvTaskCenterLayout;
    public final ImageView tvTradeUnionIcon;
    public final TextView tvTradeUnionLayout;
    public final ImageView tvTurnplateIcon;
    public final TextView tvTurnplateLabel;
    public final ImageView tvVideoPriceIcon;
    public final TextView tvVideoPriceLabel;
    public final ImageView tvVideoTimeIcon;
    public final TextView tvVideoTimeLabel;
    public final TextView tvVisitor;
    public final TextView tvVisitorCount;
    public final TextView tvVisitorPlus;
    public final TextView tvVoiceCardLabel;
    public final View vTopBg;
    /**
     * Bound from id v_top_float_bg, while vTopBg keeps its camel case id vTopBg.
     */
    public final View vTopFloatBg;
    /**
     * The four layouts videoPriceLayout, videoTimeLayout, visitorLayout and voiceCardLayout come
     * from snake case ids ending in _layout. They are the last four views bind looks up.
     */
    public final ConstraintLayout videoPriceLayout;
    public final ConstraintLayout videoTimeLayout;
    public final ConstraintLayout visitorLayout;
    public final ConstraintLayout voiceCardLayout;
    /**
     * Returned by getRoot. The constructor takes it as a ConstraintLayout, so the top element of
     * the layout must be one, or the cast in bind throws.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which passes only views it has already checked
     * for null. Parameters are positional and many share a type, such as the long runs of
     * ConstraintLayout and TextView arguments. Reordering them out of step with the call in bind
     * still compiles but wires a field to the wrong view, so keep both lists in the same order.
     */
    private FragmentMeBinding(ConstraintLayout rootView, ConstraintLayout authLayout, ConstraintLayout bindPhoneNumLayout, TextView btnInviter, ConstraintLayout clFan, ConstraintLayout clInviter, ConstraintLayout clPerson, LinearLayout clPropertyNew, ConstraintLayout clTop, ImageView closeInviter, ConstraintLayout coinLayout, ConstraintLayout customerServiceLayout, ConstraintLayout downLineLayout, ImageView fansGroupLevel, TextView fansGroupName, ConstraintLayout favLayout, ConstraintLayout followLayout, GenderAgeView genderAgeView, ImageView iconCoin, ImageView iconMoney, ImageView iconPPCoin, ImageView ivBg, ImageView ivCallCardIcon, ImageView ivDownLineRed, ImageView ivFavRed, ImageView ivFollowRed, ImageView ivVipLevel, ImageView ivVisitorRed, LinearLayout llIconCoin, LinearLayout llIconMoneyNew, LinearLayout llIconPPCoin, LinearLayout llTask, LinearLayout llVisitorCount, ConstraintLayout luckyWheelLayout, NestedScrollView meScroll, ConstraintLayout moneyLayout, ImageFilterView myAvatar, ImageFilterView myAvatarBan, ConstraintLayout myCoverLayout, ConstraintLayout ppCoinsLayout, RecyclerView rvH5List, ConstraintLayout sayHelloLayout, SimpleDraweeView sdvLiveLevel, SimpleDraweeView sdvWealthLevel, ConstraintLayout settingLayout, View statusBar, ConstraintLayout taskCenterLayout, TextView textInviter, ConstraintLayout tradeUnionLayout, TextView tvAuthLabel, TextView tvBindPhoneNum, TextView tvCoinsNew, TextView tvCustomerServiceLabel, TextView tvDoTaskNew, TextView tvDownLine, TextView tvDownLineCount, TextView tvExchangeNew, TextView tvFans, TextView tvFav, TextView tvFavCount, TextView tvFollowCount, TextView tvIconCoinTitle, TextView tvIconMoneyTitle, TextView tvIconPPCoinTitle, TextView tvId, TextView tvIdLabel, TextView tvMoneyNew, TextView tvMyCoverLabel, TextView tvNickname, TextView tvNicknameTop, TextView tvPpCoinsNew, TextView tvRechargeNew, TextView tvSayHelloLabel, TextView tvSettingLabel, ImageView tvTaskCenterIcon, TextView tvTaskCenterLayout, ImageView tvTradeUnionIcon, TextView tvTradeUnionLayout, ImageView tvTurnplateIcon, TextView tvTurnplateLabel, ImageView tvVideoPriceIcon, TextView tvVideoPriceLabel, ImageView tvVideoTimeIcon, TextView tvVideoTimeLabel, TextView tvVisitor, TextView tvVisitorCount, TextView tvVisitorPlus, TextView tvVoiceCardLabel, View vTopBg, View vTopFloatBg, ConstraintLayout videoPriceLayout, ConstraintLayout videoTimeLayout, ConstraintLayout visitorLayout, ConstraintLayout voiceCardLayout) {
        // Plain copies with no checks of their own. The guarantee that every field is non-null
        // rests entirely on bind having tested each view before calling here.
        this.rootView = rootView;
        this.authLayout = authLayout;
        this.bindPhoneNumLayout = bindPhoneNumLayout;
        this.btnInviter = btnInviter;
        this.clFan = clFan;
        this.clInviter = clInviter;
        this.clPerson = clPerson;
        this.clPropertyNew = clPropertyNew;
        this.clTop = clTop;
        this.closeInviter = closeInviter;
        this.coinLayout = coinLayout;
        this.customerServiceLayout = customerServiceLayout;
        this.downLineLayout = downLineLayout;
        this.fansGroupLevel = fansGroupLevel;
        this.fansGroupName = fansGroupName;
        this.favLayout = favLayout;
        this.followLayout = followLayout;
        this.genderAgeView = genderAgeView;
        this.iconCoin = iconCoin;
        this.iconMoney = iconMoney;
        this.iconPPCoin = iconPPCoin;
        this.ivBg = ivBg;
        this.ivCallCardIcon = ivCallCardIcon;
        this.ivDownLineRed = ivDownLineRed;
        this.ivFavRed = ivFavRed;
        this.ivFollowRed = ivFollowRed;
        this.ivVipLevel = ivVipLevel;
        this.ivVisitorRed = ivVisitorRed;
        this.llIconCoin = llIconCoin;
        this.llIconMoneyNew = llIconMoneyNew;
        this.llIconPPCoin = llIconPPCoin;
        this.llTask = llTask;
        this.llVisitorCount = llVisitorCount;
        this.luckyWheelLayout = luckyWheelLayout;
        this.meScroll = meScroll;
        this.moneyLayout = moneyLayout;
        this.myAvatar = myAvatar;
        this.myAvatarBan = myAvatarBan;
        this.myCoverLayout = myCoverLayout;
        this.ppCoinsLayout = ppCoinsLayout;
        this.rvH5List = rvH5List;
        this.sayHelloLayout = sayHelloLayout;
        this.sdvLiveLevel = sdvLiveLevel;
        this.sdvWealthLevel = sdvWealthLevel;
        this.settingLayout = settingLayout;
        this.statusBar = statusBar;
        this.taskCenterLayout = taskCenterLayout;
        this.textInviter = textInviter;
        this.tradeUnionLayout = tradeUnionLayout;
        this.tvAuthLabel = tvAuthLabel;
        this.tvBindPhoneNum = tvBindPhoneNum;
        this.tvCoinsNew = tvCoinsNew;
        this.tvCustomerServiceLabel = tvCustomerServiceLabel;
        this.tvDoTaskNew = tvDoTaskNew;
        this.tvDownLine = tvDownLine;
        this.tvDownLineCount = tvDownLineCount;
        this.tvExchangeNew = tvExchangeNew;
        this.tvFans = tvFans;
        this.tvFav = tvFav;
        this.tvFavCount = tvFavCount;
        this.tvFollowCount = tvFollowCount;
        this.tvIconCoinTitle = tvIconCoinTitle;
        this.tvIconMoneyTitle = tvIconMoneyTitle;
        this.tvIconPPCoinTitle = tvIconPPCoinTitle;
        this.tvId = tvId;
        this.tvIdLabel = tvIdLabel;
        this.tvMoneyNew = tvMoneyNew;
        this.tvMyCoverLabel = tvMyCoverLabel;
        this.tvNickname = tvNickname;
        this.tvNicknameTop = tvNicknameTop;
        this.tvPpCoinsNew = tvPpCoinsNew;
        this.tvRechargeNew = tvRechargeNew;
        this.tvSayHelloLabel = tvSayHelloLabel;
        this.tvSettingLabel = tvSettingLabel;
        this.tvTaskCenterIcon = tvTaskCenterIcon;
        this.tvTaskCenterLayout = tvTaskCenterLayout;
        this.tvTradeUnionIcon = tvTradeUnionIcon;
        this.tvTradeUnionLayout = tvTradeUnionLayout;
        this.tvTurnplateIcon = tvTurnplateIcon;
        this.tvTurnplateLabel = tvTurnplateLabel;
        this.tvVideoPriceIcon = tvVideoPriceIcon;
        this.tvVideoPriceLabel = tvVideoPriceLabel;
        this.tvVideoTimeIcon = tvVideoTimeIcon;
        this.tvVideoTimeLabel = tvVideoTimeLabel;
        this.tvVisitor = tvVisitor;
        this.tvVisitorCount = tvVisitorCount;
        this.tvVisitorPlus = tvVisitorPlus;
        this.tvVoiceCardLabel = tvVoiceCardLabel;
        this.vTopBg = vTopBg;
        this.vTopFloatBg = vTopFloatBg;
        this.videoPriceLayout = videoPriceLayout;
        this.videoTimeLayout = videoTimeLayout;
        this.visitorLayout = visitorLayout;
        // Last assignment. Once the constructor returns, every public field is final and refers to
        // a view found under the root.
        this.voiceCardLayout = voiceCardLayout;
    }

    /**
     * Returns the root exactly as it was passed to bind, so changes made through it affect the
     * same view tree the fields point into.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut that inflates with no parent and no attaching. With a null parent the inflater has
     * no container to turn the root element's layout attributes into layout params.
     */
    public static FragmentMeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_me, adds it to parent when asked, then binds. Passing attachToParent as
     * true requires a non-null parent, because addView is called on it directly.
     */
    public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. Passing
        // parent still lets it build layout params suited to that parent. Attaching by hand
        // afterwards keeps the layout's root in hand, instead of the parent that the inflater
        // would return if it attached the view itself.
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        // The add happens before bind. If bind then throws for a missing view, the root has
        // already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs on the freshly inflated root, so a layout that lacks any required id fails
        // here with the exception built at the end of bind.
        return bind(root);
    }

    /**
     * Takes a root that already holds the fragment_me views, whether it was inflated here or
     * elsewhere, and resolves every field. findViewById searches the root and all its descendants,
     * so a view may sit at any depth. Each step looks up, casts and null-tests one view, and
     * success opens the next nested block. The constructor call sits in the innermost block.
     */
    public static FragmentMeBinding bind(View rootView) {
        // Tracks the id currently being looked up so a missing view can be reported by name
        int i = R.id.authLayout;
        // First lookup. findViewById returns View, so the cast fixes the field type. A view of an
        // unrelated class with this id raises ClassCastException here, not the missing-view
        // exception.
        ConstraintLayout authLayout = (ConstraintLayout) rootView.findViewById(R.id.authLayout);
        // No branch has an else. A null result skips every deeper block, control falls past all
        // the closing braces, and the throw at the end runs with i still holding the id that just
        // failed.
        if (authLayout != null) {
            // i is set before each lookup, never after, so at any failure it names exactly the
            // view that was not found. For example, if authLayout is found and
            // bind_phone_num_layout is not, i equals R.id.bind_phone_num_layout and the message
            // ends in id/bind_phone_num_layout.
            i = R.id.bind_phone_num_layout;
            ConstraintLayout bindPhoneNumLayout = (ConstraintLayout) rootView.findViewById(R.id.bind_phone_num_layout);
            if (bindPhoneNumLayout != null) {
                i = R.id.btn_inviter;
                TextView btnInviter = (TextView) rootView.findViewById(R.id.btn_inviter);
                if (btnInviter != null) {
                    // clFan uses a camel case id, while the next lookup uses the snake case
                    // cl_inviter. Check the R.id name used in each lookup rather than deriving it
                    // from the field name.
                    i = R.id.clFan;
                    ConstraintLayout clFan = (ConstraintLayout) rootView.findViewById(R.id.clFan);
                    if (clFan != null) {
                        i = R.id.cl_inviter;
                        ConstraintLayout clInviter = (ConstraintLayout) rootView.findViewById(R.id.cl_inviter);
                        if (clInviter != null) {
                            i = R.id.cl_person;
                            ConstraintLayout clPerson = (ConstraintLayout) rootView.findViewById(R.id.cl_person);
                            if (clPerson != null) {
                                i = R.id.clPropertyNew;
                                LinearLayout clPropertyNew = (LinearLayout) rootView.findViewById(R.id.clPropertyNew);
                                if (clPropertyNew != null) {
                                    i = R.id.clTop;
                                    ConstraintLayout clTop = (ConstraintLayout) rootView.findViewById(R.id.clTop);
                                    if (clTop != null) {
                                        // Lookup order sets which id is reported when several are
                                        // missing. If both close_inviter and coinLayout are
                                        // absent, only close_inviter is named, because the chain
                                        // stops at the first null.
                                        i = R.id.close_inviter;
                                        ImageView closeInviter = (ImageView) rootView.findViewById(R.id.close_inviter);
                                        if (closeInviter != null) {
                                            i = R.id.coinLayout;
                                            ConstraintLayout coinLayout = (ConstraintLayout) rootView.findViewById(R.id.coinLayout);
                                            if (coinLayout != null) {
                                                // customerServiceLayout is looked up before
                                                // down_line_layout, so renaming either id in the
                                                // layout without changing the R.id reference here
                                                // breaks the chain at that point.
                                                i = R.id.customerServiceLayout;
                                                ConstraintLayout customerServiceLayout = (ConstraintLayout) rootView.findViewById(R.id.customerServiceLayout);
                                                if (customerServiceLayout != null) {
                                                    // The field is downLineLayout, but the id is
                                                    // down_line_layout. The error message uses the
                                                    // resource name, so a missing view here reports
                                                    // down_line_layout.
                                                    i = R.id.down_line_layout;
                                                    ConstraintLayout downLineLayout = (ConstraintLayout) rootView.findViewById(R.id.down_line_layout);
                                                    if (downLineLayout != null) {
                                                        i = R.id.fansGroupLevel;
                                                        ImageView fansGroupLevel = (ImageView) rootView.findViewById(R.id.fansGroupLevel);
                                                        if (fansGroupLevel != null) {
                                                            i = R.id.fansGroupName;
                                                            TextView fansGroupName = (TextView) rootView.findViewById(R.id.fansGroupName);
                                                            if (fansGroupName != null) {
                                                                i = R.id.fav_layout;
                                                                ConstraintLayout favLayout = (ConstraintLayout) rootView.findViewById(R.id.fav_layout);
                                                                if (favLayout != null) {
                                                                    i = R.id.follow_layout;
                                                                    ConstraintLayout followLayout = (ConstraintLayout) rootView.findViewById(R.id.follow_layout);
                                                                    if (followLayout != null) {
                                                                        i = R.id.genderAgeView;
                                                                        // Cast to the app's GenderAgeView. On the inflate
                                                                        // path, any exception from constructing that view
                                                                        // happens during inflation, before bind runs; this
                                                                        // step checks only that the view is present and of
                                                                        // the right class.
                                                                        GenderAgeView genderAgeView = (GenderAgeView) rootView.findViewById(R.id.genderAgeView);
                                                                        if (genderAgeView != null) {
                                                                            i = R.id.iconCoin;
                                                                            ImageView iconCoin = (ImageView) rootView.findViewById(R.id.iconCoin);
                                                                            if (iconCoin != null) {
                                                                                i = R.id.iconMoney;
                                                                                ImageView iconMoney = (ImageView) rootView.findViewById(R.id.iconMoney);
                                                                                if (iconMoney != null) {
                                                                                    i = R.id.iconPPCoin;
                                                                                    ImageView iconPPCoin = (ImageView) rootView.findViewById(R.id.iconPPCoin);
                                                                                    if (iconPPCoin != null) {
                                                                                        // ivBg and ivCallCardIcon are plain ImageView casts,
                                                                                        // so any ImageView subclass placed at these ids
                                                                                        // passes.
                                                                                        i = R.id.ivBg;
                                                                                        ImageView ivBg = (ImageView) rootView.findViewById(R.id.ivBg);
                                                                                        if (ivBg != null) {
                                                                                            i = R.id.ivCallCardIcon;
                                                                                            ImageView ivCallCardIcon = (ImageView) rootView.findViewById(R.id.ivCallCardIcon);
                                                                                            if (ivCallCardIcon != null) {
                                                                                                // The images with ids ending in _red, such as
                                                                                                // iv_down_line_red, are all required. A view hidden
                                                                                                // with visibility gone is still found by
                                                                                                // findViewById, but removing it from the layout
                                                                                                // stops bind here or at its sibling lookups.
                                                                                                i = R.id.iv_down_line_red;
                                                                                                ImageView ivDownLineRed = (ImageView) rootView.findViewById(R.id.iv_down_line_red);
                                                                                                if (ivDownLineRed != null) {
                                                                                                    i = R.id.iv_fav_red;
                                                                                                    ImageView ivFavRed = (ImageView) rootView.findViewById(R.id.iv_fav_red);
                                                                                                    if (ivFavRed != null) {
                                                                                                        i = R.id.iv_follow_red;
                                                                                                        ImageView ivFollowRed = (ImageView) rootView.findViewById(R.id.iv_follow_red);
                                                                                                        if (ivFollowRed != null) {
                                                                                                            i = R.id.iv_vip_level;
                                                                                                            ImageView ivVipLevel = (ImageView) rootView.findViewById(R.id.iv_vip_level);
                                                                                                            if (ivVipLevel != null) {
                                                                                                                i = R.id.iv_visitor_red;
                                                                                                                ImageView ivVisitorRed = (ImageView) rootView.findViewById(R.id.iv_visitor_red);
                                                                                                                if (ivVisitorRed != null) {
                                                                                                                    // ll_iconCoin mixes an underscore with camel case.
                                                                                                                    // The cast to LinearLayout means that swapping this
                                                                                                                    // container for another ViewGroup type in the layout
                                                                                                                    // throws here.
                                                                                                                    i = R.id.ll_iconCoin;
                                                                                                                    LinearLayout llIconCoin = (LinearLayout) rootView.findViewById(R.id.ll_iconCoin);
                                                                                                                    if (llIconCoin != null) {
                                                                                                                        i = R.id.ll_iconMoneyNew;
                                                                                                                        LinearLayout llIconMoneyNew = (LinearLayout) rootView.findViewById(R.id.ll_iconMoneyNew);
                                                                                                                        if (llIconMoneyNew != null) {
                                                                                                                            i = R.id.ll_iconPPCoin;
                                                                                                                            LinearLayout llIconPPCoin = (LinearLayout) rootView.findViewById(R.id.ll_iconPPCoin);
                                                                                                                            if (llIconPPCoin != null) {
                                                                                                                                i = R.id.llTask;
                                                                                                                                LinearLayout llTask = (LinearLayout) rootView.findViewById(R.id.llTask);
                                                                                                                                if (llTask != null) {
                                                                                                                                    // ll_visitor_count is another LinearLayout, and
                                                                                                                                    // llTask just before it is one too.
                                                                                                                                    i = R.id.ll_visitor_count;
                                                                                                                                    LinearLayout llVisitorCount = (LinearLayout) rootView.findViewById(R.id.ll_visitor_count);
                                                                                                                                    if (llVisitorCount != null) {
                                                                                                                                        i = R.id.luckyWheelLayout;
                                                                                                                                        ConstraintLayout luckyWheelLayout = (ConstraintLayout) rootView.findViewById(R.id.luckyWheelLayout);
                                                                                                                                        if (luckyWheelLayout != null) {
                                                                                                                                            // me_scroll must be a NestedScrollView or a
                                                                                                                                            // subclass. A framework ScrollView with this id
                                                                                                                                            // throws ClassCastException instead of returning
                                                                                                                                            // null.
                                                                                                                                            i = R.id.me_scroll;
                                                                                                                                            NestedScrollView meScroll = (NestedScrollView) rootView.findViewById(R.id.me_scroll);
                                                                                                                                            if (meScroll != null) {
                                                                                                                                                i = R.id.moneyLayout;
                                                                                                                                                ConstraintLayout moneyLayout = (ConstraintLayout) rootView.findViewById(R.id.moneyLayout);
                                                                                                                                                if (moneyLayout != null) {
                                                                                                                                                    i = R.id.myAvatar;
                                                                                                                                                    // Both avatar views are cast to ImageFilterView, so
                                                                                                                                                    // a plain ImageView at either id fails the cast.
                                                                                                                                                    ImageFilterView myAvatar = (ImageFilterView) rootView.findViewById(R.id.myAvatar);
                                                                                                                                                    if (myAvatar != null) {
                                                                                                                                                        i = R.id.myAvatarBan;
                                                                                                                                                        ImageFilterView myAvatarBan = (ImageFilterView) rootView.findViewById(R.id.myAvatarBan);
                                                                                                                                                        if (myAvatarBan != null) {
                                                                                                                                                            i = R.id.my_cover_layout;
                                                                                                                                                            ConstraintLayout myCoverLayout = (ConstraintLayout) rootView.findViewById(R.id.my_cover_layout);
                                                                                                                                                            if (myCoverLayout != null) {
                                                                                                                                                                i = R.id.ppCoinsLayout;
                                                                                                                                                                ConstraintLayout ppCoinsLayout = (ConstraintLayout) rootView.findViewById(R.id.ppCoinsLayout);
                                                                                                                                                                if (ppCoinsLayout != null) {
                                                                                                                                                                    i = R.id.rvH5List;
                                                                                                                                                                    // The cast targets the androidx RecyclerView
                                                                                                                                                                    // imported at the top, so the layout must use that
                                                                                                                                                                    // class at rvH5List.
                                                                                                                                                                    RecyclerView rvH5List = (RecyclerView) rootView.findViewById(R.id.rvH5List);
                                                                                                                                                                    if (rvH5List != null) {
                                                                                                                                                                        i = R.id.say_hello_layout;
                                                                                                                                                                        ConstraintLayout sayHelloLayout = (ConstraintLayout) rootView.findViewById(R.id.say_hello_layout);
                                                                                                                                                                        if (sayHelloLayout != null) {
                                                                                                                                                                            i = R.id.sdv_live_level;
                                                                                                                                                                            // Both level images are cast to SimpleDraweeView.
                                                                                                                                                                            // Using an ordinary ImageView at sdv_live_level or
                                                                                                                                                                            // sdv_wealth_level fails here.
                                                                                                                                                                            SimpleDraweeView sdvLiveLevel = (SimpleDraweeView) rootView.findViewById(R.id.sdv_live_level);
                                                                                                                                                                            if (sdvLiveLevel != null) {
                                                                                                                                                                                i = R.id.sdv_wealth_level;
                                                                                                                                                                                SimpleDraweeView sdvWealthLevel = (SimpleDraweeView) rootView.findViewById(R.id.sdv_wealth_level);
                                                                                                                                                                                if (sdvWealthLevel != null) {
                                                                                                                                                                                    i = R.id.setting_layout;
                                                                                                                                                                                    ConstraintLayout settingLayout = (ConstraintLayout) rootView.findViewById(R.id.setting_layout);
                                                                                                                                                                                    if (settingLayout != null) {
                                                                                                                                                                                        i = R.id.status_bar;
                                                                                                                                                                                        // No cast: status_bar is bound as a plain View, so
                                                                                                                                                                                        // only a null result can stop the chain at this
                                                                                                                                                                                        // step.
                                                                                                                                                                                        View statusBar = rootView.findViewById(R.id.status_bar);
                                                                                                                                                                                        if (statusBar != null) {
                                                                                                                                                                                            i = R.id.task_center_layout;
                                                                                                                                                                                            ConstraintLayout taskCenterLayout = (ConstraintLayout) rootView.findViewById(R.id.task_center_layout);
                                                                                                                                                                                            if (taskCenterLayout != null) {
                                                                                                                                                                                                // text_inviter breaks the tv prefix pattern, so
                                                                                                                                                                                                // search for this exact id when tracing the view in
                                                                                                                                                                                                // the layout.
                                                                                                                                                                                                i = R.id.text_inviter;
                                                                                                                                                                                                TextView textInviter = (TextView) rootView.findViewById(R.id.text_inviter);
                                                                                                                                                                                                if (textInviter != null) {
                                                                                                                                                                                                    i = R.id.trade_union_layout;
                                                                                                                                                                                                    ConstraintLayout tradeUnionLayout = (ConstraintLayout) rootView.findViewById(R.id.trade_union_layout);
                                                                                                                                                                                                    if (tradeUnionLayout != null) {
                                                                                                                                                                                                        // From here on, a long run of TextView lookups
                                                                                                                                                                                                        // follows. Each one follows the same rule, set i,
                                                                                                                                                                                                        // find, cast, test, and the first absent one is
                                                                                                                                                                                                        // reported by its resource name.
                                                                                                                                                                                                        i = R.id.tvAuthLabel;
                                                                                                                                                                                                        TextView tvAuthLabel = (TextView) rootView.findViewById(R.id.tvAuthLabel);
                                                                                                                                                                                                        if (tvAuthLabel != null) {
                                                                                                                                                                                                            i = R.id.tv_bind_phone_num;
                                                                                                                                                                                                            TextView tvBindPhoneNum = (TextView) rootView.findViewById(R.id.tv_bind_phone_num);
                                                                                                                                                                                                            if (tvBindPhoneNum != null) {
                                                                                                                                                                                                                i = R.id.tvCoinsNew;
                                                                                                                                                                                                                TextView tvCoinsNew = (TextView) rootView.findViewById(R.id.tvCoinsNew);
                                                                                                                                                                                                                if (tvCoinsNew != null) {
                                                                                                                                                                                                                    i = R.id.tvCustomerServiceLabel;
                                                                                                                                                                                                                    TextView tvCustomerServiceLabel = (TextView) rootView.findViewById(R.id.tvCustomerServiceLabel);
                                                                                                                                                                                                                    if (tvCustomerServiceLabel != null) {
                                                                                                                                                                                                                        i = R.id.tvDoTaskNew;
                                                                                                                                                                                                                        TextView tvDoTaskNew = (TextView) rootView.findViewById(R.id.tvDoTaskNew);
                                                                                                                                                                                                                        if (tvDoTaskNew != null) {
                                                                                                                                                                                                                            // tv_down_line and tv_down_line_count are distinct
                                                                                                                                                                                                                            // ids. Exact matching means one present and one
                                                                                                                                                                                                                            // absent still reports the absent one precisely.
                                                                                                                                                                                                                            i = R.id.tv_down_line;
                                                                                                                                                                                                                            TextView tvDownLine = (TextView) rootView.findViewById(R.id.tv_down_line);
                                                                                                                                                                                                                            if (tvDownLine != null) {
                                                                                                                                                                                                                                i = R.id.tv_down_line_count;
                                                                                                                                                                                                                                TextView tvDownLineCount = (TextView) rootView.findViewById(R.id.tv_down_line_count);
                                                                                                                                                                                                                                if (tvDownLineCount != null) {
                                                                                                                                                                                                                                    i = R.id.tvExchangeNew;
                                                                                                                                                                                                                                    TextView tvExchangeNew = (TextView) rootView.findViewById(R.id.tvExchangeNew);
                                                                                                                                                                                                                                    if (tvExchangeNew != null) {
                                                                                                                                                                                                                                        i = R.id.tv_fans;
                                                                                                                                                                                                                                        TextView tvFans = (TextView) rootView.findViewById(R.id.tv_fans);
                                                                                                                                                                                                                                        if (tvFans != null) {
                                                                                                                                                                                                                                            i = R.id.tv_fav;
                                                                                                                                                                                                                                            TextView tvFav = (TextView) rootView.findViewById(R.id.tv_fav);
                                                                                                                                                                                                                                            if (tvFav != null) {
                                                                                                                                                                                                                                                i = R.id.tv_fav_count;
                                                                                                                                                                                                                                                TextView tvFavCount = (TextView) rootView.findViewById(R.id.tv_fav_count);
                                                                                                                                                                                                                                                if (tvFavCount != null) {
                                                                                                                                                                                                                                                    i = R.id.tv_follow_count;
                                                                                                                                                                                                                                                    TextView tvFollowCount = (TextView) rootView.findViewById(R.id.tv_follow_count);
                                                                                                                                                                                                                                                    if (tvFollowCount != null) {
                                                                                                                                                                                                                                                        // The three title ids keep camel case inside snake
                                                                                                                                                                                                                                                        // case, for example tv_iconCoin_title. A missing one
                                                                                                                                                                                                                                                        // shows up with that exact spelling in the message.
                                                                                                                                                                                                                                                        i = R.id.tv_iconCoin_title;
                                                                                                                                                                                                                                                        TextView tvIconCoinTitle = (TextView) rootView.findViewById(R.id.tv_iconCoin_title);
                                                                                                                                                                                                                                                        if (tvIconCoinTitle != null) {
                                                                                                                                                                                                                                                            i = R.id.tv_iconMoney_title;
                                                                                                                                                                                                                                                            TextView tvIconMoneyTitle = (TextView) rootView.findViewById(R.id.tv_iconMoney_title);
                                                                                                                                                                                                                                                            if (tvIconMoneyTitle != null) {
                                                                                                                                                                                                                                                                i = R.id.tv_iconPPCoin_title;
                                                                                                                                                                                                                                                                TextView tvIconPPCoinTitle = (TextView) rootView.findViewById(R.id.tv_iconPPCoin_title);
                                                                                                                                                                                                                                                                if (tvIconPPCoinTitle != null) {
                                                                                                                                                                                                                                                                    // tv_id and tv_id_label are separate required views.
                                                                                                                                                                                                                                                                    // Having the label without the value, or the
                                                                                                                                                                                                                                                                    // reverse, still fails.
                                                                                                                                                                                                                                                                    i = R.id.tv_id;
                                                                                                                                                                                                                                                                    TextView tvId = (TextView) rootView.findViewById(R.id.tv_id);
                                                                                                                                                                                                                                                                    if (tvId != null) {
                                                                                                                                                                                                                                                                        i = R.id.tv_id_label;
                                                                                                                                                                                                                                                                        TextView tvIdLabel = (TextView) rootView.findViewById(R.id.tv_id_label);
                                                                                                                                                                                                                                                                        if (tvIdLabel != null) {
                                                                                                                                                                                                                                                                            i = R.id.tvMoneyNew;
                                                                                                                                                                                                                                                                            TextView tvMoneyNew = (TextView) rootView.findViewById(R.id.tvMoneyNew);
                                                                                                                                                                                                                                                                            if (tvMoneyNew != null) {
                                                                                                                                                                                                                                                                                i = R.id.tv_my_cover_label;
                                                                                                                                                                                                                                                                                TextView tvMyCoverLabel = (TextView) rootView.findViewById(R.id.tv_my_cover_label);
                                                                                                                                                                                                                                                                                if (tvMyCoverLabel != null) {
                                                                                                                                                                                                                                                                                    // Both nickname views are required, the plain one
                                                                                                                                                                                                                                                                                    // first and then tv_nickname_top.
                                                                                                                                                                                                                                                                                    i = R.id.tv_nickname;
                                                                                                                                                                                                                                                                                    TextView tvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
                                                                                                                                                                                                                                                                                    if (tvNickname != null) {
                                                                                                                                                                                                                                                                                        i = R.id.tv_nickname_top;
                                                                                                                                                                                                                                                                                        TextView tvNicknameTop = (TextView) rootView.findViewById(R.id.tv_nickname_top);
                                                                                                                                                                                                                                                                                        if (tvNicknameTop != null) {
                                                                                                                                                                                                                                                                                            i = R.id.tvPpCoinsNew;
                                                                                                                                                                                                                                                                                            TextView tvPpCoinsNew = (TextView) rootView.findViewById(R.id.tvPpCoinsNew);
                                                                                                                                                                                                                                                                                            if (tvPpCoinsNew != null) {
                                                                                                                                                                                                                                                                                                i = R.id.tvRechargeNew;
                                                                                                                                                                                                                                                                                                TextView tvRechargeNew = (TextView) rootView.findViewById(R.id.tvRechargeNew);
                                                                                                                                                                                                                                                                                                if (tvRechargeNew != null) {
                                                                                                                                                                                                                                                                                                    i = R.id.tv_say_hello_label;
                                                                                                                                                                                                                                                                                                    TextView tvSayHelloLabel = (TextView) rootView.findViewById(R.id.tv_say_hello_label);
                                                                                                                                                                                                                                                                                                    if (tvSayHelloLabel != null) {
                                                                                                                                                                                                                                                                                                        i = R.id.tv_setting_label;
                                                                                                                                                                                                                                                                                                        TextView tvSettingLabel = (TextView) rootView.findViewById(R.id.tv_setting_label);
                                                                                                                                                                                                                                                                                                        if (tvSettingLabel != null) {
                                                                                                                                                                                                                                                                                                            // The id starts with tv, but the cast is to
                                                                                                                                                                                                                                                                                                            // ImageView, so the layout must hold an image view
                                                                                                                                                                                                                                                                                                            // here or the cast throws.
                                                                                                                                                                                                                                                                                                            i = R.id.tv_task_center_icon;
                                                                                                                                                                                                                                                                                                            ImageView tvTaskCenterIcon = (ImageView) rootView.findViewById(R.id.tv_task_center_icon);
                                                                                                                                                                                                                                                                                                            if (tvTaskCenterIcon != null) {
                                                                                                                                                                                                                                                                                                                // tv_task_center_layout is cast to TextView despite
                                                                                                                                                                                                                                                                                                                // its name. A container layout at this id fails the
                                                                                                                                                                                                                                                                                                                // cast.
                                                                                                                                                                                                                                                                                                                i = R.id.tv_task_center_layout;
                                                                                                                                                                                                                                                                                                                TextView tvTaskCenterLayout = (TextView) rootView.findViewById(R.id.tv_task_center_layout);
                                                                                                                                                                                                                                                                                                                if (tvTaskCenterLayout != null) {
                                                                                                                                                                                                                                                                                                                    i = R.id.tv_trade_union_icon;
                                                                                                                                                                                                                                                                                                                    ImageView tvTradeUnionIcon = (ImageView) rootView.findViewById(R.id.tv_trade_union_icon);
                                                                                                                                                                                                                                                                                                                    if (tvTradeUnionIcon != null) {
                                                                                                                                                                                                                                                                                                                        i = R.id.tv_trade_union_layout;
                                                                                                                                                                                                                                                                                                                        TextView tvTradeUnionLayout = (TextView) rootView.findViewById(R.id.tv_trade_union_layout);
                                                                                                                                                                                                                                                                                                                        if (tvTradeUnionLayout != null) {
                                                                                                                                                                                                                                                                                                                            // The turnplate, video price and video time steps
                                                                                                                                                                                                                                                                                                                            // each look up an ImageView followed by its TextView
                                                                                                                                                                                                                                                                                                                            // label, in that order.
                                                                                                                                                                                                                                                                                                                            i = R.id.tv_turnplate_icon;
                                                                                                                                                                                                                                                                                                                            ImageView tvTurnplateIcon = (ImageView) rootView.findViewById(R.id.tv_turnplate_icon);
                                                                                                                                                                                                                                                                                                                            if (tvTurnplateIcon != null) {
                                                                                                                                                                                                                                                                                                                                i = R.id.tv_turnplate_label;
                                                                                                                                                                                                                                                                                                                                TextView tvTurnplateLabel = (TextView) rootView.findViewById(R.id.tv_turnplate_label);
                                                                                                                                                                                                                                                                                                                                if (tvTurnplateLabel != null) {
                                                                                                                                                                                                                                                                                                                                    i = R.id.tv_video_price_icon;
                                                                                                                                                                                                                                                                                                                                    ImageView tvVideoPriceIcon = (ImageView) rootView.findViewById(R.id.tv_video_price_icon);
                                                                                                                                                                                                                                                                                                                                    if (tvVideoPriceIcon != null) {
                                                                                                                                                                                                                                                                                                                                        i = R.id.tv_video_price_label;
                                                                                                                                                                                                                                                                                                                                        TextView tvVideoPriceLabel = (TextView) rootView.findViewById(R.id.tv_video_price_label);
                                                                                                                                                                                                                                                                                                                                        if (tvVideoPriceLabel != null) {
                                                                                                                                                                                                                                                                                                                                            i = R.id.tv_video_time_icon;
                                                                                                                                                                                                                                                                                                                                            ImageView tvVideoTimeIcon = (ImageView) rootView.findViewById(R.id.tv_video_time_icon);
                                                                                                                                                                                                                                                                                                                                            if (tvVideoTimeIcon != null) {
                                                                                                                                                                                                                                                                                                                                                i = R.id.tv_video_time_label;
                                                                                                                                                                                                                                                                                                                                                TextView tvVideoTimeLabel = (TextView) rootView.findViewById(R.id.tv_video_time_label);
                                                                                                                                                                                                                                                                                                                                                if (tvVideoTimeLabel != null) {
                                                                                                                                                                                                                                                                                                                                                    // Three visitor text views follow in a row:
                                                                                                                                                                                                                                                                                                                                                    // tv_visitor, tv_visitor_count and tv_visitor_plus.
                                                                                                                                                                                                                                                                                                                                                    i = R.id.tv_visitor;
                                                                                                                                                                                                                                                                                                                                                    TextView tvVisitor = (TextView) rootView.findViewById(R.id.tv_visitor);
                                                                                                                                                                                                                                                                                                                                                    if (tvVisitor != null) {
                                                                                                                                                                                                                                                                                                                                                        i = R.id.tv_visitor_count;
                                                                                                                                                                                                                                                                                                                                                        TextView tvVisitorCount = (TextView) rootView.findViewById(R.id.tv_visitor_count);
                                                                                                                                                                                                                                                                                                                                                        if (tvVisitorCount != null) {
                                                                                                                                                                                                                                                                                                                                                            i = R.id.tv_visitor_plus;
                                                                                                                                                                                                                                                                                                                                                            TextView tvVisitorPlus = (TextView) rootView.findViewById(R.id.tv_visitor_plus);
                                                                                                                                                                                                                                                                                                                                                            if (tvVisitorPlus != null) {
                                                                                                                                                                                                                                                                                                                                                                i = R.id.tv_voice_card_label;
                                                                                                                                                                                                                                                                                                                                                                TextView tvVoiceCardLabel = (TextView) rootView.findViewById(R.id.tv_voice_card_label);
                                                                                                                                                                                                                                                                                                                                                                if (tvVoiceCardLabel != null) {
                                                                                                                                                                                                                                                                                                                                                                    // vTopBg and v_top_float_bg are bound as plain View
                                                                                                                                                                                                                                                                                                                                                                    // with no cast, like status_bar.
                                                                                                                                                                                                                                                                                                                                                                    i = R.id.vTopBg;
                                                                                                                                                                                                                                                                                                                                                                    View vTopBg = rootView.findViewById(R.id.vTopBg);
                                                                                                                                                                                                                                                                                                                                                                    if (vTopBg != null) {
                                                                                                                                                                                                                                                                                                                                                                        i = R.id.v_top_float_bg;
                                                                                                                                                                                                                                                                                                                                                                        View vTopFloatBg = rootView.findViewById(R.id.v_top_float_bg);
                                                                                                                                                                                                                                                                                                                                                                        if (vTopFloatBg != null) {
                                                                                                                                                                                                                                                                                                                                                                            // The last four lookups are ConstraintLayout
                                                                                                                                                                                                                                                                                                                                                                            // containers whose ids end in _layout.
                                                                                                                                                                                                                                                                                                                                                                            i = R.id.video_price_layout;
                                                                                                                                                                                                                                                                                                                                                                            ConstraintLayout videoPriceLayout = (ConstraintLayout) rootView.findViewById(R.id.video_price_layout);
                                                                                                                                                                                                                                                                                                                                                                            if (videoPriceLayout != null) {
                                                                                                                                                                                                                                                                                                                                                                                i = R.id.video_time_layout;
                                                                                                                                                                                                                                                                                                                                                                                ConstraintLayout videoTimeLayout = (ConstraintLayout) rootView.findViewById(R.id.video_time_layout);
                                                                                                                                                                                                                                                                                                                                                                                if (videoTimeLayout != null) {
                                                                                                                                                                                                                                                                                                                                                                                    i = R.id.visitor_layout;
                                                                                                                                                                                                                                                                                                                                                                                    ConstraintLayout visitorLayout = (ConstraintLayout) rootView.findViewById(R.id.visitor_layout);
                                                                                                                                                                                                                                                                                                                                                                                    if (visitorLayout != null) {
                                                                                                                                                                                                                                                                                                                                                                                        // Last lookup and innermost test. voice_card_layout
                                                                                                                                                                                                                                                                                                                                                                                        // is reported only when every earlier view was
                                                                                                                                                                                                                                                                                                                                                                                        // found.
                                                                                                                                                                                                                                                                                                                                                                                        i = R.id.voice_card_layout;
                                                                                                                                                                                                                                                                                                                                                                                        ConstraintLayout voiceCardLayout = (ConstraintLayout) rootView.findViewById(R.id.voice_card_layout);
                                                                                                                                                                                                                                                                                                                                                                                        if (voiceCardLayout != null) {
                                                                                                                                                                                                                                                                                                                                                                                            // Reached only when every lookup succeeded. rootView
                                                                                                                                                                                                                                                                                                                                                                                            // is cast to ConstraintLayout here, after the
                                                                                                                                                                                                                                                                                                                                                                                            // lookups, so a root of another class still runs
                                                                                                                                                                                                                                                                                                                                                                                            // every findViewById before failing with
                                                                                                                                                                                                                                                                                                                                                                                            // ClassCastException. The arguments follow the
                                                                                                                                                                                                                                                                                                                                                                                            // constructor's parameter order exactly.
                                                                                                                                                                                                                                                                                                                                                                                            return new FragmentMeBinding((ConstraintLayout) rootView, authLayout, bindPhoneNumLayout, btnInviter, clFan, clInviter, clPerson, clPropertyNew, clTop, closeInviter, coinLayout, customerServiceLayout, downLineLayout, fansGroupLevel, fansGroupName, favLayout, followLayout, genderAgeView, iconCoin, iconMoney, iconPPCoin, ivBg, ivCallCardIcon, ivDownLineRed, ivFavRed, ivFollowRed, ivVipLevel, ivVisitorRed, llIconCoin, llIconMoneyNew, llIconPPCoin, llTask, llVisitorCount, luckyWheelLayout, meScroll, moneyLayout, myAvatar, myAvatarBan, myCoverLayout, ppCoinsLayout, rvH5List, sayHelloLayout, sdvLiveLevel, sdvWealthLevel, settingLayout, statusBar, taskCenterLayout, textInviter, tradeUnionLayout, tvAuthLabel, tvBindPhoneNum, tvCoinsNew, tvCustomerServiceLabel, tvDoTaskNew, tvDownLine, tvDownLineCount, tvExchangeNew, tvFans, tvFav, tvFavCount, tvFollowCount, tvIconCoinTitle, tvIconMoneyTitle, tvIconPPCoinTitle, tvId, tvIdLabel, tvMoneyNew, tvMyCoverLabel, tvNickname, tvNicknameTop, tvPpCoinsNew, tvRechargeNew, tvSayHelloLabel, tvSettingLabel, tvTaskCenterIcon, tvTaskCenterLayout, tvTradeUnionIcon, tvTradeUnionLayout, tvTurnplateIcon, tvTurnplateLabel, tvVideoPriceIcon, tvVideoPriceLabel, tvVideoTimeIcon, tvVideoTimeLabel, tvVisitor, tvVisitorCount, tvVisitorPlus, tvVoiceCardLabel, vTopBg, vTopFloatBg, videoPriceLayout, videoTimeLayout, visitorLayout, voiceCardLayout);
                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup, since the success path returns earlier.
        // getResourceName turns the numeric id in i into its full resource name, ending in id/ and
        // the entry such as tv_nickname_top, so the message names the layout id rather than the
        // Java field. The exception is unchecked, so neither bind nor inflate declares it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
