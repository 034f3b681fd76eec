/*
 * Drives the chat app end to end under Robolectric, with the app running as user A and user B (and
 * sometimes a third user) acting through HTTP requests to the server at server.httpUrl(). Most
 * tests sign in with storeA and reach the main screen through follow, which walks the chain of
 * activities the app starts. They then open B's chat with openChat and act on its views. Incoming
 * messages are made by from, which asks the server to send and then hands the server's reply to
 * the IM hub through deliver. Results are checked against the server's history, the conversation
 * list and the visible views, mostly by polling with waitFor.
 */
package com.pelvonor.chat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.pelvonor.chat.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.PromptPayView;
import com.pelvonor.chat.im.CustomPushMessageReceiver;
import com.pelvonor.chat.im.Login;
import com.pelvonor.chat.im.db.AppDBHelper;
import com.pelvonor.chat.im.presenter.ChatConversationPresenter;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.im.ui.chat.ChatViewModel;
import com.pelvonor.chat.modules.LockPushActivity;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.chat.ForwardActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.news.NewsFragment;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.Chat;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.AlertDialog;
import com.pelvonor.chat.refactor.module.rongim.CustomMessage;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.tencent.qcloud.timchat.utils.PushNoticeView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import io.rong.imlib.MessageHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;

/** Users A and B at the backend stand-in; the app runs as A, logged in through the splash. */
public class ChatTest extends AppTestBase {
    /**
     * Login results for A and B, filled by storeA. Each test reads the uid from them and passes
     * them to request to act as that user.
     */
    private JSONObject a, b;
    /**
     * The conversation list LiveData that chatWithB fetches on first use. JUnit makes a new
     * instance for each test, so every test starts with null here and fetches it afresh.
     */
    private LiveData<List<Chat>> chats;

    /**
     * Logs in two fresh users whose names share ext, so each test gets its own pair. Only A goes
     * through signedIn. B is only logged in at the server, so it can act over HTTP.
     */
    private void storeA(String ext) throws Exception {
        a = signedIn(AppDriver.login(server.httpUrl(), ext + "-a"));
        b = AppDriver.login(server.httpUrl(), ext + "-b");
    }

