/*
 * Holds typed references to three child views of R.layout.layout_live_hours_rank: two text views
 * and an icon. inflate attaches the layout's contents to the caller's parent and binds that
 * parent, so the parent is the root. bind finds each ID in order and returns a binding only when
 * all three exist; otherwise it throws with the name of the first ID not found.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutLiveHoursRankBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView durationRankContent;

  @NonNull
  public final ImageView durationRankIcon;

  @NonNull
  public final TextView durationRankTitle;

  private LayoutLiveHoursRankBinding(@NonNull View rootView,
      @NonNull TextView durationRankContent, @NonNull ImageView durationRankIcon,
      @NonNull TextView durationRankTitle) {
    this.rootView = rootView;
    this.durationRankContent = durationRankContent;
    this.durationRankIcon = durationRankIcon;
    this.durationRankTitle = durationRankTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveHoursRankBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The non-null parent makes inflate attach the views immediately, so the binding is rooted at
    // the parent rather than at a new view.
    inflater.inflate(R.layout.layout_live_hours_rank, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveHoursRankBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor call, leaving id set to the lookup that
    // failed.
    missingId: {
      id = R.id.duration_rank_content;
      TextView durationRankContent = rootView.findViewById(id);
      if (durationRankContent == null) {
        break missingId;
      }

      id = R.id.duration_rank_icon;
      ImageView durationRankIcon = rootView.findViewById(id);
      if (durationRankIcon == null) {
        break missingId;
      }

      id = R.id.duration_rank_title;
      TextView durationRankTitle = rootView.findViewById(id);
      if (durationRankTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so no field is ever null.
      return new LayoutLiveHoursRankBinding(rootView, durationRankContent, durationRankIcon,
          durationRankTitle);
    }
    // With duration_rank_content present but duration_rank_icon absent, id holds
    // duration_rank_icon and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
