/*
 * Shows a vertical, paged list of records from the LeanCloud "topic" class, with pull-to-refresh
 * and load-more, and opens a detail screen when a row is tapped. onCreateView builds the views
 * once and starts a refresh. Both refresh and the load-more listener go through getTopic, which
 * queries one page in the background and adds the results to topicDataArrayList. The adapter reads
 * that same list instance, so the callback changes it and then calls notifyDataSetChanged. The
 * page size limit also decides whether more pages may remain.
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
import com.garronex.Data.TopicData;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.TopicDetailActivity;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TopicFragment extends Fragment {
    /**
     * Page size; a page that returns exactly this many rows means another page may follow.
     */
    private final int limit=50;
    private Context mContext;
    private View rootView;
    private SwipeRefreshLayout swipe;
    private SwipeRecyclerView recyclerView;
    private TopicItemAdapt adapt;
    /**
     * Shared by reference with the adapter and read by the click handler, so an index here matches
     * an adapter position.
     */
    private List<TopicData> topicDataArrayList = new ArrayList<>();

    /**
     * Packs the given int under "id" in the fragment's arguments bundle.
     */
    public static Fragment newInstance(int i) {
        TopicFragment fragment=new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext also marks the view as built: when the view is recreated, the cached rootView
        // is returned as is, with its listeners and loaded rows intact.
        if(mContext==null) {
            mContext = getContext();
            rootView = inflater.inflate(R.layout.fragment_tab, container
                    , false);
            swipe = rootView.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);
            recyclerView = rootView.findViewById(R.id.recycler);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            setAdapt();
            CommonLoadMoreView commonLoadMoreView = new CommonLoadMoreView(getContext());
            commonLoadMoreView.setBackgroundColor(Color.WHITE);
            commonLoadMoreView.use(recyclerView);
            recyclerView.setLoadMoreListener(() -> {
                getTopic(false);
            });
            swipe.setOnRefreshListener(() -> {
                refresh();
            });
            recyclerView.setBackgroundResource(R.color.gray_bbb);
            // Loads the first page as soon as the view is built.
            refresh();
        }
        return rootView;
    }

    private void refresh() {
        getTopic(true);
    }
    /**
     * 刷新是 true 加载更多 false
     * @param isRefresh
     */
    private void getTopic(boolean isRefresh) {
        LCQuery<LCObject> query = new LCQuery<>("topic");
        query.include("cover");
        query.include("cover.url");
        query.limit(limit);
        // A refresh reads from offset 0, while load more skips the rows already held; after 50
        // rows, the next query skips 50.
        query.skip(isRefresh?0:topicDataArrayList.size());
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext( List<LCObject> avObject) {
                // The list is cleared only after a refresh succeeds, so a failed refresh keeps the
                // old rows on screen.
                if(isRefresh)
                    topicDataArrayList.clear();
                for (int i=0;i<avObject.size();i++){
                    TopicData topicData = new TopicData(avObject.get(i));
                    topicDataArrayList.add(topicData);
                }
                swipe.setRefreshing(false);
                adapt.notifyDataSetChanged();
                // The first argument reports an empty list, the second whether another page may
                // exist: with 50 rows held, a page of 30 gives 80 rows and ends loading, while a
                // full page of 50 keeps load more on.
                recyclerView.loadMoreFinish(topicDataArrayList.size()==0, avObject.size()==limit);
            }

            @Override
            public void onError(Throwable throwable) {
                Util.showRedToast("获取数据失败");
                // Both refresh and load-more failures stop the spinner and show the error in the
                // load-more footer.
                swipe.setRefreshing(false);
                recyclerView.loadMoreError(0,"获取数据失败");
            }
        });
    }

    private void setAdapt(){
        // The adapter gets the list itself, so position i in a click maps back to the row that was
        // bound.
        adapt = new TopicItemAdapt(topicDataArrayList);
        recyclerView.setAdapter(adapt);
        adapt.setOnItemClickListener((view, i) -> {
            Intent intent = new Intent(mContext, TopicDetailActivity.class);
            intent.putExtra("topic", topicDataArrayList.get(i));
            mContext.startActivity(intent);
        });
    }
}
