/*
 * Shows one tab of a paged feed of dynamic posts, fetched from the server by type, with video
 * items auto-playing when scrolling stops. Pull-to-refresh, the back-to-top button, the first
 * resume and scrolling near the end all call getDataFromServer once pageIndex is set, and
 * parseData then replaces or appends the adapter's items. A generation counter, bumped on every
 * page-1 request, lets responses from superseded requests be dropped. Failed or rejected loads
 * step pageIndex back so the same page is requested again next time.
 */
package com.pelvonor.chat.modules.index;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.customview.BackTopView;
import com.pelvonor.chat.customview.BaseFragment;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.dynamic.AutoPlayTool;
import com.pelvonor.chat.modules.dynamic.adapter.DynamicAdapter;
import com.pelvonor.chat.refactor.model.Dynamic;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.pelvonor.chat.utils.ApiUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class IndexDynamicChildFragment extends BaseFragment {

    private View contentView;
    private DynamicAdapter dynamicAdapter;
    private SmartRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private Context context;

    private AutoPlayTool autoPlayTool = new AutoPlayTool();
    private ShowAndDynamicListener showAndDynamicListener;

    private String type = "";
    private int pageIndex = 1;
    private int pageGeneration = 0;
    private boolean onResumeFirst = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The tab type comes from the "type" argument; when it is missing, the current value
            // (empty by default) is kept.
            type = arguments.getString("type", type);
        }
        try {
            // The parent fragment is optional. With no parent the listener stays null; a parent of
            // another type raises a ClassCastException, which is caught and also leaves it null.
            // Every use checks for null.
            showAndDynamicListener = (ShowAndDynamicListener) getParentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getContext();
        // The inflated view is kept when the view is recreated, so initView runs once per fragment
        // instance and later calls return the same view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_dynamic_child, container, false);
            initView();
        }
        return contentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dynamicAdapter != null) {
            dynamicAdapter.onConfigurationChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume triggers a full load; later resumes just restart autoplay for the
        // visible item.
        if (onResumeFirst) {
            onResumeFirst = false;
            load();
        }
        if (recyclerView != null) {
            autoPlayTool.onActiveWhenNoScrolling(recyclerView);
        }
    }

    private void load() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type", type);
        }
        pageIndex = 1;
        // Resetting the status before the request lets the load-more trigger fire again after an
        // earlier end-of-data state.
        recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.data_loading)).isColours(true).show(context);
        getDataFromServer();
    }

    @Override
    public void onPause() {
        super.onPause();
        autoPlayTool.stopAutoPlayItem();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        autoPlayTool.stopAutoPlayItem();
    }

    protected void initView() {
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        initRefresh();

        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPreloadOffset(1);
        recyclerView.setOnLoaMoreListener(() -> {
            // pageIndex only advances when the list already has more than one item; otherwise the
            // current page is requested again.
            if (dynamicAdapter.getItemCount() > 1) {
                pageIndex++;
            }
            getDataFromServer();
        });
        if (getActivity() != null) {
            dynamicAdapter = new DynamicAdapter(((BaseActivity) getActivity()));
            recyclerView.setAdapter(dynamicAdapter);
        }

        dynamicAdapter.setStateChangeCallBack(newState -> {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayTool.onActiveWhenNoScrolling(recyclerView);
                if (showAndDynamicListener != null) {
                    showAndDynamicListener.onShowAddDynamic(View.VISIBLE);
                }
            } else {
                if (showAndDynamicListener != null) {
                    showAndDynamicListener.onShowAddDynamic(View.GONE);
                }
            }
            return null;
        });

        BackTopView backTopView = contentView.findViewById(R.id.backTopView);
        backTopView.setRecyclerView(recyclerView);
        backTopView.setOnBackTopListener(() -> {
            showRefresh();
            pageIndex = 1;
            getDataFromServer();
        });
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
            getDataFromServer();
        });
    }

    private void refreshFinish() {
        refreshLayout.finishRefresh();
    }

    private void showRefresh() {
        refreshLayout.autoRefresh();
    }

    public void getDataFromServer() {
        String data = "dynamic_list&uid=" + 0 + "&type=" + type + "&page=" + pageIndex;
        String url = ApiUtils.getApiUserInfo(data);
        if (pageIndex == 1) {
            // Example: a load-more for page 3 runs under generation 2. If the user then refreshes,
            // page 1 bumps the generation to 3, and the late page-3 response sees 2 != 3 and
            // returns without touching the list or pageIndex.
            pageGeneration++;
        }
        final int generation = pageGeneration;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            if (generation != pageGeneration) {
                return;
            }
            PopLoading.INSTANCE.hide(context);
            if (!MySingleton.showErrorCode(getContext(), response)) {
                parseData(response);
            } else {
                // A server-reported error undoes the increment made by load-more, but pageIndex
                // never drops below 1.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                refreshFinish();
                recyclerView.loadingComplete();
            }
        }, error -> {
            if (generation != pageGeneration) {
                return;
            }
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            refreshFinish();
            recyclerView.loadingComplete();
            PopLoading.INSTANCE.hide(context);
        });
        // In Volley terms, each attempt waits up to 5000 ms and is retried up to 3 times; a
        // backoff multiplier of 1 keeps the timeout fixed.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void parseData(JSONObject response) {
        User user = JSON.parseObject(response.toString(), User.class);
        // A first page replaces the list rather than adding to it.
        if (pageIndex == 1) {
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
            dynamicAdapter.clear();
        }
        // An empty or missing page marks the end of the data, which also stops the fill loop
        // below.
        if (user.getDynamic_list() == null || user.getDynamic_list().size() == 0) {
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA);
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        } else {
            // This check runs before the new items are added, so load-more is re-enabled only once
            // the list already held six items.
            if (dynamicAdapter.getItemCount() >= 6) {
                recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL);
            }

            dynamicAdapter.addAll(user.getDynamic_list());
            // The ids of the new page are reported as browse actions under a key built from the
            // tab type.
            UploadActionUtils.INSTANCE.addAction(getDynamicIdList(user.getDynamic_list()), "dynamic:" + type + "_list#", "动态列表", "browse");

            if (pageIndex == 1 && isVisible()) {
                recyclerView.postDelayed(
                        () -> autoPlayTool.onActiveWhenNoScrolling(recyclerView)
                        , 200);
            }
            // Keep loading further pages until the list holds enough items
            if (dynamicAdapter.getItemCount() < 6) {
                // Example: page 1 returns 4 items, so page 2 is requested at once. If page 2 adds
                // 3 more, the count reaches 7 and the loop stops; an empty page stops it through
                // the branch above.
                pageIndex += 1;
                getDataFromServer();
            }
        }
        // Reached on both the empty and non-empty paths, ending the refresh spinner and the
        // load-more state.
        refreshFinish();
        recyclerView.loadingComplete();
    }

    private List<String> getDynamicIdList(ArrayList<Dynamic> dynamicArrayList) {
        List<String> list = new ArrayList<>();
        for (Dynamic dynamic : dynamicArrayList) {
            list.add(String.valueOf(dynamic.getId()));
        }
        return list;
    }
}
