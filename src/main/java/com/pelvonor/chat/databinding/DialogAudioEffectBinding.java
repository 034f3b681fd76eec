/*
 * Gives typed, direct access to the views of the dialog_audio_effect layout, so callers read
 * fields instead of searching the tree. Either inflate overload builds the tree and hands its root
 * to bind. bind looks up thirteen views by id in a fixed order and builds the object only once all
 * of them are found. The first absent id stops the search and becomes an exception that names it,
 * so no instance ever holds a missing view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class DialogAudioEffectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView ivRuleBack;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final CheckBox mic;

  @NonNull
  public final TextView micLabel;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout ruleLayout;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvRuleContent;

  @NonNull
  public final TextView tvRuleTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind, after every lookup has returned a view, so each final field is set once
   * to a non-null view.
   */
  private DialogAudioEffectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView ivRuleBack, @NonNull ConstraintLayout mainLayout, @NonNull CheckBox mic,
      @NonNull TextView micLabel, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout ruleLayout,
      @NonNull TextView tips, @NonNull TextView tvRule, @NonNull TextView tvRuleContent,
      @NonNull TextView tvRuleTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.close = close;
    this.ivRuleBack = ivRuleBack;
    this.mainLayout = mainLayout;
    this.mic = mic;
    this.micLabel = micLabel;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.ruleLayout = ruleLayout;
    this.tips = tips;
    this.tvRule = tvRule;
    this.tvRuleContent = tvRuleContent;
    this.tvRuleTitle = tvRuleTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false; with true the inflater would return the parent
    // instead of the layout's own root, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.dialog_audio_effect, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioEffectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // Each step writes its id before searching, so a break leaves the id of the absent view. For
    // example, with tips missing the block exits holding R.id.tips, and tv_rule and the later ids
    // are never searched.
    missingId: {
      id = R.id.close;
      // findViewById checks rootView and all its descendants. A view that has this id but is not
      // an ImageView makes the cast throw ClassCastException instead of reaching the missing-view
      // message.
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_rule_back;
      ImageView ivRuleBack = (ImageView) rootView.findViewById(id);
      if (ivRuleBack == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = (ConstraintLayout) rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mic;
      CheckBox mic = (CheckBox) rootView.findViewById(id);
      if (mic == null) {
        break missingId;
      }

      id = R.id.micLabel;
      TextView micLabel = (TextView) rootView.findViewById(id);
      if (micLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSwipeRefreshLayout refreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.ruleLayout;
      ConstraintLayout ruleLayout = (ConstraintLayout) rootView.findViewById(id);
      if (ruleLayout == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = (TextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = (TextView) rootView.findViewById(id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_rule_content;
      TextView tvRuleContent = (TextView) rootView.findViewById(id);
      if (tvRuleContent == null) {
        break missingId;
      }

      id = R.id.tv_rule_title;
      TextView tvRuleTitle = (TextView) rootView.findViewById(id);
      if (tvRuleTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast of rootView throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new DialogAudioEffectBinding((ConstraintLayout) rootView, close, ivRuleBack,
          mainLayout, mic, micLabel, recyclerView, refreshLayout, ruleLayout, tips, tvRule,
          tvRuleContent, tvRuleTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
