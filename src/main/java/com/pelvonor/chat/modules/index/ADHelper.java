/*
 * Holds two stateless helpers reached through a lazily created shared instance. bannerViewConfig
 * sets up an image carousel whose page clicks open each banner's action URL. setClick turns a
 * server-sent action name and its parameters into navigation to an app screen, a web page, a
 * dialog or an update check.
 */
package com.pelvonor.chat.modules.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.router.NAURLRouter;
import com.pelvonor.chat.model.Custom;
import com.pelvonor.chat.model.Params;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.me.AuthNameActivity;
import com.pelvonor.chat.modules.me.RechargeActivity;
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.model.DatingListBannerBean;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class ADHelper {

    private static ADHelper _instance = null;


    public static ADHelper getInstance() {
        if (_instance == null) {
            _instance = new ADHelper();
        }
        return _instance;
    }

    /**
     * list supplies the images and data supplies the click targets, matched by position. Both must
     * be in the same order, and data must be at least as long as list. Any null argument leaves
     * the banner untouched.
     */
    public void bannerViewConfig(ConvenientBanner bannerView, final Context activity, final List<DatingListBannerBean.Data> data, List<String> list) {
        if (bannerView == null || activity == null || data == null || list == null) return;
        bannerView.setPages(
                LocalImageHolderView::new,
                list)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> {
                    // URLs containing the custom scheme prefix go through the in-app router;
                    // everything else opens as a web page.
                    if (data.get(position).getActionUrl().contains("poppo://")) {
                        NAURLRouter.INSTANCE.routeUrl(activity, data.get(position).getActionUrl());
                    } else {
                        H5.INSTANCE.url(data.get(position).getActionUrl());
                    }
                });
        bannerView.setPointViewVisible(list.size() > 1);
        // With two or more images the banner advances every 3000 ms and wraps around. The null
        // touch listener restores normal swiping in case an earlier single-image setup had blocked
        // it.
        if (list.size() > 1) {
            bannerView.getViewPager().setOnTouchListener(null);
            if (!bannerView.isTurning()) {
                bannerView.startTurning(3000);
                bannerView.setCanLoop(true);
            }
        } else {
            bannerView.stopTurning();
            bannerView.setCanLoop(false);
            // With one image, returning true for ACTION_MOVE consumes drag events so the page
            // can't be swiped, while other touch events still pass through.
            bannerView.getViewPager().setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        }
    }


    public void setClick(Context context, Custom bean) {
        String action = bean.getAction();
        Params params = bean.getParams();
        // A null action ends here. params may be null, and each branch that needs it checks it
        // first.
        if (action == null) {
            return;
        }
        // Action names up to and including "length_task" are matched ignoring case. The last three
        // use exact comparison through TextUtils.equals, so "User/Task" would match nothing.
        if (action.equalsIgnoreCase("url")) {
            if (params != null && params.getLink() != null)
                H5.INSTANCE.url(params.getLink());
        } else if (action.equalsIgnoreCase("pay")) {
            context.startActivity(new Intent(context, RechargeActivity.class).putExtra("from", CreateInType.VIDEO_LIST_ACTIVITY.getValue()));
        } else if (action.equalsIgnoreCase("update")) {
            PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.check_tips)).show(context);
            // The cast requires context to be an Activity for this action.
            CheckUpdateVersionHelper.checkUpdateManual((Activity) context);
        } else if (action.equalsIgnoreCase("kf")) {
            OtherUtils.openQQ(context, UserHelper.getInstance().getUser().getStaff_uid());
        } else if (action.equalsIgnoreCase("user/homepage")) {
            if (params != null && params.getId() != null) {
                Intent intent = new Intent(context, HomepageActivity.class);
                // The id arrives as a string and is parsed with Integer.valueOf, so a non-numeric
                // id throws NumberFormatException.
                intent.putExtra("uid", Integer.valueOf(params.getId()));
                context.startActivity(intent);
            }
        } else if (action.equalsIgnoreCase("live/room")) {
            if (params != null && params.getId() != null) {
            }
        } else if (action.equalsIgnoreCase("withdraw")) {
            H5.INSTANCE.withDraw();
        } else if (action.equalsIgnoreCase("user/profile/edit")) {
            context.startActivity(new Intent(context, EditProfileActivity.class));
        } else if (action.equalsIgnoreCase("user/auth/card")) {
            context.startActivity(new Intent(context, AuthNameActivity.class));
        } else if (action.equalsIgnoreCase("tips")) {
            if (params != null)
                new PKHelpDialog(context).show(params.getTitle(), params.getLink());
        } else if (action.equalsIgnoreCase("length_task")) {
            H5.INSTANCE.receiveWages("raise_wages");
        } else if (TextUtils.equals(action, "user/task")) {
            H5.INSTANCE.task();
        } else if (TextUtils.equals(action, "user/invite")) {
            H5.INSTANCE.inviteFriend();
        }
        else if (TextUtils.equals(action, "room/start-live")) {

        }
    }
}
