/*
 * Resolves the five required child views of the dialog_common_words layout. The root is a
 * LinearLayout that holds a RecyclerView list, an empty-state text, a close image and two text
 * actions. Inflation and binding are separate steps: inflate creates the view tree, and bind
 * checks and collects the children. Because of this split, bind can also wrap a tree that was
 * inflated elsewhere.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Immutable holder: all six references are final and are assigned once, by the private
 * constructor.
 */
public final class DialogCommonWordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCommonWordsChatUp;

  @NonNull
  public final ImageView dialogCommonWordsClose;

  @NonNull
  public final TextView dialogCommonWordsEmpty;

  @NonNull
  public final RecyclerView dialogCommonWordsList;

  @NonNull
  public final TextView dialogCommonWordsSet;

  private DialogCommonWordsBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCommonWordsChatUp, @NonNull ImageView dialogCommonWordsClose, @NonNull TextView dialogCommonWordsEmpty, @NonNull RecyclerView dialogCommonWordsList, @NonNull TextView dialogCommonWordsSet) {
    this.rootView = rootView;
    this.dialogCommonWordsChatUp = dialogCommonWordsChatUp;
    this.dialogCommonWordsClose = dialogCommonWordsClose;
    this.dialogCommonWordsEmpty = dialogCommonWordsEmpty;
    this.dialogCommonWordsList = dialogCommonWordsList;
    this.dialogCommonWordsSet = dialogCommonWordsSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received; nothing is inflated again.
    return rootView;
  }

  @NonNull
  public static DialogCommonWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps attaching apart from inflating. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_common_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonWordsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null ends the block early and skips all remaining
    // searches.
    missingId: {
      id = R.id.dialogCommonWordsChatUp;
      TextView dialogCommonWordsChatUp = rootView.findViewById(id);
      if (dialogCommonWordsChatUp == null) {
        break missingId;
      }

      id = R.id.dialogCommonWordsClose;
      ImageView dialogCommonWordsClose = rootView.findViewById(id);
      if (dialogCommonWordsClose == null) {
        break missingId;
      }

      id = R.id.dialogCommonWordsEmpty;
      TextView dialogCommonWordsEmpty = rootView.findViewById(id);
      if (dialogCommonWordsEmpty == null) {
        break missingId;
      }

      id = R.id.dialogCommonWordsList;
      RecyclerView dialogCommonWordsList = rootView.findViewById(id);
      if (dialogCommonWordsList == null) {
        break missingId;
      }

      id = R.id.dialogCommonWordsSet;
      TextView dialogCommonWordsSet = rootView.findViewById(id);
      if (dialogCommonWordsSet == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogCommonWordsBinding((LinearLayout) rootView, dialogCommonWordsChatUp, dialogCommonWordsClose, dialogCommonWordsEmpty, dialogCommonWordsList, dialogCommonWordsSet);
    }
    // getResourceName turns the failing integer id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
