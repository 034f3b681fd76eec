/*
 * Builds one menu row in code, with no layout file: a horizontal LinearLayout holding a square
 * image view and a title. The constructor creates every view at once, and getView hands the
 * finished row to the caller, who adds it to the menu.
 */
package com.pelvonor.chat.modules.avchat.resembleliveroom.widgets;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.refactor.model.RoomInBean.RoomIcon;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

/**
 * One row of a room's drop-down icon menu: the icon (from the asset host) and its title.
 */
public class MenuItemLayout {
    private final LinearLayout view;

    public MenuItemLayout(Activity activity, RoomIcon roomIcon) {
        // 24dp converted to pixels once and used for both width and height, so the icon is always
        // square.
        int size = OtherUtils.dpToPx(24);
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        SimpleDraweeView icon = new SimpleDraweeView(activity);
        // Plain string concatenation with no separator added, so any slash between host and icon
        // path must already be in one of the two strings.
        icon.setImageURI(Uri.parse(ApiUtils.getAssetHost() + roomIcon.getIcon()));
        view.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(activity);
        title.setText(roomIcon.getTitle());
        // 6dp of left padding is the only gap between icon and title.
        title.setPadding(OtherUtils.dpToPx(6), 0, 0, 0);
        view.addView(title);
    }

    public View getView() {
        return view;
    }
}
