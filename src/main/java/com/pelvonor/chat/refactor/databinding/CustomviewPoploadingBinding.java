/*
 * Wraps the customview_poploading layout so callers reach its title image and its background
 * layout as typed fields. Both inflate overloads end in bind, which finds the single child by id
 * and wraps the root. If that child is absent, bind throws a NullPointerException naming the
 * missing id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class CustomviewPoploadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final RelativeLayout llBg;

  private CustomviewPoploadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewTitle, @NonNull RelativeLayout llBg) {
    this.rootView = rootView;
    this.imageViewTitle = imageViewTitle;
    this.llBg = llBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomviewPoploadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomviewPoploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build layout params from it
    // without adding the view. Adding happens separately below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.customview_poploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomviewPoploadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageViewTitle;
      ImageView imageViewTitle = rootView.findViewById(id);
      if (imageViewTitle == null) {
        break missingId;
      }

      // llBg is the root view itself, cast rather than looked up. A layout whose root is not a
      // RelativeLayout fails here with a ClassCastException.
      RelativeLayout llBg = (RelativeLayout) rootView;

      return new CustomviewPoploadingBinding((RelativeLayout) rootView, imageViewTitle, llBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
