/*
 * Wraps the homepage_user_baseinfo_layout tree in seven typed fields: four ImageViews, two
 * TextViews and a custom GenderAgeView. inflate creates the tree and passes it to bind. bind
 * checks each ID in declaration order and stops at the first lookup that returns null, so only a
 * complete set reaches the private constructor. The object holds only these references and keeps
 * no other state.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

public final class HomepageUserBaseinfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView administrator;

  @NonNull
  public final ImageView caifuLevel;

  @NonNull
  public final TextView constellation;

  @NonNull
  public final TextView faction;

  @NonNull
  public final ImageView fansGroupLevel;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView liveLevel;

  /**
   * Private; its only caller is bind, which has already null-checked every argument.
   */
  private HomepageUserBaseinfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView administrator, @NonNull ImageView caifuLevel,
      @NonNull TextView constellation, @NonNull TextView faction,
      @NonNull ImageView fansGroupLevel, @NonNull GenderAgeView genderAgeView,
      @NonNull ImageView liveLevel) {
    this.rootView = rootView;
    this.administrator = administrator;
    this.caifuLevel = caifuLevel;
    this.constellation = constellation;
    this.faction = faction;
    this.fansGroupLevel = fansGroupLevel;
    this.genderAgeView = genderAgeView;
    this.liveLevel = liveLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomepageUserBaseinfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomepageUserBaseinfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on the parent directly, so the parent must be non-null
    // then, even though the parameter is marked nullable.
    View root = inflater.inflate(R.layout.homepage_user_baseinfo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomepageUserBaseinfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in field order. If, say, faction and liveLevel are both missing, the
    // block breaks at faction and only that name appears in the message.
    missingId: {
      id = R.id.administrator;
      ImageView administrator = rootView.findViewById(id);
      if (administrator == null) {
        break missingId;
      }

      id = R.id.caifuLevel;
      ImageView caifuLevel = rootView.findViewById(id);
      if (caifuLevel == null) {
        break missingId;
      }

      id = R.id.constellation;
      TextView constellation = rootView.findViewById(id);
      if (constellation == null) {
        break missingId;
      }

      id = R.id.faction;
      TextView faction = rootView.findViewById(id);
      if (faction == null) {
        break missingId;
      }

      id = R.id.fansGroupLevel;
      ImageView fansGroupLevel = rootView.findViewById(id);
      if (fansGroupLevel == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      // findViewById casts to the declared GenderAgeView type, so an ID attached to a view of
      // another class fails with ClassCastException rather than through the missing-ID path.
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.liveLevel;
      ImageView liveLevel = rootView.findViewById(id);
      if (liveLevel == null) {
        break missingId;
      }

      // The root cast means this layout's top element must be a ConstraintLayout.
      return new HomepageUserBaseinfoLayoutBinding((ConstraintLayout) rootView, administrator,
          caifuLevel, constellation, faction, fansGroupLevel, genderAgeView, liveLevel);
    }
    // getResourceName yields the package:type/name form used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
