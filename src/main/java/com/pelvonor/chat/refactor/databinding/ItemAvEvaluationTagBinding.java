/*
 * Binds item_av_evaluation_tag, whose only view is a TextView that serves as both the root and the
 * tvTag field. inflate inflates it, optionally attaches it to the parent and passes it to bind.
 * bind performs no id lookup, so it cannot fail because a view is missing.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Binding for item_av_evaluation_tag.
 */
public final class ItemAvEvaluationTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTag;

  private ItemAvEvaluationTagBinding(@NonNull TextView rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvEvaluationTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvEvaluationTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_av_evaluation_tag, parent, false);
    // attachToParent true needs a non-null parent; addView would otherwise be called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvEvaluationTagBinding bind(@NonNull View rootView) {
    // Both casts act on the same view, so getRoot() and tvTag are one object; a root that is not a
    // TextView throws ClassCastException.
    return new ItemAvEvaluationTagBinding((TextView) rootView, (TextView) rootView);
  }
}
