/*
 * Binds the views of the layout_recharge_dialog_fragment layout to typed, final fields so callers
 * reach them without their own lookups. Both inflate overloads end in bind. bind checks, in a
 * fixed order, that each of the sixteen child views exists under the root. It then passes them,
 * with the root cast to RoundAngleFrameLayout, to the private constructor. An instance therefore
 * exists only when every field holds a non-null view, and a missing view ends bind with a
 * NullPointerException naming the resource of the first id not found.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.AutoVerticalScrollTextView;
import com.pelvonor.chat.customview.NoScrollViewPager;
import com.pelvonor.chat.modules.speeddating.widgets.RoundAngleFrameLayout;

public final class LayoutRechargeDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * RoundAngleFrameLayout type rather than as a plain View.
   */
  @NonNull
  private final RoundAngleFrameLayout rootView;

  @NonNull
  public final ConstraintLayout activityRecharge;

  @NonNull
  public final ConstraintLayout activityRechargeTop;

  @NonNull
  public final ConstraintLayout clCoin;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Declared as a plain View, so callers get no widget-specific methods for it; the same holds for
   * vLine.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final LinearLayout llGetCoin;

  @NonNull
  public final AutoVerticalScrollTextView msgTopNotifyTitle;

  @NonNull
  public final TextView rechargeOtherTab;

  @NonNull
  public final TextView rechargeTab;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvGetCoin;

  @NonNull
  public final TextView tvSurplusText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLine;

  @NonNull
  public final NoScrollViewPager viewpagerChargeAndOpenVip;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private LayoutRechargeDialogFragmentBinding(@NonNull RoundAngleFrameLayout rootView,
      @NonNull ConstraintLayout activityRecharge, @NonNull ConstraintLayout activityRechargeTop,
      @NonNull ConstraintLayout clCoin, @NonNull ImageView closeBtn, @NonNull View indicator,
      @NonNull LinearLayout llGetCoin, @NonNull AutoVerticalScrollTextView msgTopNotifyTitle,
      @NonNull TextView rechargeOtherTab, @NonNull TextView rechargeTab, @NonNull TextView tvCoin,
      @NonNull TextView tvDetail, @NonNull TextView tvGetCoin, @NonNull TextView tvSurplusText,
      @NonNull TextView tvTitle, @NonNull View vLine,
      @NonNull NoScrollViewPager viewpagerChargeAndOpenVip) {
    this.rootView = rootView;
    this.activityRecharge = activityRecharge;
    this.activityRechargeTop = activityRechargeTop;
    this.clCoin = clCoin;
    this.closeBtn = closeBtn;
    this.indicator = indicator;
    this.llGetCoin = llGetCoin;
    this.msgTopNotifyTitle = msgTopNotifyTitle;
    this.rechargeOtherTab = rechargeOtherTab;
    this.rechargeTab = rechargeTab;
    this.tvCoin = tvCoin;
    this.tvDetail = tvDetail;
    this.tvGetCoin = tvGetCoin;
    this.tvSurplusText = tvSurplusText;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
    this.viewpagerChargeAndOpenVip = viewpagerChargeAndOpenVip;
  }

  @Override
  @NonNull
  public RoundAngleFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params for the root and the returned
   * root is attached nowhere; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutRechargeDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRechargeDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving parent lets the inflater build the root's layout params
    // from that parent without adding it, so bind always runs on the layout's own root rather than
    // on parent.
    View root = inflater.inflate(R.layout.layout_recharge_dialog_fragment, parent, false);
    // With attachToParent true and parent null, the addView call throws a NullPointerException, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches the root itself, and the lookups run in the order the fields are
   * declared, so when several views are missing only the first in that order is reported.
   */
  @NonNull
  public static LayoutRechargeDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // holding the failing resource.
    missingId: {
      id = R.id.activity_recharge;
      ConstraintLayout activityRecharge = rootView.findViewById(id);
      if (activityRecharge == null) {
        break missingId;
      }

      id = R.id.activity_recharge_top;
      ConstraintLayout activityRechargeTop = rootView.findViewById(id);
      if (activityRechargeTop == null) {
        break missingId;
      }

      id = R.id.clCoin;
      ConstraintLayout clCoin = rootView.findViewById(id);
      if (clCoin == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.llGetCoin;
      LinearLayout llGetCoin = rootView.findViewById(id);
      if (llGetCoin == null) {
        break missingId;
      }

      id = R.id.msg_top_notify_title;
      AutoVerticalScrollTextView msgTopNotifyTitle = rootView.findViewById(id);
      if (msgTopNotifyTitle == null) {
        break missingId;
      }

      id = R.id.rechargeOtherTab;
      TextView rechargeOtherTab = rootView.findViewById(id);
      if (rechargeOtherTab == null) {
        break missingId;
      }

      id = R.id.rechargeTab;
      TextView rechargeTab = rootView.findViewById(id);
      if (rechargeTab == null) {
        break missingId;
      }

      id = R.id.tvCoin;
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvGetCoin;
      TextView tvGetCoin = rootView.findViewById(id);
      if (tvGetCoin == null) {
        break missingId;
      }

      id = R.id.tvSurplusText;
      TextView tvSurplusText = rootView.findViewById(id);
      if (tvSurplusText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.viewpager_charge_and_openVip;
      NoScrollViewPager viewpagerChargeAndOpenVip = rootView.findViewById(id);
      if (viewpagerChargeAndOpenVip == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a RoundAngleFrameLayout; it runs
      // only after all sixteen lookups succeed, so a missing view is reported before a wrong root
      // type.
      return new LayoutRechargeDialogFragmentBinding((RoundAngleFrameLayout) rootView,
          activityRecharge, activityRechargeTop, clCoin, closeBtn, indicator, llGetCoin,
          msgTopNotifyTitle, rechargeOtherTab, rechargeTab, tvCoin, tvDetail, tvGetCoin,
          tvSurplusText, tvTitle, vLine, viewpagerChargeAndOpenVip);
    }
    // Turns the numeric id into its full resource name for the message; for example, a layout
    // without closeBtn yields a message ending in "<package>:id/closeBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
