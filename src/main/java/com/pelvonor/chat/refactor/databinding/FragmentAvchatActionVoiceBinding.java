/*
 * Binds the fragment_avchat_action_voice layout's two required children, a plain View and an
 * AVChatBottomBarVoice, to final fields behind a ConstraintLayout root. Both inflate overloads
 * route through bind, which either returns a complete binding or throws, naming the first absent
 * id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatBottomBarVoice;

public final class FragmentAvchatActionVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionTopLine;

  @NonNull
  public final AVChatBottomBarVoice avChatBottomBarVoice;

  private FragmentAvchatActionVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionTopLine, @NonNull AVChatBottomBarVoice avChatBottomBarVoice) {
    this.rootView = rootView;
    this.actionTopLine = actionTopLine;
    this.avChatBottomBarVoice = avChatBottomBarVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvchatActionVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvchatActionVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflated root is returned rather than the parent. The
    // manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_avchat_action_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvchatActionVoiceBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // actionTopLine is checked first, so if both views are absent, only its id appears in the
    // exception message.
    missingId: {
      id = R.id.actionTopLine;
      View actionTopLine = rootView.findViewById(id);
      if (actionTopLine == null) {
        break missingId;
      }

      id = R.id.avChatBottomBarVoice;
      // The result is cast to AVChatBottomBarVoice on assignment, so a view of another class with
      // this id throws ClassCastException instead of reaching the null check.
      AVChatBottomBarVoice avChatBottomBarVoice = rootView.findViewById(id);
      if (avChatBottomBarVoice == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other type fails
      // here.
      return new FragmentAvchatActionVoiceBinding((ConstraintLayout) rootView, actionTopLine,
          avChatBottomBarVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
