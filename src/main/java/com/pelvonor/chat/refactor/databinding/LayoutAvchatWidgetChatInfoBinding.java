/*
 * Looks up four text views inside a layout that has no root of its own and keeps them together
 * with the container they were added to. inflate adds the layout's children straight into the
 * given parent and then hands that same parent to bind, so getRoot returns the caller's container
 * rather than a new view. bind searches for each id in turn, stops at the first one it cannot find
 * and throws with that id's resource name.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * Binding for layout_avchat_widget_chat_info, a merge layout: its root is the parent it was inflated into.
 */
public final class LayoutAvchatWidgetChatInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvIntegralBalance;

  @NonNull
  public final TextView tvTodayDatingTips;

  @NonNull
  public final TextView tvTodayMoney;

  @NonNull
  public final TextView tvWithdraw;

  private LayoutAvchatWidgetChatInfoBinding(@NonNull View rootView, @NonNull TextView tvIntegralBalance, @NonNull TextView tvTodayDatingTips, @NonNull TextView tvTodayMoney, @NonNull TextView tvWithdraw) {
    this.rootView = rootView;
    this.tvIntegralBalance = tvIntegralBalance;
    this.tvTodayDatingTips = tvTodayDatingTips;
    this.tvTodayMoney = tvTodayMoney;
    this.tvWithdraw = tvWithdraw;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatWidgetChatInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent to receive its children, so a null parent
    // is rejected here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the children to parent, so calling this twice on one
    // parent adds the views twice.
    inflater.inflate(R.layout.layout_avchat_widget_chat_info, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatWidgetChatInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the view that was
    // missing, so the error below names exactly that view.
    missingId: {
      id = R.id.tvIntegralBalance;
      TextView tvIntegralBalance = rootView.findViewById(id);
      if (tvIntegralBalance == null) {
        break missingId;
      }

      id = R.id.tvTodayDatingTips;
      TextView tvTodayDatingTips = rootView.findViewById(id);
      if (tvTodayDatingTips == null) {
        break missingId;
      }

      id = R.id.tvTodayMoney;
      TextView tvTodayMoney = rootView.findViewById(id);
      if (tvTodayMoney == null) {
        break missingId;
      }

      id = R.id.tvWithdraw;
      TextView tvWithdraw = rootView.findViewById(id);
      if (tvWithdraw == null) {
        break missingId;
      }

      return new LayoutAvchatWidgetChatInfoBinding(rootView, tvIntegralBalance, tvTodayDatingTips, tvTodayMoney, tvWithdraw);
    }
    // Turns the numeric id into its full resource name, such as package:id/tvWithdraw, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
