/*
 * Lets the user pick one topic from all "topic" records and hands its name back to the calling
 * screen. The query is started in onCreate. The adapter and its click handler are created only in
 * the query callback, so the list stays blank until results arrive. Tapping a row sets the result
 * with the topic name under "topic" and closes the screen. Pull-to-refresh only hides its spinner
 * after a second and does not query again.
 */
package com.garronex.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.melvalia.voicechange.R;
import com.garronex.Data.TopicData;
import com.garronex.home.onLoadMoreListener;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.List;

//选择话题的activity
public class ChooseTopicActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private TopicItemAdapt adapt;
    private Context context;
    /**
     * Results are appended on each query callback and never cleared, and the click handler indexes
     * it by row position.
     */
    private List<TopicData> topicDataArrayList=new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The query runs in the background; the views set up below are used only in its callback.
        getTopic();
        //回退标志
        ImageButton back = findViewById(R.id.choose_back);
        back.setOnClickListener((v)->{
            finish();
        });
        // 加载数据的图标
        SwipeRefreshLayout fabuSwipe = findViewById(R.id.choose_swipe);
        fabuSwipe.setRefreshing(false);
        fabuSwipe.setColorSchemeResources(R.color.main_color);
        fabuSwipe.setProgressBackgroundColorSchemeResource(R.color.white);
        //加载数据
        recyclerView=findViewById(R.id.choose_recycler);
        //线性RecyclerView
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });

        // Refreshing does not reload topics; it only hides the spinner 1000 ms after the gesture
        // starts.
        fabuSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fabuSwipe.setRefreshing(false);
                    }
                }, 1000);
            }
        });

    }

    public void getTopic()
    {
        LCQuery<LCObject> query = new LCQuery<LCObject>("topic");
       // Includes the "cover" pointer so each topic's cover object comes back with the query
       // instead of as a bare reference.
       query.include("cover");
        query.include("cover.url");
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> AVObjects) {
                for(int i=0;i<AVObjects.size();i++)
                {
                    TopicData topicData=new TopicData(AVObjects.get(i));
                    topicDataArrayList.add(topicData);
                }
                //显示Topic Recycler

                adapt = new TopicItemAdapt(topicDataArrayList);
                recyclerView.setAdapter(adapt);
                adapt.setOnItemClickListener((view, position) -> {
                    Intent intent=new Intent();
                    intent.putExtra("topic",topicDataArrayList.get(position).getTopicName()); //返回一个topic名称
                    // The caller gets ReleaseMomentActivity.TOPIC_REQUEST_CODE as the result code,
                    // with the topic name in the "topic" extra.
                    setResult(ReleaseMomentActivity.TOPIC_REQUEST_CODE,intent);
                    finish();
                });
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure only a toast is shown; no adapter is set, so the list stays empty.
                Util.showRedToast("数据加载出错");

            }
        });
    }

    @Override
    protected int getLayout() {
        // Layout resource this activity hands to BaseActivity through getLayout.
        return R.layout.activity_choose_topic;
    }


}
