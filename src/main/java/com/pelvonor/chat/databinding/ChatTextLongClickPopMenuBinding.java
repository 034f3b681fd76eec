/*
 * Binds the four text entries of R.layout.chat_text_long_click_pop_menu under a LinearLayout root.
 * bind finds them in the order textView, textView1, textView2, textView3, and it returns a binding
 * only if all four are present. Otherwise it throws with the first absent id.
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

/**
 * Binding for R.layout.chat_text_long_click_pop_menu: the copy, forward, delete and resend entries of a message's menu.
 */
public final class ChatTextLongClickPopMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four entries are told apart only by their ids. Which one handles which action is up to the
   * caller.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  private ChatTextLongClickPopMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView textView, @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTextLongClickPopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatTextLongClickPopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout parameters. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.chat_text_long_click_pop_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTextLongClickPopMenuBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each search, a break leaves it naming the first missing entry.
    // For example, with textView1 and textView3 absent, the message names textView1.
    missingId: {
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ChatTextLongClickPopMenuBinding((LinearLayout) rootView, textView, textView1, textView2, textView3);
    }
    // The message uses the id's resource name, which getResourceName looks up and which can throw
    // Resources.NotFoundException for an unnamed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
