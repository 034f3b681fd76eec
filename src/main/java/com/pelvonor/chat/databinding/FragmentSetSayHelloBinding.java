/*
 * Wraps the fragment_set_say_hello layout in one object holding typed references to seven child
 * views: an EditText, an ImageFilterView, four TextViews and a plain View. Both inflate overloads
 * build the view tree and then call bind, and bind can also be given an existing tree. bind looks
 * up each required ID under the root. It returns a binding only when every lookup succeeds, and
 * otherwise throws a NullPointerException naming the first ID it could not find.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class FragmentSetSayHelloBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etHello;

  @NonNull
  public final ImageFilterView ivHello;

  @NonNull
  public final TextView tvBtnSave;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumberText;

  @NonNull
  public final TextView tvSendPicHint;

  @NonNull
  public final View vAddPic;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentSetSayHelloBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etHello,
      @NonNull ImageFilterView ivHello, @NonNull TextView tvBtnSave, @NonNull TextView tvNumber,
      @NonNull TextView tvNumberText, @NonNull TextView tvSendPicHint, @NonNull View vAddPic) {
    this.rootView = rootView;
    this.etHello = etHello;
    this.ivHello = ivHello;
    this.tvBtnSave = tvBtnSave;
    this.tvNumber = tvNumber;
    this.tvNumberText = tvNumberText;
    this.tvSendPicHint = tvSendPicHint;
    this.vAddPic = vAddPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetSayHelloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetSayHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false and the add happens below, so attachToParent true needs a non-null parent even
    // though the parameter is nullable.
    View root = inflater.inflate(R.layout.fragment_set_say_hello, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetSayHelloBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID looked up last, so a break out of this block leaves it naming the
    // missing view. For example, if etHello is found but ivHello is not, id equals R.id.ivHello
    // and the last five lookups are skipped.
    missingId: {
      id = R.id.etHello;
      EditText etHello = rootView.findViewById(id);
      if (etHello == null) {
        break missingId;
      }

      id = R.id.ivHello;
      ImageFilterView ivHello = rootView.findViewById(id);
      if (ivHello == null) {
        break missingId;
      }

      id = R.id.tvBtnSave;
      TextView tvBtnSave = rootView.findViewById(id);
      if (tvBtnSave == null) {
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

      id = R.id.tvSendPicHint;
      TextView tvSendPicHint = rootView.findViewById(id);
      if (tvSendPicHint == null) {
        break missingId;
      }

      id = R.id.vAddPic;
      View vAddPic = rootView.findViewById(id);
      if (vAddPic == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout. Any other type throws
      // ClassCastException.
      return new FragmentSetSayHelloBinding((ConstraintLayout) rootView, etHello, ivHello,
          tvBtnSave, tvNumber, tvNumberText, tvSendPicHint, vAddPic);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
