/*
 * Tab fragment that lists voice packages whose packageName contains the term in State's key,
 * fetched from LeanCloud in pages of 20. refresh starts at the first row and replaces the list.
 * Reaching the end of the list asks searchPackage for the next page, skipping the rows already
 * held. Results land in packageDataList, which SortsItemAdapt shares by reference. Each reply
 * therefore ends with a notify and a loadMoreFinish call that tells SwipeRecyclerView whether more
 * pages may follow.
 */
package com.garronex.moreActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Tool.MyUtil;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.leancloud.LCObserver;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchPackageFragment extends Fragment {
    /**
     * Shared with adapt. It is changed in place rather than replaced, so the adapter keeps seeing
     * the same list.
     */
    private List<PackageData> packageDataList=new ArrayList<>();
    private SwipeRefreshLayout swipe;
    private SwipeRecyclerView recyclerView;
    private Context mContext;

    private SortsItemAdapt adapt;


    public static Fragment newInstance(){
        return new SearchPackageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext=getContext();
        View view= inflater.inflate(R.layout.fragment_tab, container, false);
        recyclerView=view.findViewById(R.id.recycler);

        swipe=view.findViewById(R.id.swipe);
        swipe.setRefreshing(false);//刷新指示器隐藏
        // 设置下拉圆圈上的颜色
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);//背景色

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //为SwipeRecyclerView设置LayoutManager
        recyclerView.setLayoutManager(layoutManager);
        adapt=new SortsItemAdapt(getActivity(),packageDataList);
        //为SwipeRecyclerView设置adapter
        recyclerView.setAdapter(adapt);
        // CommonLoadMoreView is attached to the recycler as its load-more footer and starts
        // hidden.
        CommonLoadMoreView loadMoreView=new CommonLoadMoreView(mContext);
        loadMoreView.use(recyclerView);
        loadMoreView.setVisibility(View.GONE);
        //为SwipeRecyclerView设置LoadMore监听器

        recyclerView.setLoadMoreListener(() -> {
            //加载更多
            searchPackage(State.getInstance().key,false);

        });
        // Pull-to-refresh rereads the key from State instead of keeping its own copy, so it uses
        // the latest submitted term.
        swipe.setOnRefreshListener(()->{
            //下拉刷新
            refresh(State.getInstance().key);
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,R.drawable.item_divider));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a submitted term there is nothing to search, so the list stays as it is.
        if (State.getInstance().key==null) return;
        // An empty list triggers the first load. Otherwise the rows already held are redrawn and
        // the spinner is dismissed.
        if (packageDataList.size()==0){
            swipe.setRefreshing(true);
            refresh(State.getInstance().key);
        }else{
            adapt.notifyDataSetChanged();
            swipe.setRefreshing(false);
        }
    }

    public void refresh(String text){
        // The spinner is shown before the query is sent and hidden in either callback.
        swipe.setRefreshing(true);
        searchPackage(text,true);
    }

    private void searchPackage(String text,boolean refresh) {
        final  int limit=20;
        LCQuery<LCObject> query= MyUtil.getPackageQuery();
        // whereContains matches the text anywhere inside packageName, not only at its start.
        query.whereContains("packageName",text);
        query.limit(limit);
        // Paging is by offset. A refresh uses 0, and loading more skips the rows already held. For
        // example, with 40 rows loaded, skip is 40 and the query fetches rows 41 to 60.
        query.skip(refresh?0:packageDataList.size());
        // Rows are ordered by likes, then comments, then creation time, all descending. Packages
        // with equal likes are ordered by their comment count.
        query.addDescendingOrder("likesNum");
        query.addDescendingOrder("commentsNum");
        query.addDescendingOrder("createdAt");
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(@NonNull List<LCObject> lcObjects) {

                // The list is cleared only when the reply arrives, so the old rows stay visible
                // while a refresh is in flight.
                if (refresh) packageDataList.clear();
                for (int x = 0; x < lcObjects.size(); x++) {
                    packageDataList.add(new PackageData(lcObjects.get(x)));
                }

                swipe.setRefreshing(false);
                adapt.notifyDataSetChanged();
                // The first argument says whether there is no data at all, and the second whether
                // another page may follow. A reply of exactly 20 rows sets the second to true, so
                // a last full page leads to one more request that returns nothing.
                recyclerView.loadMoreFinish(packageDataList.size()==0,lcObjects.size()==limit);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Util.showRedToast("数据加载出错");
                swipe.setRefreshing(false);
                // The message is shown in the load-more footer, and 0 is passed as the error code.
                recyclerView.loadMoreError(0, "数据加载出错");
            }
        });
    }
}