    /**
     * Signs in the pair, then launches the splash and follows the started screens until
     * MainActivity shows, and returns that screen.
     */
    private Activity startAs(String ext) throws Exception {
        storeA(ext);
        return follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), MainActivity.class);
    }

    /**
     * Screens the app started here, destroyed after each test: a chat list left alive shares the
     * list's updates and their 300 ms guard (OtherUtils.isFastDoubleClick) with the next test's.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Destroys the newest screen first, so screens go before the ones that started them.
        // Clearing the static list keeps the next test from tearing down the same controllers
        // again.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        screens.clear();
    }

    /**
     * Each round builds and sets up the activity that next names, runs the main looper for 200 ms,
     * sleeps 50 ms for background threads, and then takes the next started intent. The loop ends
     * once the current screen is an until, or after 80 rounds (16 s of looper time), in which case
     * the assert fails and names the last screen shown.
     */
    private static Activity follow(Intent next, Class<?> until) throws Exception {
        Activity current = null;
        for (int i = 0; i < 80 && !until.isInstance(current); i++) {
            // A round with no intent, or with an intent that has no component, builds nothing and
            // just lets time pass.
            if (next != null && next.getComponent() != null) {
                // Every screen built here is recorded so that closeScreens destroys it after the
                // test.
                screens.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup());
                current = screens.get(screens.size() - 1).get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("showing " + current, until.isInstance(current));
        return current;
    }

    /**
     * Opens B's chat directly, without the splash, and waits until the view model holds B's chat
     * info. The controller is not added to screens, so a test that needs the chat gone destroys it
     * itself.
     */
    private ActivityController<ChatActivity> openChat() throws Exception {
        Intent intent = new Intent().putExtra("uid", b.getString("uid"));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        waitFor(() -> chat.get().getViewModel().get_chatInfo().getUid().equals(b.optString("uid")));
        return chat;
    }

    /**
     * Types into the input and taps send, as a person would. The send button's own handling
     * decides what happens to blank text.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText(text);
        chat.findViewById(R.id.chat_input_send).performClick();
    }

    @Test
    public void textToBIsSentListedAndStoredAndEmptyTextIsNot() throws Exception {
        startAs("send");
        // The IM token stored after login starts with "im-", then A's uid, then a dash.
        assertTrue(PreferenceManager.getInstance().getImToken().startsWith("im-" + a.getString("uid") + "-"));
        ChatActivity chat = openChat().get();
        // A blank message goes first. The history check below expects exactly one entry, so the
        // blank one must never reach the server.
        send(chat, "   ");
        send(chat, "hello B");
        // Waits for the bubble to show and for its sending spinner to go. Then neither the error
        // mark nor leftPanel may be visible.
        waitFor(() -> AppDriver.visibleTexts(chat).contains("hello B") && gone(chat, R.id.sending));
        assertTrue(gone(chat, R.id.sendError) && gone(chat, R.id.leftPanel));
        var history = historyOfB();
        assertEquals(1, history.length());
        assertTrue(history.getJSONObject(0).toString().contains("hello B"));
        // The conversation list also takes the text as its last content.
        waitFor(() -> chatWithB() != null && "hello B".equals(chatWithB().getData().getContent()));
    }

    @Test
    public void textFromBShowsInOpenChatAndCountsUnreadOnceClosed() throws Exception {
        startAs("recv");
        ActivityController<ChatActivity> controller = openChat();
        fromB("hi A");
        waitFor(() -> AppDriver.visibleTexts(controller.get()).contains("hi A"));
        ChatViewModel model = controller.get().getViewModel();
        // The model is kept after the chat is destroyed, so the test can check later that it took
        // no further messages.
        controller.pause().stop().destroy();

        fromB("are you there");
        // With the chat closed, the second message counts as exactly one unread in the
        // conversation list.
        waitFor(() -> chatWithB() != null && chatWithB().getUnreads() == 1);
        assertEquals(1, model.getAllMessageData().size()); // the closed chat's model takes no more messages
    }

    @Test
    public void draftSurvivesReopening() throws Exception {
        startAs("draft");
        ActivityController<ChatActivity> first = openChat();
        ((EditText) first.get().findViewById(R.id.chat_input_text)).setText("see you at");
        first.pause().stop().destroy();
        // Runs whatever the destroy posted to the main looper before the chat opens again and is
        // expected to show the typed text.
        shadowOf(Looper.getMainLooper()).idle();

        ChatActivity again = openChat().get();
        EditText input = again.findViewById(R.id.chat_input_text);
        waitFor(() -> input.getText().toString().equals("see you at"));
    }

    @Test
    public void kickedOfflineAsksToLogInAgain() throws Exception {
        startAs("kick");
        // Ends A's session from the IM hub's side. The app is expected to answer with its own
        // AlertDialog showing the equipment_restrictions text.
        MessageHub.kick(a.getString("uid"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.alertMessage);
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.equipment_restrictions), message.getText().toString());
    }

    @Test
    public void pushClickOpensTheChatThroughSplashAndMain() throws Exception {
        // Only storeA is called, not startAs: the app starts from the push click, and follow must
        // pass through splash and main to reach the chat.
        storeA("push");
        PushNotificationMessage push = new PushNotificationMessage();
        push.setTargetId(b.getString("uid"));
        new CustomPushMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), PushType.GOOGLE, push);
        Activity chat = follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), ChatActivity.class);
        assertEquals(b.getString("uid"), ((ChatActivity) chat).getIdentify());
    }

    @Test
    public void forwardSendsTheTextToAFriendAndCloses() throws Exception {
        storeA("fwd");
        // A favourite is created in each direction, so B counts as A's friend and appears in the
        // forward list.
        for (JSONObject[] p : new JSONObject[][]{{a, b}, {b, a}}) {
            request(p[0], "user-fav/create?uid=" + p[1].getString("uid"));
        }
        Activity forward = Robolectric.buildActivity(ForwardActivity.class, new Intent()
                .putStringArrayListExtra(ForwardActivity.TEXT_CONTENT, new ArrayList<>(List.of("see you & bye")))).setup().get();
        RecyclerView list = forward.findViewById(R.id.recyclerView);
        // Two children are expected, polled every 100 ms: B's row first, and the list's footer.
        waitFor(() -> list.getChildCount() == 2, Duration.ofMillis(100)); // B and the list's footer
        list.getChildAt(0).performClick();
        waitFor(forward::isFinishing);
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.forward_success), AppDriver.toast());
        assertTrue(historyOfB().toString().contains("see you & bye"));
    }

    /** A text forwarded to another friend while the chat with B is open stays out of B's chat. */
    @Test
    public void textForwardedToAnotherFriendStaysOutOfTheOpenChat() throws Exception {
        storeA("fwd-open");
        JSONObject c = AppDriver.login(server.httpUrl(), "fwd-open-c");
        for (JSONObject[] p : new JSONObject[][]{{a, c}, {c, a}}) {
            request(p[0], "user-fav/create?uid=" + p[1].getString("uid"));
        }
        // B's chat is opened before forwarding. Its message list must still be empty after the
        // text to C has gone out.
        RecyclerView messages = openChat().get().findViewById(R.id.recyclerView);
        Activity forward = Robolectric.buildActivity(ForwardActivity.class, new Intent()
                .putStringArrayListExtra(ForwardActivity.TEXT_CONTENT, new ArrayList<>(List.of("for C only")))).setup().get();
        RecyclerView list = forward.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2, Duration.ofMillis(100));
        list.getChildAt(0).performClick();
        waitFor(forward::isFinishing);
        // A second of looper time gives any message that reached B's chat time to appear before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, messages.getAdapter().getItemCount());
    }

    @Test
    public void greetingIsSentOnceThoughTheScreenTurns() throws Exception {
        storeA("hello");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("uid", b.getString("uid")).putExtra("hello", "nice to meet you")).setup();
        // This controller is built here rather than by follow, so it is added by hand for
        // closeScreens.
        screens.add(chat);
        // Polls as B until the server's history holds the greeting.
        waitFor(() -> request(b, "chat/message-list?uid=" + a.optString("uid")).toString().contains("nice to meet you"));
        // Recreating stands for turning the screen. Looper time, a real sleep for background
        // threads and a final idle give a second greeting time to reach the server, where the
        // history must still hold only one message.
        chat.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, historyOfB().length());
    }

    @Test
    public void lockScreenNoticeCountsMessagesAndATapOpensTheChat() {
        Intent notice = new Intent().putExtra("count", 3).putExtra("uid", "5001");
        Activity lock = Robolectric.buildActivity(LockPushActivity.class, notice).setup().get();
        // The count extra, 3, must appear in the notice's text.
        assertTrue(((TextView) lock.findViewById(R.id.tv_msg)).getText().toString().contains("3"));
        lock.findViewById(R.id.root).performClick();
        // The tap on the root must start ChatActivity with the same uid extra.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5001", chat.getStringExtra("uid"));
    }

    /** A message notice shown over a screen goes with that screen when it is destroyed without being closed. */
    @Test
    public void noticeGoesWithItsDestroyedScreen() {
        ActivityController<LockPushActivity> lock = Robolectric.buildActivity(LockPushActivity.class,
                new Intent().putExtra("count", 1).putExtra("uid", "5001")).setup();
        // The shadow lists the views added to the screen's window manager. The notice is
        // recognised among them by its tvReply child.
        ShadowWindowManagerImpl windows = Shadow.extract(lock.get().getWindowManager());
        PushNoticeView.getInstance().show(lock.get(), "B", "", "hi A", null);
        // Exactly one notice is added, and none remains after the screen is destroyed.
        assertEquals(1, windows.getViews().stream().filter(v -> v.findViewById(R.id.tvReply) != null).count());
        lock.pause().stop().destroy();
        assertEquals(0, windows.getViews().stream().filter(v -> v.findViewById(R.id.tvReply) != null).count());
    }

    @Test
    public void listRowIsPinnedUnpinnedDeletedAndClearedAfterConfirm() throws Exception {
        Activity main = startAs("list");
        fromB("hi A");
        main.findViewById(R.id.navMsg).performClick();
        RecyclerView list = main.findViewById(R.id.chatList);
        // Waits until the message from B appears as one row.
        rows(list, 1);
        // Three long-press rounds. The expression i / 2 picks menu item 0 in the first two rounds
        // (pin, then unpin) and item 1 in the third (delete). After each round the single row must
        // be selected when i is 0 and unselected when i is 1, and the list must be empty when i is
        // 2.
        for (int i = 0; i < 3; i++) {
            // no list update within 300 ms of the last
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            list.getChildAt(0).performLongClick();
            var menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i / 2));
            boolean pinned = i == 0, gone = i == 2;
            waitFor(() -> gone ? list.getChildCount() == 0 : list.getChildCount() == 1 && list.getChildAt(0).isSelected() == pinned,
                    Duration.ofMillis(400));
        }
        // A new message from B brings the deleted conversation back as one row.
        fromB("still there?");
        rows(list, 1);
        main.findViewById(R.id.clearAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear all only opens a dialog. The row stays until yes is tapped, and only then does the
        // list empty.
        assertEquals(1, list.getChildCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        rows(list, 0);
    }

    @Test
    public void allReadZeroesEveryUnreadCountAndClearsTheBadge() throws Exception {
        Activity main = startAs("read");
        fromB("hi A");
        // A third user also writes to A, so two rows each show 1 unread and the tab badge shows 2.
        from(AppDriver.login(server.httpUrl(), "read-c"), "text", new JSONObject().put("text", "hello A"));
        main.findViewById(R.id.navMsg).performClick();
        RecyclerView list = main.findViewById(R.id.chatList);
        TextView badge = main.findViewById(R.id.msgUnread);
        rows(list, 2);
        waitFor(() -> unreads(list).equals(List.of("1", "1")) && badge.getText().toString().equals("2"), Duration.ofMillis(400));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // past the list's 300 ms update guard, as a person reads first
        main.findViewById(R.id.chatMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu dialog is a child fragment of NewsFragment, found by its tag; the test then
        // taps its set-read item.
        Fragment news = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        ((DialogFragment) news.getChildFragmentManager().findFragmentByTag("ChatMenuListDialog")).requireDialog()
                .findViewById(R.id.tvSetRead).performClick();
        // Every unread mark is hidden and the badge is gone, while both rows stay in the list.
        waitFor(() -> unreads(list).isEmpty() && badge.getVisibility() == View.GONE, Duration.ofMillis(400));
        assertEquals(2, list.getChildCount());
    }

    /** The unread counts the rows show. */
    private static List<String> unreads(RecyclerView list) {
        // Rows whose unread view is hidden add nothing, so the list is empty once every
        // conversation is read.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView unread = list.getChildAt(i).findViewById(R.id.unread);
            if (unread.getVisibility() == View.VISIBLE) shown.add(unread.getText().toString());
        }
        return shown;
    }

    /**
     * Polls every 400 ms for exactly n rows. Each poll asks RongCloudHelper to reload
     * conversations, so new or cleared messages reach the list.
     */
    private static void rows(RecyclerView list, int n) throws InterruptedException {
        waitFor(() -> {
            RongCloudHelper.INSTANCE.loadConversations();
            return list.getChildCount() == n;
        }, Duration.ofMillis(400));
    }

    @Test
    public void sendRefusedByBsBlacklistShowsFailedBubbleAndTapSendsItAgain() throws Exception {
        startAs("fail");
        ChatActivity chat = openChat().get();
        // B blacklists A before the send. The server refuses the message, so the bubble shows its
        // error mark and B's history stays empty.
        String block = "?uid=" + a.getString("uid");
        request(b, "user-blacklist/create" + block);
        send(chat, "hello B");
        waitFor(() -> !gone(chat, R.id.sendError));
        assertEquals(0, historyOfB().length());
        // After B lifts the block, tapping the error mark sends again. The list must still hold
        // one item, so the retry reuses the failed bubble, and the history then holds one message.
        request(b, "user-blacklist/delete" + block);
        tap(chat.findViewById(R.id.recyclerView), R.id.sendError);
        waitFor(() -> gone(chat, R.id.sendError) && gone(chat, R.id.sending), Duration.ofMillis(100));
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(1, historyOfB().length());
    }

    @Test
    public void historyComesTwentyAtATimeAndOlderOnPull() throws Exception {
        startAs("page");
        // Twenty-five texts from B arrive before the chat opens, and are confirmed as 25 unreads
        // in the conversation list.
        for (int i = 0; i < 25; i++) fromB("m" + i);
        waitFor(() -> chatWithB() != null && chatWithB().getUnreads() == 25);
        RecyclerView list = openChat().get().findViewById(R.id.recyclerView);
        // The first page shows 20 messages. Scrolling to the top loads the remaining 5, for 25 in
        // all.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.smoothScrollToPosition(0);
        waitFor(() -> list.getAdapter().getItemCount() == 25, Duration.ofMillis(100));
    }

    @Test
    public void textBubbleTranslatesCopiesAndDeletes() throws Exception {
        startAs("long");
        ChatActivity chat = openChat().get();
        fromB("bonjour");
        // Waits until B's text has a bound bubble, then taps the translate control in that
        // bubble's window.
        View bubble = bubble(chat, 0, R.id.tvMsgText);
        tap(bubble.getRootView(), R.id.tvTranslate);
        // the stand-in's translation gives the text back
        waitFor(() -> AppDriver.visibleTexts(chat).stream().filter("bonjour"::equals).count() == 2);
        bubble = bubble(chat, 0, R.id.tvMsgText);
        // Two long presses: the first popup's textView is tapped, then the second popup's
        // textView2. The clipboard then holds the text and the list empties, which the following
        // lines check.
        for (int id : new int[]{R.id.textView, R.id.textView2}) {
            bubble.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), id);
        }
        var clip = ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("bonjour", clip.getItemAt(0).getText().toString());
        waitFor(() -> ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 0);
        // The chat is reopened after finishing. It must list nothing after a second of looper
        // time, so the delete held in storage and not only on screen.
        chat.finish();
        RecyclerView again = openChat().get().findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, again.getAdapter().getItemCount());
    }

    @Test
    public void emptyBagSendsNothingAndGiftIsSent() throws Exception {
        startAs("gift");
        ChatActivity chat = openChat().get();
        chat.findViewById(R.id.chat_input_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gift dialog is found by its tag once the click's posted work has run.
        View gifts = chat.getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment").requireView();
        waitFor(() -> ((RecyclerView) gifts.findViewById(R.id.recyclerView)).getChildCount() > 0);
        // A's coins before giving. One rose lowers them by exactly 1 in the check below.
        long coins = coinsOfA();
        // With the bag tab chosen and nothing selected, present only shows the
        // send_gift_select_limit toast.
        tap(gifts, R.id.gift_layout_radio_bag);
        tap(gifts, R.id.tv_gift_pop_present);
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit), AppDriver.toast());
        tap(gifts, R.id.gift_layout_radio_gift);
        tap(gifts, R.id.tv_gift_pop_present);
        waitFor(() -> coinsOfA() == coins - 1);
        waitFor(() -> AppDriver.visibleTexts(chat).contains("Sent rose x 1"));
    }

    /** B's gift comes to A's open chat: its bubble says what was received. */
    @Test
    public void giftFromBShowsItsText() throws Exception {
        startAs("gift-in");
        ChatActivity chat = openChat().get();
        // The gift is made at the server as B, and the server's reply is handed to A's IM hub as a
        // message from B.
        deliver(b, request(b, "gift-log/create?gift_id=1&number=1&to_uid=" + a.getString("uid")));
        // bubble returns the row's leftMessage view, which contains the giftName text.
        TextView text = bubble(chat, 0, R.id.giftName).findViewById(R.id.giftName);
        waitFor(() -> text.getText().toString().equals("Received rose x 1"));
    }

    private static void tap(View root, int id) {
        // Runs a second of looper time before the click and idles after it, so the click's posted
        // work has run by the time the caller checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidPhotoAsksToPayThenShowsAndMissingOneSaysSo() throws Exception {
        startAs("photo");
        ChatActivity chat = openChat().get();
        // B creates a photo priced 20 at the server and sends it as a private_photo message
        // carrying the server's photo data.
        fromB("private_photo", request(b, "photo/create?filename=p.jpg&cover=c.jpg&price=20").getJSONObject("data"));
        long coins = coinsOfA();
        bubble(chat, 0, R.id.message_item_thumb_thumbnail).performClick();
        // The tap asks for payment with PromptPayView. Confirming takes 20 coins and opens a
        // dialog whose content view starts with a ViewPager.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptPayView);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        waitFor(() -> ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ViewPager);
        assertEquals(coins - 20, coinsOfA());

        // This photo's id was never created at the server, so the tap must end in the photo_404
        // toast.
        fromB("private_photo", new JSONObject().put("id", 404404).put("filename", "x.jpg").put("cover", "x.jpg"));
        bubble(chat, 1, R.id.message_item_thumb_thumbnail).performClick();
        waitFor(() -> TranslateResource.INSTANCE.getStringResources(R.string.photo_404).equals(AppDriver.toast()));
    }

    /**
     * Scrolls to position n and polls until that row is bound and contains the content view asked
     * for. It returns the row's leftMessage view, so it fits messages that A received.
     */
    private static View bubble(ChatActivity chat, int n, int content) throws InterruptedException {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        waitFor(() -> {
            list.scrollToPosition(n);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
            return row != null && row.itemView.findViewById(content) != null;
        });
        return list.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.leftMessage);
    }

    private long coinsOfA() {
        try {
            return request(a, "pay/coins").getJSONObject("data").getLong("coins");
        } catch (Exception | AssertionError e) {
            return -1;
        }
    }

    @Test
    public void version1DatabaseOpensThroughTheMigrations() throws Exception {
        // The helper is expected to open the database file for this uid, which is created below
        // under the same number.
        Login.uid = "9001";
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("RoomDatabase_9001", 0, null);
        // Short form for the INTEGER NOT NULL column type that many columns repeat.
        String n = " INTEGER NOT NULL, ";
        // The version 1 schema is built by hand. chat_table has no column for the relation type,
        // yet the row must read back with relation type 1 after the migrations.
        for (String table : new String[]{"chat_table (data TEXT, uid TEXT NOT NULL, nickname TEXT, avatar TEXT, chat_type TEXT, can_sort" + n
                + "sort" + n + "last_time" + n + "updated_at" + n + "draft TEXT, PRIMARY KEY(uid))",
                "message_table (data TEXT, chat_text_id TEXT NOT NULL, local_msg_id TEXT, msg_uid TEXT, uid TEXT, to_uid TEXT, created_at_ms" + n
                + "staff_nickname TEXT, state INTEGER, del" + n + "nickname TEXT, avatar TEXT, to_nickname TEXT, to_avatar TEXT, PRIMARY KEY(chat_text_id))",
                "unread_table (uid TEXT NOT NULL, unread" + n + "PRIMARY KEY(uid))",
                "search_history_table (name TEXT NOT NULL, time" + n + "PRIMARY KEY(name))"}) {
            old.execSQL("CREATE TABLE " + table);
        }
        // One chat row for uid 5001 with a draft; the draft must survive the migrations.
        old.execSQL("INSERT INTO chat_table (data, uid, can_sort, sort, last_time, updated_at, draft) VALUES (?, ?, 1, 0, 0, 0, ?)",
                new Object[]{"{}", "5001", "see you"});
        // With the file at version 1, Room must migrate from 1 up when the helper opens it.
        old.setVersion(1);
        old.close();
        AppDBHelper.Companion.init(null);
        // The DAO runs on another thread, because Room by default refuses queries on the main
        // thread.
        var chat = Executors.newSingleThreadExecutor()
                .submit(() -> AppDBHelper.Companion.getAppDatabase().getChatDao().findByUid("5001")).get();
        assertEquals("see you", chat.getDraft());
        assertEquals(1, chat.getChatRelationType());
    }

    private void fromB(String text) throws Exception {
        fromB("text", new JSONObject().put("text", text));
    }

    private void fromB(String type, JSONObject data) throws Exception {
        from(b, type, data);
    }

    /** The sender's app sends through the server, then hands the server's reply to the IM service. */
    private void from(JSONObject sender, String type, JSONObject data) throws Exception {
        // The data JSON is URL-encoded into the query. The reply's data object is what the IM
        // message then carries.
        JSONObject sent = request(sender, "api/v2/message/send?type=" + type + "&to_id=" + a.getString("uid") + "&data="
                + URLEncoder.encode(data.toString(), StandardCharsets.UTF_8));
        deliver(sender, sent.getJSONObject("data"));
    }

    /** Hands a message (a ReceiveData the server made) from sender to A's IM service. */
    private void deliver(JSONObject sender, JSONObject message) throws Exception {
        // Wraps the server's JSON in a CustomMessage for a private conversation under A's uid.
        // Setting the sender makes the message come from sender's uid.
        Message m = Message.obtain(a.getString("uid"), Conversation.ConversationType.PRIVATE, CustomMessage.obtain(message.toString()));
        m.setSenderUserId(sender.getString("uid"));
        MessageHub.deliver(m);
    }

    private org.json.JSONArray historyOfB() throws Exception {
        // The server's message list between B and A, fetched as B; data.list holds the messages.
        return request(b, "chat/message-list?uid=" + a.getString("uid")).getJSONObject("data").getJSONArray("list");
    }

    /** A's conversation with B as the conversation list gets it. */
    private Chat chatWithB() {
        // The first call fetches the LiveData and observes it forever with a no-op, so it stays
        // active and keeps its value. Later calls ask for a reload instead. The value can lag that
        // reload, so callers poll.
        if (chats == null) {
            chats = ChatConversationPresenter.Companion.getInstance().loadChatData();
            chats.observeForever(c -> { });
        } else {
            RongCloudHelper.INSTANCE.loadConversations();
        }
        if (chats.getValue() != null) for (Chat c : chats.getValue()) if (c.getUidValue().equals(b.optString("uid"))) return c;
        return null;
    }

    private static boolean gone(Activity activity, int id) {
        // Looks only inside the message list. A view that is absent counts as gone, and so does
        // one that is present but not VISIBLE.
        View list = activity.findViewById(R.id.recyclerView);
        View v = list.findViewById(id);
        return v == null || v.getVisibility() != View.VISIBLE;
    }
}
