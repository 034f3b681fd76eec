/*
 * Lets the user pick who can see a new moment from four choices kept in one flat RecyclerView
 * list. Each choice's group rows, and then its people rows, are inserted right below it and
 * removed again when it folds. The callbacks onClick and choose, implemented for
 * DynamicVisibleParentBinder, fold, unfold and tick the choices, while a people row's click calls
 * toggleFriends to show the friends that loadFriends fetched. One ChooseFriendBinder holds the
 * picks of whichever choice had its people shown last (picking), so toggleFriends swaps picks in
 * and out of it, and done writes them back into the checked choice before returning it.
 */
package com.pelvonor.chat.modules.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.dynamic.adapter.binder.ChooseFriendBinder;
import com.pelvonor.chat.modules.dynamic.adapter.binder.DynamicVisibleParentBinder;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleAllFriendItem;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleChildItem;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleParentItem;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.common.view.adapter.BaseItemBinder;
import com.pelvonor.common.view.adapter.BaseMultiAdapter;
import com.pelvonor.common.view.adapter.BaseViewHolderMulti;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Who can see a new moment: public, private, only the chosen, or all but the chosen. The chosen
 * are groups (follows, fans, friends) and people picked from those lists. Returns the checked
 * choice as "visibleItem" with DynamicAddActivity.VISIBLE_SET_RESULT_CODE.
 */
