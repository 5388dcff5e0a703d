/*
 * Shows the current user's followers or followees, chosen by the isFans extra, in a vertical list
 * titled from the title extra. onCreate reads the extras, starts the LeanCloud query, then sets up
 * the list, swipe refresh and dividers. The result arrives later in onUsersFound, which turns each
 * relation entry into a UserData, creates the adapter on the first result and refreshes it.
 * Tapping a row stores that user in the shared State under its object id and opens the user info
 * screen with that id.
 */
package com.garronex.mypage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.home.onLoadMoreListener;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.UserAdapt;
import com.garronex.moreActivity.UserInfoActivity;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity {

    private UserAdapt adapt;//适配器
    /**
     * The adapter holds this same list object, so appending here and notifying is enough to show
     * new rows.
     */
    private List<UserData> userDataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private int index=0;
    /**
     * True lists followers and false lists followees; it is read by getUsers, so it is set from
     * the extras first.
     */
    boolean searchFans;

    @Override
    protected int getLayout() {
        return R.layout.activity_fans;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        String title=bundle.getString("title");
        // A missing isFans key reads as false, so the screen then lists followees.
        searchFans=bundle.getBoolean("isFans");
        getUsers();
        //返回
        findViewById(R.id.fans_back).setOnClickListener(view -> finish());
        TextView titleView = findViewById(R.id.fans_title);
        titleView.setText(title);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.fans_swipe);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);

        //recyclerView列表
        recyclerView = findViewById(R.id.fans_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //设置加载更多的监听
        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                //延迟1000毫秒
                new Handler().postDelayed(() -> {
                }, 1000);
            }
        });
        //为刷新控件设置监听器
        swipeRefreshLayout.setOnRefreshListener(() ->
                new Handler().postDelayed(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                }, 1000));

        //添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, R.drawable.item_divider));
    }

    private void getUsers() {
        if (searchFans){
            // Fetches at most 20 entries and includes the follower user with its avatar and info,
            // so these are filled in without further requests.
            LCQuery<LCObject> query = LCUser.getCurrentUser().followerQuery();
            query.setLimit(20);
            query.include("follower");
            query.include("follower.userImg");
            query.include("follower.userInfo");
            query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                @Override
                public void onNext(List<LCObject> avObjects) {
                    onUsersFound(avObjects,"follower");
                }

                @Override
                public void onError(Throwable e) {
                    Util.showRedToast("数据加载失败");
                }
            });
        }else{
            LCQuery<LCObject> query = LCUser.getCurrentUser().followeeQuery();
            query.setLimit(20);
            // Only the followee query leaves out users whose info is flagged deleted; the follower
            // query has no such filter.
            query.whereNotEqualTo("followee.userInfo.delete",true);
            query.include("followee");
            query.include("followee.userImg");
            query.include("followee.userInfo");
            query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                @Override
                public void onNext(List<LCObject> avObjects) {
                    onUsersFound(avObjects,"followee");
                }

                @Override
                public void onError(Throwable e) {
                    Util.showRedToast("数据加载失败");
                }
            });
        }
    }

    private void onUsersFound(List<LCObject> userList,String key) {
        // Each entry is a relation object whose user sits under key, for example follower for the
        // fans list.
        for (int i=0;i<userList.size();i++){
            userDataList.add(new UserData((LCUser) userList.get(i).getLCObject(key)));
        }
        // The adapter and its click handler are made once, on the first result; later calls only
        // append rows.
        if (adapt==null){
            adapt=new UserAdapt(userDataList);
            recyclerView.setAdapter(adapt);

            adapt.setOnItemClickListener((view, position) -> {
                Intent intent=new Intent(this, UserInfoActivity.class);
                intent.putExtra("id",userDataList.get(position).getObjectId());
                // The user is stored in State under the same id that is put in the intent, before
                // the screen opens.
                State.getInstance().setUserData(userDataList.get(position).getObjectId(),userDataList.get(position));
                startActivity(intent);
            });
        }
        // An empty result adds no rows and skips the notify, although the first one still attaches
        // the adapter.
        if (userList.size()>0){
            adapt.notifyDataSetChanged();
        }
    }

}
