/*
 * Holds typed references to the seventeen views of the activity_dialog_input_panel layout. These
 * include the message edit text, the emoji picker, the fly-screen and input-type check boxes and
 * the fan group views. inflate creates the layout and passes its root to bind, which looks up
 * every view in a fixed order and builds the binding only when all are found. getRoot exposes the
 * root ConstraintLayout. Missing views make bind throw rather than return a partial binding.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.BackHiddenEditText;
import com.pelvonor.chat.refactor.widget.EmojiRecycleView;

public final class ActivityDialogInputPanelBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind does not look it up by id, it only casts the view it is
   * given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonSendMessage;

  @NonNull
  public final CheckBox checkboxFlyScreen;

  @NonNull
  public final ConstraintLayout clInput;

  /**
   * Declared with widget classes from com.pelvonor.chat.refactor.widget, so bind requires those
   * types or subclasses at these ids in the layout.
   */
  @NonNull
  public final BackHiddenEditText editTextMessage;

  @NonNull
  public final EmojiRecycleView emoticonPickerView;

  @NonNull
  public final ConstraintLayout fansGroupBtn;

  @NonNull
  public final ImageView fansGroupEmpty;

  @NonNull
  public final ImageView fansGroupLevel;

  @NonNull
  public final TextView fansGroupName;

  @NonNull
  public final CheckBox flyScreenType;

  @NonNull
  public final CheckBox inputTypeButton;

  @NonNull
  public final LinearLayout llFly;

  @NonNull
  public final LinearLayout rlInputdlgView;

  @NonNull
  public final LinearLayout textMessageLayout;

  @NonNull
  public final TextView tvGlobalFly;

  @NonNull
  public final TextView tvGlobalHorn;

  @NonNull
  public final TextView tvRoomFly;

  /**
   * Private so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityDialogInputPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonSendMessage, @NonNull CheckBox checkboxFlyScreen,
      @NonNull ConstraintLayout clInput, @NonNull BackHiddenEditText editTextMessage,
      @NonNull EmojiRecycleView emoticonPickerView, @NonNull ConstraintLayout fansGroupBtn,
      @NonNull ImageView fansGroupEmpty, @NonNull ImageView fansGroupLevel,
      @NonNull TextView fansGroupName, @NonNull CheckBox flyScreenType,
      @NonNull CheckBox inputTypeButton, @NonNull LinearLayout llFly,
      @NonNull LinearLayout rlInputdlgView, @NonNull LinearLayout textMessageLayout,
      @NonNull TextView tvGlobalFly, @NonNull TextView tvGlobalHorn, @NonNull TextView tvRoomFly) {
    this.rootView = rootView;
    this.buttonSendMessage = buttonSendMessage;
    this.checkboxFlyScreen = checkboxFlyScreen;
    this.clInput = clInput;
    this.editTextMessage = editTextMessage;
    this.emoticonPickerView = emoticonPickerView;
    this.fansGroupBtn = fansGroupBtn;
    this.fansGroupEmpty = fansGroupEmpty;
    this.fansGroupLevel = fansGroupLevel;
    this.fansGroupName = fansGroupName;
    this.flyScreenType = flyScreenType;
    this.inputTypeButton = inputTypeButton;
    this.llFly = llFly;
    this.rlInputdlgView = rlInputdlgView;
    this.textMessageLayout = textMessageLayout;
    this.tvGlobalFly = tvGlobalFly;
    this.tvGlobalHorn = tvGlobalHorn;
    this.tvRoomFly = tvRoomFly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is set, the root is added below,
    // so bind always receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_dialog_input_panel, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogInputPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path, with id still
    // holding the id that failed.
    missingId: {
      // Lookups run in this fixed order. If both buttonSendMessage and tv_room_fly are absent, for
      // example, the error names only buttonSendMessage.
      id = R.id.buttonSendMessage;
      TextView buttonSendMessage = rootView.findViewById(id);
      if (buttonSendMessage == null) {
        break missingId;
      }

      id = R.id.checkbox_fly_screen;
      CheckBox checkboxFlyScreen = rootView.findViewById(id);
      if (checkboxFlyScreen == null) {
        break missingId;
      }

      id = R.id.cl_input;
      ConstraintLayout clInput = rootView.findViewById(id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.editTextMessage;
      // The found view must be a BackHiddenEditText or a subclass; a view of another class throws
      // ClassCastException on assignment.
      BackHiddenEditText editTextMessage = rootView.findViewById(id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.emoticon_picker_view;
      // The same type rule applies here: the view must be an EmojiRecycleView or a subclass.
      EmojiRecycleView emoticonPickerView = rootView.findViewById(id);
      if (emoticonPickerView == null) {
        break missingId;
      }

      id = R.id.fansGroupBtn;
      ConstraintLayout fansGroupBtn = rootView.findViewById(id);
      if (fansGroupBtn == null) {
        break missingId;
      }

      id = R.id.fansGroupEmpty;
      ImageView fansGroupEmpty = rootView.findViewById(id);
      if (fansGroupEmpty == null) {
        break missingId;
      }

      id = R.id.fansGroupLevel;
      ImageView fansGroupLevel = rootView.findViewById(id);
      if (fansGroupLevel == null) {
        break missingId;
      }

      id = R.id.fansGroupName;
      TextView fansGroupName = rootView.findViewById(id);
      if (fansGroupName == null) {
        break missingId;
      }

      id = R.id.fly_screen_type;
      CheckBox flyScreenType = rootView.findViewById(id);
      if (flyScreenType == null) {
        break missingId;
      }

      id = R.id.input_type_button;
      CheckBox inputTypeButton = rootView.findViewById(id);
      if (inputTypeButton == null) {
        break missingId;
      }

      id = R.id.ll_fly;
      LinearLayout llFly = rootView.findViewById(id);
      if (llFly == null) {
        break missingId;
      }

      id = R.id.rl_inputdlg_view;
      LinearLayout rlInputdlgView = rootView.findViewById(id);
      if (rlInputdlgView == null) {
        break missingId;
      }

      id = R.id.textMessageLayout;
      LinearLayout textMessageLayout = rootView.findViewById(id);
      if (textMessageLayout == null) {
        break missingId;
      }

      id = R.id.tv_global_fly;
      TextView tvGlobalFly = rootView.findViewById(id);
      if (tvGlobalFly == null) {
        break missingId;
      }

      id = R.id.tv_global_horn;
      TextView tvGlobalHorn = rootView.findViewById(id);
      if (tvGlobalHorn == null) {
        break missingId;
      }

      id = R.id.tv_room_fly;
      TextView tvRoomFly = rootView.findViewById(id);
      if (tvRoomFly == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException. The arguments
      // follow the constructor's parameter order.
      return new ActivityDialogInputPanelBinding((ConstraintLayout) rootView, buttonSendMessage,
          checkboxFlyScreen, clInput, editTextMessage, emoticonPickerView, fansGroupBtn,
          fansGroupEmpty, fansGroupLevel, fansGroupName, flyScreenType, inputTypeButton, llFly,
          rlInputdlgView, textMessageLayout, tvGlobalFly, tvGlobalHorn, tvRoomFly);
    }
    // getResourceName returns the full package:type/entry name of the id that failed, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
