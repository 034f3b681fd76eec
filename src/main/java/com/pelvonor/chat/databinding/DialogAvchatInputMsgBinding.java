/*
 * Gives typed access to the eleven views of the dialog_avchat_input_msg layout, with a
 * RelativeLayout root returned by getRoot. inflate creates the tree and passes its root to bind.
 * bind finds each view by id in declaration order and builds the object only when none is missing;
 * otherwise it throws with the first absent id. One field is a ViewStub, so the binding has to be
 * made while that stub is still in the tree.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.EmojiRecycleView;
import com.pelvonor.chat.refactor.widget.BackHiddenEditText;

public final class DialogAvchatInputMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSend;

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

  /**
   * Holds the stub object itself. A ViewStub removes itself from its parent when inflated, so
   * after that this field points at a detached stub, not at the views it produced.
   */
  @NonNull
  public final ViewStub fansGroupViewStub;

  @NonNull
  public final CheckBox inputTypeBtn;

  @NonNull
  public final BackHiddenEditText msgEditText;

  @NonNull
  public final LinearLayout rlInputdlgView;

  @NonNull
  public final LinearLayout textMessageLayout;

  /**
   * Argument order matches the field order. Several arguments share a type, such as the three
   * ImageViews, so a swap would still compile but bind the wrong view.
   */
  private DialogAvchatInputMsgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSend,
      @NonNull EmojiRecycleView emoticonPickerView, @NonNull ConstraintLayout fansGroupBtn,
      @NonNull ImageView fansGroupEmpty, @NonNull ImageView fansGroupLevel,
      @NonNull TextView fansGroupName, @NonNull ViewStub fansGroupViewStub,
      @NonNull CheckBox inputTypeBtn, @NonNull BackHiddenEditText msgEditText,
      @NonNull LinearLayout rlInputdlgView, @NonNull LinearLayout textMessageLayout) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.emoticonPickerView = emoticonPickerView;
    this.fansGroupBtn = fansGroupBtn;
    this.fansGroupEmpty = fansGroupEmpty;
    this.fansGroupLevel = fansGroupLevel;
    this.fansGroupName = fansGroupName;
    this.fansGroupViewStub = fansGroupViewStub;
    this.inputTypeBtn = inputTypeBtn;
    this.msgEditText = msgEditText;
    this.rlInputdlgView = rlInputdlgView;
    this.textMessageLayout = textMessageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvchatInputMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvchatInputMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off keeps the layout's own root as the value handed to bind, while a
    // non-null parent still supplies layout params. Attaching happens afterwards, by hand.
    View root = inflater.inflate(R.layout.dialog_avchat_input_msg, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvchatInputMsgBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // Trace: if msgEditText is absent, id holds R.id.msgEditText at the break, and
    // rl_inputdlg_view and textMessageLayout are never looked up.
    missingId: {
      id = R.id.btnSend;
      ImageView btnSend = (ImageView) rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.emoticon_picker_view;
      EmojiRecycleView emoticonPickerView = (EmojiRecycleView) rootView.findViewById(id);
      if (emoticonPickerView == null) {
        break missingId;
      }

      // The fansGroup views are searched at bind time like the rest, so they must already exist
      // under rootView; bind does not inflate the stub to create them.
      id = R.id.fansGroupBtn;
      ConstraintLayout fansGroupBtn = (ConstraintLayout) rootView.findViewById(id);
      if (fansGroupBtn == null) {
        break missingId;
      }

      id = R.id.fansGroupEmpty;
      ImageView fansGroupEmpty = (ImageView) rootView.findViewById(id);
      if (fansGroupEmpty == null) {
        break missingId;
      }

      id = R.id.fansGroupLevel;
      ImageView fansGroupLevel = (ImageView) rootView.findViewById(id);
      if (fansGroupLevel == null) {
        break missingId;
      }

      id = R.id.fansGroupName;
      TextView fansGroupName = (TextView) rootView.findViewById(id);
      if (fansGroupName == null) {
        break missingId;
      }

      // Bind before the stub is inflated. Once it has left the tree this lookup can no longer
      // return a ViewStub, and bind fails.
      id = R.id.fansGroupViewStub;
      ViewStub fansGroupViewStub = (ViewStub) rootView.findViewById(id);
      if (fansGroupViewStub == null) {
        break missingId;
      }

      id = R.id.inputTypeBtn;
      CheckBox inputTypeBtn = (CheckBox) rootView.findViewById(id);
      if (inputTypeBtn == null) {
        break missingId;
      }

      id = R.id.msgEditText;
      BackHiddenEditText msgEditText = (BackHiddenEditText) rootView.findViewById(id);
      if (msgEditText == null) {
        break missingId;
      }

      id = R.id.rl_inputdlg_view;
      LinearLayout rlInputdlgView = (LinearLayout) rootView.findViewById(id);
      if (rlInputdlgView == null) {
        break missingId;
      }

      id = R.id.textMessageLayout;
      LinearLayout textMessageLayout = (LinearLayout) rootView.findViewById(id);
      if (textMessageLayout == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeed; the root cast throws ClassCastException
      // unless the layout's top view is a RelativeLayout.
      return new DialogAvchatInputMsgBinding((RelativeLayout) rootView, btnSend, emoticonPickerView,
          fansGroupBtn, fansGroupEmpty, fansGroupLevel, fansGroupName, fansGroupViewStub,
          inputTypeBtn, msgEditText, rlInputdlgView, textMessageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
