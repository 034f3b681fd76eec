/*
 * Binds one row of the country_code_list_item layout: a ConstraintLayout root holding three
 * TextViews for code, name and indicator. inflate creates the row, optionally under a parent. bind
 * resolves the three ids in order and returns a binding only when all are present; otherwise it
 * throws, naming the first missing id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class CountryCodeListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView indicator;

  private CountryCodeListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countryCode, @NonNull TextView countryName, @NonNull TextView indicator) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.countryName = countryName;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryCodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryCodeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row itself. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.country_code_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryCodeListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so a null result breaks to the throw with id naming the
    // view that failed.
    missingId: {
      id = R.id.countryCode;
      TextView countryCode = rootView.findViewById(id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = rootView.findViewById(id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // The root is cast without a check: a root that is not a ConstraintLayout throws
      // ClassCastException here, even after all three ids are found.
      return new CountryCodeListItemBinding((ConstraintLayout) rootView, countryCode, countryName,
          indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
