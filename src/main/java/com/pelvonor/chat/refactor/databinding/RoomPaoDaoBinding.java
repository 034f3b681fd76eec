/*
 * Binds three views of a layout whose contents are inflated straight into a caller-supplied
 * parent, so that parent becomes the binding's root. inflate adds the layout's views to parent and
 * then runs bind on parent, which looks up each id in turn and throws naming the first one it
 * cannot find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.AlwaysMarqueeTextViewPaoDao;
import com.pelvonor.chat.refactor.widget.VideoEffectView;

public final class RoomPaoDaoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final VideoEffectView effectView;

  @NonNull
  public final AlwaysMarqueeTextViewPaoDao tvContent;

  private RoomPaoDaoBinding(@NonNull View rootView, @NonNull FrameLayout content,
      @NonNull VideoEffectView effectView, @NonNull AlwaysMarqueeTextViewPaoDao tvContent) {
    this.rootView = rootView;
    this.content = content;
    this.effectView = effectView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPaoDaoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before any inflation, since this overload has no
    // detached form.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent whenever parent is non-null, so the new views
    // are already children of parent when it returns.
    inflater.inflate(R.layout.room_pao_dao, parent);
    // Binding parent means getRoot returns the caller's container, and lookups search everything
    // under it, including views that were there before.
    return bind(parent);
  }

  @NonNull
  public static RoomPaoDaoBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.effectView;
      VideoEffectView effectView = rootView.findViewById(id);
      if (effectView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AlwaysMarqueeTextViewPaoDao tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new RoomPaoDaoBinding(rootView, content, effectView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
