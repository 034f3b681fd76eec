/*
 * Shows a dialog with an avatar image, a level icon, a name and a text, plus a confirm button that
 * closes it. setContent must be called before the dialog is first shown, because onCreate reads
 * the stored values once to fill the views. upDate can then change the text of the shown dialog.
 */
package com.pelvonor.chat.refactor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ImageRes;

public class RoomPerformanceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mAvatar;
    private String mContent;
    private int mLivel;
    private String mName;
    private ImageFilterView iv_gift;
    private TextView tv_name;
    private TextView tv_content;
    private TextView yes;
    private ImageView user_livel;

    public RoomPerformanceDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    /**
     * Only stores the values; views are filled in onCreate, so calling this after the dialog is
     * created leaves the views unchanged.
     */
    public void setContent(String avatar, int livel, String name, String content) {
        this.mAvatar = avatar;
        this.mContent = content;
        this.mLivel = livel;
        this.mName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // On API 19 and above the status bar is made translucent before the layout is set.
        if (Build.VERSION.SDK_INT >= 19) {
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        super.setContentView(R.layout.room_preformance_dialog);
        // Centres the window at full width with wrapped height, and dimAmount 0 leaves whatever is
        // behind undimmed.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
        }
        iv_gift = (ImageFilterView) findViewById(R.id.iv_gift);
        user_livel = (ImageView) findViewById(R.id.user_livel);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        yes = (TextView) findViewById(R.id.tv_sure);
        yes.setOnClickListener(this);
        //加载礼物图片
        ImageLoader.INSTANCE.displayImage(getContext(), mAvatar, iv_gift);
        // Clamps the level to the last array index, so a level above the table reuses the highest
        // icon (e.g. length 10, level 25 gives index 9).
        int imageRes = ImageRes.imageLiveLevelRes[Math.min(mLivel, ImageRes.imageLiveLevelRes.length - 1)];
        user_livel.setImageResource(imageRes);
        // Level 0 hides the icon entirely, even though index 0 is still loaded.
        user_livel.setVisibility(mLivel == 0 ? View.GONE : View.VISIBLE);
        tv_content.setText(mContent);
        tv_name.setText(mName);
    }

    public void upDate(String content) {
        // tv_content is only set in onCreate, so calls made before the dialog is created are
        // ignored.
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure) {
            dismiss();
        }
    }
}
