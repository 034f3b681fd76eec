/*
 * Lists the users behind a moment's visibility setting, using the "id" extra and one page per
 * request. page is shared between refresh and load-more and steps back when a request fails.
 * Results go straight into the adapter's item list, replaced on page 1 and appended after that.
 */
package com.pelvonor.chat.modules.dynamic;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.databinding.ActivityDynamicPermissionUserListBinding;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.dynamic.adapter.binder.ChooseFriendBinder;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.common.view.adapter.BaseMultiAdapter;

import org.json.JSONArray;

import java.util.List;

/**
 * The people a moment is limited to ("type" protected) or hidden from ("type" disabled); "id" is
 * the moment.
 */
public class DynamicPermissionUserListActivity extends BaseActivity {
    private ActivityDynamicPermissionUserListBinding binding;
    private final BaseMultiAdapter adapter = new BaseMultiAdapter().register(User.class, new ChooseFriendBinder(false));
    /**
     * Moment id from the "id" extra, or 0 when it is missing.
     */
    private int id;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDynamicPermissionUserListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        id = getIntent().getIntExtra("id", 0);
        // "disabled" picks the not-visible title; any other or missing type picks the visible
        // title. The request itself carries only id and page.
        binding.title.setText("disabled".equals(getIntent().getStringExtra("type")) ? R.string.part_not_visible : R.string.part_visible);
        binding.btnBack.setOnClickListener(v -> finish());
        binding.refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadData();
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setOnLoaMoreListener(() -> {
            page++;
            loadData();
        });
        loadData();
    }

    private void loadData() {
        // For example, id 7 and page 1 give "...&created_in_id=7&page=1".
        String url = ApiUtils.getApiUserInfo("dynamic_permission_user_list&created_in=dynamic&created_in_id=" + id + "&page=" + page);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                JSONArray array = response.optJSONArray("dynamic_permission_user_list");
                // A missing array is parsed as "[]", which gives an empty list and not null.
                List<User> users = JSON.parseArray(array == null ? "[]" : array.toString(), User.class);
                // Page 1 replaces the items, and later pages append to them.
                if (page == 1) {
                    adapter.getItems().clear();
                }
                adapter.getItems().addAll(users);
                adapter.notifyDataSetChanged();
                // An empty page ends paging.
                binding.recyclerView.setStatus(users.isEmpty() ? LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA : LoadMoreRecyclerView.Status.STATUS_NORMAL);
            } else if (page > 1) {
                // Steps back so the next scroll retries the same page.
                page--;
            }
            binding.refreshLayout.setRefreshing(false);
            binding.recyclerView.loadingComplete();
        }, error -> {
            MySingleton.showVolleyError(this, error);
            if (page > 1) {
                page--;
            }
            binding.refreshLayout.setRefreshing(false);
            binding.recyclerView.loadingComplete();
        });
        // 5000 ms timeout, 3 retries, no growth in timeout between tries.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().addToRequestQueue(request);
    }
}
