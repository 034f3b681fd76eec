package com.pelvonor.chat.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.dynamic.DynamicActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.modules.dynamic.DynamicDetailActivity2;
import com.pelvonor.chat.modules.dynamic.DynamicVisibleSetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting a moment, the moments list with its comments, and the detail screen. */
public class DynamicTest extends ProfileBase {

    private static JSONObject moments(JSONObject u) throws Exception {
        return ask(u, "user/info", "&infos=dynamic_list&uid=" + u.getInt("uid"));
    }

    private static DynamicAddActivity post(String text) {
        DynamicAddActivity add = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.content)).setText(text);
        add.findViewById(R.id.topBarRightBtn).performClick();
        return add;
    }

    /** Writes the text into the comment box that is showing and sends it. */
    private static void comment(String text) {
        EditText box = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        box.setText(text);
        ((ViewGroup) box.getParent()).getChildAt(1).performClick();
    }

    private static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void postedMomentShowsWithComment() throws Exception {
        JSONObject a = signIn("Jo", 1);
        DynamicAddActivity add = post("First walk in the park");
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        DynamicActivity list = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        waitFor(() -> AppDriver.visibleTexts(list).contains("First walk in the park"));
        ShadowToast.reset();
        list.findViewById(R.id.commentCount).performClick();
        comment("  ");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("an empty comment is not sent", toast());

        list.findViewById(R.id.commentCount).performClick();
        comment("Lovely day");
        waitFor(() -> AppDriver.visibleTexts(list).contains("Lovely day"));
        assertTrue(moments(a).getJSONArray("dynamic_list").getJSONObject(0).toString().contains("Lovely day"));
    }

    @Test
    public void emptyOrLongMomentRefused() throws Exception {
        JSONObject a = signIn("Kim", 1);
        DynamicAddActivity add = post("");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pic_or_text_cant_be_empty),
                toast());
        assertFalse(add.isFinishing());

        EditText content = add.findViewById(R.id.content);
        content.setText("x".repeat(251));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_than_250), toast());
        assertEquals(250, content.length());
        assertEquals(0, moments(a).getJSONArray("dynamic_list").length());
    }

    @Test
    public void detailShowsMomentAndLikes() throws Exception {
        JSONObject a = signIn("Lee", 2);
        JSONObject m = ask(a, "dynamic/create", "&content=Sunset").getJSONObject("data");
        DynamicActivity list = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        waitFor(() -> AppDriver.visibleTexts(list).contains("Sunset"));
        ((View) list.findViewById(R.id.content).getParent()).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DynamicDetailActivity2.class.getName(), next.getComponent().getClassName());
        DynamicDetailActivity2 detail = Robolectric.buildActivity(DynamicDetailActivity2.class, next).setup().get();
        waitFor(() -> AppDriver.visibleTexts(detail).contains("Sunset"));
        detail.findViewById(R.id.likeCount).performClick();
        waitFor(() -> AppDriver.visibleTexts(detail).contains("1"));
        assertEquals(1, ask(a, "dynamic/view", "&id=" + m.get("id")).getJSONObject("data").getInt("like_count"));
    }

    @Test
    public void privateMomentHiddenFromOthers() throws Exception {
        JSONObject a = signIn("Max", 1);
        DynamicAddActivity add = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        add.findViewById(R.id.cl_visible_set).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        DynamicVisibleSetActivity set = Robolectric.buildActivity(DynamicVisibleSetActivity.class, asked.intent).setup().get();
        RecyclerView rows = set.findViewById(R.id.recyclerView);
        rows.getChildAt(1).findViewById(R.id.cl_visible_set).performClick();
        set.findViewById(R.id.topBarRightBtn).performClick();
        shadowOf(add).receiveResult(asked.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        ((EditText) add.findViewById(R.id.content)).setText("Just for me");
        add.findViewById(R.id.topBarRightBtn).performClick();
        waitFor(add::isFinishing);
        assertEquals("private", moments(a).getJSONArray("dynamic_list").getJSONObject(0).getJSONObject("permission").getString("type"));
        JSONObject b = user("Ned", 2);
        assertEquals(0, ask(b, "user/info", "&infos=dynamic_list&uid=" + a.getInt("uid")).getJSONArray("dynamic_list").length());
    }
}
