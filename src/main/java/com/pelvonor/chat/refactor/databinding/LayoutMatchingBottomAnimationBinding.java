/*
 * Binds layout_matching_bottom_animation to its three ImageViews. inflate adds the layout's views
 * into a required parent and binds that parent. bind looks the views up in a fixed order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutMatchingBottomAnimationBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, so getRoot returns the parent rather than a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView matchingAnimationOne;

  @NonNull
  public final ImageView matchingAnimationThree;

  @NonNull
  public final ImageView matchingAnimationTwo;

  private LayoutMatchingBottomAnimationBinding(@NonNull View rootView,
      @NonNull ImageView matchingAnimationOne, @NonNull ImageView matchingAnimationThree,
      @NonNull ImageView matchingAnimationTwo) {
    this.rootView = rootView;
    this.matchingAnimationOne = matchingAnimationOne;
    this.matchingAnimationThree = matchingAnimationThree;
    this.matchingAnimationTwo = matchingAnimationTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMatchingBottomAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here with the message parent, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_matching_bottom_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMatchingBottomAnimationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run One, Three, Two, so if both Three and Two are missing, id is left at
    // R.id.matchingAnimationThree and that is the id the message names.
    missingId: {
      id = R.id.matchingAnimationOne;
      ImageView matchingAnimationOne = rootView.findViewById(id);
      if (matchingAnimationOne == null) {
        break missingId;
      }

      id = R.id.matchingAnimationThree;
      ImageView matchingAnimationThree = rootView.findViewById(id);
      if (matchingAnimationThree == null) {
        break missingId;
      }

      id = R.id.matchingAnimationTwo;
      ImageView matchingAnimationTwo = rootView.findViewById(id);
      if (matchingAnimationTwo == null) {
        break missingId;
      }

      return new LayoutMatchingBottomAnimationBinding(rootView, matchingAnimationOne,
          matchingAnimationThree, matchingAnimationTwo);
    }
    // Only reachable through a break, so id holds the missing id, which getResourceName turns into
    // a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
