/*
 * Binds the layout_avchat_bottom_bar_voice layout under a LinearLayout root. It exposes two
 * ToggleButton views, two text views, an image inside a ConstraintLayout, and one plain View.
 * inflate builds the layout and passes it to bind, which checks seven ids in a fixed order. bind
 * either constructs the binding or throws a NullPointerException naming the first id missing. The
 * binding keeps only these final references, and callers reach the root through getRoot.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class LayoutAvchatBottomBarVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audioGiftIv;

  @NonNull
  public final ConstraintLayout audioGiftLayout;

  @NonNull
  public final TextView audioHangUp;

  /**
   * A ToggleButton keeps its own checked state, so reading or setting that state goes through this
   * reference rather than through the binding.
   */
  @NonNull
  public final ToggleButton audioLoudspeaker;

  @NonNull
  public final ToggleButton audioMic;

  @NonNull
  public final TextView audioRechargeButton;

  /**
   * Declared as a plain View, so any view class with this id passes the lookup and no
   * ClassCastException can arise here.
   */
  @NonNull
  public final View vGift;

  private LayoutAvchatBottomBarVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioGiftIv, @NonNull ConstraintLayout audioGiftLayout,
      @NonNull TextView audioHangUp, @NonNull ToggleButton audioLoudspeaker,
      @NonNull ToggleButton audioMic, @NonNull TextView audioRechargeButton, @NonNull View vGift) {
    this.rootView = rootView;
    this.audioGiftIv = audioGiftIv;
    this.audioGiftLayout = audioGiftLayout;
    this.audioHangUp = audioHangUp;
    this.audioLoudspeaker = audioLoudspeaker;
    this.audioMic = audioMic;
    this.audioRechargeButton = audioRechargeButton;
    this.vGift = vGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatBottomBarVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvchatBottomBarVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root only takes its layout parameters from parent. When
    // attachToParent is set, it is added to parent as a separate step.
    View root = inflater.inflate(R.layout.layout_avchat_bottom_bar_voice, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvchatBottomBarVoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The lookups follow field order, so with several ids missing the exception always names the
    // earliest. For example, if both audioMic and vGift are absent, the error names audioMic.
    missingId: {
      id = R.id.audioGiftIv;
      ImageView audioGiftIv = rootView.findViewById(id);
      if (audioGiftIv == null) {
        break missingId;
      }

      id = R.id.audioGiftLayout;
      ConstraintLayout audioGiftLayout = rootView.findViewById(id);
      if (audioGiftLayout == null) {
        break missingId;
      }

      id = R.id.audioHangUp;
      TextView audioHangUp = rootView.findViewById(id);
      if (audioHangUp == null) {
        break missingId;
      }

      id = R.id.audioLoudspeaker;
      // The lookup casts to ToggleButton, so a view with this id of another class throws
      // ClassCastException before the null check runs.
      ToggleButton audioLoudspeaker = rootView.findViewById(id);
      if (audioLoudspeaker == null) {
        break missingId;
      }

      id = R.id.audioMic;
      ToggleButton audioMic = rootView.findViewById(id);
      if (audioMic == null) {
        break missingId;
      }

      id = R.id.audioRechargeButton;
      TextView audioRechargeButton = rootView.findViewById(id);
      if (audioRechargeButton == null) {
        break missingId;
      }

      id = R.id.vGift;
      View vGift = rootView.findViewById(id);
      if (vGift == null) {
        break missingId;
      }

      // All seven lookups succeeded to reach this line. The only remaining failure is a
      // ClassCastException if the root is not a LinearLayout.
      return new LayoutAvchatBottomBarVoiceBinding((LinearLayout) rootView, audioGiftIv,
          audioGiftLayout, audioHangUp, audioLoudspeaker, audioMic, audioRechargeButton, vGift);
    }
    // getResourceName gives the full package:id/name form of the stored id, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
