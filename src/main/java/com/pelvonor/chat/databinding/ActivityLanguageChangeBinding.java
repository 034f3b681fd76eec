/*
 * Binds the activity_language_change layout: five check-mark images paired with five text rows,
 * under a LinearLayout root. inflate builds the tree and passes its root to bind. bind looks each
 * ID up in a fixed order and throws, naming the first ID it cannot find, so a returned instance
 * always holds all ten views.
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
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityLanguageChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDefaultCheck;

  @NonNull
  public final ImageView ivEnCheck;

  @NonNull
  public final ImageView ivHiCheck;

  @NonNull
  public final ImageView ivViCheck;

  @NonNull
  public final ImageView ivZhTWCheck;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvEn;

  @NonNull
  public final TextView tvHi;

  @NonNull
  public final TextView tvVi;

  @NonNull
  public final TextView tvZhTW;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null. The
   * ten view parameters share two types, so their order must match the call in bind.
   */
  private ActivityLanguageChangeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDefaultCheck, @NonNull ImageView ivEnCheck, @NonNull ImageView ivHiCheck,
      @NonNull ImageView ivViCheck, @NonNull ImageView ivZhTWCheck, @NonNull TextView tvDefault,
      @NonNull TextView tvEn, @NonNull TextView tvHi, @NonNull TextView tvVi,
      @NonNull TextView tvZhTW) {
    this.rootView = rootView;
    this.ivDefaultCheck = ivDefaultCheck;
    this.ivEnCheck = ivEnCheck;
    this.ivHiCheck = ivHiCheck;
    this.ivViCheck = ivViCheck;
    this.ivZhTWCheck = ivZhTWCheck;
    this.tvDefault = tvDefault;
    this.tvEn = tvEn;
    this.tvHi = tvHi;
    this.tvVi = tvVi;
    this.tvZhTW = tvZhTW;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout's own root, which bind needs. The
    // parent is still passed so the root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.activity_language_change, parent, false);
    if (attachToParent) {
      // With attachToParent true, a non-null parent is required, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageChangeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks past the return to the throw below, with id still holding the ID
    // that was missing.
    missingId: {
      id = R.id.ivDefaultCheck;
      ImageView ivDefaultCheck = rootView.findViewById(id);
      if (ivDefaultCheck == null) {
        break missingId;
      }

      id = R.id.ivEnCheck;
      ImageView ivEnCheck = rootView.findViewById(id);
      if (ivEnCheck == null) {
        break missingId;
      }

      id = R.id.ivHiCheck;
      ImageView ivHiCheck = rootView.findViewById(id);
      if (ivHiCheck == null) {
        break missingId;
      }

      id = R.id.ivViCheck;
      ImageView ivViCheck = rootView.findViewById(id);
      if (ivViCheck == null) {
        break missingId;
      }

      id = R.id.ivZhTWCheck;
      ImageView ivZhTWCheck = rootView.findViewById(id);
      if (ivZhTWCheck == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      TextView tvDefault = rootView.findViewById(id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tvEn;
      TextView tvEn = rootView.findViewById(id);
      if (tvEn == null) {
        break missingId;
      }

      id = R.id.tvHi;
      TextView tvHi = rootView.findViewById(id);
      if (tvHi == null) {
        break missingId;
      }

      id = R.id.tvVi;
      TextView tvVi = rootView.findViewById(id);
      if (tvVi == null) {
        break missingId;
      }

      id = R.id.tvZhTW;
      TextView tvZhTW = rootView.findViewById(id);
      if (tvZhTW == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, or a ClassCastException
      // is thrown here.
      return new ActivityLanguageChangeBinding((LinearLayout) rootView, ivDefaultCheck, ivEnCheck,
          ivHiCheck, ivViCheck, ivZhTWCheck, tvDefault, tvEn, tvHi, tvVi, tvZhTW);
    }
    // Reports the resource name rather than the raw integer, so the missing view can be found in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
