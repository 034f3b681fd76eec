/*
 * Gives typed access to fragment_contacts: a LinearLayout root holding the tv_count text view and
 * a RecyclerView2 list. Callers either inflate through one of the overloads or call bind on a root
 * that is already inflated. bind resolves the two ids in turn and either returns a binding that
 * holds all three views or throws.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2;

/** Views of fragment_contacts.xml; bind throws when one of them is missing. */
public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final RecyclerView2 fragmentRecyclerView;

  private FragmentContactsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCount, @NonNull RecyclerView2 fragmentRecyclerView) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.fragmentRecyclerView = fragmentRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; it is added to parent only on request.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The XML id keeps its underscore while the field is named tvCount.
      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.fragmentRecyclerView;
      RecyclerView2 fragmentRecyclerView = rootView.findViewById(id);
      if (fragmentRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentContactsBinding((LinearLayout) rootView, tvCount, fragmentRecyclerView);
    }
    // Reached only after a break; getResourceName turns the failed id into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
