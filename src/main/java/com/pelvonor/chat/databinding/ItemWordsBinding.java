/*
 * Binds the item_words layout to two final fields that callers use directly: a RadioButton and a
 * TextView under a LinearLayout root.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ItemWordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton itemWordsSel;

  @NonNull
  public final TextView itemWordsText;

  private ItemWordsBinding(@NonNull LinearLayout rootView, @NonNull RadioButton itemWordsSel, @NonNull TextView itemWordsText) {
    this.rootView = rootView;
    this.itemWordsSel = itemWordsSel;
    this.itemWordsText = itemWordsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordsBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept outside the labeled block. When a view is missing,
    // the break exits with that id still set, so the code after the block can name it in the
    // exception.
    int id;
    missingId: {
      id = R.id.itemWordsSel;
      RadioButton itemWordsSel = rootView.findViewById(id);
      if (itemWordsSel == null) {
        break missingId;
      }

      id = R.id.itemWordsText;
      TextView itemWordsText = rootView.findViewById(id);
      if (itemWordsText == null) {
        break missingId;
      }

      // Reached only when both views exist. The root must itself be a LinearLayout, or the cast
      // throws.
      return new ItemWordsBinding((LinearLayout) rootView, itemWordsSel, itemWordsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
