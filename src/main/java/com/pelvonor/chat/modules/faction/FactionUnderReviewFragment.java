/*
 * Builds its whole view in code: a centered TextView carrying the under-review text from
 * TranslateResource, with no layout file, state or requests.
 */
package com.pelvonor.chat.modules.faction;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.TranslateResource;

/**
 * Shown while the user's new faction waits for review.
 */
public class FactionUnderReviewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is not used; the text view itself is returned as the fragment's root.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(TranslateResource.INSTANCE.getStringResources(R.string.faction_under_review));
        return textView;
    }
}
