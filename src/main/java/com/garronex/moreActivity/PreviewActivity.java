/*
 * Shows one drama passed in as the "dramaData" extra: its image, name, sentence count and a list
 * of its sentences. Tapping a sentence opens RecordActivity with the whole sentence list and the
 * tapped index.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalia.voicechange.R;
import com.garronex.Data.DramaData;
import com.garronex.Tool.GetURLImg;
import com.garronex.infra.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity {

    @SuppressLint({"WrongConstant", "DefaultLocale"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //戏剧对象
        DramaData dramaData= (DramaData) getIntent().getSerializableExtra("dramaData");
        List<String> sentences = dramaData.getDramaSentences();

        //返回按钮
        ImageButton imageButton=findViewById(R.id.preview_back);
        imageButton.setOnClickListener(view -> finish());

        //用户头像
        ImageView userImg=findViewById(R.id.preview_userImg);
        // Both the user image and the cover load the same drama image URL.
        GetURLImg.setBitmap(dramaData.getDramaImgUrl(),userImg);

        //需求封面
        ImageView cover=findViewById(R.id.preview_cover);
        GetURLImg.setBitmap(dramaData.getDramaImgUrl(),cover);

        //需求名称
        TextView name=findViewById(R.id.preview_name);
        name.setText(dramaData.getDramaName());

        //数量
        TextView num=findViewById(R.id.preview_num);
        // For example, 12 sentences show "12条记录".
        num.setText(String.format("%d条记录",dramaData.getDramaSentences().size()));

        //刷新
        SwipeRefreshLayout swipeRefresh = findViewById(R.id.preview_swipe);
        // The refresh indicator starts off, and only its colours are set here.
        swipeRefresh.setRefreshing(false);//刷新函数
        swipeRefresh.setColorSchemeResources(R.color.main_color);//刷新动画颜色
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.white);//刷新动画背景

        //台词列表
        RecyclerView recycler = findViewById(R.id.preview_recycler);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        PreviewAdapt adapt=new PreviewAdapt(sentences);
        adapt.setOnItemClickListener((view, position) -> {//跳转到录音界面
            System.out.println("点击item.......");
            Intent intent=new Intent(PreviewActivity.this,RecordActivity.class);
            Bundle data=new Bundle();
            // The tapped row's position is an index into the same sentence list sent alongside it.
            data.putInt("index",position);
            // The cast holds only if getDramaSentences returned an ArrayList; any other List type
            // throws ClassCastException here.
            data.putStringArrayList("sentences", (ArrayList<String>) sentences);
            intent.putExtras(data);
            startActivity(intent);
        });
        recycler.setAdapter(adapt);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_drama_preview;
    }
}
