/*
 * Robolectric tests that drive the recharge screen, the recharge dialogs and the coin-priced gates
 * (visitor unlock, paid photos) against the stub backend, then check the server-side balance. Each
 * test first calls signIn, which stores the account in user so that api and the helpers built on
 * it query the backend as that account. openRecharge, tapTile and idle move the UI forward on the
 * main looper. withPaidBilling temporarily replaces the static billing client in GooglePayHelper
 * so that a purchase completes at once. Stored pending orders in PreferenceManager and the billing
 * client are shared state that these tests read or swap.
 */
package com.pelvonor.chat.pay;

import static com.pelvonor.chat.AppDriver.toast;
import static com.pelvonor.chat.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.*;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.*;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.me.*;
import com.pelvonor.chat.modules.me.fragment.ViewedViewListFragment;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import com.solrorel.vshow.channellibrary.pay.GooglePayHelper;
import com.solrorel.vshow.channellibrary.pay.Order;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Coins bought on the recharge screen (billing unpaid unless a test makes it paid) and spent at the paid gates. */
public class RechargeTest extends AppTestBase {
    /**
     * Account used by api; it is set only by signIn, so each test must call signIn before api,
     * tier or coins.
     */
    private JSONObject user;

    /**
     * Logs in through the stub server with ext, passes the result through signedIn, keeps it in
     * user and returns it so a test can read the uid.
     */
    private JSONObject signIn(String ext) throws Exception {
        return user = signedIn(AppDriver.login(server.httpUrl(), ext));
    }

    /**
     * Backend request made as the account kept in user.
     */
    private JSONObject api(String path) {
        return request(user, path);
    }

    /**
     * First entry of the pay-config list; tests read its p_id (the billing product and order key)
     * and coin (the amount credited).
     */
    private JSONObject tier() throws Exception {
        return api("pay/pay-config").getJSONObject("data").getJSONArray("list").getJSONObject(0);
    }

    /**
     * Balance as the server reports it rather than as the screen shows it; optLong gives 0 when
     * the coins field is absent.
     */
    private long coins() {
        return api("pay/coins").optJSONObject("data").optLong("coins");
    }

