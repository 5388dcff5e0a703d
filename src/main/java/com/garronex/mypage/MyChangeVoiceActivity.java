/*
 * Shows the saved voice-change recordings in a vertical list with dividers, fetched once from
 * VofManager when the screen is created. getVoiceData fills vofItemInfoList before the adapter is
 * built. A tap on a row calls the adapter's play method. An empty store instead makes the tv_empty
 * view visible.
 */
package com.garronex.mypage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.voicechange.R;
import com.garronex.adapt.MyVoiceAdapt;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofItemInfo;
import com.garronex.vof.VofManager;

import java.util.List;

public class MyChangeVoiceActivity extends BaseActivity {

    private List<VofItemInfo> vofItemInfoList; // 变声列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is created below, since the adapter is handed whatever list
        // this call leaves in vofItemInfoList.
        getVoiceData();
        /*
        返回
         */
        ImageButton imageButton = findViewById(R.id.change_back);
        imageButton.setOnClickListener((e) -> finish());

        /*
        配置RecyclerView
         */
        RecyclerView recyclerView = findViewById(R.id.myChange_recycler);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为竖直布局，为默认
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        MyVoiceAdapt myVoiceAdapt = new MyVoiceAdapt(this, vofItemInfoList);
        // The adapter both shows the rows and plays them, because each row click is passed to its
        // own play method.
        myVoiceAdapt.setOnItemClickListener(myVoiceAdapt::play);
        recyclerView.setAdapter(myVoiceAdapt);
        // 设置分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider /* drawable background */));
    }

    private void getVoiceData() {
        List<VofInfo> vofInfoList = VofManager.getInstance().getVoiceFileList();
        // A null result and an empty list are treated the same. In that case vofItemInfoList stays
        // null and only the empty-state view changes.
        if ((vofInfoList == null ? 0 : vofInfoList.size()) > 0) {
            vofItemInfoList = VofItemInfo.generateVofItemInfos(vofInfoList);
            System.out.println(vofItemInfoList.get(0).name);
        } else {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_change_voice;
    }
}
