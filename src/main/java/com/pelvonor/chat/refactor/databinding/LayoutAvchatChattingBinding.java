/*
 * Holds references to the views of the chatting layout once it has been inflated into a caller's
 * container. inflate attaches the layout's views straight to the given parent and passes that
 * parent to bind, so the parent also serves as the root. bind resolves eight required children by
 * ID in a fixed order and throws on the first one it cannot find. Otherwise it stores them all in
 * final fields.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatBottomBar;
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatMsgView;
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatNetStateView;
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatTopInfoView;
import com.pelvonor.chat.refactor.module.avchat.widget.TimeAndPriceView;

import java.util.Objects;

public final class LayoutAvchatChattingBinding implements ViewBinding {
  /**
   * Kept as a plain View because, when built through inflate, it is the caller's parent rather
   * than a view produced by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AVChatBottomBar avChatBottomControlBar;

  @NonNull
  public final AVChatMsgView avChatMessageListView;

  @NonNull
  public final AVChatNetStateView avChatNetStateView;

  @NonNull
  public final TimeAndPriceView avChatTimeAndPriceView;

  @NonNull
  public final AVChatTopInfoView avChatTopUserInfoViewNew;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View statusView;

  @NonNull
  public final TextView videoSwitch;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private LayoutAvchatChattingBinding(@NonNull View rootView,
      @NonNull AVChatBottomBar avChatBottomControlBar, @NonNull AVChatMsgView avChatMessageListView,
      @NonNull AVChatNetStateView avChatNetStateView,
      @NonNull TimeAndPriceView avChatTimeAndPriceView,
      @NonNull AVChatTopInfoView avChatTopUserInfoViewNew, @NonNull Guideline guideline,
      @NonNull View statusView, @NonNull TextView videoSwitch) {
    this.rootView = rootView;
    this.avChatBottomControlBar = avChatBottomControlBar;
    this.avChatMessageListView = avChatMessageListView;
    this.avChatNetStateView = avChatNetStateView;
    this.avChatTimeAndPriceView = avChatTimeAndPriceView;
    this.avChatTopUserInfoViewNew = avChatTopUserInfoViewNew;
    this.guideline = guideline;
    this.statusView = statusView;
    this.videoSwitch = videoSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatChattingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating if parent is null, with a NullPointerException whose message is
    // "parent"; without a parent there would be nothing to attach to or bind from.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, this inflate overload attaches the new views to
    // parent; its return value is dropped because bind searches from parent.
    inflater.inflate(R.layout.layout_avchat_chatting, parent);
    // Lookups start at parent, so they cover all of parent's descendants, not only the views just
    // added.
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatChattingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set just before each lookup, so a break out of this labeled block leaves it holding
    // the ID of the first view that was not found, and the remaining lookups are skipped.
    missingId: {
      id = R.id.avChatBottomControlBar;
      AVChatBottomBar avChatBottomControlBar = rootView.findViewById(id);
      if (avChatBottomControlBar == null) {
        break missingId;
      }

      id = R.id.avChatMessageListView;
      AVChatMsgView avChatMessageListView = rootView.findViewById(id);
      if (avChatMessageListView == null) {
        break missingId;
      }

      id = R.id.avChatNetStateView;
      AVChatNetStateView avChatNetStateView = rootView.findViewById(id);
      if (avChatNetStateView == null) {
        break missingId;
      }

      id = R.id.avChatTimeAndPriceView;
      TimeAndPriceView avChatTimeAndPriceView = rootView.findViewById(id);
      if (avChatTimeAndPriceView == null) {
        break missingId;
      }

      id = R.id.avChatTopUserInfoViewNew;
      AVChatTopInfoView avChatTopUserInfoViewNew = rootView.findViewById(id);
      if (avChatTopUserInfoViewNew == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.videoSwitch;
      TextView videoSwitch = rootView.findViewById(id);
      if (videoSwitch == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; returning here keeps the error path
      // below from running.
      return new LayoutAvchatChattingBinding(rootView, avChatBottomControlBar, avChatMessageListView,
          avChatNetStateView, avChatTimeAndPriceView, avChatTopUserInfoViewNew, guideline,
          statusView, videoSwitch);
    }
    // getResourceName gives the package:type/entry form, so a missing statusView produces a
    // message ending in ":id/statusView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
