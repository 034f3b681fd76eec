/*
 * Binds the eight child views of one item_inviter_user row, rooted in a LinearLayout, to final
 * fields for an adapter to fill. The inflate overloads create the row and delegate to bind. bind
 * searches from avatar through detailBtn and only constructs the binding when every one exists.
 * The first missing id stops the search and is thrown as a NullPointerException carrying its
 * resource name.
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
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

/** Views of item_inviter_user.xml; bind throws when one of them is missing. */
public final class ItemInviterUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView liveLevel;

  @NonNull
  public final ImageView wealthLevel;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final View point;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView detailBtn;

  /**
   * Private, so a binding exists only after bind has found all eight views and every field is
   * non-null.
   */
  private ItemInviterUserBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView avatar, @NonNull TextView nickname, @NonNull ImageView liveLevel, @NonNull ImageView wealthLevel, @NonNull LinearLayout timeLayout, @NonNull View point, @NonNull TextView time, @NonNull TextView detailBtn) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.liveLevel = liveLevel;
    this.wealthLevel = wealthLevel;
    this.timeLayout = timeLayout;
    this.point = point;
    this.time = time;
    this.detailBtn = detailBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviterUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: nothing is attached and no container LayoutParams are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies LayoutParams; addView does the
    // attaching. Passing true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_inviter_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviterUserBinding bind(@NonNull View rootView) {
    int id;
    // Each break carries the failing id out of the block. For example, if timeLayout is missing,
    // avatar through wealthLevel were found, id is R.id.timeLayout, and point, time and detailBtn
    // are skipped.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.liveLevel;
      ImageView liveLevel = rootView.findViewById(id);
      if (liveLevel == null) {
        break missingId;
      }

      id = R.id.wealthLevel;
      ImageView wealthLevel = rootView.findViewById(id);
      if (wealthLevel == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.point;
      // Because the target type is View, this lookup can fail only when no view has the id, never
      // because the id belongs to a different widget class.
      View point = rootView.findViewById(id);
      if (point == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.detailBtn;
      TextView detailBtn = rootView.findViewById(id);
      if (detailBtn == null) {
        break missingId;
      }

      // Casting the root needs a LinearLayout at the top of the layout; any other type throws
      // ClassCastException.
      return new ItemInviterUserBinding((LinearLayout) rootView, avatar, nickname, liveLevel, wealthLevel, timeLayout, point, time, detailBtn);
    }
    // The message shows the failing view's resource name, not its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
