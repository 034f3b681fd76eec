/*
 * Binds the online_state_layout tree, whose LinearLayout root is also exposed as
 * onlineStateLayout, together with a status dot, a status label and a CircularWaveView found
 * beneath it. Inflation ends in bind, which checks the three child ids in order and throws, naming
 * the first one absent.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.widgets.CircularWaveView;

/**
 * 在线状态布局 ViewBinding 类
 */
public final class OnlineStateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout onlineStateLayout;

  @NonNull
  public final View statusDot;

  @NonNull
  public final TextView statusText;

  /**
   * A custom view from the app's widgets package. bind casts to it, so the layout must place that
   * class at the waveView id.
   */
  @NonNull
  public final CircularWaveView waveView;

  private OnlineStateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout onlineStateLayout, @NonNull View statusDot,
      @NonNull TextView statusText, @NonNull CircularWaveView waveView) {
    this.rootView = rootView;
    this.onlineStateLayout = onlineStateLayout;
    this.statusDot = statusDot;
    this.statusText = statusText;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineStateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineStateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_state_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineStateLayoutBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so unlike in the child checks, a wrong root type fails
    // at once with a ClassCastException. onlineStateLayout and rootView end up as the same object.
    LinearLayout onlineStateLayout = (LinearLayout) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order is statusDot, statusText, then waveView, so a layout lacking both the label and
    // the wave view reports statusText.
    missingId: {
      id = R.id.statusDot;
      View statusDot = rootView.findViewById(id);
      if (statusDot == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.waveView;
      CircularWaveView waveView = (CircularWaveView) rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      return new OnlineStateLayoutBinding((LinearLayout) rootView, onlineStateLayout, statusDot,
          statusText, waveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
