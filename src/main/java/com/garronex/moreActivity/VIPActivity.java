/*
 * Runs the VIP purchase screen: the signed-in user's VIP status, three plan tiles, a privilege
 * grid and a WeChat pay button. Tapping the pay button, once the teen-mode, login and agreement
 * checks pass, turns the chosen plan index into a server order and a WeChat pay request in
 * startWXPay. The refresh link instead finds the user's newest unconsumed successful Order, maps
 * its fee back to a plan and sends it through payUpdate(int, LCObject) and updateVipDate, which
 * save the new VIP expiry and mark the order consumed. updateVipState redraws the header from
 * State's current user on every resume and after a save.
 */
package com.garronex.moreActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.leancloud.LCCloud;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.melvalia.voicechange.R;
import com.melvalia.voicechange.wxapi.WX;
import com.garronex.Data.Order;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.MyApplication;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;
import com.garronex.home.AppConstant;
import com.garronex.home.WebViewActivity;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VIPActivity extends BaseActivity {
    /**
     * IAP_DESC, IAP_FEE and ORDER_AMOUNT are parallel arrays indexed by plan: index 0 is a test
     * item and 1 to 3 are the plans the tiles select. Fees are in hundredths of a yuan, so 1200
     * matches ¥12.00.
     */
    public static final String[] IAP_DESC = new String[]{"内购测试", "1个月VIP", "12个月VIP", "永久VIP"};
    public static final int[] IAP_FEE = new int[]{1, 1200, 4000, 6000};
    public static final String[] ORDER_AMOUNT = new String[]{"¥0.01", "¥12.00", "¥40.00","¥60.00"};
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.mine_userImg)
    ImageView userImg;
    @BindView(R.id.mine_userName)
    TextView userName;
    @BindView(R.id.vip_status)
    TextView vip_status;
    @BindView(R.id.mine_vip)
    ImageView mine_vip;
    @BindView(R.id.one_month)
    RelativeLayout one_month;
    @BindView(R.id.three_month)
    RelativeLayout three_month;
    @BindView(R.id.one_year)
    RelativeLayout one_year;
    @BindView(R.id.tv_ori1) TextView tv_ori1;
    @BindView(R.id.tv_ori2) TextView tv_ori2;
    @BindView(R.id.tv_ori3) TextView tv_ori3;
    @BindView(R.id.tv_refresh) TextView tv_refresh;
    @BindView(R.id.wxpay) RelativeLayout wxpay;
    @BindView(R.id.pay_detail) TextView tv_pay_info;
    @BindView(R.id.privacy_selected) ImageView iv_selected;
    @BindView(R.id.protocol) TextView btn_protocol;

    LoadingDialog loadingDialog;
    /**
     * A plan index into the IAP arrays, one more than the tile position given to setSelect; it
     * starts at 1, and setSelect(0) in onCreate keeps it there.
     */
    private int selected_item = 1;
    /**
     * Flips with each tap on the agreement icon and gates the pay button.
     */
    private boolean agreePrivacy = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_vip;
    }

    /**
     * Plan tiles in the order added in onCreate; a tile's position here is the value setSelect
     * receives.
     */
    ArrayList<RelativeLayout> items = new ArrayList<>();
    /**
     * The three VIP_PRI arrays are parallel, one entry per privilege cell; the loop in onCreate
     * takes its count from VIP_PRI_ICONS, so the other two need at least as many entries.
     */
    public final int[] VIP_PRI_ICONS = new int[]{
            R.drawable.icon_remove_ad,
            R.drawable.icon_unlock_all,
            R.drawable.icon_vip,
            R.drawable.icon_search_voice};

    public final String[] VIP_PRI_TITLES = new String[]{"去除广告", "全部解锁", "专有标识", "语音包搜索"};
    public final String[] VIP_PRI_DETAILS = new String[]{"去横幅/弹窗广告", "解锁所有语音包", "专有尊贵标识","使用关键词搜索"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageButton button=findViewById(R.id.vip_back);
        button.setOnClickListener(v -> finish());
        loadingDialog = new LoadingDialog(this);
        // Credits a paid order that has not been applied yet: the newest Order of this user whose
        // status is SUCCESS and whose consume flag is not true.
        tv_refresh.setOnClickListener(v -> {
            if(State.getInstance().isLogin) {
                loadingDialog.show();
                loadingDialog.setText("正在查询数据...");
                LCQuery<LCObject> query = new LCQuery<>("Order");
                query.orderByDescending("createdAt");
                query.whereEqualTo("user", State.getInstance().currUserData.getUser());
                query.whereNotEqualTo("consume", true);
                query.whereEqualTo("status", "SUCCESS");
                query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                    @Override
                    public void onNext(List<LCObject> lcObject) {
                        if (lcObject.size() > 0) {
                            LCObject order = lcObject.get(0);
                            // Maps the fee back to a plan index by exact match, e.g. fee 4000
                            // gives index 2 and later a one-year extension; a fee matching nothing
                            // leaves -1.
                            int fee = order.getInt("fee");
                            int selected = -1;
                            for (int j = 0; j < IAP_FEE.length; j++) {
                                if (IAP_FEE[j] == fee) {
                                    selected = j;
                                    break;
                                }
                            }
                            // Both -1 and index 0 (fee 1) take the mismatch branch. On the
                            // payUpdate path the dialog stays open until updateVipDate or an error
                            // handler closes it.
                            if (selected > 0) {
                                payUpdate(selected, order);
                            } else {
                                Util.showYellowToast("数据不匹配，若有疑问，请咨询客服");
                                loadingDialog.dismiss();
                            }
                        } else {
                            Util.showYellowToast("未查询到相关数据，若有疑问，请咨询客服");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.showYellowToast("服务器出错了!");
                        loadingDialog.dismiss();
                    }

                });
            }else Util.showRedToast("请先登录！");
        });
        MyApplication.mSdk.onEvent(this,"into_vip");
        // The tv_ori labels keep their text but are drawn with a strike-through line.
        setTextStrike(tv_ori1);
        setTextStrike(tv_ori2);
        setTextStrike(tv_ori3);
        items.add(one_month);
        items.add(three_month);
        items.add(one_year);
        for(int i=0; i<items.size();i++){
            // A per-iteration copy, because the lambda may only capture an effectively final
            // local, not the loop counter.
            int index=i;
            items.get(i).setOnClickListener(v -> setSelect(index));
        }
        // Highlights the first tile at start, so selected_item is 1 and the price line reads 12
        // yuan.
        setSelect(0);
        RecyclerView recycler_vip=findViewById(R.id.recycler);
        recycler_vip.setLayoutManager(new GridLayoutManager(this,3));
        List<PrivilegeData>list=new ArrayList<>();
        for(int i=0;i<VIP_PRI_ICONS.length;i++)
            list.add(new PrivilegeData(VIP_PRI_ICONS[i],VIP_PRI_TITLES[i],VIP_PRI_DETAILS[i]));
        recycler_vip.setAdapter(new PrivilegeAdapt(VIPActivity.this,list));

        iv_selected.setOnClickListener(v -> {
            if(agreePrivacy) {
                iv_selected.setImageResource(R.drawable.circle);
                agreePrivacy = false;
            }
            else {
                iv_selected.setImageResource(R.drawable.icon_signed);
                agreePrivacy = true;
            }
        });
        btn_protocol.setOnClickListener(v -> {
            Intent intent = new Intent(VIPActivity.this, WebViewActivity.class);
            intent.putExtra("title", "VIP会员服务协议");
            intent.putExtra("url", "http://voicechanger.example/privacy/vip_pay.html");
            startActivity(intent);
        });
        // Checks run in order: teen mode blocks payment outright, then showLoginDialog must return
        // true, then the agreement must be ticked before payUpdate(selected_item) can reach
        // startWXPay.
        wxpay.setOnClickListener(v -> {
            if(State.getInstance().isTeenMode()) Util.showRedToastWithIcon("青少年模式下禁止支付",R.drawable.icon_xieyi);
            else if(MyUtil.showLoginDialog(VIPActivity.this,"当前游客登录无法购买VIP, 购买VIP")) {
                if(agreePrivacy) payUpdate(selected_item);
                else Util.showRedToastWithIcon("请先阅读并同意VIP会员服务协议",R.drawable.icon_xieyi);
            }
        });
    }

    /**
     * Chooses the date the new period counts from. Plan 3 and a user who is already VIP start from
     * the stored VIP date, so an active membership is extended from its expiry. Anyone else starts
     * from the server time returned by the getCurrentTime cloud function, cast to Long and used as
     * epoch milliseconds, so the device clock plays no part.
     */
    public void payUpdate(int selected, LCObject order){
        UserData user=State.getInstance().currUserData;
        boolean isVIP = user.isVIP();
        if(selected == 3) {
            updateVipDate(user.getVIPDate(), selected, order);
        }else if(isVIP)
            updateVipDate(user.getVIPDate(),selected,order);
        else{
            LCCloud.callFunctionInBackground("getCurrentTime", new HashMap<>()).subscribe(new LCObserver<Object>() {
                public void onNext(Object ob) {
                    long time = (Long) ob;
                    updateVipDate(new Date(time), selected, order);
                }

                public void onError(Throwable throwable) {
                    Util.showRedToast("数据查询出错");
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Computes the new expiry from the start date cd and the plan type. Type 1 adds one month, 2
     * adds one year, 3 sets the permanent date and 10 adds three months; any other type leaves d
     * null. Only after the user save succeeds does it redraw the header and set consume on the
     * order, so the refresh query skips that order next time.
     */
    public void updateVipDate(Date cd, int type, LCObject order){
        UserData user=State.getInstance().currUserData;
        Date d=null;
        if (type==1){
            d=TimeUtil.getNextMonth(cd,1);
        } else if (type==2) {
            d=TimeUtil.getNextYear(cd);
        }else if (type==3) {
            // The pattern covers only the date, and parse(String) stops once the pattern is
            // matched, so the trailing time text is not read and the result is 9999-12-12.
            // updateVipState and payUpdate(int) treat that formatted date as permanent VIP.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                d=sdf.parse("9999-12-12 24:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(type==10){
            d=TimeUtil.getNextMonth(cd,3);
        }
        user.setVIP(true).setVIPDate(d).save(new LCObserver<LCObject>() {
            @Override public void onNext(LCObject lcObject) {
                Util.showGreenToast("VIP充值成功");
                updateVipState();
                // The order save is not waited on; the dialog closes straight after it is started.
                order.put("consume", true);
                order.saveInBackground().subscribe(new LCObserver());
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Util.showRedToast("服务器出错了!");
            }
        });
    }

    /**
     * A null current user gets the guest avatar, name and status text instead of VIP details.
     */
    private void updateVipState() {
        UserData user=State.getInstance().currUserData;
        if(user!=null) {
            GetURLImg.setBitmap(user.getUserImg(),userImg);
            userName.setText(user.getNickName());
            boolean isUserVIP=user.isVIP();
            mine_vip.setVisibility(isUserVIP?View.VISIBLE:View.GONE);
            MyUtil.setBgTint(this,vip_status,isUserVIP? R.color.main_color:R.color.gray_bbb);
            if(isUserVIP){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr=user.getVIPDate()!=null? sdf.format(user.getVIPDate()):"";
                // 9999-12-12 is the permanent marker that updateVipDate writes for plan 3.
                if(dateStr.equals("9999-12-12")) vip_status.setText("永久VIP权限");
                else vip_status.setText(" VIP会员至 "+dateStr+" ");
            }else vip_status.setText("未开通VIP");
        }else {
            userImg.setImageResource(R.drawable.iv_default_head);
            userName.setText("游客");
            vip_status.setText(" 游客无法开通VIP ");
        }
    }

    private void setTextStrike(TextView tv){
        tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Turns tile position 0 to 2 into plan index 1 to 3; e.g. the third tile gives 3 and a price
     * line of 6000/100 = 60 yuan.
     */
    private void setSelect(int selected){
        this.selected_item=selected+1;
        for(int i=0; i<items.size(); i++) items.get(i).setSelected(i == selected);
        tv_pay_info.setText(getPayInfo(selected_item));
    }

    private String getPayInfo(int selected_item){
        // Integer division drops any fraction of a yuan; the fees reachable from setSelect (1200,
        // 4000, 6000) divide exactly.
        String str="微信 支付"+(IAP_FEE[selected_item]/100)+"元";
        return str;
    }

    /**
     * Refuses a purchase only when the stored VIP date is the permanent marker. A null date
     * formats to an empty string and so goes on to startWXPay.
     */
    private void payUpdate(int selected_item){
        UserData user=State.getInstance().currUserData;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//定义日期格式
        String dateStr=user.getVIPDate()!=null? sdf.format(user.getVIPDate()):"";
        if(dateStr.equals("9999-12-12")) Util.showGreenToast("已经是永久VIP会员，无需购买");
        else startWXPay(selected_item);
    }

    /**
     * Asks the "order" cloud function to create an order for the given plan, then builds a WeChat
     * PayReq from the returned prepay id, nonce, timestamp and signature and sends it. This dialog
     * is separate from loadingDialog and closes on either outcome.
     */
    private void startWXPay(final int selected) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("desc", IAP_DESC[selected]);
        params.put("fee", IAP_FEE[selected]);
        params.put("appName","精英游戏变声器");
        params.put("channel", MyApplication.mSdk.getChannel());
        params.put("pkgName", "funny.voice");
        final LoadingDialog dialog = new LoadingDialog(VIPActivity.this);
        dialog.show();
        dialog.setText("正在发起支付，请稍等...");
        LCCloud.<LCObject>callRPCInBackground("order", params).subscribe(new LCObserver<LCObject>() {
            @Override public void onNext(LCObject lcObject) {
                Order order = new Order(lcObject);
                PayReq req = new PayReq();
                req.appId = AppConstant.WX_APP_ID;
                req.partnerId = AppConstant.WX_MCH_ID;
                req.prepayId = order.getPrepayId();
                req.nonceStr = order.getNonceStr();
                req.timeStamp = order.getTime();
                req.packageValue = "Sign=WXPay";
                req.sign = order.getSign();
                // Joins the plan index and trade id with '#', e.g. "appdata2#" followed by the
                // trade id for the one-year plan.
                req.extData = "appdata"+selected+"#"+order.getTradeId();
                WX.api.sendReq(req);
                dialog.dismiss();
            }
            @Override public void onError(Throwable e) {
                Log.e("vip_pay","==="+e.getMessage());
                Util.showRedToast("支付异常:"+e.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs each time the activity returns to the foreground, so the header reflects any VIP change
     * made while it was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateVipState();
    }
}
