/*
 * Gives typed access to the nine child views of a list item layout rooted in a ConstraintLayout.
 * These are three image views, a SimpleDraweeView, four text views and a GenderAgeView. inflate
 * builds the tree from the layout resource and hands it to bind. bind checks every id in a fixed
 * order and builds the binding through the private constructor only when none is missing, so
 * callers can read each public field without null checks.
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
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

public final class IndexNearByListItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btn;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView distance;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView level;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView tip;

  private IndexNearByListItem2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView btn,
      @NonNull SimpleDraweeView cover, @NonNull TextView distance,
      @NonNull GenderAgeView genderAgeView, @NonNull ImageView level, @NonNull TextView nickname,
      @NonNull TextView sign, @NonNull TextView time, @NonNull ImageView tip) {
    this.rootView = rootView;
    this.btn = btn;
    this.cover = cover;
    this.distance = distance;
    this.genderAgeView = genderAgeView;
    this.level = level;
    this.nickname = nickname;
    this.sign = sign;
    this.time = time;
    this.tip = tip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexNearByListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexNearByListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately by addView so the root is attached once, after inflation. A
    // true attachToParent with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.index_near_by_list_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexNearByListItem2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn;
      ImageView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      // The found view is cast to GenderAgeView, so the layout must declare that class or a
      // subclass under this id; any other class throws ClassCastException rather than taking the
      // missing-view path.
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tip;
      ImageView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to pass, even when all nine
      // children were found.
      return new IndexNearByListItem2Binding((ConstraintLayout) rootView, btn, cover, distance,
          genderAgeView, level, nickname, sign, time, tip);
    }
    // getResourceName gives a qualified name of the form package:id/entry. If tip is the only
    // absent view, the message ends with that form for tip. An id unknown to the resources would
    // make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
