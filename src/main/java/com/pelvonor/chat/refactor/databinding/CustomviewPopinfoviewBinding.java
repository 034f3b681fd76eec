/*
 * Binds the customview_popinfoview layout: a LinearLayout root with title, content and yes
 * TextViews, plus the root again as layout_2. inflate creates the tree, and bind checks the three
 * TextView ids in order. bind returns a binding or throws naming the first missing id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class CustomviewPopinfoviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Refers to the root itself, the same object as rootView; bind fills it by a cast, not by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView yes;

  /**
   * The parameter is named layout2, while the field keeps the underscore as layout_2.
   */
  private CustomviewPopinfoviewBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LinearLayout layout2, @NonNull TextView title, @NonNull TextView yes) {
    this.rootView = rootView;
    this.content = content;
    this.layout_2 = layout2;
    this.title = title;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomviewPopinfoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomviewPopinfoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.customview_popinfoview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomviewPopinfoviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // A cast rather than a lookup, so there is no null check and this step cannot take the
      // missing-id path. A root that is not a LinearLayout throws ClassCastException here, after
      // content is found.
      LinearLayout layout2 = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      return new CustomviewPopinfoviewBinding((LinearLayout) rootView, content, layout2, title,
          yes);
    }
    // id holds the last id tried (content, title or yes), so the message names the view whose
    // lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
