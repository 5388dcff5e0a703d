/*
 * Lists moments in pages of 20 in one of two modes chosen by the factory method used. Mode 1 shows
 * one user's moments, newest first. Mode 2 shows moments carrying a topic's tag, newest first when
 * id is 0 and by likes otherwise. Swipe-to-refresh reloads from the start and the load-more footer
 * appends using the list size as the skip. Tapping an item opens MomentDetailActivity with that
 * MomentData as the "moment" extra.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.melvalia.voicechange.R;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Data.TopicData;
import com.garronex.Data.UserData;
import com.garronex.Tool.MyUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MomentFragment extends Fragment {
    private Context mContext;
    /**
     * 1 = one user's moments, 2 = moments for a topic; set from the arguments in onCreateView.
     */
    private int cur_moments = 0;
    private SwipeRecyclerView recyclerView;
    private MomentAdapt adapt;
    private List<MomentData> momentDataList = new ArrayList<>();
    private SwipeRefreshLayout swipe;

    private UserData userData;
    private TopicData topicData;
    /**
     * Sort choice in topic mode: 0 sorts by newest and any other value by likes.
     */
    private int id;

    private final int limit = 20;

    /**
     * Under the "id" key this stores a user id String, while the topic factory stores an int
     * there; onCreateView reads it with the getter that matches the mode.
     */
    public static Fragment newInstance(String userId) {
        MomentFragment fragment = new MomentFragment();
        Bundle args = new Bundle();
        args.putString("id", userId);
        args.putInt("cur_moments", 1);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance(TopicData topicData, int id) {
        MomentFragment fragment = new MomentFragment();
        Bundle args = new Bundle();
        args.putParcelable("topic", topicData);
        args.putInt("cur_moments", 2);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // getArguments() is assumed non-null, so the fragment must be built through one of the
        // newInstance methods.
        cur_moments = getArguments().getInt("cur_moments");
        if (cur_moments == 1) { // 动态消息界面
            // The user is looked up in State by id, so that user must already be known there
            // before this view is created.
            userData = State.getInstance().getUserData(getArguments().getString("id"));
        } else if (cur_moments == 2) { // 搜索数据界面
            topicData = getArguments().getParcelable("topic");
            id = getArguments().getInt("id");
        }
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        swipe = view.findViewById(R.id.swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);
        recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setAdapt();
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView(getContext());
        loadMoreView.setBackgroundColor(Color.WHITE);
        loadMoreView.use(recyclerView);
        recyclerView.setLoadMoreListener(() -> {
            getMomentData(false);
        });
        swipe.setOnRefreshListener(() -> {
            refresh();
        });
        recyclerView.setBackgroundResource(R.color.gray_bbb);
        refresh();
        return view;
    }

    private void refresh() {
        getMomentData(true);
    }

    private void getMomentData(boolean refresh) {
        // Mode filters and sort are added to the shared base query; a mode other than 1 or 2 adds
        // no filter or sort.
        LCQuery<LCObject> query = MyUtil.getMomentQuery();
        // 查询moments
        if (cur_moments == 1) { // 动态消息
            query.whereEqualTo("user", userData.getUser());
            query.orderByDescending("createdAt");
        } else if (cur_moments == 2) { // 搜索动态
            query.whereEqualTo("tag", topicData.getTopicName());
            if (id == 0) { // 最新
                query.orderByDescending("createdAt");
            } else { // 点赞数排序
                query.orderByDescending("likesNum");
            }
        }
        query.limit(limit);
        // Example: with 20 moments shown, load-more skips 20 and fetches rows 21–40.
        query.skip(refresh ? 0 : momentDataList.size());
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(@NotNull List<LCObject> avObjects) {
                if (refresh)
                    momentDataList.clear();
                for (int i = 0; i < avObjects.size(); i++) {
                    momentDataList.add(new MomentData(avObjects.get(i)));
                }
                swipe.setRefreshing(false);
                adapt.notifyDataSetChanged();
                // An empty list shows the empty state; a full page of 20 keeps load-more enabled.
                recyclerView.loadMoreFinish(momentDataList.size() == 0, avObjects.size()==limit);
            }
            @Override
            public void onError(@NotNull Throwable e) {
                Util.showRedToast("获取数据失败");
                swipe.setRefreshing(false);
                recyclerView.loadMoreError(0,"加载数据失败");
            }
        });
    }

    private void setAdapt() {
        adapt = new MomentAdapt(mContext, momentDataList);
        recyclerView.setAdapter(adapt);
        adapt.setOnItemClickListener((view,position) -> {
            Intent intent = new Intent(mContext, MomentDetailActivity.class);
            // The parcel sent here is what MomentDetailActivity reads back with
            // getParcelableExtra("moment").
            intent.putExtra("moment", momentDataList.get(position));
            startActivity(intent);
        });
    }
}
