/*
 * Drives the moments screens under Robolectric and checks each outcome twice: on screen, and
 * through direct requests to the test server that ProfileBase provides. Each test signs in one
 * user and usually posts through DynamicAddActivity. It then reads the server's dynamic_list back
 * with moments. The visibility tests open DynamicVisibleSetActivity from the composer by hand with
 * whoCanSee, and confirm hands its result back, so the composer's choice is carried across as on a
 * device. Rows appear only as the clock moves, so list checks poll with waitFor and STEP.
 */
package com.pelvonor.chat.profile;

import static com.pelvonor.chat.AppDriver.toast;
import static com.pelvonor.chat.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.dynamic.DynamicActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.modules.dynamic.DynamicDetailActivity2;
import com.pelvonor.chat.modules.dynamic.DynamicVisibleSetActivity;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.common.view.adapter.BaseMultiAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Posting a moment, what is refused, its visibility, and the moments list. */
public class DynamicTest extends ProfileBase {

    /**
     * Fetches the moments that user u owns, as u sees them; callers read the reply's dynamic_list
     * array.
     */
    private static JSONObject moments(JSONObject u) throws Exception {
        return request(u, "user/info?infos=dynamic_list&uid=" + u.getInt("uid"));
    }

    /**
     * Sending is asynchronous, so the activity is returned for the caller to wait on: it finishes
     * on success and stays open when the post is refused.
     */
    private static DynamicAddActivity post(String text) {
        DynamicAddActivity add = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.content)).setText(text);
        add.findViewById(R.id.topBarRightBtn).performClick();
        return add;
    }

    @Test
    public void postedMomentShowsAndTakesLikeCommentDelete() throws Exception {
        JSONObject a = signIn("Jo", 1);
        DynamicAddActivity add = post("Sunny");
        waitFor(add::isFinishing);
        // A successful post finishes the composer with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        DynamicActivity list = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> AppDriver.visibleTexts(list).contains("Sunny"), STEP);
        // Opens the comment bar and taps send (child 1) with the text field (child 0) still empty.
        rows.getChildAt(0).findViewById(R.id.commentCount).performClick();
        bar().getChildAt(1).performClick();
        // The like is tapped after the empty send, so the toast checked below still shows the
        // post's success rather than a refusal.
        rows.getChildAt(0).findViewById(R.id.likeCount).performClick();
        waitFor(() -> "1".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.likeCount)).getText()), STEP);
        assertEquals(text(R.string.dynamic_send_success), toast()); // the empty comment was not sent: no refusal since
        // A second comment bar is opened; this time "Nice" is typed and sent, and the server must
        // then hold the comment along with the like.
        rows.getChildAt(0).findViewById(R.id.commentCount).performClick();
        ((EditText) bar().getChildAt(0)).setText("Nice");
        bar().getChildAt(1).performClick();
        waitFor(() -> text(R.string.send_success2).equals(toast()));
        JSONObject m = moments(a).getJSONArray("dynamic_list").getJSONObject(0);
        assertEquals(1, m.getInt("like_count"));
        assertEquals("Nice", m.getJSONArray("comment_list").getJSONObject(0).getString("content"));

        // The first entry of the row's more menu deletes the moment, leaving the server list
        // empty.
        rows.getChildAt(0).findViewById(R.id.more).performClick();
        bar().getChildAt(0).performClick();
        waitFor(() -> text(R.string.delete_success).equals(toast()));
        assertEquals(0, moments(a).getJSONArray("dynamic_list").length());
    }

    /** Deleting a comment on the moment's page lowers the comment count its header shows. */
    @Test
    public void deletedCommentLowersShownCount() throws Exception {
        JSONObject a = signIn("Lou", 1);
        waitFor(post("Rainy")::isFinishing);
        // The just-posted moment is the only one, so index 0 gives its id.
        int id = moments(a).getJSONArray("dynamic_list").getJSONObject(0).getInt("id");
        // Two comments are added straight through the server, so the detail header starts with a
        // count of 2.
        request(a, "comment/create?dynamic_id=" + id + "&content=One");
        request(a, "comment/create?dynamic_id=" + id + "&content=Two");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity2.class).putExtra("id", id);
        RecyclerView rows = Robolectric.buildActivity(DynamicDetailActivity2.class, open).setup().get().findViewById(R.id.recyclerView);
        // Position 0 is the header, which the last step reads. The long-pressed row is at position
        // 2.
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null, STEP);
        rows.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // The dialog item tagged 1 is tapped; the count falling from 2 to 1 shows it deleted the
        // comment.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(1).performClick();
        waitFor(() -> "1".contentEquals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentCount)).getText()), STEP);
    }

    @Test
    public void emptyOrLongMomentRefused() throws Exception {
        JSONObject a = signIn("Kim", 1);
        DynamicAddActivity add = post("");
        // The refusal toast is checked without waiting, and the composer stays open.
        assertEquals(text(R.string.pic_or_text_cant_be_empty), toast());
        assertFalse(add.isFinishing());

        EditText content = add.findViewById(R.id.content);
        // Inserts 251 characters at the cursor. The field keeps 250 and toasts the limit: 251 in,
        // 250 kept.
        content.getText().insert(content.getSelectionStart(), "x".repeat(251));
        assertEquals(text(R.string.no_more_than_250), toast());
        assertEquals(250, content.length());
        // Neither the empty nor the long text reached the server.
        assertEquals(0, moments(a).getJSONArray("dynamic_list").length());
    }

    @Test
    public void privateMomentHiddenFromOthers() throws Exception {
        JSONObject a = signIn("Max", 1);
        DynamicAddActivity add = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        DynamicVisibleSetActivity set = whoCanSee(add);
        RecyclerView rows = set.findViewById(R.id.recyclerView);
        // Row 1 is the choice the assertion below reads back as "private".
        rows.getChildAt(1).findViewById(R.id.cl_visible_set).performClick();
        confirm(add, set);

        ((EditText) add.findViewById(R.id.content)).setText("Just for me");
        add.findViewById(R.id.topBarRightBtn).performClick();
        waitFor(add::isFinishing);
        // The server stored the chosen permission with the moment.
        assertEquals("private", moments(a).getJSONArray("dynamic_list").getJSONObject(0).getJSONObject("permission").getString("type"));
        JSONObject b = user("Ned", 2);
        // A second user asking for the author's moments sees none.
        assertEquals(0, request(b, "user/info?infos=dynamic_list&uid=" + a.getInt("uid")).getJSONArray("dynamic_list").length());
    }

    /** People picked for a choice show again when the screen reopens, and go to no other choice. */
    @Test
    public void pickedPeopleStayWithTheirChoice() throws Exception {
        JSONObject a = signIn("Sam", 1);
        JSONObject b = user("Tia", 2);
        request(a, "user-fav/create?fuid=" + b.getInt("uid"));
        DynamicAddActivity add = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        DynamicVisibleSetActivity set = whoCanSee(add);
        RecyclerView rows = set.findViewById(R.id.recyclerView);
        row(rows, 2).performClick(); // only the chosen: its groups below it, "choose people" last
        // Row 6 is the "choose people" entry of the choice tapped at row 2; its people load into
        // the rows after it, starting at 7.
        openPeople(rows, 6);
        // Ticks the person at row 7 for the "only the chosen" choice.
        row(rows, 7).findViewById(R.id.cb_select).performClick();
        confirm(add, set);

        // The screen is reopened from the composer, so it starts from the choice just confirmed.
        set = whoCanSee(add);
        RecyclerView again = set.findViewById(R.id.recyclerView);
        row(again, 2).performClick();
        openPeople(again, 6);
        // The person ticked before is still ticked under the same choice.
        assertTrue(((CheckBox) row(again, 7).findViewById(R.id.cb_select)).isChecked());
        row(again, 8).performClick(); // all but the chosen, with nobody chosen for it
        confirm(add, set);
        ((EditText) add.findViewById(R.id.content)).setText("Hi all");
        add.findViewById(R.id.topBarRightBtn).performClick();
        waitFor(add::isFinishing);
        // The second user was picked only under the abandoned choice and is not excluded by the
        // final one, so they see the post: 1 moment.
        assertEquals(1, request(b, "user/info?infos=dynamic_list&uid=" + a.getInt("uid")).getJSONArray("dynamic_list").length());
    }

    /**
     * Taps the visibility row, then builds the screen from the very intent the composer started
     * for a result, so it gets the composer's current choice.
     */
    private static DynamicVisibleSetActivity whoCanSee(DynamicAddActivity add) {
        add.findViewById(R.id.cl_visible_set).performClick();
        return Robolectric.buildActivity(DynamicVisibleSetActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Taps confirm, then passes the screen's result code and intent to the composer. The request
     * intent names the same component, so Robolectric can match it to the request code used when
     * starting.
     */
    private static void confirm(DynamicAddActivity add, DynamicVisibleSetActivity set) {
        set.findViewById(R.id.topBarRightBtn).performClick();
        shadowOf(add).receiveResult(new Intent(add, DynamicVisibleSetActivity.class), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    /**
     * Scrolls first because the RecyclerView binds only the rows near the viewport; the holder is
     * null until that row is laid out.
     */
    private static View row(RecyclerView rows, int at) throws InterruptedException {
        rows.scrollToPosition(at);
        waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null, STEP);
        return rows.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Taps "choose people" at a row until the people, once loaded, show below it. */
    private static void openPeople(RecyclerView rows, int at) throws InterruptedException {
        List<Object> items = ((BaseMultiAdapter) rows.getAdapter()).getItems();
        View choose = row(rows, at);
        waitFor(() -> {
            // Taps again on each poll while the row after it is not yet a User, since a tap made
            // before the people load may show nothing. Polling stops once a User follows.
            if (!(items.get(at + 1) instanceof User)) choose.performClick();
            return items.get(at + 1) instanceof User;
        }, STEP);
    }
}
