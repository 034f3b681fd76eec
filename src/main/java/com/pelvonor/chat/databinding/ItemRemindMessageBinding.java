/*
 * Binds the four child views of one item_remind_message row, rooted in a ConstraintLayout, to
 * final fields. inflate creates the row, attaches it only when asked, and passes it to bind. bind
 * looks up ivWatermark, ivTag, tvTitleText and tvContent in that order and constructs the binding
 * only once all four were found. The first absent one is reported by name in a
 * NullPointerException.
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

import com.pelvonor.chat.R;

/**
 * Binding for R.layout.item_remind_message: a drift bottle bubble.
 */
public final class ItemRemindMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWatermark;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvTitleText;

  @NonNull
  public final TextView tvContent;

  /**
   * Private; only bind calls it, and only after all four lookups succeeded.
   */
  private ItemRemindMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivWatermark, @NonNull ImageView ivTag, @NonNull TextView tvTitleText, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivWatermark = ivWatermark;
    this.ivTag = ivTag;
    this.tvTitleText = tvTitleText;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemindMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemindMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false passed here, parent affects only LayoutParams; a null parent together with
    // attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_remind_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemindMessageBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id unchanged. For example, if ivTag is absent, ivWatermark
    // was found, id is R.id.ivTag, and neither text view is looked up.
    missingId: {
      id = R.id.ivWatermark;
      ImageView ivWatermark = rootView.findViewById(id);
      if (ivWatermark == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tvTitleText;
      TextView tvTitleText = rootView.findViewById(id);
      if (tvTitleText == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's root; another type throws
      // ClassCastException.
      return new ItemRemindMessageBinding((ConstraintLayout) rootView, ivWatermark, ivTag, tvTitleText, tvContent);
    }
    // The failing id is turned into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
