/*
 * Daily check-in screen with a seven-day streak. onCreate reads the current user from State, shows
 * one tick per streak day unless more than one day has passed since the last check-in, and
 * disables the button when the user has already checked in. A click picks the next streak day and
 * its coin reward, updates the user, then saves it. Success marks the day; failure restores the
 * previous values.
 */
package com.garronex.moreActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.leancloud.LCObject;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WelfareActivity extends BaseActivity {

    UserData userData;
    List<ImageView> dayTickImgs = new ArrayList<>();
    /**
     * Reward per streak day, indexed from 0: day 1 gives 10 coins and day 7 gives 70.
     */
    private int[] coins = {10,20,30,40,50,60,70};
    private int[] dayTickViewIds = { R.id.welfare_day1,R.id.welfare_day2,R.id.welfare_day3,R.id.welfare_day4,R.id.welfare_day5,
            R.id.welfare_day6,R.id.welfare_day7};

    Button checkIn;

    @Override
    protected int getLayout() {
        return R.layout.activity_welfare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userData = State.getInstance().currUserData;
        // dayTickImgs follows dayTickViewIds in order, so index i is day i + 1.
        for (int i=0;i < dayTickViewIds.length; i++) {
            dayTickImgs.add(findViewById(dayTickViewIds[i]));
        }

        findViewById(R.id.welfare_integral).setOnClickListener(v->{
            startActivity(new Intent(this,MyIntegralActivity.class));
        });

        checkIn = findViewById(R.id.welfare_checkIn);

        // More than one day since the last check-in means the streak is broken, so every tick is
        // hidden.
        if (TimeUtil.getDayAgo(userData.getLastCheckIn()) > 1) {
            //连续签到已中断,本地默认显示用户还没签到
            for (int i=0;i<dayTickImgs.size();i++) {
                dayTickImgs.get(i).setVisibility(View.GONE);
            }
        }else {
            // Days outside 1..7 show no ticks, so dayTickImgs is never indexed past 6.
            if (userData.getCheckInDays() > 0 && userData.getCheckInDays() <= 7) {
                for (int i = 0; i < userData.getCheckInDays(); i++) {
                    dayTickImgs.get(i).setVisibility(View.VISIBLE);
                }
            }

            if (userData.hasCheckIn()) {
                checkIn.setText("已签到");
                checkIn.setClickable(false);
                checkIn.setBackgroundResource(R.drawable.btn_press);
            }
        }

        findViewById(R.id.welfare_back).setOnClickListener(v->{
            finish();
        });

        findViewById(R.id.welfare_store).setOnClickListener(v->{
            Toast.makeText(this, "暂未开放", Toast.LENGTH_LONG).show();
        });

        checkIn.setOnClickListener(v-> {
            // setOnClickListener makes the button clickable again, so block a second check-in here
            if (userData.hasCheckIn()) {
                return;
            }
            //签到天数从0开始
            int days = TimeUtil.getDayAgo(userData.getLastCheckIn()) == 1 ? userData.getCheckInDays() : 0;
            int pre_coin = userData.getCoin();
            int pre_day = userData.getCheckInDays();
            Date pre_lastCheckIn = userData.getLastCheckIn();
            // After a full week, checkInDays 7 would index coins out of bounds, so the streak
            // restarts at day 1 for 10 coins.
            days = (days >= 7) ? 0 : days;
            int newCoin = coins[days] + pre_coin;
            final int newDay = days + 1;
            // The user object is changed before saving, which is why the old values are kept above
            // for onError.
            userData.setCheckInDays(newDay).setCoin(newCoin)
                    .setLastCheckIn(new Date())
                    .saveUserInfo(new LCObserver<LCObject>() {
                        @Override
                        public void onNext(LCObject avObject) {
                            // Only the new day's tick is shown; the other ticks keep their current
                            // state.
                            dayTickImgs.get(newDay - 1).setVisibility(View.VISIBLE);
                            checkIn.setText("已签到");
                            checkIn.setBackgroundResource(R.drawable.btn_press);
                            checkIn.setClickable(false);
                            Util.showGreenToast("签到成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Restores the local fields so a retry computes the same day and
                            // reward.
                            userData.setCheckInDays(pre_day).setCoin(pre_coin)
                                    .setLastCheckIn(pre_lastCheckIn);
                            Util.showRedToast("签到失败");
                        }
                    });
        });
    }
}
