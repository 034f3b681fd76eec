package com.pelvonor.chat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.router.NAURLRouter;
import com.pelvonor.chat.common.adapter.BaseListAdapter;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.index.IndexDatingListFragment;
import com.pelvonor.chat.modules.index.IndexFragment3;
import com.pelvonor.chat.modules.index.MainLiveFragment;
import com.pelvonor.chat.modules.index.MainStarFragment;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.main.SignInDialog;
import com.pelvonor.chat.modules.me.MeFragment;
import com.pelvonor.chat.modules.news.NewsFragment;
import com.pelvonor.chat.modules.search.SearchActivity;
import com.pelvonor.chat.modules.search.SearchResultFragment;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.dating.MatchHistoryActivity;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main screen as a logged-in user meets it, with other users at the backend stand-in. */
public class MainScreenTest extends AppTestBase {

    /** Makes users Alice and Bella and stores a logged-in user of the app. */
    private static void loggedIn() throws Exception {
        for (String name : new String[]{"Alice", "Bella"}) {
            JSONObject u = AppDriver.login(server.httpUrl(), "main-" + name);
            AppDriver.get(server.httpUrl() + "user/update?token=" + u.getString("token") + "&nickname=" + name);
        }
        JSONObject me = AppDriver.login(server.httpUrl(), "main-me");
        PreferenceManager.getInstance().setUserId(me.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(me.getString("token"));
        PreferenceManager.getInstance().setCountryNumberFromServer("1");
    }

    private static MainActivity openMain() throws Exception {
        loggedIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mainShowsFiveTabsAndHomeListsUsers() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        Class<?>[] expected = {IndexFragment3.class, MainStarFragment.class, MainLiveFragment.class, NewsFragment.class, MeFragment.class};
        for (Class<?> c : expected) assertTrue(c + " in " + tabs, tabs.stream().anyMatch(c::isInstance));
        View home = find(main, IndexFragment3.class).getView();
        waitFor(() -> hasText(home, "Alice") && hasText(home, "Bella"));

        View row = find(home, "Alice");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), profile.getComponent().getClassName());

        // 27 other users: a page of 24 and one of 3; a refresh starts again from the first page.
        for (int i = 0; i < 25; i++) AppDriver.login(server.httpUrl(), "main-extra" + i);
        IndexDatingListFragment list = (IndexDatingListFragment) find(find(main, IndexFragment3.class).getChildFragmentManager(), IndexDatingListFragment.class);
        BaseListAdapter<IndexDatingListFragment.DatingListModel> rows = (BaseListAdapter<IndexDatingListFragment.DatingListModel>)
                ((LoadMoreRecyclerView) list.getView().findViewById(R.id.recyclerView)).getExternalAdapter();
        list.viewModel.fetchIndexDatingByListData(true, "");
        waitFor(() -> rows.getDataSet().stream().filter(m -> m.getData() != null).count() == 24);
        list.viewModel.fetchIndexDatingByListData(false, "");
        waitFor(() -> rows.getDataSet().stream().filter(m -> m.getData() != null).count() == 27);
    }

    @Test
    public void matchHistoryListsAndClears() throws Exception {
        loggedIn();
        JSONObject alice = AppDriver.login(server.httpUrl(), "main-Alice");
        String token = "token=" + alice.getString("token");
        JSONObject call = AppDriver.get(server.httpUrl() + "coin/chat-to?" + token + "&type=video&to_uid=" + PreferenceManager.getInstance().getUserId());
        AppDriver.get(server.httpUrl() + "coin/chat-cancel?" + token + "&coin_chat_id=" + call.getString("coin_chat_id"));
        Activity history = Robolectric.buildActivity(MatchHistoryActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        waitFor(() -> hasText(root, "Alice"));
        String clear = TranslateResource.INSTANCE.getStringResources(R.string.clear);
        find(root, clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !hasText(root, "Alice"));
    }

    @Test
    public void signInDialogShowsWhenSkinAsks() throws Exception {
        MainActivity main = openMain();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SignInDialog") instanceof SignInDialog);
    }

    @Test
    public void searchRejectsEmptyKeyAndFindsByNickname() throws Exception {
        loggedIn();
        FragmentActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.etContent);
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.pls_input_nickname_or_id), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        key.setText("ali");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> {
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchResultFragment && ((SearchResultFragment) f).getSearchResultList().size() == 1) {
                    return "Alice".equals(((SearchResultFragment) f).getSearchResultList().get(0).getNickname());
                }
            }
            return false;
        });
    }

    @Test
    public void webviewLinkOpensWebPage() throws Exception {
        Activity main = openMain();
        NAURLRouter.INSTANCE.routeUrl(main, "poppo://webview?url=https://example.org/help");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/help", web.getStringExtra("url"));
    }

    private static Fragment find(FragmentActivity activity, Class<? extends Fragment> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> cls) {
        for (Fragment f : manager.getFragments()) if (cls.isInstance(f)) return f;
        throw new AssertionError(cls + " not shown");
    }

    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown view of {@code view}'s tree that is a text view with this text. */
    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
