/*
 * Receives WeChat Pay results, extends the current user's VIP period, and shows the order on the
 * pay_result screen. A successful payment's extData names a product tag and an order id. The tag
 * picks a payType, which selects both the display texts and how far the VIP date moves. payUpdate
 * chooses the base date; updateVipDate computes the new date, saves the user, and then marks the
 * matching Order as consumed. The back button stays unclickable until that save completes.
 */
package com.melvalia.voicechange.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.leancloud.LCCloud;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.VIPActivity;
import com.perfectgames.mysdk.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


	private TextView order_id;
	private TextView order_info;
	private TextView order_amount;
	private Button goback;

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Stays 0 when the product tag matches none of the three known tags, and that 0 is still
		// used to index the display arrays.
		int payType = 0;
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			final int ret = resp.errCode;
			if (ret == BaseResp.ErrCode.ERR_OK) {
				PayResp payResp = (PayResp) resp;
				// extData 格式: 商品标识#订单号
				String[] exts = payResp.extData.split("#");
				if(exts[0].equals("appdata1")) {
					payType = 1;
				} else if(exts[0].equals("appdata2")) {
					payType = 2;
				} else if(exts[0].equals("appdata3")) {
					payType = 3;
				}

				// exts[1] is the order id; it is shown on screen and later used to find the Order
				// record.
				payUpdate(payType,exts[1]);
				order_id.setText(exts[1]);
				order_info.setText(VIPActivity.IAP_DESC[payType]);
				order_amount.setText(VIPActivity.ORDER_AMOUNT[payType]);
			} else if(ret == -1) {
				Util.showRedToast("微信支付失败");
				finish();
			} else if(ret == -2) {
				Util.showYellowToast("用户取消支付");
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		order_id = findViewById(R.id.order_id);
		order_info = findViewById(R.id.order_info);
		order_amount = findViewById(R.id.order_amount);
		goback = findViewById(R.id.go_back);
		goback.setOnClickListener(v -> {
			finish();
		});
		// Re-enabled in updateVipDate's onComplete, so the user cannot leave before the VIP save
		// completes.
		goback.setClickable(false);
		WX.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// An already running instance receives later results here, and storing the new intent
		// keeps getIntent current.
		setIntent(intent);
		WX.api.handleIntent(intent, this);
	}

	public void payUpdate(int payType, String orderId) {
		UserData ud = State.getInstance().currUserData;

		boolean isVIP = ud.isVIP();
		// Type 3 goes straight to updateVipDate, which ignores the base date for that type.
		if(payType == 3) {
			updateVipDate(ud.getVIPDate(), 3, orderId);
		} else {
			// A current member's new date counts from the existing VIP date. For example, buying a
			// month with two weeks left gives an end date six weeks from now.
			if(isVIP) {
				updateVipDate(ud.getVIPDate(), payType, orderId);
			} else {
				// 非VIP从服务器当前时间开始计算
				LCCloud.callFunctionInBackground("getCurrentTime", new HashMap<String, Object>()).subscribe(new LCObserver<Object>() {
					@Override
					public void onNext(Object o) {
						// The cloud function's result is cast to long and read as milliseconds
						// since the epoch, so a non-member's period starts from server time.
						long longTime = (long) o;

						updateVipDate(new Date(longTime), payType, orderId);
					}
				});
			}
		}
	}

	public void updateVipDate(Date oldDate, int payType, String orderId) {
		Date vipDate = null;
		UserData ud = State.getInstance().currUserData;

		if(payType == 1) {
			vipDate = TimeUtil.getNextMonth(oldDate,1);
		} else if(payType == 2) {
			vipDate = TimeUtil.getNextYear(oldDate);
		} else if(payType == 3) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// The pattern reads only the leading date, so parsing stops after "9999-12-12" and
				// ignores the time text.
				vipDate = simpleDateFormat.parse("9999-12-12 24:00:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if(payType == 10) {
			vipDate = TimeUtil.getNextMonth(oldDate,3);
		}

		// Saves VIP as true with the new date; vipDate stays null for any payType other than 1, 2,
		// 3 or 10.
		ud.setVIP(true).setVIPDate(vipDate).save(new LCObserver<LCObject>() {
			@Override
			public void onNext(LCObject lcObject) {
				Util.showGreenToast("VIP充值成功");

				final LCQuery<LCObject> query = new LCQuery<>("Order");
				// Only the first Order with this trade id is marked consumed, and only after the
				// user save succeeds.
				query.whereEqualTo("tradeId", orderId);
				query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
					@Override
					public void onNext(List<LCObject> objects) {
						if (objects.size() > 0) {
							objects.get(0).put("consume",true);
							objects.get(0).saveInBackground().subscribe(new LCObserver());
						}
					}
				});
			}

			@Override
			public void onError(Throwable throwable) {
				Util.showRedToast("服务器出错了!");
			}

			@Override
			public void onComplete() {
				goback.setClickable(true);
			}
		});
	}

}
