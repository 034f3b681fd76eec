/*
 * Holds typed references to the seventeen views of layout_liveroom_anchor_top3. inflate adds the
 * layout's views into a required parent and then binds that parent, so the binding's root is the
 * parent itself. bind looks each view up under the root in one fixed order and stops at the first
 * absent id with a NullPointerException naming it. A view that is present but of another class
 * fails differently, with a ClassCastException at its assignment. Once built, the instance just
 * keeps the references it was given.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.HorizontalFadingRecyclerView;

import java.util.Objects;

public final class LayoutLiveroomAnchorTop3Binding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, not a view created from the layout; after a direct
   * bind call it is the view given to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView buttonFav;

  @NonNull
  public final ImageView fans;

  @NonNull
  public final ImageFilterView imageViewHeader;

  /**
   * Typed as the app's own HorizontalFadingRecyclerView, so the view under listView_audience must
   * be that class or a subclass of it.
   */
  @NonNull
  public final HorizontalFadingRecyclerView listViewAudience;

  @NonNull
  public final LinearLayout liveRoomAuthorInfoLayout;

  @NonNull
  public final LinearLayout llAudience;

  @NonNull
  public final ConstraintLayout onlineCountLayout;

  @NonNull
  public final RelativeLayout roomUserFansFirst;

  @NonNull
  public final ImageFilterView roomUserFansFirstAvator;

  @NonNull
  public final RelativeLayout roomUserFansSecond;

  @NonNull
  public final ImageFilterView roomUserFansSecondAvator;

  @NonNull
  public final RelativeLayout roomUserFansThird;

  @NonNull
  public final ImageFilterView roomUserFansThirdAvator;

  @NonNull
  public final TextView textViewNickname;

  @NonNull
  public final TextView tvAllCount;

  @NonNull
  public final TextView tvIdHost;

  @NonNull
  public final TextView tvOnlineCount;

  /**
   * Private, so only bind creates instances, and it passes every argument only after a successful
   * lookup; nothing is checked again here.
   */
  private LayoutLiveroomAnchorTop3Binding(@NonNull View rootView, @NonNull ImageView buttonFav,
      @NonNull ImageView fans, @NonNull ImageFilterView imageViewHeader,
      @NonNull HorizontalFadingRecyclerView listViewAudience,
      @NonNull LinearLayout liveRoomAuthorInfoLayout, @NonNull LinearLayout llAudience,
      @NonNull ConstraintLayout onlineCountLayout, @NonNull RelativeLayout roomUserFansFirst,
      @NonNull ImageFilterView roomUserFansFirstAvator,
      @NonNull RelativeLayout roomUserFansSecond,
      @NonNull ImageFilterView roomUserFansSecondAvator,
      @NonNull RelativeLayout roomUserFansThird,
      @NonNull ImageFilterView roomUserFansThirdAvator, @NonNull TextView textViewNickname,
      @NonNull TextView tvAllCount, @NonNull TextView tvIdHost, @NonNull TextView tvOnlineCount) {
    this.rootView = rootView;
    this.buttonFav = buttonFav;
    this.fans = fans;
    this.imageViewHeader = imageViewHeader;
    this.listViewAudience = listViewAudience;
    this.liveRoomAuthorInfoLayout = liveRoomAuthorInfoLayout;
    this.llAudience = llAudience;
    this.onlineCountLayout = onlineCountLayout;
    this.roomUserFansFirst = roomUserFansFirst;
    this.roomUserFansFirstAvator = roomUserFansFirstAvator;
    this.roomUserFansSecond = roomUserFansSecond;
    this.roomUserFansSecondAvator = roomUserFansSecondAvator;
    this.roomUserFansThird = roomUserFansThird;
    this.roomUserFansThirdAvator = roomUserFansThirdAvator;
    this.textViewNickname = textViewNickname;
    this.tvAllCount = tvAllCount;
    this.tvIdHost = tvIdHost;
    this.tvOnlineCount = tvOnlineCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveroomAnchorTop3Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException carrying the message parent, so no inflation happens
    // when parent is null.
    Objects.requireNonNull(parent, "parent");
    // With parent as root, the inflater attaches the layout's views to parent itself; the returned
    // view is not kept because the binding is built over parent.
    inflater.inflate(R.layout.layout_liveroom_anchor_top3, parent);
    // Because parent is searched as a whole, views it already held before this call are part of
    // the search and can match these ids too.
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveroomAnchorTop3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so on a break it names the view that was not found, and
    // the views after it are never searched. Example: if tv_id_host is missing, the first fifteen
    // lookups succeed, id is set to R.id.tv_id_host, the block is left, and tv_online_count is
    // never looked up.
    missingId: {
      id = R.id.buttonFav;
      // findViewById returns the type the variable asks for without checking it, so a view with
      // this id but another class throws ClassCastException at this assignment rather than taking
      // the missing-id path.
      ImageView buttonFav = rootView.findViewById(id);
      if (buttonFav == null) {
        break missingId;
      }

      id = R.id.fans;
      ImageView fans = rootView.findViewById(id);
      if (fans == null) {
        break missingId;
      }

      id = R.id.imageView_header;
      ImageFilterView imageViewHeader = rootView.findViewById(id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.listView_audience;
      HorizontalFadingRecyclerView listViewAudience = rootView.findViewById(id);
      if (listViewAudience == null) {
        break missingId;
      }

      id = R.id.liveRoomAuthorInfoLayout;
      LinearLayout liveRoomAuthorInfoLayout = rootView.findViewById(id);
      if (liveRoomAuthorInfoLayout == null) {
        break missingId;
      }

      id = R.id.ll_audience;
      LinearLayout llAudience = rootView.findViewById(id);
      if (llAudience == null) {
        break missingId;
      }

      id = R.id.onlineCountLayout;
      ConstraintLayout onlineCountLayout = rootView.findViewById(id);
      if (onlineCountLayout == null) {
        break missingId;
      }

      id = R.id.roomUserFansFirst;
      RelativeLayout roomUserFansFirst = rootView.findViewById(id);
      if (roomUserFansFirst == null) {
        break missingId;
      }

      // The avator ids are looked up under the whole root, not under the matching roomUserFans
      // layout, so only the id decides which view is found.
      id = R.id.room_user_fans_first_avator;
      ImageFilterView roomUserFansFirstAvator = rootView.findViewById(id);
      if (roomUserFansFirstAvator == null) {
        break missingId;
      }

      id = R.id.roomUserFansSecond;
      RelativeLayout roomUserFansSecond = rootView.findViewById(id);
      if (roomUserFansSecond == null) {
        break missingId;
      }

      id = R.id.room_user_fans_second_avator;
      ImageFilterView roomUserFansSecondAvator = rootView.findViewById(id);
      if (roomUserFansSecondAvator == null) {
        break missingId;
      }

      id = R.id.roomUserFansThird;
      RelativeLayout roomUserFansThird = rootView.findViewById(id);
      if (roomUserFansThird == null) {
        break missingId;
      }

      id = R.id.room_user_fans_third_avator;
      ImageFilterView roomUserFansThirdAvator = rootView.findViewById(id);
      if (roomUserFansThirdAvator == null) {
        break missingId;
      }

      id = R.id.textView_nickname;
      TextView textViewNickname = rootView.findViewById(id);
      if (textViewNickname == null) {
        break missingId;
      }

      id = R.id.tv_all_count;
      TextView tvAllCount = rootView.findViewById(id);
      if (tvAllCount == null) {
        break missingId;
      }

      id = R.id.tv_id_host;
      TextView tvIdHost = rootView.findViewById(id);
      if (tvIdHost == null) {
        break missingId;
      }

      id = R.id.tv_online_count;
      TextView tvOnlineCount = rootView.findViewById(id);
      if (tvOnlineCount == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views.
      return new LayoutLiveroomAnchorTop3Binding(rootView, buttonFav, fans, imageViewHeader,
          listViewAudience, liveRoomAuthorInfoLayout, llAudience, onlineCountLayout,
          roomUserFansFirst, roomUserFansFirstAvator, roomUserFansSecond, roomUserFansSecondAvator,
          roomUserFansThird, roomUserFansThirdAvator, textViewNickname, tvAllCount, tvIdHost,
          tvOnlineCount);
    }
    // Only reached by a break, so id is the first one that was missing; getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
