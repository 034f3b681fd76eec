/*
 * Gives typed access to the sixteen views of the dialog_debug_setting layout: eight Buttons, the
 * rg_url RadioGroup and its two RadioButtons, an EditText and four TextViews, under a
 * ConstraintLayout root. inflate builds the tree and hands its root to bind. bind looks each view
 * up by id in field order and returns an instance only when all are present. The first absent id
 * ends the search and becomes the message of the thrown exception.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class DialogDebugSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBottle;

  @NonNull
  public final Button btnFlipCardsDialog;

  @NonNull
  public final Button btnGive20Dialog;

  @NonNull
  public final Button btnLive;

  @NonNull
  public final Button btnMxDialog;

  @NonNull
  public final Button btnMxV2Dialog;

  @NonNull
  public final Button btnTaskDialog;

  @NonNull
  public final Button btnTestApi;

  @NonNull
  public final TextView checkX5;

  /**
   * rbUrlOnline, rbUrlTest and rgUrl are three separate lookups from rootView; bind does not check
   * that the buttons sit inside the group.
   */
  @NonNull
  public final RadioButton rbUrlOnline;

  @NonNull
  public final RadioButton rbUrlTest;

  @NonNull
  public final RadioGroup rgUrl;

  @NonNull
  public final TextView test;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView webGo;

  @NonNull
  public final EditText webUrl;

  /**
   * Arguments follow the field order. With eight Buttons in a row, swapping two would still
   * compile but leave fields pointing at the wrong views.
   */
  private DialogDebugSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBottle,
      @NonNull Button btnFlipCardsDialog, @NonNull Button btnGive20Dialog, @NonNull Button btnLive,
      @NonNull Button btnMxDialog, @NonNull Button btnMxV2Dialog, @NonNull Button btnTaskDialog,
      @NonNull Button btnTestApi, @NonNull TextView checkX5, @NonNull RadioButton rbUrlOnline,
      @NonNull RadioButton rbUrlTest, @NonNull RadioGroup rgUrl, @NonNull TextView test,
      @NonNull TextView title, @NonNull TextView webGo, @NonNull EditText webUrl) {
    this.rootView = rootView;
    this.btnBottle = btnBottle;
    this.btnFlipCardsDialog = btnFlipCardsDialog;
    this.btnGive20Dialog = btnGive20Dialog;
    this.btnLive = btnLive;
    this.btnMxDialog = btnMxDialog;
    this.btnMxV2Dialog = btnMxV2Dialog;
    this.btnTaskDialog = btnTaskDialog;
    this.btnTestApi = btnTestApi;
    this.checkX5 = checkX5;
    this.rbUrlOnline = rbUrlOnline;
    this.rbUrlTest = rbUrlTest;
    this.rgUrl = rgUrl;
    this.test = test;
    this.title = title;
    this.webGo = webGo;
    this.webUrl = webUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDebugSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDebugSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout's root, not the parent, and bind searches
    // from the right view; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_debug_setting, parent, false);
    // Requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDebugSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id kept for the error message.
    int id;
    // Example: if btn_live and webUrl are both absent, the block exits at btn_live with id =
    // R.id.btn_live, and the message names only that view. The webUrl gap shows only once btn_live
    // is present.
    missingId: {
      id = R.id.btn_bottle;
      Button btnBottle = (Button) rootView.findViewById(id);
      if (btnBottle == null) {
        break missingId;
      }

      id = R.id.btn_flip_cards_dialog;
      Button btnFlipCardsDialog = (Button) rootView.findViewById(id);
      if (btnFlipCardsDialog == null) {
        break missingId;
      }

      id = R.id.btn_give20_dialog;
      Button btnGive20Dialog = (Button) rootView.findViewById(id);
      if (btnGive20Dialog == null) {
        break missingId;
      }

      id = R.id.btn_live;
      Button btnLive = (Button) rootView.findViewById(id);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.btn_mx_dialog;
      Button btnMxDialog = (Button) rootView.findViewById(id);
      if (btnMxDialog == null) {
        break missingId;
      }

      id = R.id.btn_mx_v2_dialog;
      Button btnMxV2Dialog = (Button) rootView.findViewById(id);
      if (btnMxV2Dialog == null) {
        break missingId;
      }

      id = R.id.btn_task_dialog;
      Button btnTaskDialog = (Button) rootView.findViewById(id);
      if (btnTaskDialog == null) {
        break missingId;
      }

      id = R.id.btn_test_api;
      Button btnTestApi = (Button) rootView.findViewById(id);
      if (btnTestApi == null) {
        break missingId;
      }

      // Cast to TextView, so any TextView subclass with this id is accepted, including a Button.
      id = R.id.check_x5;
      TextView checkX5 = (TextView) rootView.findViewById(id);
      if (checkX5 == null) {
        break missingId;
      }

      id = R.id.rb_url_online;
      RadioButton rbUrlOnline = (RadioButton) rootView.findViewById(id);
      if (rbUrlOnline == null) {
        break missingId;
      }

      id = R.id.rb_url_test;
      RadioButton rbUrlTest = (RadioButton) rootView.findViewById(id);
      if (rbUrlTest == null) {
        break missingId;
      }

      id = R.id.rg_url;
      RadioGroup rgUrl = (RadioGroup) rootView.findViewById(id);
      if (rgUrl == null) {
        break missingId;
      }

      // findViewById returns only one view per id, so if test or title is also used elsewhere in
      // the tree, the search order decides which one binds.
      id = R.id.test;
      TextView test = (TextView) rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webGo;
      TextView webGo = (TextView) rootView.findViewById(id);
      if (webGo == null) {
        break missingId;
      }

      id = R.id.webUrl;
      EditText webUrl = (EditText) rootView.findViewById(id);
      if (webUrl == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root cast throws ClassCastException if
      // the top view is not a ConstraintLayout.
      return new DialogDebugSettingBinding((ConstraintLayout) rootView, btnBottle,
          btnFlipCardsDialog, btnGive20Dialog, btnLive, btnMxDialog, btnMxV2Dialog, btnTaskDialog,
          btnTestApi, checkX5, rbUrlOnline, rbUrlTest, rgUrl, test, title, webGo, webUrl);
    }
    // getResourceName gives the full package:type/entry name of the id, which the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
