/*
 * Exercises the main screen and the screens reached from it under Robolectric, with users made and
 * driven through AppDriver.login and request on BackendServer before the app loads them. Most
 * tests call loggedIn to make Alice, Bella and the signed-in user, then build MainActivity through
 * main. main records each controller in opened, so closeMain can pause, stop and destroy every
 * main screen after the test. Assertions poll with waitFor at STEP intervals while lists fill from
 * server replies. They read views located by fragment class or by shown text through the find
 * overloads, hasText, row and homeTab, and read or drain activity intents from the application
 * shadow's queue.
 */
package com.pelvonor.chat.main;

import static com.pelvonor.chat.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.router.NAURLRouter;
import com.pelvonor.chat.common.adapter.BaseListAdapter;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.index.IndexBoyFragment;
import com.pelvonor.chat.modules.index.IndexDatingListFragment;
import com.pelvonor.chat.modules.index.IndexFavFragment2;
import com.pelvonor.chat.modules.index.IndexFragment3;
import com.pelvonor.chat.modules.index.IndexLiveListChildFragment3;
import com.pelvonor.chat.modules.index.IndexMatchFragment;
import com.pelvonor.chat.modules.index.IndexNearByFragment3;
import com.pelvonor.chat.modules.index.dating.IndexMeetFragment;
import com.pelvonor.chat.modules.index.MainDynamicFragment;
import com.pelvonor.chat.modules.index.MainLiveFragment;
import com.pelvonor.chat.modules.index.MainStarFragment;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.main.SignInDialog;
import com.pelvonor.chat.modules.me.MeFragment;
import com.pelvonor.chat.modules.me.SettingActivity;
import com.pelvonor.chat.modules.news.NewsFragment;
import com.pelvonor.chat.modules.search.SearchActivity;
import com.pelvonor.chat.modules.search.SearchFragment;
import com.pelvonor.chat.modules.search.SearchResultFragment;
import com.pelvonor.chat.modules.version.NewVersionDialog;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.dating.MatchHistoryActivity;
import com.pelvonor.chat.refactor.module.rongim.CustomMessage;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.MessageHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The main screen as a logged-in user meets it, with other users at the backend stand-in. */
public class MainScreenTest extends AppTestBase {
    /**
     * Looper time advanced between polls of waitFor in most tests here.
     */
    private static final Duration STEP = Duration.ofMillis(100);

    /** Makes users Alice and Bella and stores a logged-in user of the app. */
    private static JSONObject loggedIn() throws Exception {
        user("Alice");
        user("Bella");
        // Alice and Bella are made first and only the main-me login goes through signedIn, so the
        // app runs as main-me with both listed as other users.
        return signedIn(AppDriver.login(server.httpUrl(), "main-me"));
    }

    /** A user at the stand-in with this nickname, after these calls of the user's. */
    private static void user(String name, String... calls) throws Exception {
        // Later tests log in main-Alice again to act as Alice or read her uid.
        JSONObject u = AppDriver.login(server.httpUrl(), "main-" + name);
        request(u, "user/update?nickname=" + name);
        // Calls run in order as this user, so one that needs an earlier setting, such as starting
        // a live room after setting gender and cover, comes after it.
        for (String q : calls) request(u, q);
    }

    private static MainActivity openMain() throws Exception {
        loggedIn();
        return main();
    }

