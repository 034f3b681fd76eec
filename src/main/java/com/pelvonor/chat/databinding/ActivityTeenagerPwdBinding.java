/*
 * Binds the views of R.layout.activity_teenager_pwd: a back button, two text views, an EditText,
 * and two more text views used as buttons. Either inflate overload ends in bind, which requires
 * all six ids to be present. On success it hands them to the private constructor, and on the first
 * absent id it throws with that id's name.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/** Views of activity_teenager_pwd.xml; bind throws when one of them is missing. */
public final class ActivityTeenagerPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  /**
   * An EditText, so callers read the entered value through getText, unlike the other TextView
   * fields.
   */
  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tvModifyPwd;

  private ActivityTeenagerPwdBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn, @NonNull TextView title, @NonNull TextView desc, @NonNull EditText codeEditText, @NonNull TextView btnConfirm, @NonNull TextView tvModifyPwd) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.title = title;
    this.desc = desc;
    this.codeEditText = codeEditText;
    this.btnConfirm = btnConfirm;
    this.tvModifyPwd = tvModifyPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenagerPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenagerPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached whether or not a parent is given. Attachment comes
    // only from the addView call below.
    View root = inflater.inflate(R.layout.activity_teenager_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenagerPwdBinding bind(@NonNull View rootView) {
    int id;
    // Searches run in field order, and id is updated before each one. For example, if both desc
    // and btnConfirm are missing, id still equals R.id.desc at the break.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.codeEditText;
      EditText codeEditText = rootView.findViewById(id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tvModifyPwd;
      TextView tvModifyPwd = rootView.findViewById(id);
      if (tvModifyPwd == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityTeenagerPwdBinding((LinearLayout) rootView, backBtn, title, desc, codeEditText, btnConfirm, tvModifyPwd);
    }
    // The name lookup can itself throw Resources.NotFoundException for an id with no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
