/*
 * Shows the user's faction as a single faction row, reusing the item_faction layout and
 * FactionListFragment.bindFaction from the faction list.
 */
package com.pelvonor.chat.modules.faction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvonor.chat.R;
import com.pelvonor.chat.model.SquadDetailModel;

/**
 * The user's faction, passed by FactionActivity under "data".
 */
public class MyFactionFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_faction, container, false);
        // With no arguments or no "data" entry, the row is returned empty, just as inflated.
        SquadDetailModel.SquadDetailBean data = getArguments() == null ? null : (SquadDetailModel.SquadDetailBean) getArguments().getSerializable("data");
        if (data != null) {
            FactionListFragment.bindFaction(view, data);
        }
        return view;
    }
}
