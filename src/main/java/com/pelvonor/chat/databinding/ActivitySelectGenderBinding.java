/*
 * Exposes seven child views of the activity_select_gender layout as typed final fields. The views
 * are a hint, a title, a next control and two option groups, each a LinearLayout holding a
 * CheckBox. inflate builds the tree and hands it to bind, and bind is also public for trees
 * inflated elsewhere. bind insists on every id and throws on the first one missing, so a built
 * binding has no null field. The two check boxes are bound as independent fields, and nothing in
 * this class links their checked states.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivitySelectGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView selectGenderHint;

  /**
   * Just a CheckBox reference. Checking it here has no effect on selectGenderWomenCheck.
   */
  @NonNull
  public final CheckBox selectGenderManCheck;

  @NonNull
  public final LinearLayout selectGenderManLayout;

  @NonNull
  public final TextView selectGenderNext;

  @NonNull
  public final TextView selectGenderTitle;

  @NonNull
  public final LinearLayout selectGenderWomanLayout;

  @NonNull
  public final CheckBox selectGenderWomenCheck;

  /**
   * Private constructor, reachable only from bind after every view has been found, so the non-null
   * annotations on the fields hold.
   */
  private ActivitySelectGenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView selectGenderHint, @NonNull CheckBox selectGenderManCheck,
      @NonNull LinearLayout selectGenderManLayout, @NonNull TextView selectGenderNext,
      @NonNull TextView selectGenderTitle, @NonNull LinearLayout selectGenderWomanLayout,
      @NonNull CheckBox selectGenderWomenCheck) {
    this.rootView = rootView;
    this.selectGenderHint = selectGenderHint;
    this.selectGenderManCheck = selectGenderManCheck;
    this.selectGenderManLayout = selectGenderManLayout;
    this.selectGenderNext = selectGenderNext;
    this.selectGenderTitle = selectGenderTitle;
    this.selectGenderWomanLayout = selectGenderWomanLayout;
    this.selectGenderWomenCheck = selectGenderWomenCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The inflater is told not to attach, so that it
    // returns the layout root for bind, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_select_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectGenderBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the code after the block knows which view was missing.
    int id;
    // A break jumps past the remaining lookups and the constructor call. For instance, if
    // selectGenderManLayout is missing, the search stops at the third of seven ids and the
    // exception names that id.
    missingId: {
      id = R.id.selectGenderHint;
      TextView selectGenderHint = rootView.findViewById(id);
      if (selectGenderHint == null) {
        break missingId;
      }

      id = R.id.selectGenderManCheck;
      CheckBox selectGenderManCheck = rootView.findViewById(id);
      if (selectGenderManCheck == null) {
        break missingId;
      }

      id = R.id.selectGenderManLayout;
      LinearLayout selectGenderManLayout = rootView.findViewById(id);
      if (selectGenderManLayout == null) {
        break missingId;
      }

      id = R.id.selectGenderNext;
      TextView selectGenderNext = rootView.findViewById(id);
      if (selectGenderNext == null) {
        break missingId;
      }

      id = R.id.selectGenderTitle;
      TextView selectGenderTitle = rootView.findViewById(id);
      if (selectGenderTitle == null) {
        break missingId;
      }

      id = R.id.selectGenderWomanLayout;
      LinearLayout selectGenderWomanLayout = rootView.findViewById(id);
      if (selectGenderWomanLayout == null) {
        break missingId;
      }

      id = R.id.selectGenderWomenCheck;
      CheckBox selectGenderWomenCheck = rootView.findViewById(id);
      if (selectGenderWomenCheck == null) {
        break missingId;
      }

      // Reachable only after all seven lookups succeed. The cast demands a ConstraintLayout root
      // and throws ClassCastException otherwise.
      return new ActivitySelectGenderBinding((ConstraintLayout) rootView, selectGenderHint,
          selectGenderManCheck, selectGenderManLayout, selectGenderNext, selectGenderTitle,
          selectGenderWomanLayout, selectGenderWomenCheck);
    }
    // Converts the id to its package:type/entry resource name, so the failure names the first
    // absent view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
