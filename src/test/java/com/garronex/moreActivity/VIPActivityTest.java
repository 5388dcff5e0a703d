/*
 * Tests VIPActivity's status text, plan prices and pay rules, the answer handled by
 * WXPayEntryActivity, and the refresh button that claims a paid order, all against the LeanStub
 * server. order and pay tap a plan and the pay button, wait until the user's Order rows grow, and
 * return the newest row so later steps can use its tradeId. A pay answer is delivered by building
 * WXPayEntryActivity and passing it a PayResp whose extData is appdata plus the plan's position, a
 * # and the tradeId. On the server the tests check the user's vip flag and vipExpireDay, and the
 * order's consume flag and status. State's currUserData is set directly to give the activity a
 * starting VIP date.
 */
package com.garronex.moreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.LeanStub;
import com.garronex.LeanStub.Answer;
import com.garronex.Seed;
import com.melvalia.voicechange.R;
import com.melvalia.voicechange.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {
    /**
     * One day in milliseconds, used to turn expiry dates into day counts.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @BeforeClass
    public static void server() throws Exception {
        LeanStub.start();
    }

    @After
    public void logOut() {
        LeanStub.logout();
    }

    private static VIPActivity open() {
        return Robolectric.buildActivity(VIPActivity.class).setup().get();
    }

    private static String status(VIPActivity activity) {
        return ((TextView) activity.findViewById(R.id.vip_status)).getText().toString();
    }

    /**
     * Returns the user's orders newest first, so index 0 is the order just made.
     */
    private static List<LCObject> orders(LCUser user) throws Exception {
        LCQuery<LCObject> query = new LCQuery<>("Order");
        query.whereEqualTo("user", user);
        query.orderByDescending("createdAt");
        return new Answer<List<LCObject>>().await(query.findInBackground());
    }

    /**
     * Fetches the _User row again so that vip and vipExpireDay reflect the server; the interrupt
     * is wrapped so this can be called inside lambdas.
     */
    private static LCObject fetch(LCUser user) {
        try {
            return new Answer<LCObject>().await(LCObject.createWithoutData("_User", user.getObjectId()).fetchInBackground());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks a plan, ticks the agreement and taps WeChat pay; returns the unpaid order the stand-in recorded. */
    private static LCObject order(VIPActivity activity, LCUser me, int plan) throws Exception {
        // The tap ticks the agreement on a newly opened activity; where the agreement is already
        // ticked, the tests call pay instead.
        activity.findViewById(R.id.privacy_selected).performClick();
        return pay(activity, me, plan);
    }

    /** Picks a plan and taps WeChat pay with the agreement as it is; returns the new order. */
    private static LCObject pay(VIPActivity activity, LCUser me, int plan) throws Exception {
        // The count is taken first, so the wait ends only when a new order row exists and not on
        // an older one.
        int before = orders(me).size();
        activity.findViewById(plan).performClick();
        activity.findViewById(R.id.wxpay).performClick();
        LeanStub.until(() -> {
            try {
                return orders(me).size() > before;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return orders(me).get(0);
    }

    @Test
    public void statusShowsGuestNoVipDatedVipAndPermanentVip() throws Exception {
        VIPActivity guest = open();
        // A guest sees the guest name, the no-VIP-for-guests text, no VIP badge and the four
        // privilege rows.
        assertEquals("游客", ((TextView) guest.findViewById(R.id.mine_userName)).getText().toString());
        assertEquals(" 游客无法开通VIP ", status(guest));
        assertEquals(View.GONE, guest.findViewById(R.id.mine_vip).getVisibility());
        RecyclerView privileges = guest.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("去除广告", "全部解锁", "专有标识", "语音包搜索"), Seed.texts(privileges, R.id.item_title));

        // The default price is 12. The plan with id three_month is labelled 12 months and costs
        // 40, and one_year costs 60.
        assertEquals("微信 支付12元", ((TextView) guest.findViewById(R.id.pay_detail)).getText().toString());
        // the middle plan sells 12 months
        assertEquals("12个月", ((TextView) ((ViewGroup) ((ViewGroup) guest.findViewById(R.id.three_month)).getChildAt(0)).getChildAt(0)).getText().toString());
        guest.findViewById(R.id.three_month).performClick();
        assertEquals("微信 支付40元", ((TextView) guest.findViewById(R.id.pay_detail)).getText().toString());
        guest.findViewById(R.id.one_year).performClick();
        assertEquals("微信 支付60元", ((TextView) guest.findViewById(R.id.pay_detail)).getText().toString());

        LeanStub.login("h1-" + System.nanoTime());
        VIPActivity plain = open();
        assertTrue(((TextView) plain.findViewById(R.id.mine_userName)).getText().toString().startsWith("h1-"));
        assertEquals("未开通VIP", status(plain));

        Date until = new SimpleDateFormat("yyyy-MM-dd").parse("2031-05-06");
        // Setting currUserData directly makes the next opened activity show the dated VIP text;
        // the date 9999-12-12 is shown as permanent VIP instead.
        State.getInstance().currUserData.setVIP(true).setVIPDate(until);
        assertEquals(" VIP会员至 2031-05-06 ", status(open()));
        State.getInstance().currUserData.setVIPDate(new SimpleDateFormat("yyyy-MM-dd").parse("9999-12-12"));
        assertEquals("永久VIP权限", status(open()));
    }

    @Test
    public void wechatPayOkMakesTwelveMonthVipAndConsumesTheOrderWithoutMarkingItPaid() throws Exception {
        LCUser me = LeanStub.login("h2-" + System.nanoTime());
        VIPActivity activity = open();
        LCObject order = order(activity, me, R.id.three_month);
        // fee is kept in hundredths: 4000 is shown as ¥40.00 on the result page.
        assertEquals(4000, order.getInt("fee"));
        assertEquals("12个月VIP", order.getString("desc"));

        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // extData is appdata2 for the second plan, a # and the order's tradeId; errCode 0 marks
        // success.
        resp.extData = "appdata2#" + order.getString("tradeId");
        result.onResp(resp);
        assertEquals("12个月VIP", ((TextView) result.findViewById(R.id.order_info)).getText().toString());
        assertEquals("¥40.00", ((TextView) result.findViewById(R.id.order_amount)).getText().toString());

        // The grant is written asynchronously, so the test waits for vip before measuring. Twelve
        // months from now is 364 to 366 whole days once the division truncates.
        LeanStub.until(() -> fetch(me).getBoolean("vip"));
        long days = (fetch(me).getDate("vipExpireDay").getTime() - System.currentTimeMillis()) / DAY;
        assertTrue("expires in " + days + " days", days >= 364 && days <= 366);
        LeanStub.until(() -> {
            try {
                return orders(me).get(0).getBoolean("consume");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The order is consumed, yet its status stays NOTPAY: the client answer grants VIP without
        // the order being marked paid.
        assertEquals("NOTPAY", orders(me).get(0).getString("status"));
    }

    @Test
    public void payNeedsLoginAndAgreementCancelGrantsNothingPermanentVipNeedNotBuy() throws Exception {
        VIPActivity guest = open();
        // The agreement is ticked first, so for the guest the login dialog is the refusal that
        // appears.
        guest.findViewById(R.id.privacy_selected).performClick();
        guest.findViewById(R.id.wxpay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前游客登录无法购买VIP, 购买VIP需要登录哟!",
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        LCUser me = LeanStub.login("h2-rules-" + System.nanoTime());
        VIPActivity activity = open();
        // Logged in but with the agreement unticked, paying shows a toast and creates no order.
        activity.findViewById(R.id.wxpay).performClick();
        LeanStub.until(() -> "请先阅读并同意VIP会员服务协议".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders(me).isEmpty());

        LCObject order = order(activity, me, R.id.one_month);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode -2 makes the result page toast a cancel and finish; no VIP is granted, and the
        // order stays unconsumed.
        resp.errCode = -2;
        resp.extData = "appdata1#" + order.getString("tradeId");
        result.onResp(resp);
        LeanStub.until(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(result.isFinishing());
        assertFalse(fetch(me).getBoolean("vip"));
        assertFalse(orders(me).get(0).getBoolean("consume"));

        // A permanent VIP with the agreement ticked is refused before any order is made, so the
        // count stays at the one cancelled order.
        State.getInstance().currUserData.setVIP(true).setVIPDate(new SimpleDateFormat("yyyy-MM-dd").parse("9999-12-12"));
        VIPActivity permanent = open();
        permanent.findViewById(R.id.privacy_selected).performClick();
        permanent.findViewById(R.id.wxpay).performClick();
        LeanStub.until(() -> "已经是永久VIP会员，无需购买".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders(me).size());
    }

    @Test
    public void refreshNeedsLoginAndClaimsOnlyAPaidUnconsumedOrderOnce() throws Exception {
        // Refreshing as a guest only asks the user to log in.
        open().findViewById(R.id.tv_refresh).performClick();
        LeanStub.until(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));

        LCUser me = LeanStub.login("h3-" + System.nanoTime());
        VIPActivity activity = open();
        LCObject order = order(activity, me, R.id.one_month);

        // An order that has not been paid is not claimed.
        activity.findViewById(R.id.tv_refresh).performClick();
        LeanStub.until(() -> "未查询到相关数据，若有疑问，请咨询客服".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fetch(me).getBoolean("vip"));

        // Once the server marks the order paid, refresh grants one month (27 to 31 days from now),
        // updates the status text and consumes the order.
        assertTrue(LeanStub.start().markOrderPaid(order.getString("tradeId")));
        activity.findViewById(R.id.tv_refresh).performClick();
        LeanStub.until(() -> "VIP充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fetch(me).getBoolean("vip"));
        long days = (fetch(me).getDate("vipExpireDay").getTime() - System.currentTimeMillis()) / DAY;
        assertTrue("expires in " + days + " days", days >= 27 && days <= 31);
        assertTrue(status(activity).startsWith(" VIP会员至 "));
        LeanStub.until(() -> {
            try {
                return orders(me).get(0).getBoolean("consume");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // The same order, now consumed, is not claimed a second time.
        activity.findViewById(R.id.tv_refresh).performClick();
        LeanStub.until(() -> "未查询到相关数据，若有疑问，请咨询客服".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh result page and hands it a successful PayResp carrying the given extData.
     */
    private static void answerOk(String extData) {
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = extData;
        result.onResp(resp);
    }

    @Test
    public void payExtendsAVipFromItsExpiryAndThePermanentPlanGivesTheFarDate() throws Exception {
        LCUser me = LeanStub.login("h2-vip-" + System.nanoTime());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // A VIP expiring 2031-05-06 who buys one month gets 2031-06-06: the month is added to the
        // old expiry, not to today.
        State.getInstance().currUserData.setVIP(true).setVIPDate(day.parse("2031-05-06"));
        VIPActivity activity = open();
        answerOk("appdata1#" + order(activity, me, R.id.one_month).getString("tradeId"));
        LeanStub.until(() -> fetch(me).getDate("vipExpireDay") != null);
        assertEquals("2031-06-06", day.format(fetch(me).getDate("vipExpireDay")));

        // pay is used because the agreement is already ticked on this activity. The one_year plan
        // (fee 6000) sets the expiry to 9999-12-12, which is then shown as permanent VIP.
        answerOk("appdata3#" + pay(activity, me, R.id.one_year).getString("tradeId"));
        LeanStub.until(() -> "9999-12-12".equals(day.format(fetch(me).getDate("vipExpireDay"))));
        assertEquals(6000, orders(me).get(0).getInt("fee"));
        assertEquals("永久VIP权限", status(open()));
    }

    @Test
    public void refreshRejectsAPaidOrderOfAnUnknownFee() throws Exception {
        LCUser me = LeanStub.login("h3-fee-" + System.nanoTime());
        // The order is created through the "order" cloud function with index 0 of VIPActivity's
        // IAP_DESC and IAP_FEE, then marked paid. Refresh answers with the mismatch toast, grants
        // no VIP and leaves the order unconsumed.
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("desc", VIPActivity.IAP_DESC[0]);
        params.put("fee", VIPActivity.IAP_FEE[0]);
        new Answer<LCObject>().await(cn.leancloud.LCCloud.<LCObject>callRPCInBackground("order", params));
        assertTrue(LeanStub.start().markOrderPaid(orders(me).get(0).getString("tradeId")));

        VIPActivity activity = open();
        activity.findViewById(R.id.tv_refresh).performClick();
        LeanStub.until(() -> "数据不匹配，若有疑问，请咨询客服".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fetch(me).getBoolean("vip"));
        assertFalse(orders(me).get(0).getBoolean("consume"));
    }
}
