/*
 * Finds the four views of activity_dialog_input_panel_lite: the send text, the message field, the
 * emoji picker and the input-type check box. It stores them for callers. bind checks them in field
 * order and throws naming the first one missing. Both inflate overloads pass through bind, and the
 * root must be a ConstraintLayout.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.BackHiddenEditText;
import com.pelvonor.chat.refactor.widget.EmojiRecycleView;

public final class ActivityDialogInputPanelLiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonSendMessage;

  /**
   * The field type is the widget's own class. If the view with this id is any other type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BackHiddenEditText editTextMessage;

  /**
   * Likewise, the view with this id must be an EmojiRecycleView, or bind throws on the assignment.
   */
  @NonNull
  public final EmojiRecycleView emoticonPickerView;

  /**
   * As a CheckBox it keeps a checked state of its own, which callers can read for the current
   * input type.
   */
  @NonNull
  public final CheckBox inputTypeButton;

  private ActivityDialogInputPanelLiteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonSendMessage, @NonNull BackHiddenEditText editTextMessage, @NonNull EmojiRecycleView emoticonPickerView, @NonNull CheckBox inputTypeButton) {
    this.rootView = rootView;
    this.buttonSendMessage = buttonSendMessage;
    this.editTextMessage = editTextMessage;
    this.emoticonPickerView = emoticonPickerView;
    this.inputTypeButton = inputTypeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogInputPanelLiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogInputPanelLiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false and added below on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dialog_input_panel_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogInputPanelLiteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records id first, so a break leaves the failing view's id for the exception
      // message.
      id = R.id.buttonSendMessage;
      TextView buttonSendMessage = rootView.findViewById(id);
      if (buttonSendMessage == null) {
        break missingId;
      }

      id = R.id.editTextMessage;
      BackHiddenEditText editTextMessage = rootView.findViewById(id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.emoticonPickerView;
      EmojiRecycleView emoticonPickerView = rootView.findViewById(id);
      if (emoticonPickerView == null) {
        break missingId;
      }

      id = R.id.inputTypeButton;
      CheckBox inputTypeButton = rootView.findViewById(id);
      if (inputTypeButton == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a ConstraintLayout, or this throws
      // ClassCastException.
      return new ActivityDialogInputPanelLiteBinding((ConstraintLayout) rootView, buttonSendMessage, editTextMessage, emoticonPickerView, inputTypeButton);
    }
    // getResourceName turns the id into its readable name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
