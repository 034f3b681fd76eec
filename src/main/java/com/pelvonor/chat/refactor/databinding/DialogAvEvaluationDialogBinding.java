/*
 * Binds the dialog_av_evaluation_dialog layout to typed fields: a close icon, a comment area with
 * an edit box, five star images in a row, a tag list, a submit label and several text labels. The
 * short inflate forwards to the full one, which inflates the view unattached, optionally adds it
 * to the parent and then passes the root to bind. bind looks up the fourteen children in
 * declaration order. It either builds the binding from all of them or throws, naming the first id
 * it could not find. Every field is final and set once by the private constructor, so callers
 * obtain instances only through inflate or bind.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class DialogAvEvaluationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout commentLayout;

  @NonNull
  public final EditText etEvaluation;

  /**
   * The five star images are separate fields, not an array, so code that treats them as a rating
   * row has to name all five.
   */
  @NonNull
  public final ImageView ivStart1;

  @NonNull
  public final ImageView ivStart2;

  @NonNull
  public final ImageView ivStart3;

  @NonNull
  public final ImageView ivStart4;

  @NonNull
  public final ImageView ivStart5;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final RecyclerView rcTag;

  @NonNull
  public final TextView tvBtnSubmit;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumberText;

  @NonNull
  public final TextView tvTitle;

  private DialogAvEvaluationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull ConstraintLayout commentLayout,
      @NonNull EditText etEvaluation, @NonNull ImageView ivStart1, @NonNull ImageView ivStart2,
      @NonNull ImageView ivStart3, @NonNull ImageView ivStart4, @NonNull ImageView ivStart5,
      @NonNull LinearLayout llStart, @NonNull RecyclerView rcTag, @NonNull TextView tvBtnSubmit,
      @NonNull TextView tvNumber, @NonNull TextView tvNumberText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.close = close;
    this.commentLayout = commentLayout;
    this.etEvaluation = etEvaluation;
    this.ivStart1 = ivStart1;
    this.ivStart2 = ivStart2;
    this.ivStart3 = ivStart3;
    this.ivStart4 = ivStart4;
    this.ivStart5 = ivStart5;
    this.llStart = llStart;
    this.rcTag = rcTag;
    this.tvBtnSubmit = tvBtnSubmit;
    this.tvNumber = tvNumber;
    this.tvNumberText = tvNumberText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvEvaluationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvEvaluationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives correct layout params. A true
    // attachToParent then requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_av_evaluation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvEvaluationDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step assigns id before searching, so when a search returns null and the block is left
    // early, id still holds the id that failed. For example, if etEvaluation is absent, close and
    // commentLayout are found, id becomes R.id.etEvaluation, the search returns null, and the
    // break skips the constructor.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      ConstraintLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.etEvaluation;
      EditText etEvaluation = rootView.findViewById(id);
      if (etEvaluation == null) {
        break missingId;
      }

      // Adding a sixth star would need a new field, a constructor parameter, another lookup in
      // this block and one more argument in the return below.
      id = R.id.ivStart1;
      ImageView ivStart1 = rootView.findViewById(id);
      if (ivStart1 == null) {
        break missingId;
      }

      id = R.id.ivStart2;
      ImageView ivStart2 = rootView.findViewById(id);
      if (ivStart2 == null) {
        break missingId;
      }

      id = R.id.ivStart3;
      ImageView ivStart3 = rootView.findViewById(id);
      if (ivStart3 == null) {
        break missingId;
      }

      id = R.id.ivStart4;
      ImageView ivStart4 = rootView.findViewById(id);
      if (ivStart4 == null) {
        break missingId;
      }

      id = R.id.ivStart5;
      ImageView ivStart5 = rootView.findViewById(id);
      if (ivStart5 == null) {
        break missingId;
      }

      id = R.id.llStart;
      LinearLayout llStart = rootView.findViewById(id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.rcTag;
      RecyclerView rcTag = rootView.findViewById(id);
      if (rcTag == null) {
        break missingId;
      }

      id = R.id.tvBtnSubmit;
      TextView tvBtnSubmit = rootView.findViewById(id);
      if (tvBtnSubmit == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvNumberText;
      TextView tvNumberText = rootView.findViewById(id);
      if (tvNumberText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all fourteen lookups returned non-null. The cast requires
      // the layout's root element to be a ConstraintLayout.
      return new DialogAvEvaluationDialogBinding((ConstraintLayout) rootView, close, commentLayout,
          etEvaluation, ivStart1, ivStart2, ivStart3, ivStart4, ivStart5, llStart, rcTag,
          tvBtnSubmit, tvNumber, tvNumberText, tvTitle);
    }
    // getResourceName turns the numeric id into its readable package:type/name form, so the
    // exception message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
