/*
 * Shows all moments newest first, twenty per page, in a pull-to-refresh list with a load-more
 * footer. The view is built once. Pull-to-refresh calls getDynamicData(true), which starts from
 * offset 0 and replaces the list. Load-more calls getDynamicData(false), which skips the moments
 * already held and appends the next page. In either case the callback updates the shared list, the
 * spinner and the footer together. Tapping a row opens the detail screen for the moment at that
 * position.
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
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.MomentDetailActivity;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/*
    最新的fragment
 */
public class NewestFragment extends Fragment {

    private View rootView;
    private Context mContext;
    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout swipe;
    private NewestItemAdapt adapt;
    private List<MomentData> momentDataList=new ArrayList<>();
    /**
     * Page size; also decides whether more pages are offered, since a full page is taken to mean
     * more remain.
     */
    private final int limit=20;    //一个List只加载x个元素

    public static Fragment newInstance(int id) {
        Fragment fragment = new NewestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext serves as a first-creation flag: when the view is requested again, the already
        // inflated rootView is returned and nothing is wired twice.
        if(mContext==null){
            //刚刚加载
            mContext=getContext();
            rootView=inflater.inflate(R.layout.fragment_tab,container,false);
            swipe=rootView.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);

            recyclerView=rootView.findViewById(R.id.recycler);
            //线性RecyclerView
            LinearLayoutManager manager=new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            setAdapt();
            CommonLoadMoreView loadMoreView = new CommonLoadMoreView(getContext());
            loadMoreView.setBackgroundColor(Color.WHITE);
            loadMoreView.use(recyclerView);
            recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Passes false so the query continues after the moments already shown instead
                    // of restarting.
                    getDynamicData(false);
                }
            });

            NewestFragment fragment =this;
            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                   fragment.refresh();
                }
            });


            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.item_divider);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setBackgroundResource(R.color.gray_bbb);

            // Initial load from offset 0 when the view is first created.
            refresh();
        }
        return rootView;
    }

    private void refresh()
    {
        //从头重新加载动态
        getDynamicData(true);

    }

    /**
     * 获取动态的共有的数据，按照动态发表先后加载
     */
    private void getDynamicData(boolean isRefresh) {
        LCQuery<LCObject> momentQuery=MyUtil.getMomentQuery();  //获取动态查询
        momentQuery.limit(limit);    //最多limit个

        // Refresh starts at 0; load-more skips what is held. For example, with 40 moments shown
        // the next query skips 40 and returns items 41 to 60.
        momentQuery.skip(isRefresh?0:momentDataList.size());
        momentQuery.orderByDescending("createdAt");

        momentQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> avObjects) {
                // The clear happens only once results arrive, so the old list stays visible during
                // the request.
                if(isRefresh)momentDataList.clear();
                for(int i=0;i<avObjects.size();i++)
                {
                    MomentData momentData=new MomentData(avObjects.get(i));
                    momentDataList.add(momentData);
                }
                swipe.setRefreshing(false);
                adapt.notifyDataSetChanged();
                // A full page signals more to load: 20 returned gives hasMore true, 13 gives
                // false, and 0 total marks the list empty.
                recyclerView.loadMoreFinish(momentDataList.size() == 0, avObjects.size() == limit);
            }
            @Override
            public void onError(Throwable throwable) {
                // The list is left unchanged on failure, so a failed load-more keeps the moments
                // already shown.
                Util.showRedToast("获取数据失败");
                swipe.setRefreshing(false);
                recyclerView.loadMoreError(0,"获取数据失败");
            }
        });
    }

    // 设置Adapt
    private void setAdapt()
    {
        // The click handler indexes momentDataList by position, so rows must stay in the same
        // order as that list.
        adapt=new NewestItemAdapt(mContext,momentDataList);
        recyclerView.setAdapter(adapt);
        adapt.setOnItemClickListener((view, position) -> {
            //启动moment
            Intent intent=new Intent(mContext, MomentDetailActivity.class);
            intent.putExtra("moment",momentDataList.get(position));
            mContext.startActivity(intent);
        });

    }



}
