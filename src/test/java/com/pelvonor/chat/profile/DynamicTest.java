package com.pelvonor.chat.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.dynamic.DynamicActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.modules.dynamic.DynamicVisibleSetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Posting a moment, what is refused, its visibility, and the moments list. */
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

    @Test
    public void postedMomentShowsInOwnList() throws Exception {
        JSONObject a = signIn("Jo", 1);
        DynamicAddActivity add = post("First walk in the park");
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        DynamicActivity list = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        waitFor(() -> AppDriver.visibleTexts(list).contains("First walk in the park"));
        assertTrue(moments(a).toString().contains("First walk in the park"));
    }

    @Test
    public void emptyOrLongMomentRefused() throws Exception {
        JSONObject a = signIn("Kim", 1);
        DynamicAddActivity add = post("");
        assertEquals(text(R.string.pic_or_text_cant_be_empty), toast());
        assertFalse(add.isFinishing());

        EditText content = add.findViewById(R.id.content);
        content.getText().insert(content.getSelectionStart(), "x".repeat(251));
        assertEquals(text(R.string.no_more_than_250), toast());
        assertEquals(250, content.length());
        assertEquals(0, moments(a).getJSONArray("dynamic_list").length());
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