    /** Main screens close after each test: their lists share the app's repositories. */
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    private static MainActivity main() {
        // setup takes the activity through create, start and resume; the controller is kept so
        // closeMain can end it.
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void closeMain() {
        // Each controller goes through pause, stop and destroy in that order, then the list
        // empties for the next test.
        for (ActivityController<MainActivity> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mainShowsFiveTabsAndHomeListsUsers() throws Exception {
        JSONObject me = loggedIn();
        MainActivity main = main();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager adapter of MainActivity holds exactly five pages.
        assertEquals(5, pager.getAdapter().getCount());
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        Class<?>[] expected = {IndexFragment3.class, MainStarFragment.class, MainLiveFragment.class, NewsFragment.class, MeFragment.class};
        // The failure message names the missing class and the fragments that were found.
        for (Class<?> c : expected) assertTrue(c + " in " + tabs, tabs.stream().anyMatch(c::isInstance));
        View home = find(main, IndexFragment3.class).getView();
        // Both nicknames must appear as shown text anywhere in the home view; the list fills from
        // a server reply.
        waitFor(() -> hasText(home, "Alice") && hasText(home, "Bella"), STEP);

        // row climbs from the nickname's text view to the list item, so the avatar tapped is the
        // one in Alice's row.
        row(home, "Alice").findViewById(R.id.avatar).performClick();
        // The tap starts the profile screen at once, so the queue is read without waiting.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), profile.getComponent().getClassName());

        // 27 or more other users: a page of 24 and a shorter one; a refresh starts from the first page.
        for (int i = 0; i < 25; i++) AppDriver.login(server.httpUrl(), "main-extra" + i);
        // near_count is the other users as the server counts them, which includes users left by
        // earlier tests; it is the expected total after two pages, e.g. 27 is 24 plus 3.
        long others = request(me, "user/info?infos=near_count").getLong("near_count");
        IndexDatingListFragment list = (IndexDatingListFragment) find(find(main, IndexFragment3.class).getChildFragmentManager(), IndexDatingListFragment.class);
        // The LoadMoreRecyclerView wraps the list's own adapter; getExternalAdapter returns the
        // BaseListAdapter whose data set holds the rows.
        BaseListAdapter<IndexDatingListFragment.DatingListModel> rows = (BaseListAdapter<IndexDatingListFragment.DatingListModel>)
                ((LoadMoreRecyclerView) list.getView().findViewById(R.id.recyclerView)).getExternalAdapter();
        // The first page is read straight from the server to get its 24 uids in order.
        JSONArray page = request(me, "user/info?infos=dating_list&page=1").getJSONArray("dating_list");
        List<String> first = new ArrayList<>();
        for (int i = 0; i < page.length(); i++) first.add(page.getJSONObject(i).getString("uid"));
        assertEquals(24, first.size());
        // true asks for a refresh, which reloads from the first page.
        list.viewModel.fetchIndexDatingByListData(true, "");
        // The refresh's own reply (rows loaded before may already number 24): the stand-in's first page.
        waitFor(() -> rows.getDataSet().stream().filter(m -> m.getData() != null).map(m -> m.getData().getUid()).toList().equals(first), STEP);
        // false asks for the next page, appended after the first.
        list.viewModel.fetchIndexDatingByListData(false, "");
        // Rows whose getData is null are left out, so only user rows count toward near_count.
        waitFor(() -> rows.getDataSet().stream().filter(m -> m.getData() != null).count() == others, STEP);
    }

    @Test
    public void tapsOnTheDrawnScreenReachMeTabAndSettings() throws Exception {
        MainActivity main = openMain();
        // the skin's start page (home) is selected once the skin is in
        waitFor(() -> SystemSkinHelper.INSTANCE.getSystemSkinModeLiveData().getValue() != null && main.findViewById(R.id.navHome).isSelected(), STEP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a person looks before tapping
        View meTab = main.findViewById(R.id.navMe);
        // middle gives the view's on-screen centre; tapAt sends a touch there, so the tap goes
        // through the drawn layout's hit testing rather than performClick.
        int[] at = AppDriver.middle(meTab);
        AppDriver.tapAt(main, at[0], at[1]);
        // Index 4 of the pager is the Me page.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(meTab.isSelected());
        // A person scrolls the Me page until the Setting row shows, then taps its word.
        View me = find(main, MeFragment.class).getView();
        View setting = find(me, TranslateResource.INSTANCE.getStringResources(R.string.lbl_setting));
        View scroll = me.findViewById(R.id.me_scroll);
        // Scrolls by the gap between the row's centre and the scroll view's centre, bringing the
        // row to the middle; with centres at y 2000 and 800 it scrolls 1200.
        scroll.scrollBy(0, AppDriver.middle(setting)[1] - AppDriver.middle(scroll)[1]);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        at = AppDriver.middle(setting);
        AppDriver.tapAt(main, at[0], at[1]);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void liveTabListsLiveRooms() throws Exception {
        // Cara becomes a female user with a room cover and starts a live video room, in that
        // order, so the live list includes her.
        user("Cara", "user/set-gender?gender=2", "user/update?key=room_cover&value=c.jpg", "room/start-live?video=1");
        MainActivity main = openMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        FragmentManager tab = find(main, MainLiveFragment.class).getChildFragmentManager();
        waitFor(() -> tab.getFragments().stream().anyMatch(f -> f instanceof IndexLiveListChildFragment3 && hasText(f.getView(), "Cara")), STEP);
    }

    @Test
    public void starTabShowsCloudPriceAndMatchCalls() throws Exception {
        // Dana becomes a female user with a dating cover and starts dating, so the star page's
        // match list includes her.
        user("Dana", "user/set-gender?gender=2", "user/update?key=dating_cover&value=d.jpg", "room/start-dating");
        // Camera and microphone are granted so the match can start a video call without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = openMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        FragmentManager tab = find(main, MainStarFragment.class).getChildFragmentManager();
        waitFor(() -> tab.getFragments().stream().anyMatch(f -> f instanceof IndexMatchFragment && hasText(f.getView(), "Dana")), STEP);
        View star = find(tab, IndexMatchFragment.class).getView();
        // No free calls left (card/count): the price shows.
        waitFor(() -> star.findViewById(R.id.tvFreeCount).getVisibility() == View.VISIBLE, STEP);
        star.findViewById(R.id.matchButton).performClick();
        // A one-element array lets the lambda keep a result; |= holds true once the call screen
        // has been seen, since each poll takes one intent off the queue.
        boolean[] called = {false};
        waitFor(() -> {
            Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return called[0] |= call != null && call.getComponent() != null && AVChatNewActivity.class.getName().equals(call.getComponent().getClassName());
        }, Duration.ofMillis(500)); // the match effect runs 2.2 to 6.2 s first
    }

    @Test
    public void versionCheckOffersReleaseOnlyWithFile() throws Exception {
        // Version and file properties are set before the main screen opens, so its version check
        // finds a release with a file.
        System.setProperty("stub.softVersion", "999999");
        System.setProperty("stub.softVersionFile", "app.apk");
        // Resetting checked lets the automatic check run again for this test's main screen.
        CheckUpdateVersionHelper.checked = false;
        MainActivity main = openMain();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NewVersionDialog), STEP);
        // The file property is removed before the manual check, so that check finds a release
        // without a file.
        System.clearProperty("stub.softVersionFile");
        CheckUpdateVersionHelper.checkUpdateManual(main);
        System.clearProperty("stub.softVersion");
        String none = TranslateResource.INSTANCE.getStringResources(R.string.update_no_new);
        // With no file, the manual check ends in the no-new-version toast instead of a dialog.
        waitFor(() -> none.equals(AppDriver.toast()), STEP);
        // Only the dialog from the automatic check was shown; the manual check added none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NewVersionDialog).count());
    }

    @Test
    public void clipboardInviteCodeBindsInviterAndSkipsMalformed() throws Exception {
        loggedIn();
        // Logging in main-Alice again reads the uid of the Alice made by loggedIn.
        int alice = AppDriver.login(server.httpUrl(), "main-Alice").getInt("uid");
        // The fresh user is signed in last, so the main screen built below runs as this user.
        JSONObject fresh = signedIn(AppDriver.login(server.httpUrl(), "main-new"));
        // A malformed code comes first; a wrong parse of it would take the one bind.
        ClipData clip = ClipData.newPlainText("", "#liaoke1x#");
        // The second clip item carries a well-formed code with Alice's uid.
        clip.addItem(new ClipData.Item("#liaoke" + alice + "#"));
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
        main();
        // The bind reaches the server asynchronously, so the fresh user's inviter is polled until
        // it equals Alice's uid.
        waitFor(() -> request(fresh, "user/info?infos=inviter").optInt("inviter") == alice, STEP);
    }

    @Test
    public void matchHistoryListsAndClears() throws Exception {
        JSONObject me = loggedIn();
        JSONObject alice = AppDriver.login(server.httpUrl(), "main-Alice");
        // Alice starts a video call to the signed-in user and cancels it, which leaves an entry in
        // the match history.
        JSONObject call = request(alice, "coin/chat-to?type=video&to_uid=" + me.getInt("uid"));
        request(alice, "coin/chat-cancel?coin_chat_id=" + call.getString("coin_chat_id"));
        Activity history = Robolectric.buildActivity(MatchHistoryActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        waitFor(() -> hasText(root, "Alice"), STEP);
        String clear = TranslateResource.INSTANCE.getStringResources(R.string.clear);
        find(root, clear).performClick();
        // The Clear tap asks for confirmation; the positive button goes ahead with clearing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !hasText(root, "Alice"), STEP);
    }

    @Test
    public void signInDialogShowsWhenSkinAsks() throws Exception {
        MainActivity main = openMain();
        // The dialog is a fragment tagged SignInDialog, shown once the skin config has loaded.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SignInDialog") instanceof SignInDialog, STEP);
    }

    /** A search finds by nickname; a re-created screen (rotation) shows the same results over one history page. */
    @Test
    public void searchRejectsEmptyKeyFindsByNicknameAndKeepsResultsWhenRecreated() throws Exception {
        loggedIn();
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        EditText key = c.get().findViewById(R.id.etContent);
        // A key of only spaces counts as empty, so search shows the input toast and sends nothing.
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.pls_input_nickname_or_id), AppDriver.toast());
        // A part of the nickname is enough to find Alice.
        key.setText("ali");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> foundAlice(c.get()), STEP);
        // recreate rebuilds the activity as a rotation would; the results must show again without
        // a new search.
        FragmentActivity search = c.recreate().get();
        waitFor(() -> foundAlice(search), STEP);
        // Exactly one SearchFragment after recreation shows the history page was not added twice.
        assertEquals(1, search.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SearchFragment).count());
    }

