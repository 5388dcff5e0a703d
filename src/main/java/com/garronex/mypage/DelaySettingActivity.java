/*
 * Lists eleven delay choices from none to ten seconds, marks the stored one, saves the tapped one
 * in milliseconds and closes.
 */
package com.garronex.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.infra.ui.BaseActivity;

/**
 * 悬浮窗播放延迟：0 到 10 秒
 */
public class DelaySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.delay_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.delay_list);
        // The stored value is in ms; integer division maps 3000 to row 3, and 2500 rounds down to
        // row 2.
        int index = State.getInstance().getDelay() / 1000;
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Rows 0 to 10; row i stands for i seconds.
                return 11;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                // convertView is ignored, so each call inflates a fresh row.
                View item = LayoutInflater.from(DelaySettingActivity.this).inflate(R.layout.float_delay_item, parent, false);
                TextView tv_delay = item.findViewById(R.id.tv_delay);
                tv_delay.setText(i == 0 ? "无延迟" : "延迟" + i + "秒");
                // INVISIBLE rather than GONE keeps the mark's space in every row.
                item.findViewById(R.id.gou).setVisibility(index == i ? View.VISIBLE : View.INVISIBLE);
                item.setOnClickListener(v -> {
                    // Row 4 saves 4000.
                    State.getInstance().saveDelay(i * 1000);
                    finish();
                });
                return item;
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_delay_setting;
    }
}
