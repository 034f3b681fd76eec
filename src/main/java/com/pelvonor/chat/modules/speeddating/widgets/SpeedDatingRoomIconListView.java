/*
 * Shows a configurable row of room icons: the first four appear as image buttons, and any further
 * icons go into a collapsible menu that the more and fold buttons open and close. setData copies
 * the list, rebuilds the buttons and menu rows through initIconBtn, then collapses the menu with
 * fold. Every icon click goes to imageBtn, which acts on the icon's custom action. setActivity
 * must be called before setData whenever there are menu rows or a diamond-rank icon, because both
 * use the stored activity.
 */
package com.pelvonor.chat.modules.speeddating.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.model.RoomInBean.RoomIcon;
import com.pelvonor.chat.modules.avchat.resembleliveroom.widgets.MenuItemLayout;
import com.pelvonor.chat.modules.me.DiamondRankActivity;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.common.animation.SpringAnimation;
import com.pelvonor.common.animation.ZoomAnimation;
import com.pelvonor.common.animation.menu.control.ShrinkLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SpeedDatingRoomIconListView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Copy of the last list given to setData; its size decides whether the menu controls do
     * anything (only above four), and initIconBtn walks it by index.
     */
    private List<RoomIcon> iconList = new ArrayList<>();
    /**
     * Used to build the menu rows and to start the diamond rank screen, so it has to be set
     * through setActivity before those paths run.
     */
    private Activity activity;

    private SimpleDraweeView iv_act1;//平台配置按钮1
    private SimpleDraweeView iv_act2;//平台配置按钮2
    private SimpleDraweeView iv_act3;//平台配置按钮3
    private SimpleDraweeView iv_act4;//平台配置按钮4
    private ShrinkLinearLayout linearLayout_part2;
    private ImageView iv_fold;
    private ImageView iv_more;

    public SpeedDatingRoomIconListView(Context context) {
        super(context);
        init();
    }

    public SpeedDatingRoomIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedDatingRoomIconListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching the inflated layout to this view (third argument true) lets the findViewById
        // lookups below find its children at once.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_avchat_room_icon_list, this, true);
        iv_act1 = findViewById(R.id.iv_act1);
        iv_act2 = findViewById(R.id.iv_act2);
        iv_act3 = findViewById(R.id.iv_act3);
        iv_act4 = findViewById(R.id.iv_act4);
        linearLayout_part2 = findViewById(R.id.part2);
        iv_fold = findViewById(R.id.iv_fold);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        iv_fold.setOnClickListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the previous icons rather than adding to them, then rebuilds and collapses the
     * views; a null list throws from ArrayList.addAll.
     */
    public void setData(List<RoomIcon> dataList) {
        iconList.clear();
        iconList.addAll(dataList);
        initIconBtn();
        fold();
    }

    private void initIconBtn() {
        // Keeps the last child of part2 and removes the rest: with 3 children, childcount is 2 and
        // removeViews(0, 2) drops the two menu rows from an earlier setData.
        final int childcount = linearLayout_part2.getChildCount() - 1;
        linearLayout_part2.removeViews(0, childcount);
        iv_act1.setVisibility(GONE);
        iv_act2.setVisibility(GONE);
        iv_act3.setVisibility(GONE);
        iv_act4.setVisibility(GONE);
        // With six icons, indices 0 to 3 fill the four top buttons, and indices 4 and 5 become
        // menu rows in that order; buttons left without an icon stay hidden.
        for (int i = 0; i < iconList.size(); i++) {
            RoomIcon roomIcon = iconList.get(i);
            if (i == 0) {//前4个是直接显示在顶部
                showImageButton(iv_act1, roomIcon);
            } else if (i == 1) {
                showImageButton(iv_act2, roomIcon);
            } else if (i == 2) {
                showImageButton(iv_act3, roomIcon);
            } else if (i == 3) {
                showImageButton(iv_act4, roomIcon);
            } else {//后面的添加在下拉菜单
                MenuItemLayout menuItemLayout = new MenuItemLayout(activity, roomIcon);
                int count = linearLayout_part2.getChildCount();
                // Inserting at count - 1 places each new row just before the kept last child, so
                // the rows stay in list order.
                linearLayout_part2.addView(menuItemLayout.getView(), count - 1);
                menuItemLayout.getView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBtn(roomIcon);
                    }
                });
            }
        }
        iv_more.setVisibility(iconList.size() <= 4 ? GONE : VISIBLE);
    }

    /**
     * 设置图标按钮
     */
    private void showImageButton(final SimpleDraweeView iv_act, final RoomIcon roomIcon) {
        // The URL is the asset host with the icon path appended directly; passing the current
        // controller as the old one lets Fresco reuse it when the button is refreshed.
        DraweeController controller = Fresco.newDraweeControllerBuilder().
                setUri(Uri.parse(ApiUtils.getAssetHost() + roomIcon.getIcon())).
                setAutoPlayAnimations(true).
                setOldController(iv_act.getController()).
                build();
        iv_act.setController(controller);
        iv_act.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                imageBtn(roomIcon);
            }
        });
        iv_act.setVisibility(View.VISIBLE);
    }

    /**
     * Only "rank/dating" and "rank/diamond" do anything; an icon with no custom data, an empty
     * action or any other action string is ignored.
     */
    private void imageBtn(final RoomIcon roomIcon) {
        if (roomIcon.getCustom() != null) {
            String action = roomIcon.getCustom().getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "rank/dating":
                        H5.INSTANCE.rankMoney();
                        break;
                    case "rank/diamond":
                        activity.startActivity(new Intent(activity, DiamondRankActivity.class));
                        break;
                }
            }
        }
    }

    /**
     * Collapses only when there is a menu (more than four icons) and the fold button is visible;
     * with four or fewer icons, the call from setData changes nothing.
     */
    public void fold() {
        if (iconList.size() > 4 && iv_fold.getVisibility() == VISIBLE) {
            iv_more.setVisibility(VISIBLE);
            SpringAnimation.startAnimations(linearLayout_part2, ZoomAnimation.Direction.HIDE, ZoomAnimation.ShapeOritention.VERTICAL);
            linearLayout_part2.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fold:
                fold();
                break;
            case R.id.iv_more:
                // Opens the menu only when there is one: it hides the more button and shows and
                // animates part2, the reverse of fold.
                if (iconList.size() > 4) {
                    iv_more.setVisibility(GONE);
                    linearLayout_part2.setVisibility(VISIBLE);
                    SpringAnimation.startAnimations(linearLayout_part2, ZoomAnimation.Direction.SHOW, ZoomAnimation.ShapeOritention.VERTICAL);
                }
                break;
        }
    }
}