    /**
     * True only when the first result fragment holding exactly one result shows Alice; any other
     * count on every fragment gives false.
     */
    private static boolean foundAlice(FragmentActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment && ((SearchResultFragment) f).getSearchResultList().size() == 1) {
                return "Alice".equals(((SearchResultFragment) f).getSearchResultList().get(0).getNickname());
            }
        }
        return false;
    }

    @Test
    public void webviewLinkOpensWebPage() throws Exception {
        Activity main = openMain();
        // A webview route link opens MyWebActivity with the link's url parameter as its url extra.
        NAURLRouter.INSTANCE.routeUrl(main, "poppo://webview?url=https://example.org/help");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/help", web.getStringExtra("url"));
    }

    @Test
    public void webPageOptionsDoNotCarryOverToTheNextPage() {
        Intent noTitle = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class).putExtra("url", "https://example.org/a?show_title_bar=0");
        // The first page hides its title bar through the show_title_bar=0 parameter.
        Robolectric.buildActivity(MyWebActivity.class, noTitle).setup();
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class).putExtra("url", "https://example.org/b");
        Activity web = Robolectric.buildActivity(MyWebActivity.class, plain).setup().get();
        // The next page, built without that parameter, shows its title bar again.
        assertEquals(View.VISIBLE, web.findViewById(R.id.titleLayout).getVisibility());
    }

    /** The app bridge and file access go to the app's own pages, not to an external link or a page it leads to. */
    @Test
    public void onlyTheAppsOwnPagesGetTheAppBridge() {
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class)
                .putExtra("url", "https://pay.example.org/order").putExtra("is_external_url", true);
        WebView external = Robolectric.buildActivity(MyWebActivity.class, pay).setup().get().findViewById(R.id.webView);
        // A page marked external gets no APPJs bridge and no file access.
        assertNull(shadowOf(external).getJavascriptInterface("APPJs"));
        assertFalse(external.getSettings().getAllowFileAccess());
        Intent store = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class).putExtra("url", server.httpUrl() + "h5/store?lang=en");
        // A page on the test server's own address gets the bridge.
        WebView own = Robolectric.buildActivity(MyWebActivity.class, store).setup().get().findViewById(R.id.webView);
        assertNotNull(shadowOf(own).getJavascriptInterface("APPJs"));
        // Navigating the app's own page to an outside address removes the bridge before that page
        // loads.
        shadowOf(own).getWebViewClient().shouldOverrideUrlLoading(own, "https://pay.example.org/order");
        assertNull(shadowOf(own).getJavascriptInterface("APPJs"));
    }

    @Test
    public void sayHelloTabGreetsThroughDialogIntoChat() throws Exception {
        MainActivity main = openMain();
        // Index 1 of the home pager is the say-hello list.
        FragmentManager tabs = homeTab(main, 1);
        Fragment boys = find(tabs, IndexBoyFragment.class);
        RecyclerView list = boys.getView().findViewById(R.id.recyclerView);
        // Waits until the first row is bound, since the list fills from a server reply.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, STEP);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.ivHi).performClick();
        // The hi tap shows a dialog fragment tagged SayHelloDialog in the list fragment's child
        // manager; the wait lasts until its dialog exists.
        waitFor(() -> boys.getChildFragmentManager().findFragmentByTag("SayHelloDialog") instanceof DialogFragment hello && hello.getDialog() != null, STEP);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ((DialogFragment) boys.getChildFragmentManager().findFragmentByTag("SayHelloDialog")).requireDialog().findViewById(R.id.tvBtnRandomHello).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, STEP);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the nickname shown in the tapped row.
        assertEquals(((TextView) first.findViewById(R.id.nickname)).getText().toString(), chat.getStringExtra("nickname"));
    }

    /** The link to the home moments page (tab index_dynamic) shows its tab, listing others' moments. */
    @Test
    public void momentsTabOpensFromLink() throws Exception {
        // Alice posts a moment before loggedIn; loggedIn logs in main-Alice again, and the moment
        // stays hers.
        user("Alice", "dynamic/create?content=Beach%20day");
        loggedIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Built here rather than through main, so it is added to opened by hand for closeMain.
        opened.add(c);
        Fragment home = find(c.get(), IndexFragment3.class);
        // The home pager must have pages before the link arrives, otherwise there is no tab for it
        // to select.
        waitFor(() -> ((ViewPager) home.getView().findViewById(R.id.viewPager)).getAdapter().getCount() > 0, STEP);
        // newIntent delivers the link as it would reach a running main screen, with the tab name
        // in the tab extra.
        c.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "index_dynamic"));
        waitFor(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainDynamicFragment && hasText(f.getView(), "Beach day")), STEP);
    }

    @Test
    public void videoDatingAndFollowingTabsShowTheirUsers() throws Exception {
        // extra0 becomes a female user with a dating cover and starts dating, so the video dating
        // list includes her.
        user("extra0", "user/set-gender?gender=2", "user/update?key=dating_cover&value=d.jpg", "room/start-dating");
        JSONObject me = loggedIn();
        int alice = AppDriver.login(server.httpUrl(), "main-Alice").getInt("uid");
        // The signed-in user follows Alice only, so the following tab must show Alice but not
        // Bella.
        request(me, "user-fav/create?uid=" + alice);
        MainActivity main = main();
        // Index 2 of the home pager is video dating and index 4 is following; both pages live in
        // the same child manager.
        FragmentManager tabs = homeTab(main, 2);
        waitFor(() -> tabs.getFragments().stream().anyMatch(f -> f instanceof IndexMeetFragment && hasText(f.getView(), "extra0")), STEP);
        homeTab(main, 4);
        waitFor(() -> tabs.getFragments().stream().anyMatch(f -> f instanceof IndexFavFragment2 && hasText(f.getView(), "Alice") && !hasText(f.getView(), "Bella")), STEP);
    }

    @Test
    public void nearbyMassSendNeedsOneAndAtMostTwentyUsers() throws Exception {
        for (int i = 0; i < 20; i++) AppDriver.login(server.httpUrl(), "main-extra" + i);
        JSONObject me = loggedIn(); // 21 or more other users
        FragmentManager tabs = homeTab(main(), 3);
        waitFor(() -> tabs.getFragments().stream().anyMatch(f -> f instanceof IndexNearByFragment3 && f.getView() != null), STEP);
        View near = find(tabs, IndexNearByFragment3.class).getView();
        RecyclerView list = near.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, STEP);
        near.findViewById(R.id.massBtnLayout).performClick();
        // Send with no user picked shows a toast and opens no dialog.
        near.findViewById(R.id.sendText).performClick();
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.toast_no_send_all), AppDriver.toast());
        // Taps rows 0 through 20, 21 rows; the 21st tap is refused because 20 is the most that can
        // be picked.
        for (int i = 0; i <= 20; i++) {
            int at = i;
            // Scrolling to the last row of the first page loads the second, so row 20 can be
            // bound.
            list.scrollToPosition(at); // the end of the first page loads the second
            waitFor(() -> list.findViewHolderForAdapterPosition(at) != null, STEP);
            list.findViewHolderForAdapterPosition(at).itemView.performClick();
        }
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.toast_max_select_20), AppDriver.toast());
        near.findViewById(R.id.sendText).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, STEP);
        AlertDialog send = ShadowAlertDialog.getLatestAlertDialog();
        // The send dialog's title ends with the picked count in brackets.
        assertTrue(shadowOf(send).getTitle().toString().endsWith("(20)"));
        ((EditText) shadowOf(send).getView()).setText("hi all");
        send.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String sent = TranslateResource.INSTANCE.getStringResources(R.string.send_success);
        waitFor(() -> sent.equals(AppDriver.toast()), STEP);
        // The stand-in's near list in the app's order: the first 20 users got the text, the 21st nothing.
        JSONArray first = request(me, "user/info?infos=near&page=1").getJSONArray("near");
        for (int i = 0; i < 20; i++) {
            JSONArray got = request(me, "message/list?uid=" + first.getJSONObject(i).getString("uid")).getJSONArray("list");
            // Each of the first 20 users got exactly one message, containing the sent text.
            assertTrue(got.toString(), got.length() == 1 && got.getJSONObject(0).getString("data").contains("hi all"));
        }
        // The first user of page 2 follows the 20 on page 1, so it is the user whose tap was
        // refused.
        String last = request(me, "user/info?infos=near&page=2").getJSONArray("near").getJSONObject(0).getString("uid");
        assertEquals(0, request(me, "message/list?uid=" + last).getJSONArray("list").length());
    }

    @Test
    public void messagesTabBadgeCountsArrivingMessage() throws Exception {
        loggedIn();
        // Starting from SplashActivity runs the app's full startup, including its message
        // listeners, up to MainActivity.
        Activity main = AppDriver.follow(SplashActivity.class, MainActivity.class, 20000);
        String me = String.valueOf(PreferenceManager.getInstance().getUserId());
        JSONObject alice = AppDriver.login(server.httpUrl(), "main-Alice");
        // Alice sends a text message through HTTP; the data parameter is a URL-encoded JSON body.
        JSONObject sent = request(alice, "api/v2/message/send?type=text&data=%7B%22text%22%3A%22hi%22%7D&to_id=" + me);
        // The server's data reply becomes a CustomMessage in a private conversation with the
        // signed-in user, delivered through MessageHub as if it had arrived from Alice.
        Message m = Message.obtain(me, Conversation.ConversationType.PRIVATE, CustomMessage.obtain(sent.getJSONObject("data").toString()));
        m.setSenderUserId(alice.getString("uid"));
        MessageHub.deliver(m);
        TextView badge = main.findViewById(R.id.msgUnread);
        // The unread badge on the Messages tab becomes visible and shows 1.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()), STEP);
    }

    /** The Messages tab's interest row, with no entries on the skin's message page, opens nothing and does not crash. */
    @Test
    public void messagesTabInterestRowWithoutEntriesOpensNothing() throws Exception {
        MainActivity main = openMain();
        // The skin config must be loaded, because the message page's entries come from it.
        waitFor(() -> SystemSkinHelper.INSTANCE.getSystemSkinModeLiveData().getValue() != null, STEP);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The stand-in's message page has an empty list, so the row stays shown.
        View interest = find(main, NewsFragment.class).getView().findViewById(R.id.interestLayout);
        assertEquals(View.VISIBLE, interest.getVisibility());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        interest.performClick();
        // The tap starts no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The home tab's pages, with its menu tab {@code index} shown. */
    private static FragmentManager homeTab(MainActivity main, int index) {
        // Selects the page at index in the home fragment's inner pager; that page's fragments live
        // in the home fragment's child manager.
        Fragment home = find(main, IndexFragment3.class);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(index);
        return home.getChildFragmentManager();
    }

    /** The list row that shows this text. */
    private static View row(View list, String text) {
        View row = find(list, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static Fragment find(FragmentActivity activity, Class<? extends Fragment> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> cls) {
        // The first fragment of the class in the manager's list is returned; with none an
        // AssertionError names the class.
        for (Fragment f : manager.getFragments()) if (cls.isInstance(f)) return f;
        throw new AssertionError(cls + " not shown");
    }

    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown view of {@code view}'s tree that is a text view with this text. */
    private static View find(View view, String text) {
        // Views that are not visible are skipped along with their whole subtree, so text under a
        // hidden parent is not found.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        // The text must match the view's whole text exactly, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
