/*
 * Fetches factions from the squad_list API for the current search text, page by page, into datas,
 * which the inner FactionAdapter shows through bindFaction. reload starts again at page 1 and
 * raises generation; each request remembers the generation it was sent under, and its answer is
 * dropped if a newer reload has happened since. Load-more raises page before the request, and the
 * error path lowers it again. MyFactionFragment also uses bindFaction to fill the same row layout.
 */
package com.pelvonor.chat.modules.faction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.databinding.FragmentFactionListBinding;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.SquadDetailModel;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shown while the user has no faction: the factions found by name (all of them with an empty
 * search), 20 a page, and the entry to create one. FactionActivity reloads after a creation.
 */
public class FactionListFragment extends Fragment {
    private FragmentFactionListBinding binding;
    private final List<SquadDetailModel.SquadDetailBean> datas = new ArrayList<>();
    /**
     * The page last asked for; reload sets it back to 1.
     */
    private int page = 1;
    private String search = "";
    /**
     * Raised by each reload; answers to requests sent before the raise are ignored.
     */
    private int generation = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFactionListBinding.inflate(inflater, container, false);
        // Started on the host activity, so the creation result reaches the activity rather than
        // this fragment.
        binding.createFactionButton.setOnClickListener(v -> requireActivity().startActivityForResult(
                new Intent(getActivity(), CreateFactionActivity.class), CreateFactionActivity.CREATE_FACTION_REQUEST_CODE));
        binding.searchButton.setOnClickListener(v -> {
            search = binding.searchBox.getText().toString().trim();
            reload();
        });
        binding.refreshLayout.setOnRefreshListener(this::reload);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(new FactionAdapter());
        // page goes up before the request; a failure takes it back down.
        binding.recyclerView.setOnLoaMoreListener(() -> {
            page++;
            getDataFromServer();
        });
        reload();
        return binding.getRoot();
    }

    private void reload() {
        page = 1;
        generation++;
        binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
        getDataFromServer();
    }

    private void getDataFromServer() {
        // The search text is URL-encoded, so a value like "a&b" travels as "a%26b" instead of
        // splitting the query.
        String url = ApiUtils.getApiUserInfo("squad_list&page=" + page + "&search=" + URLEncoder.encode(search));
        final int requestGeneration = generation;
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            // Drops answers to an older search or refresh; for example, a page 3 still loading
            // when the user searches would otherwise append old factions to the new results.
            if (requestGeneration != generation) return;
            binding.refreshLayout.setRefreshing(false);
            binding.recyclerView.loadingComplete();
            // The loading indicators stop before the error check, so they also stop when the
            // answer is an error.
            if (MySingleton.showErrorCode(getActivity(), response)) return;
            // A missing squad_list parses from "[]" into an empty list.
            List<SquadDetailModel.SquadDetailBean> list = JSON.parseArray(response.optString("squad_list", "[]"), SquadDetailModel.SquadDetailBean.class);
            // The old rows stay on screen until the answer for page 1 replaces them.
            if (page == 1) datas.clear();
            datas.addAll(list);
            // A short page ends load-more; a full page of exactly 20 allows one more request,
            // which may return nothing.
            binding.recyclerView.setStatus(list.size() < 20 ? LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA : LoadMoreRecyclerView.Status.STATUS_NORMAL);
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }, error -> {
            if (requestGeneration != generation) return;
            // The failed page is asked for again by the next load-more.
            if (page > 1) page--;
            binding.refreshLayout.setRefreshing(false);
            binding.recyclerView.loadingComplete();
            MySingleton.showVolleyError(getActivity(), error);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fills a faction row (R.layout.item_faction) with logo, name and intro.
     */
    static void bindFaction(View view, SquadDetailModel.SquadDetailBean bean) {
        ((SimpleDraweeView) view.findViewById(R.id.logo)).setImageURI(OtherUtils.getFileUrl(bean.logo));
        ((TextView) view.findViewById(R.id.name)).setText(bean.name);
        ((TextView) view.findViewById(R.id.intro)).setText(bean.intro);
    }

    private class FactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faction, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFaction(holder.itemView, datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
