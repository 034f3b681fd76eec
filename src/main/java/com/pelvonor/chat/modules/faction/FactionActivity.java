/*
 * Entry screen for factions. It loads the user's squad detail and shows one of three fragments: a
 * list to join when there is no squad, a review notice while the squad is unchecked, or the user's
 * own faction with its name as the title. initView creates the three fragments once and wires the
 * back and more buttons. getDataFromServer runs on open, after leaving or disbanding, and when the
 * create or invite screen returns success. The more button offers disbanding at rank 201 and
 * leaving at any other rank, each behind a confirmation dialog that sends the request and reloads.
 */
package com.pelvonor.chat.modules.faction;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.SquadDetailModel;
import com.pelvonor.chat.modules.widgets.SelectDialog;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.widget.BSheetDialog;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;

/**
 * 族群入口
 */

public class FactionActivity extends BaseActivity {

    /**
     * Request code for the invite screen; onActivityResult reloads only when that screen returns
     * RESULT_OK.
     */
    public static final int AGREE_INVITE_REQUEST_CODE = 101;
    /**
     * Latest squad detail from the server, or null when the user has none; the more button reads
     * its rank.
     */
    private SquadDetailModel.SquadDetailBean data;
    private ImageView loadingImgView;
    private View loadingLayout;
    private View moreButton;
    private TextView titleView;

