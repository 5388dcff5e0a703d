/*
 * Shows moments sorted by most likes in a pull-to-refresh list that loads more pages as the user
 * scrolls. onCreateView builds the views once, creates a NewestItemAdapt over this fragment's
 * momentDataList and starts a first refresh; later pulls call refresh, and reaching the end asks
 * for the next page. Each page is fetched in the background, then either replaces the list (on
 * refresh) or is appended to it, and the adapter is notified afterwards. Tapping a row opens
 * MomentDetailActivity with that moment.
 */
package com.garronex.social;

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
import com.garronex.Tool.MyUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.MomentDetailActivity;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PromotionFragment extends Fragment {
    private Context mContext;
    private List<MomentData> momentDataList = new ArrayList<>();
    /**
     * Page size. A full page of 20 results tells the list that more data may follow.
     */
    private final int limit = 20;
    private View rootView;
    private SwipeRefreshLayout swipe;
    private SwipeRecyclerView recyclerView;
    private NewestItemAdapt adapt;

    public static Fragment newInstance(int id) {
        PromotionFragment tf = new PromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        tf.setArguments(bundle);
        return tf;
    }


    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext doubles as an already-built flag. If the view is created again, the same
        // rootView is returned and no second adapter or query is made.
        if (mContext == null) {
            mContext = getContext();
            rootView = inflater.inflate(R.layout.fragment_tab, container, false);
            swipe = rootView.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);
            recyclerView = rootView.findViewById(R.id.recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // setAdapt calls swipe.setRefreshing, so it must run after swipe has been looked up.
            setAdapt();
            //上拉加载更多相关函数
            CommonLoadMoreView loadMoreView = new CommonLoadMoreView(getContext());
            loadMoreView.setBackgroundColor(Color.WHITE);
            loadMoreView.use(recyclerView);
            recyclerView.setLoadMoreListener(() -> getMomentData(false));
            swipe.setOnRefreshListener(this::refresh);
            recyclerView.setBackgroundResource(R.color.gray_bbb);
            refresh();
        }
        return rootView;
    }


    /**
     * 刷新动态
     */
    private void refresh() {
        getMomentData(true);
    }

    private void getMomentData(boolean isRefresh) {
        LCQuery<LCObject> square = MyUtil.getMomentQuery();
        square.limit(limit);
        // Paging works by offset. For example, after two full pages size is 40, so a load-more
        // skips 40 and asks for up to 20 more, while a refresh starts from 0.
        square.skip(isRefresh ? 0 : momentDataList.size());
        square.orderByDescending("likesNum");
        square.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> avObjects) {
                // The list is cleared only once the result arrives, so the old rows stay on screen
                // while a refresh is in flight.
                if (isRefresh) momentDataList.clear();
                for (int i = 0; i < avObjects.size(); i++) {
                    momentDataList.add(new MomentData(avObjects.get(i)));
                }
                swipe.setRefreshing(false);
                adapt.notifyDataSetChanged();
                // Passes whether nothing at all is loaded and whether a full page came back. For
                // example, 20 results leaves load-more active, while 13 marks the end.
                recyclerView.loadMoreFinish(momentDataList.size() == 0, avObjects.size() == limit);
            }

            @Override
            public void onError(Throwable e) {
                Util.showRedToast("获取数据失败");
                swipe.setRefreshing(false);
                // The error path also clears the pull-to-refresh spinner, and it leaves the
                // current rows in place.
                recyclerView.loadMoreError(0, "获取数据失败");
            }
        });
    }

    private void setAdapt() {
        adapt = new NewestItemAdapt(mContext, momentDataList);
        recyclerView.setAdapter(adapt);
        adapt.setOnItemClickListener((view, position) -> {
            //点击触发跳转到详情页
            Intent intent = new Intent(mContext, MomentDetailActivity.class);
            // The position comes from the adapter's row click and indexes the same list the
            // adapter displays.
            intent.putExtra("moment", momentDataList.get(position));
            mContext.startActivity(intent);
        });
        swipe.setRefreshing(false);
    }
}
