/*
 * Wraps the index_live_list_item_type_default layout, a ConstraintLayout item, in ten typed views:
 * two SimpleDraweeViews, four TextViews, two ImageViews, a PlayerView and a RoundAngleFrameLayout.
 * Callers either inflate the layout or pass an existing tree to bind. Either way, bind searches
 * for each ID in declaration order and returns a binding only when all ten are found. Otherwise it
 * throws a NullPointerException naming the first missing one.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.speeddating.widgets.RoundAngleFrameLayout;

public final class IndexLiveListItemTypeDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView animationView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView countryFlag;

  @NonNull
  public final ImageView hotFlag;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView onlineCount;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final RoundAngleFrameLayout videoContainer;

  /**
   * Private; bind is the only caller and passes views it has already checked for null, so every
   * public field is non-null.
   */
  private IndexLiveListItemTypeDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView animationView, @NonNull SimpleDraweeView avatar,
      @NonNull TextView countryFlag, @NonNull ImageView hotFlag, @NonNull ImageView ivTag,
      @NonNull TextView nickname, @NonNull TextView onlineCount, @NonNull PlayerView playerView,
      @NonNull TextView tvCountryName, @NonNull RoundAngleFrameLayout videoContainer) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.avatar = avatar;
    this.countryFlag = countryFlag;
    this.hotFlag = hotFlag;
    this.ivTag = ivTag;
    this.nickname = nickname;
    this.onlineCount = onlineCount;
    this.playerView = playerView;
    this.tvCountryName = tvCountryName;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexLiveListItemTypeDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexLiveListItemTypeDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater produce layout params suited to it, while attachToRoot
    // false defers the add to the check below.
    View root = inflater.inflate(R.layout.index_live_list_item_type_default, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexLiveListItemTypeDefaultBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup so that a break leaves id on the failing view. For
    // example, if avatar is found but countryFlag is not, id equals R.id.countryFlag and the
    // remaining seven lookups are skipped.
    missingId: {
      id = R.id.animationView;
      SimpleDraweeView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      TextView countryFlag = rootView.findViewById(id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.hotFlag;
      ImageView hotFlag = rootView.findViewById(id);
      if (hotFlag == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.onlineCount;
      TextView onlineCount = rootView.findViewById(id);
      if (onlineCount == null) {
        break missingId;
      }

      id = R.id.playerView;
      // findViewById casts to the declared type, so an ID attached to a view of another class
      // fails with ClassCastException, not through the missing-ID path.
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      // Field names are camel case of the resource names, so tv_country_name and video_container
      // surface as tvCountryName and videoContainer.
      id = R.id.tv_country_name;
      TextView tvCountryName = rootView.findViewById(id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.video_container;
      RoundAngleFrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new IndexLiveListItemTypeDefaultBinding((ConstraintLayout) rootView, animationView,
          avatar, countryFlag, hotFlag, ivTag, nickname, onlineCount, playerView, tvCountryName,
          videoContainer);
    }
    // getResourceName yields the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
