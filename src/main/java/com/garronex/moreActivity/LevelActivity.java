/*
 * Shows one user's avatar, nickname, membership label and honor, read from the UserData parcel in
 * the intent's user extra, with a back button that closes the screen.
 */
package com.garronex.moreActivity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.infra.ui.BaseActivity;

public class LevelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the user extra; without it user is null and the next lookup
        // throws.
        UserData user = getIntent().getParcelableExtra("user");
        ImageView img = findViewById(R.id.level_img);
        // isVIP picks between the two fixed labels below.
        GetURLImg.setBitmap(user.getUserImg(), img);
        ((TextView) findViewById(R.id.level_name)).setText(user.getNickName());
        ((TextView) findViewById(R.id.level_vip)).setText(user.isVIP() ? "永久会员" : "普通成员");
        ((TextView) findViewById(R.id.level_honor)).setText(user.getHonor());
        ((ImageButton) findViewById(R.id.level_back)).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_level;
    }

}
