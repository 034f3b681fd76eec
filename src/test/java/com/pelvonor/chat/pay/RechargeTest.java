package com.pelvonor.chat.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.*;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.OneKeyRechargeDialog;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.modules.me.RechargeActivity;
import com.pelvonor.chat.modules.me.SettingActivity;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import com.solrorel.vshow.channellibrary.pay.GooglePayHelper;
import com.solrorel.vshow.channellibrary.pay.Order;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** Coins bought on the recharge screen: tiers and balance from the server, billing unpaid unless a test makes it paid. */
public class RechargeTest extends AppTestBase {
    private String token;

    private void signIn(String ext) throws Exception {
        JSONObject u = AppDriver.login(server.httpUrl(), ext);
        com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setUserId(u.getInt("uid"));
        com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setUserToken(u.getString("token"));
        com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setCountryNumberFromServer("1");
        token = u.getString("token");
        // started through the splash screen, as the app is
        MyApplication.flag = 0;
    }

    private JSONObject api(String path) throws Exception {
        return AppDriver.get(server.httpUrl() + path + (path.contains("?") ? "&" : "?") + "token=" + token);
    }

    private long coins() throws Exception {
        return api("pay/coins").getJSONObject("data").getLong("coins");
    }

    /** Opens the recharge screen and waits for the balance and the tiers. */
    private RechargeActivity openRecharge() throws Exception {
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.tvCoin)).getText().length() > 0
                && grid(a).getAdapter() != null && grid(a).getAdapter().getCount() > 0
                && ((RecyclerView) a.findViewById(R.id.rvPayType)).getAdapter() != null);
        return a;
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.gridView_recharge);
    }

    private static void tapTile(Activity a, int position) {
        GridView g = grid(a);
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenListsTiersAndBalanceAndUntickedAgreementAsksThenPaysUnpaid() throws Exception {
        signIn("pay-unpaid");
        RechargeActivity a = openRecharge();
        org.json.JSONArray tiers = api("pay/pay-config").getJSONObject("data").getJSONArray("list");
        long before = coins();
        assertEquals(String.valueOf(before), ((TextView) a.findViewById(R.id.tvCoin)).getText().toString());
        assertEquals(tiers.length(), grid(a).getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(a).contains(tiers.getJSONObject(0).getString("usd")));

        tapTile(a, 0);
        // the agreement is unticked: the tile asks first, and its yes ticks the box and pays
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        ask.findViewById(R.id.yes).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_agreement)).isChecked());
        String failed = TranslateResource.INSTANCE.getStringResources(R.string.pay_failure_5);
        waitFor(() -> failed.equals(toast()));
        assertEquals(before, coins());
    }

    @Test
    public void paidPurchaseIsCreditedByGoogleNotify() throws Exception {
        signIn("pay-paid");
        JSONObject tier = api("pay/pay-config").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        long before = coins();
        RechargeActivity a = openRecharge();
        withPaidBilling(tier.getString("p_id"), () -> {
            ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
            tapTile(a, 0);
            waitFor(() -> coins() == before + tier.getLong("coin"));
            // the order stays stored until the server has accepted it
            waitFor(() -> PreferenceManager.getInstance().getGoldTokenData().isEmpty());
            waitFor(() -> ((TextView) a.findViewById(R.id.tvCoin)).getText().toString().equals(String.valueOf(before + tier.getLong("coin"))));
            return null;
        });
    }

    @Test
    public void purchaseTheServerRefusesStaysPendingUncredited() throws Exception {
        signIn("pay-refused");
        long before = coins();
        RechargeActivity a = openRecharge();
        withPaidBilling("no_such_pack", () -> {
            ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
            tapTile(a, 0);
            waitFor(() -> "Purchase not accepted".equals(toast()));
            // kept for the heartbeat to post again
            assertEquals(1, PreferenceManager.getInstance().getGoldTokenData().size());
            assertEquals(before, coins());
            return null;
        });
    }

    @Test
    public void pendingOrderIsConfirmedByTheHeartbeat() throws Exception {
        signIn("pay-pending");
        JSONObject tier = api("pay/pay-config").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        long before = coins();
        // a purchase consumed before the server was told of it
        PreferenceManager.getInstance().setGoldTokenData(new Order(tier.getString("p_id"), "tok-pending", "GPA.2"), true);
        Robolectric.buildActivity(SettingActivity.class).setup();
        MyApplication.getInstance().launcherHeartBeat();
        waitFor(() -> coins() == before + tier.getLong("coin"));
        waitFor(() -> PreferenceManager.getInstance().getGoldTokenData().isEmpty());
    }

    @Test
    public void giftOverTheBalanceOpensRechargeDialog() throws Exception {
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

    @Test
    public void oneKeyDialogShowsTiersAndAsksForTheAgreementFirst() throws Exception {
        signIn("pay-onekey");
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        OneKeyRechargeDialog d = OneKeyRechargeDialog.Companion.get("Recharge", null);
        d.show(host.getSupportFragmentManager(), "onekey");
        waitFor(() -> d.getDialog() != null && d.getDialog().findViewById(R.id.vRecharge1).getTag() != null);
        JSONObject tier = api("pay/pay-config").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(OtherUtils.format3Num(tier.getString("coin")), ((TextView) d.getDialog().findViewById(R.id.tvCoin1)).getText().toString());
        d.getDialog().findViewById(R.id.vRecharge1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ask.findViewById(R.id.yes) != null);
        assertEquals(null, toast());
    }

    /** Runs body with the helper's billing client swapped for one that pays for productId; puts the served one back. */
    private static void withPaidBilling(String productId, Callable<Void> body) throws Exception {
        Field f = GooglePayHelper.class.getDeclaredField("billingClient");
        f.setAccessible(true);
        Object served = f.get(null);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        f.set(null, new BillingClient() {
            public int getConnectionState() { return ConnectionState.CONNECTED; }
            public BillingResult isFeatureSupported(String s) { return ok; }
            public BillingResult launchBillingFlow(Activity act, BillingFlowParams p) {
                try {
                    GooglePayHelper.INSTANCE.callBackHandle(ok, List.of(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId
                            + "\",\"purchaseToken\":\"tok-" + productId + "\",\"purchaseState\":1}", "")));
                } catch (Exception e) { throw new RuntimeException(e); }
                return ok;
            }
            public Purchase.PurchasesResult queryPurchases(String s) { return null; }
            public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {}
            public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { l.onConsumeResponse(ok, p.getPurchaseToken()); }
            public void endConnection() {}
            public void launchPriceChangeConfirmationFlow(Activity act, PriceChangeFlowParams p, PriceChangeConfirmationListener l) {}
            public void queryPurchaseHistoryAsync(String s, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(ok, null); }
            public void queryPurchasesAsync(String s, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok, List.of()); }
            public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
                try { l.onSkuDetailsResponse(ok, List.of(new SkuDetails("{\"productId\":\"" + p.getSkusList().get(0) + "\",\"type\":\"inapp\"}"))); } catch (Exception e) { throw new RuntimeException(e); }
            }
            public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok); }
            public boolean isReady() { return true; }
        });
        try {
            body.call();
        } finally {
            f.set(null, served);
        }
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
