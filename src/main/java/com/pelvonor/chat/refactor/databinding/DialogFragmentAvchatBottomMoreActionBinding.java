/*
 * Binds the dialog_fragment_avchat_bottom_more_action layout, whose root is a LinearLayout, to two
 * text actions and three toggle buttons. inflate creates the view unattached, optionally adds it
 * to the parent and then calls bind. bind finds the five children by id in declaration order. It
 * returns a binding holding all of them, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class DialogFragmentAvchatBottomMoreActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beauty;

  @NonNull
  public final TextView camera;

  /**
   * The three toggles are typed ToggleButton, so the layout must declare that class, or a
   * subclass, under these ids. Otherwise the assignments in bind fail with a ClassCastException.
   */
  @NonNull
  public final ToggleButton cameraToggle;

  @NonNull
  public final ToggleButton loudspeaker;

  @NonNull
  public final ToggleButton mic;

  private DialogFragmentAvchatBottomMoreActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView beauty, @NonNull TextView camera, @NonNull ToggleButton cameraToggle,
      @NonNull ToggleButton loudspeaker, @NonNull ToggleButton mic) {
    this.rootView = rootView;
    this.beauty = beauty;
    this.camera = camera;
    this.cameraToggle = cameraToggle;
    this.loudspeaker = loudspeaker;
    this.mic = mic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAvchatBottomMoreActionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAvchatBottomMoreActionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false yields layout params without attaching. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_fragment_avchat_bottom_more_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAvchatBottomMoreActionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step sets id before searching. When a search returns null, the break leaves the block
    // with id naming that view, and the lines after the block report it.
    missingId: {
      id = R.id.beauty;
      TextView beauty = rootView.findViewById(id);
      if (beauty == null) {
        break missingId;
      }

      id = R.id.camera;
      TextView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cameraToggle;
      ToggleButton cameraToggle = rootView.findViewById(id);
      if (cameraToggle == null) {
        break missingId;
      }

      id = R.id.loudspeaker;
      ToggleButton loudspeaker = rootView.findViewById(id);
      if (loudspeaker == null) {
        break missingId;
      }

      id = R.id.mic;
      ToggleButton mic = rootView.findViewById(id);
      if (mic == null) {
        break missingId;
      }

      // This line is reached only when all five views were found. Unlike most of these bindings,
      // the root is cast to LinearLayout, so the layout root must be one.
      return new DialogFragmentAvchatBottomMoreActionBinding((LinearLayout) rootView, beauty,
          camera, cameraToggle, loudspeaker, mic);
    }
    // Turns the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