    /** Opens the recharge screen and waits for the balance and the tiers. */
    private RechargeActivity openRecharge() throws Exception {
        // Tapping a tile is only meaningful once the balance text is filled, the grid holds at
        // least one tier and the pay-type list has its adapter, so the wait covers all three.
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.tvCoin)).getText().length() > 0
                && grid(a).getAdapter() != null && grid(a).getAdapter().getCount() > 0
                && ((RecyclerView) a.findViewById(R.id.rvPayType)).getAdapter() != null);
        return a;
    }

    /**
     * Runs the work queued on the main looper, so dialogs and toasts posted by a click exist
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.gridView_recharge);
    }

    /**
     * performItemClick needs the item's view, so the tile view is built from the adapter; the
     * position also serves as the item id.
     */
    private static void tapTile(Activity a, int position) {
        GridView g = grid(a);
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
        idle();
    }

    @Test
    public void screenListsTiersAndBalanceAndUntickedAgreementAsksThenPaysUnpaid() throws Exception {
        // Billing is unpaid for this account, so the purchase ends in the pay_failure_5 toast and
        // the balance stays the same.
        signIn("pay-unpaid");
        RechargeActivity a = openRecharge();
        org.json.JSONArray tiers = api("pay/pay-config").getJSONObject("data").getJSONArray("list");
        long before = coins();
        // The screen must show the same balance the server reports.
        assertEquals(String.valueOf(before), ((TextView) a.findViewById(R.id.tvCoin)).getText().toString());
        // One tile is expected for each tier in the config.
        assertEquals(tiers.length(), grid(a).getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(a).contains(tiers.getJSONObject(0).getString("usd")));

        tapTile(a, 0);
        // unticked agreement: the tile asks first, its yes ticks the box and pays
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        ask.findViewById(R.id.yes).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_agreement)).isChecked());
        String failed = TranslateResource.INSTANCE.getStringResources(R.string.pay_failure_5);
        waitFor(() -> failed.equals(toast()));
        assertEquals(before, coins());
    }

    /**
     * Example: with a balance of 100 and a tier coin of 60, after is 160; both the server balance
     * and tvCoin must reach it.
     */
    @Test
    public void paidPurchaseIsCreditedByGoogleNotify() throws Exception {
        signIn("pay-paid");
        JSONObject tier = tier();
        // The expected balance is computed before the screen opens, so a credit that arrives early
        // cannot shift the baseline.
        long after = coins() + tier.getLong("coin");
        RechargeActivity a = openRecharge();
        // Registers on the server the token that the stub Purchase carries ("tok-" plus p_id),
        // which lets the server accept the order.
        BackendServer.confirmPurchase("tok-" + tier.getString("p_id"));
        withPaidBilling(tier.getString("p_id"), () -> {
            ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
            tapTile(a, 0);
            waitFor(() -> coins() == after);
            // the order stays stored until the server has accepted it
            waitFor(() -> PreferenceManager.getInstance().getGoldTokenData().isEmpty());
            waitFor(() -> ((TextView) a.findViewById(R.id.tvCoin)).getText().toString().equals(String.valueOf(after)));
            return null;
        });
    }

    /** A purchase Google Play has not confirmed to the server is refused. */
    @Test
    public void purchaseTheServerRefusesStaysPendingUncredited() throws Exception {
        // No confirmPurchase here, so the server rejects the token and the app shows its refusal
        // toast.
        signIn("pay-refused");
        long before = coins();
        RechargeActivity a = openRecharge();
        withPaidBilling(tier().getString("p_id"), () -> {
            ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
            tapTile(a, 0);
            waitFor(() -> "Purchase not confirmed by Google Play".equals(toast()));
            // kept for the heartbeat to post again
            assertEquals(1, PreferenceManager.getInstance().getGoldTokenData().size());
            assertEquals(before, coins());
            return null;
        });
    }

    @Test
    public void pendingOrderIsConfirmedByTheHeartbeat() throws Exception {
        // No purchase flow runs here; the heartbeat alone posts the stored order.
        signIn("pay-pending");
        JSONObject tier = tier();
        long after = coins() + tier.getLong("coin");
        // a purchase consumed before the server was told of it
        PreferenceManager.getInstance().setGoldTokenData(new Order(tier.getString("p_id"), "tok-pending", "GPA.2"), true);
        BackendServer.confirmPurchase("tok-pending");
        Robolectric.buildActivity(SettingActivity.class).setup();
        // Starts the heartbeat, which sends the stored order; the waits below need both the credit
        // and the emptied store.
        MyApplication.getInstance().launcherHeartBeat();
        waitFor(() -> coins() == after);
        waitFor(() -> PreferenceManager.getInstance().getGoldTokenData().isEmpty());
    }

    @Test
    public void giftOverTheBalanceOpensRechargeDialog() throws Exception {
        // Gift 6 must cost more than this account holds, so the server refuses it and the app
        // answers by showing RechargeDialogFragment on the foreground activity.
        signIn("pay-poor");
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        long before = coins();
        JSONObject target = AppDriver.login(server.httpUrl(), "pay-poor-to");
        // a gift worth more than the balance, sent as the gift panels send it
        Requester.INSTANCE.post("gift-log/create", "gift").addParam("to_uid", target.getString("uid"))
                .addParam("gift_id", "6").addParam("number", "1").start(null);
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment") instanceof RechargeDialogFragment);
        assertEquals(before, coins());
    }

    /** Re-created with its screen (a rotation), the recharge dialog still sits as a sheet at the bottom. */
    @Test
    public void rechargeDialogKeepsItsSheetWhenRecreated() throws Exception {
        // The recipient logs in before signIn, so the account kept in user and used last is
        // pay-turn.
        JSONObject target = AppDriver.login(server.httpUrl(), "pay-turn-to");
        signIn("pay-turn");
        ActivityController<SettingActivity> host = Robolectric.buildActivity(SettingActivity.class).setup();
        Requester.INSTANCE.post("gift-log/create", "gift").addParam("to_uid", target.getString("uid"))
                .addParam("gift_id", "6").addParam("number", "1").start(null);
        waitFor(() -> host.get().getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment") != null);
        // recreate builds a new activity; host.get() then returns that instance, so the fragment
        // is looked up again from its manager instead of being kept from before.
        host.recreate();
        idle();
        Dialog sheet = ((RechargeDialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment")).getDialog();
        // Gravity BOTTOM on the recreated dialog's window shows the sheet styling was applied
        // again after restore.
        assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity);
    }

    @Test
    public void oneKeyDialogShowsTiersAndAsksForTheAgreementFirst() throws Exception {
        signIn("pay-onekey");
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The dialog loads tiers on its own; a non-null tag on vRecharge1 is the wait signal that
        // the first tier is bound.
        OneKeyRechargeDialog d = OneKeyRechargeDialog.Companion.get("Recharge", null);
        d.show(host.getSupportFragmentManager(), "onekey");
        waitFor(() -> d.getDialog() != null && d.getDialog().findViewById(R.id.vRecharge1).getTag() != null);
        // The tile shows the first tier's coin passed through format3Num, the same formatting the
        // dialog uses.
        assertEquals(OtherUtils.format3Num(tier().getString("coin")), ((TextView) d.getDialog().findViewById(R.id.tvCoin1)).getText().toString());
        d.getDialog().findViewById(R.id.vRecharge1).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ask.findViewById(R.id.yes) != null);
        // With the agreement unticked the click should only ask; a toast here would mean it went
        // further.
        assertNull(toast());
    }

    @Test
    public void visitorOffersTheVipStoreAndOpensOnceUnlockPaid() throws Exception {
        // me is the account being visited; b then views my homepage so that b appears in my viewed
        // list with a coin price.
        int me = signIn("pay-visited").getInt("uid");
        JSONObject b = AppDriver.login(server.httpUrl(), "pay-visitor");
        request(b, "user/info?type=homepage&infos=nickname&uid=" + me);
        // price is the view_coins of the first viewed entry, and it is what the unlock should
        // cost.
        long before = coins(), price = api("user/info?infos=view_list&type=viewed").getJSONArray("view_list").getJSONObject(0).getLong("view_coins");
        VisitorActivity a = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        waitFor(() -> SystemSkinHelper.INSTANCE.getSystemSkin() != null);
        RecyclerView list = ((ViewedViewListFragment) a.getSupportFragmentManager().getFragments().get(0)).getFragmentRecyclerView();
        // More than one item and a bound first holder must both exist before a click can land on
        // the first row.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null, Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // to_guard_uid is left empty in the store URL this flow builds.
        assertEquals(server.httpUrl() + "h5/store?lang=en&type=vip&to_guard_uid=", next(MyWebActivity.class).getStringExtra("url"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        assertEquals(b.getInt("uid"), next(HomepageActivity.class).getIntExtra("uid", 0));
        // Example: with a balance of 500 and a price of 20, the server must now report 480.
        assertEquals(before - price, coins());
        // Listed again, the unlocked visitor comes at no price and opens at once.
        VisitorActivity again = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView relisted = ((ViewedViewListFragment) again.getSupportFragmentManager().getFragments().get(0)).getFragmentRecyclerView();
        waitFor(() -> relisted.getAdapter().getItemCount() > 1 && relisted.findViewHolderForAdapterPosition(0) != null, Duration.ofMillis(100));
        // The unlocked visitor opens directly with no dialog, and the balance stays at before
        // minus price.
        relisted.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(b.getInt("uid"), next(HomepageActivity.class).getIntExtra("uid", 0));
        assertEquals(before - price, coins());
    }

    /** Paid photos ask first; one over the balance stays locked, one within it is bought. */
    @Test
    public void paidPhotoAsksFirstThenBuyingMovesTheCoins() throws Exception {
        // The owner posts a 30-coin photo and a 100000-coin one; the id of the expensive one is
        // kept to check that it stays unseen.
        JSONObject b = AppDriver.login(server.httpUrl(), "pay-photo-owner");
        request(b, "photo/create?filename=p.jpg&price=30");
        int dear = request(b, "photo/create?filename=q.jpg&price=100000").getJSONObject("data").getInt("id");
        signIn("pay-photo-buyer");
        long before = coins();
        PhotoListActivity a = Robolectric.buildActivity(PhotoListActivity.class, new Intent(getApplication(),
                PhotoListActivity.class).putExtra("uid", b.getInt("uid"))).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, Duration.ofMillis(100));
        Dialog asked = null;
        for (int photo = 0; photo < 2; photo++) {
            // Copied into an effectively final local so the lambda can require a dialog other than
            // the one already shown.
            Dialog previous = asked;
            list.findViewHolderForAdapterPosition(photo).itemView.findViewById(R.id.thumb).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptPayView && ShadowDialog.getLatestDialog() != previous);
            asked = ShadowDialog.getLatestDialog();
            assertEquals(before, coins());
            asked.findViewById(R.id.tvOk).performClick();
            // The first listed photo is the 100000-coin one: confirming it opens the recharge
            // dialog and leaves is_seen at "0".
            if (photo == 0) {
                waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment") != null);
                assertEquals("0", api("photo/view?id=" + dear).getJSONObject("photo").getString("is_seen"));
            }
        }
        // Only the 30-coin photo is bought, so the balance drops by exactly 30.
        waitFor(() -> coins() == before - 30);
    }

    /** The next activity the app started, which must be of class c. */
    private static Intent next(Class<?> c) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the activities in the order they started.
        Intent i = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Runs body with the helper's billing client swapped for one that pays for productId; puts the served one back. */
    private static void withPaidBilling(String productId, Callable<Void> body) throws Exception {
        // billingClient is a static field, which is why get and set use null as the instance.
        Field f = GooglePayHelper.class.getDeclaredField("billingClient");
        f.setAccessible(true);
        Object served = f.get(null);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The token "tok-" plus productId is what the paid and refused tests expect the server to
        // receive.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"tok-" + productId + "\",\"purchaseState\":1}", "");
        SkuDetails sku = new SkuDetails("{\"productId\":\"" + productId + "\",\"type\":\"inapp\"}");
        // Every call answers OK straight away; launchBillingFlow delivers the purchase to the
        // helper's callback within the same call, as the real listener would later.
        f.set(null, new BillingClient() {
            public int getConnectionState() { return ConnectionState.CONNECTED; }
            public BillingResult isFeatureSupported(String s) { return ok; }
            public BillingResult launchBillingFlow(Activity act, BillingFlowParams p) { GooglePayHelper.INSTANCE.callBackHandle(ok, List.of(bought)); return ok; }
            public Purchase.PurchasesResult queryPurchases(String s) { return null; }
            public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {}
            // Consumption reports success with the token it was given, so the helper goes on to
            // post the order to the server.
            public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { l.onConsumeResponse(ok, p.getPurchaseToken()); }
            public void endConnection() {}
            public void launchPriceChangeConfirmationFlow(Activity act, PriceChangeFlowParams p, PriceChangeConfirmationListener l) {}
            public void queryPurchaseHistoryAsync(String s, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(ok, null); }
            public void queryPurchasesAsync(String s, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok, List.of()); }
            // Returns a detail only for productId, the product the tile tapped in the test is
            // expected to request.
            public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { l.onSkuDetailsResponse(ok, List.of(sku)); }
            public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok); }
            public boolean isReady() { return true; }
        });
        try {
            body.call();
        } finally {
            // Put back even when body throws, so later tests get the billing client that was in
            // place before.
            f.set(null, served);
        }
    }
}