    private FactionListFragment factionListFragment;
    private FactionUnderReviewFragment factionUnderReviewFragment;
    private MyFactionFragment myFactionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        custom_status_bar = false;
        super.onCreate(savedInstanceState);
        if (mainView != null) {
            mainView.setFitsSystemWindows(false);
        }
        setWindowAttributes();
        setContentView(R.layout.activity_faction);
        initView();
        getDataFromServer();
    }

    /**
     * These empty overrides make every status-bar call on this activity do nothing.
     */
    @Override
    protected void initStatusBar() {
    }

    @Override
    public void setStatusBarColor(int color) {
    }

    @Override
    public void setStatusBarStyle(int color, boolean transparencyBar, boolean hasDarkFont) {
    }

    @Override
    public void showStatusBar() {
    }

    @Override
    public void hideStatusBar() {
    }


    private void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.topLine).getLayoutParams().height = OtherUtils.getStatusBarHeight(this);
        }

        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());

        loadingLayout = findViewById(R.id.loadingLayout);
        loadingImgView = (ImageView) findViewById(R.id.loadingImg);
        titleView = (TextView) findViewById(R.id.title);
        moreButton = findViewById(R.id.moreButton);

        moreButton.setOnClickListener((view) -> {
            BSheetDialog.Builder builder = new BSheetDialog.Builder(this);
            // Rank 201 gets the disband entry with id 2; any other rank gets the leave entry with
            // id 3, both in the same colour.
            if (data.rank == 201) {
                builder.addItem(2, getString(R.string.faction_quit_faction), 0xFFFD4C5C);
            } else {
                builder.addItem(3, getString(R.string.faction_leave_faction), 0xFFFD4C5C);
            }
            builder.setOnItemClickListener((it) -> {
                int item = it;
                // The ids given above choose the action: 2 disbands and 3 leaves.
                if (item == 2) {//解散族群
                    destroyFaction();
                } else if (item == 3) {//退出族群
                    exitFaction();
                }
                return null;
            });
            builder.build().show();
        });

        // Built here and reused by reloads; getDataFromServer swaps between them.
        factionListFragment = new FactionListFragment();
        factionUnderReviewFragment = new FactionUnderReviewFragment();
        myFactionFragment = new MyFactionFragment();

    }

    private void exitFaction() {
        SelectDialog.Builder(this)
                .setTitle(getString(R.string.faction_leave_faction))
                .setMessage(getString(R.string.faction_leave_faction_confirm))
                .setOnSelectedListener((select, noLonger) -> {
                    // A select value of 0 closes the dialog without a request; any other value
                    // sends the leave request.
                    if (select != 0) {
                        String requestUrl = ApiUtils.getApiSquadExitSquad();
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                requestUrl,
                                null,
                                (jsonObject) -> {
                                    if (!MySingleton.showErrorCode(FactionActivity.this, jsonObject)) {
                                        ToastUtils.INSTANCE.showToast(getString(R.string.faction_leave_faction_success));
                                        // Reloading picks the fragment again from the server's new
                                        // answer, so the screen follows the user's changed state.
                                        getDataFromServer();
                                    }
                                    PopLoading.INSTANCE.hide();
                                },
                                (volleyError) -> {
                                    MySingleton.showVolleyError(FactionActivity.this, volleyError);
                                    PopLoading.INSTANCE.hide();
                                });
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
                        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
                    }

                })
                .build()
                .show();
    }

    private void destroyFaction() {
        SelectDialog.Builder(this)
                .setTitle(getString(R.string.faction_quit_faction))
                .setMessage(getString(R.string.faction_quit_faction_confirm))
                .setOnSelectedListener((select, noLonger) -> {
                    // A select value of 0 closes the dialog without a request; any other value
                    // sends the disband request.
                    if (select != 0) {
                        String requestUrl = ApiUtils.getApiSquadDestroySquad();
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                requestUrl,
                                null,
                                (jsonObject) -> {
                                    if (!MySingleton.showErrorCode(FactionActivity.this, jsonObject)) {
                                        ToastUtils.INSTANCE.showToast(getString(R.string.faction_quit_faction_success));
                                        // Reloading picks the fragment again from the server's new
                                        // answer after the squad is gone.
                                        getDataFromServer();
                                    }
                                    PopLoading.INSTANCE.hide();
                                },
                                (volleyError) -> {
                                    MySingleton.showVolleyError(FactionActivity.this, volleyError);
                                    PopLoading.INSTANCE.hide();
                                });
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
                        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
                    }


                })
                .build()
                .show();
    }

    public void getDataFromServer() {
        // The loading layout is shown first; the response handler below treats its visibility as a
        // flag.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImgView.setImageResource(R.drawable.loading_img_anim);
        ((AnimationDrawable) loadingImgView.getDrawable()).start();

        String requestUrl = ApiUtils.getApiUserInfo("squad_detail");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                requestUrl,
                null,
                (jsonObject) -> {
                    if (!MySingleton.showErrorCode(FactionActivity.this, jsonObject)) {
                        // Only the first response after the layout is shown is applied. If two
                        // loads overlap, the first success hides the layout and the second returns
                        // here without touching the fragments. An error code or network failure
                        // leaves the layout visible and the animation running.
                        if (loadingLayout.getVisibility() != View.VISIBLE)
                            return;
                        SquadDetailModel model = JSONUtil.fromJSON(jsonObject, SquadDetailModel.class);
                        data = model.squad_detail;
                        // Three cases: no squad; a squad with is_checked 0, which is awaiting
                        // review; any other is_checked value, which shows the user's own faction.
                        if (model.squad_detail == null) {
                            // commitAllowingStateLoss lets the swap go through even when the
                            // response arrives after the activity has saved its state.
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, factionListFragment).commitAllowingStateLoss();
                            titleView.setText(R.string.faction);
                            moreButton.setVisibility(View.GONE);
                        } else {
                            if (model.squad_detail.is_checked == 0) {
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, factionUnderReviewFragment).commitAllowingStateLoss();
                                titleView.setText(R.string.faction);
                                moreButton.setVisibility(View.GONE);
                            } else {
                                Bundle bundle = new Bundle();
                                // The detail is passed to the fragment under the key "data".
                                bundle.putSerializable("data", model.squad_detail);
                                // A fragment whose state is saved rejects setArguments, so a fresh
                                // instance is made before the arguments are set.
                                if (myFactionFragment.isStateSaved()) {
                                    myFactionFragment = new MyFactionFragment();
                                }
                                myFactionFragment.setArguments(bundle);
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, myFactionFragment).commitAllowingStateLoss();
                                titleView.setText(model.squad_detail.name);
                                moreButton.setVisibility(View.VISIBLE);
                            }
                        }
                        ((AnimationDrawable) loadingImgView.getDrawable()).stop();
                        // Stops the animation and clears the image before hiding the layout; the
                        // next load sets the animation again from the start.
                        loadingImgView.setImageBitmap(null);
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                (volleyError) -> {
                    MySingleton.showVolleyError(FactionActivity.this, volleyError);
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the create screen returns 512 for request 1, or after the invite screen
        // returns RESULT_OK for request 101; every other result is ignored.
        if (requestCode == CreateFactionActivity.CREATE_FACTION_REQUEST_CODE && resultCode == CreateFactionActivity.CREATE_FACTION_SUCCESS_RESULT_CODE) {
            this.getDataFromServer();
        } else if (requestCode == AGREE_INVITE_REQUEST_CODE && resultCode == RESULT_OK) {
            this.getDataFromServer();
        }
    }

}
