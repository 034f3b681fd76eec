/*
 * Gives typed access to the seven views of the layout_avchat_waiting layout, so callers need no
 * lookups of their own. inflate adds the layout's views straight into a parent the caller
 * supplies. It then passes that same parent to bind, so the parent becomes the binding's root.
 * bind can also be called alone on any view whose subtree already holds these children. It looks
 * up each ID in a fixed order, then either builds the binding from all seven views or throws,
 * naming the first ID it could not find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.AlwaysMarqueeTextView;

import java.util.Objects;

public final class LayoutAvchatWaitingBinding implements ViewBinding {
  /**
   * Whatever view was handed to bind; after inflate this is the caller's parent, not a newly
   * created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnBeautyWaitCall;

  @NonNull
  public final ImageView btnPrivateChat;

  @NonNull
  public final AlwaysMarqueeTextView datingSkillText;

  @NonNull
  public final ImageView ivShowDatingWaitOpenVideo;

  @NonNull
  public final TextView tvWaitCall;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vRedDot;

  /**
   * Private, so instances come only from bind, which passes a view here only after checking that
   * it is non-null.
   */
  private LayoutAvchatWaitingBinding(@NonNull View rootView,
      @NonNull ImageView btnBeautyWaitCall, @NonNull ImageView btnPrivateChat,
      @NonNull AlwaysMarqueeTextView datingSkillText, @NonNull ImageView ivShowDatingWaitOpenVideo,
      @NonNull TextView tvWaitCall, @NonNull View vLine, @NonNull View vRedDot) {
    this.rootView = rootView;
    this.btnBeautyWaitCall = btnBeautyWaitCall;
    this.btnPrivateChat = btnPrivateChat;
    this.datingSkillText = datingSkillText;
    this.ivShowDatingWaitOpenVideo = ivShowDatingWaitOpenVideo;
    this.tvWaitCall = tvWaitCall;
    this.vLine = vLine;
    this.vRedDot = vRedDot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added into parent rather than returned as a new view, so a null parent would
    // leave nothing to bind; this fails at once with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, so its return value is not kept;
    // bind then searches parent's subtree.
    inflater.inflate(R.layout.layout_avchat_waiting, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatWaitingBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and the block is left
    // early, id still holds that view's ID. Example: if btn_beauty_wait_call and btnPrivateChat
    // are found but dating_skill_text is not, id is R.id.dating_skill_text on exit.
    missingId: {
      id = R.id.btn_beauty_wait_call;
      ImageView btnBeautyWaitCall = rootView.findViewById(id);
      if (btnBeautyWaitCall == null) {
        break missingId;
      }

      id = R.id.btnPrivateChat;
      ImageView btnPrivateChat = rootView.findViewById(id);
      if (btnPrivateChat == null) {
        break missingId;
      }

      id = R.id.dating_skill_text;
      AlwaysMarqueeTextView datingSkillText = rootView.findViewById(id);
      if (datingSkillText == null) {
        break missingId;
      }

      id = R.id.ivShowDatingWaitOpenVideo;
      ImageView ivShowDatingWaitOpenVideo = rootView.findViewById(id);
      if (ivShowDatingWaitOpenVideo == null) {
        break missingId;
      }

      id = R.id.tv_wait_call;
      TextView tvWaitCall = rootView.findViewById(id);
      if (tvWaitCall == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vRedDot;
      View vRedDot = rootView.findViewById(id);
      if (vRedDot == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new LayoutAvchatWaitingBinding(rootView, btnBeautyWaitCall, btnPrivateChat,
          datingSkillText, ivShowDatingWaitOpenVideo, tvWaitCall, vLine, vRedDot);
    }
    // Turns the numeric ID into its full resource name for the message; with several views absent,
    // only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