public class DynamicVisibleSetActivity extends BaseActivity implements DynamicVisibleParentBinder.OnChooseClick {
    /**
     * Holds choices, groups, people rows and User rows in display order; the position arithmetic
     * in onClick and toggleFriends counts on a choice's rows sitting between it and the next
     * choice.
     */
    private final BaseMultiAdapter adapter = new BaseMultiAdapter();
    /**
     * Shared by every User row, so its choose list holds the picks of one choice at a time, the
     * one in picking.
     */
    private final ChooseFriendBinder chooseFriendBinder = new ChooseFriendBinder(true);
    /**
     * Filled once by loadFriends and inserted as a block under a people row; it stays empty until
     * the response arrives, so opening a people list earlier inserts nothing.
     */
    private final List<User> friends = new ArrayList<>();
    // The choice whose people the shared picker holds: the last one whose people list was shown.
    private DynamicVisibleAllFriendItem picking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_visible_set);
        ((TextView) findViewById(R.id.title)).setText(R.string.dynamic_who_can_see);
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.topBarRightBtn)).setText(R.string.ok);
        findViewById(R.id.topBarRightBtn).setOnClickListener(v -> done());

        adapter.register(DynamicVisibleParentItem.class, new DynamicVisibleParentBinder(this))
                .register(DynamicVisibleChildItem.class, new BaseItemBinder<DynamicVisibleChildItem>(R.layout.item_dynamic_visible) {
                    @Override
                    protected void bindView(BaseViewHolderMulti holder, DynamicVisibleChildItem item) {
                        // Group rows share item_dynamic_visible with the people row, so they hide
                        // the arrow and description that the people row uses.
                        holder.getView(R.id.iv_arrow_right).setVisibility(View.GONE);
                        holder.getView(R.id.tv_describe).setVisibility(View.GONE);
                        holder.setText(R.id.tv_name, item.getName());
                        CheckBox cb = (CheckBox) holder.getView(R.id.cb_select);
                        cb.setChecked(item.isCheck());
                        // The item itself holds the tick, so flipping it and the checkbox together
                        // needs no adapter notification; done returns these items inside the
                        // checked choice.
                        holder.getView(R.id.cl_visible_set).setOnClickListener(v -> {
                            item.setCheck(!item.isCheck());
                            cb.setChecked(item.isCheck());
                        });
                    }
                })
                .register(DynamicVisibleAllFriendItem.class, new BaseItemBinder<DynamicVisibleAllFriendItem>(R.layout.item_dynamic_visible) {
                    @Override
                    protected void bindView(BaseViewHolderMulti holder, DynamicVisibleAllFriendItem item) {
                        holder.getView(R.id.cb_select).setVisibility(View.GONE);
                        holder.setText(R.id.tv_name, item.getName());
                        holder.setText(R.id.tv_describe, item.getDisplayName());
                        // getAdapterPosition is read at click time, so the index stays right after
                        // rows were inserted above; one more is the row just below, where the
                        // people go.
                        holder.getView(R.id.cl_visible_set).setOnClickListener(v -> toggleFriends(holder.getAdapterPosition() + 1, item));
                    }
                })
                .register(User.class, chooseFriendBinder);

        DynamicVisibleParentItem selected = (DynamicVisibleParentItem) getIntent().getSerializableExtra("visibleItem");
        // Only the last two choices get groups and people; the first two are built with click
        // false and no children.
        DynamicVisibleParentItem[] parents = {
                new DynamicVisibleParentItem(getString(R.string.text_public), getString(R.string.dynamic_visible_public_describe), false),
                new DynamicVisibleParentItem(getString(R.string.text_private), getString(R.string.only_i_can_see), false),
                withGroups(new DynamicVisibleParentItem(getString(R.string.part_visible), getString(R.string.dynamic_visible_part_describe), true)),
                withGroups(new DynamicVisibleParentItem(getString(R.string.let_who_cant_see), getString(R.string.dynamic_visible_not_describe), true))};
        if (selected == null) {
            parents[0].setCheck(true);
        }
        for (DynamicVisibleParentItem item : parents) {
            // A choice made before comes back with its groups and people as they were.
            if (selected != null && selected.getName().equals(item.getName())) {
                // Reassigning the loop variable adds the returned item instead of the fresh one;
                // the match is by name, so it holds only while both names come from the same
                // strings.
                item = selected;
                item.setCheck(true);
            }
            // Every choice starts folded, matching a list that holds only the choices at this
            // point; a returned item may come back marked as shown.
            item.setShowChild(false);
            adapter.getItems().add(item);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadFriends();
    }

    /**
     * Appends the three groups with their permission keys and the people row last, and returns the
     * same item so the call can sit inside the array initializer.
     */
    private DynamicVisibleParentItem withGroups(DynamicVisibleParentItem item) {
        item.getChildItems().add(new DynamicVisibleChildItem(getString(R.string.my_follow), "fav_list"));
        item.getChildItems().add(new DynamicVisibleChildItem(getString(R.string.fans), "follow_list"));
        item.getChildItems().add(new DynamicVisibleChildItem(getString(R.string.dynamic_visible_friends), "friend_list"));
        item.getChildItems().add(new DynamicVisibleAllFriendItem(getString(R.string.dynamic_visible_choose_people)));
        return item;
    }

    /**
     * The people to pick from: follows, fans and friends, each once.
     */
    private void loadFriends() {
        String url = ApiUtils.getApiUserInfo("fav_list|follow_list|friend_list");
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            // The lists are read only when showErrorCode returns false for the response; a list
            // missing from the response is skipped.
            if (!MySingleton.showErrorCode(this, response)) {
                for (String key : new String[]{"fav_list", "follow_list", "friend_list"}) {
                    JSONArray array = response.optJSONArray(key);
                    if (array == null) continue;
                    for (User user : JSON.parseArray(array.toString(), User.class)) {
                        // contains keeps each user once, as User.equals decides; someone who is
                        // both a follow and a friend appears once, at the place given by the first
                        // list that holds them.
                        if (!friends.contains(user)) friends.add(user);
                    }
                }
            }
        }, error -> MySingleton.showVolleyError(this, error));
        // 5000 ms timeout, up to 3 retries, backoff multiplier 1, so every try gets the same 5
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows or hides the people to pick from, below the row before position. Showing them for
     * another choice keeps the picks so far with the choice they were made for, and ticks the
     * people picked before for this one.
     */
    private void toggleFriends(int position, DynamicVisibleAllFriendItem owner) {
        List<Object> items = adapter.getItems();
        // A User row at position means this people list is open, so the click closes it; otherwise
        // it opens.
        if (position < items.size() && items.get(position) instanceof User) {
            int count = 0;
            // Removes only the run of User rows, stopping at the next other row or the end; for
            // example, 12 friends shown gives count 12 for one range notification.
            while (position < items.size() && items.get(position) instanceof User) {
                items.remove(position);
                count++;
            }
            adapter.notifyItemRangeRemoved(position, count);
        } else {
            // When switching to another choice's people, the old choice gets a copy of the picks,
            // because the clear below would otherwise empty the very list it now holds; the binder
            // then takes this choice's picks.
            if (picking != owner) {
                if (picking != null) picking.setSelectUsers(new ArrayList<>(chooseFriendBinder.getChooseList()));
                chooseFriendBinder.getChooseList().clear();
                chooseFriendBinder.getChooseList().addAll(owner.getSelectUsers());
                picking = owner;
            }
            items.addAll(position, friends);
            adapter.notifyItemRangeInserted(position, friends.size());
        }
    }

    @Override
    public void onClick(int position, DynamicVisibleParentItem item) {
        // The item's showChild decides the direction: set means insert its children at position,
        // clear means remove the rows found there.
        List<Object> items = adapter.getItems();
        if (item.isShowChild()) {
            items.addAll(position, item.getChildItems());
            adapter.notifyItemRangeInserted(position, item.getChildItems().size());
        } else {
            // Everything up to the next choice belongs to this one, the people rows included.
            int count = 0;
            while (position < items.size() && !(items.get(position) instanceof DynamicVisibleParentItem)) {
                items.remove(position);
                count++;
            }
            adapter.notifyItemRangeRemoved(position, count);
        }
    }

    @Override
    public void choose(DynamicVisibleParentItem item, boolean what) {
        // Works like radio buttons: only item can end up checked, and only when what is true; with
        // what false no choice stays checked, and done then returns no result.
        for (Object o : adapter.getItems()) {
            if (o instanceof DynamicVisibleParentItem) {
                ((DynamicVisibleParentItem) o).setCheck(o == item && what);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void done() {
        for (Object o : adapter.getItems()) {
            if (o instanceof DynamicVisibleParentItem && ((DynamicVisibleParentItem) o).isCheck()) {
                DynamicVisibleParentItem checked = (DynamicVisibleParentItem) o;
                for (Object child : checked.getChildItems()) {
                    // Only the choice whose people are in the binder needs its picks copied back;
                    // any other people row already holds its picks from when the binder last
                    // switched away from it.
                    if (child == picking) {
                        ((DynamicVisibleAllFriendItem) child).setSelectUsers(new ArrayList<>(chooseFriendBinder.getChooseList()));
                    }
                }
                // With no checked choice setResult is never called, so the caller gets the default
                // cancelled result.
                setResult(DynamicAddActivity.VISIBLE_SET_RESULT_CODE, new Intent().putExtra("visibleItem", checked));
                break;
            }
        }
        finish();
    }
}
