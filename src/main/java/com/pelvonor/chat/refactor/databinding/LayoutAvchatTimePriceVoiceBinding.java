/*
 * Holds the views of the time_price_voice layout, whose root is a LinearLayout. inflate creates
 * the layout detached, adds it to parent only on request, and hands the root to bind. bind
 * resolves five required children by ID in order and throws on the first one missing. Otherwise it
 * builds an immutable binding.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.avchat.widget.ChatPriceView;
import com.pelvonor.chat.refactor.module.avchat.widget.ChronometerView;

public final class LayoutAvchatTimePriceVoiceBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument to LinearLayout, so any other root type fails with
   * ClassCastException after the lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatPriceView chatPriceView;

  @NonNull
  public final ChronometerView chronometerView;

  @NonNull
  public final TextView textTag;

  @NonNull
  public final ImageView textTag2;

  @NonNull
  public final TextView tvRecharge;

  private LayoutAvchatTimePriceVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ChatPriceView chatPriceView, @NonNull ChronometerView chronometerView,
      @NonNull TextView textTag, @NonNull ImageView textTag2, @NonNull TextView tvRecharge) {
    this.rootView = rootView;
    this.chatPriceView = chatPriceView;
    this.chronometerView = chronometerView;
    this.textTag = textTag;
    this.textTag2 = textTag2;
    this.tvRecharge = tvRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatTimePriceVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvchatTimePriceVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, only supplies layout params here; attachToRoot stays false and attaching
    // happens below.
    View root = inflater.inflate(R.layout.layout_avchat_time_price_voice, parent, false);
    // attachToParent needs a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvchatTimePriceVoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id holding the ID of the first view not found, since each lookup assigns id
    // before searching.
    missingId: {
      id = R.id.chatPriceView;
      ChatPriceView chatPriceView = rootView.findViewById(id);
      if (chatPriceView == null) {
        break missingId;
      }

      id = R.id.chronometerView;
      ChronometerView chronometerView = rootView.findViewById(id);
      if (chronometerView == null) {
        break missingId;
      }

      id = R.id.textTag;
      TextView textTag = rootView.findViewById(id);
      if (textTag == null) {
        break missingId;
      }

      id = R.id.textTag2;
      ImageView textTag2 = rootView.findViewById(id);
      if (textTag2 == null) {
        break missingId;
      }

      id = R.id.tvRecharge;
      TextView tvRecharge = rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once every lookup has succeeded.
      return new LayoutAvchatTimePriceVoiceBinding((LinearLayout) rootView, chatPriceView,
          chronometerView, textTag, textTag2, tvRecharge);
    }
    // A missing chronometerView gives a message ending in ":id/chronometerView" after the package
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
