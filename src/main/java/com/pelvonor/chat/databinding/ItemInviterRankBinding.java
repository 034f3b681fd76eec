/*
 * Binds the seven child views of one item_inviter_rank row, rooted in a LinearLayout, to final
 * fields. inflate creates the row from the layout, attaches it only on request, and calls bind.
 * bind looks up ivRank first and money last, building the binding only once every view was found.
 * The first absent view stops the lookups and is reported by name in a NullPointerException.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

/** Views of item_inviter_rank.xml; bind throws when one of them is missing. */
public final class ItemInviterRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView intro;

  @NonNull
  public final TextView inviterNumber;

  @NonNull
  public final TextView money;

  /**
   * Private; reached only from bind after all seven lookups succeeded, which keeps every field
   * non-null.
   */
  private ItemInviterRankBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRank, @NonNull TextView tvRank, @NonNull SimpleDraweeView avatar, @NonNull TextView nickname, @NonNull TextView intro, @NonNull TextView inviterNumber, @NonNull TextView money) {
    this.rootView = rootView;
    this.ivRank = ivRank;
    this.tvRank = tvRank;
    this.avatar = avatar;
    this.nickname = nickname;
    this.intro = intro;
    this.inviterNumber = inviterNumber;
    this.money = money;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviterRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and has no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviterRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so parent only supplies LayoutParams; a null parent
    // with attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_inviter_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviterRankBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup returns null the break skips the return with id still set. For example, if
    // inviterNumber is absent, the five earlier views were found, id is R.id.inviterNumber, and
    // money is not searched.
    missingId: {
      id = R.id.ivRank;
      ImageView ivRank = rootView.findViewById(id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = rootView.findViewById(id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.inviterNumber;
      TextView inviterNumber = rootView.findViewById(id);
      if (inviterNumber == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = rootView.findViewById(id);
      if (money == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new ItemInviterRankBinding((LinearLayout) rootView, ivRank, tvRank, avatar, nickname, intro, inviterNumber, money);
    }
    // The thrown message carries the failing id's resource name instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
