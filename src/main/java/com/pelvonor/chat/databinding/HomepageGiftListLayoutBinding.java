/*
 * Wraps the homepage_gift_list_layout tree in three typed fields: a TextView, a RecyclerView and
 * an ImageView. Both inflate overloads end in bind. bind looks up the IDs in the order title,
 * list, image and returns a binding only when all three resolve; otherwise it throws naming the
 * first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class HomepageGiftListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView giftListTitle;

  @NonNull
  public final RecyclerView giftRecyclerView;

  @NonNull
  public final ImageView imgEmpty;

  private HomepageGiftListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView giftListTitle, @NonNull RecyclerView giftRecyclerView,
      @NonNull ImageView imgEmpty) {
    this.rootView = rootView;
    this.giftListTitle = giftListTitle;
    this.giftRecyclerView = giftRecyclerView;
    this.imgEmpty = imgEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageGiftListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageGiftListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; the add below
    // happens only when attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.homepage_gift_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageGiftListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.giftListTitle;
      TextView giftListTitle = rootView.findViewById(id);
      if (giftListTitle == null) {
        break missingId;
      }

      id = R.id.giftRecyclerView;
      RecyclerView giftRecyclerView = rootView.findViewById(id);
      if (giftRecyclerView == null) {
        break missingId;
      }

      // The resource is named img_empty while the field is imgEmpty, so a rename in the layout
      // must keep this lookup in step.
      id = R.id.img_empty;
      ImageView imgEmpty = rootView.findViewById(id);
      if (imgEmpty == null) {
        break missingId;
      }

      // The root cast means this layout's top element must be a ConstraintLayout.
      return new HomepageGiftListLayoutBinding((ConstraintLayout) rootView, giftListTitle,
          giftRecyclerView, imgEmpty);
    }
    // Reached only through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
