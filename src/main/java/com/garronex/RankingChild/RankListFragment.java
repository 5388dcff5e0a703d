/*
 * Shows one tab of ranked packages, sorted by likesNum descending and fetched from LeanCloud 20 at
 * a time, with the "id" argument choosing the filter. Pull-to-refresh asks again from offset 0 and
 * replaces the list, while load-more skips the rows already held and appends. The adapter holds
 * the same packageDataList, so every fetch changes that list in place and then notifies the
 * adapter.
 */
package com.garronex.RankingChild;

import android.content.Context;
import android.content.Intent;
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
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Tool.MyUtil;
import com.garronex.home.PacketActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RankListFragment extends Fragment {

    private Context mContext;
    private View rootView;
    private SwipeRecyclerView recyclerView;
    /**
     * Shared with the adapter by reference and never replaced, only cleared and appended to, so
     * the adapter always sees the current rows.
     */
    private List<PackageData> packageDataList = new ArrayList<>();
    private RankListItemAdapt adapt;
    private SwipeRefreshLayout swipe;
    /**
     * Page size; a page that comes back shorter than this tells loadMoreFinish there is nothing
     * more to load.
     */
    private final int limit = 20;

    /**
     * id 4 filters on isOriginal, 3 keeps packages created since TimeUtil.getWeekAgo(), and 1, 2
     * or any other value add no filter.
     */
    public static Fragment newInstance(int id) {
        Fragment fragment = new RankListFragment();
        Bundle b = new Bundle();
        b.putInt("id", id);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext doubles as a built-once flag: when the view is asked for again, the same
        // rootView is returned instead of inflating anew, so the loaded rows are kept.
        if (mContext == null) {
            mContext = getContext();
            rootView = inflater.inflate(R.layout.fragment_tab, container, false);
            swipe = rootView.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);
            recyclerView = rootView.findViewById(R.id.recycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            setAdapt();
            new CommonLoadMoreView(getContext()).use(recyclerView);  //自定义加载更多
            // The same filters as refresh(), so the next page continues the same ranking.
            recyclerView.setLoadMoreListener(() -> {  //加载监听
                int id = getArguments().getInt("id");
                switch (id) {
                    case 4:   //原创
                        getPackage("isOriginal", true, null,false);
                        break;
                    case 3:
                        getPackage("", true,TimeUtil.getWeekAgo(), false);
                        break;
                    case 2:
                    case 1:
                    default:
                        getPackage("", true,null, false);
                }
            });
            swipe.setOnRefreshListener(() -> refresh());
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.item_divider));
            // First load, made once when the view is built.
            refresh();
        }
        return rootView;
    }

    /**
     * Same switch as the load-more listener but with refresh set, which resets the offset to 0 and
     * clears the list when the answer arrives.
     */
    private void refresh() {
        int id = getArguments().getInt("id");
        switch (id) {
            case 4:   //原创
                getPackage("isOriginal", true, null, true);
                break;
            case 3:
                getPackage("", true, TimeUtil.getWeekAgo(), true);
                break;
            case 2:
            case 1:
            default:
                getPackage("", true,null, true);
        }
    }


    /**
     * An empty query name skips the equality filter, and queryValue is then ignored; a null
     * createAt skips the date filter.
     */
    private void getPackage(String query, Object queryValue, Date createAt, boolean refresh) {
        LCQuery<LCObject> packageQuery = MyUtil.getPackageQuery();
        if (!query.equals("")) {
            packageQuery.whereEqualTo(query, queryValue);
        }
        packageQuery.limit(limit);
        // With 40 rows loaded, load-more asks for rows 40 to 59, while a refresh asks for 0 to 19
        // no matter how many are held.
        packageQuery.skip(refresh ? 0 : packageDataList.size());
        packageQuery.orderByDescending("likesNum");
        if(createAt != null){
            packageQuery.whereGreaterThanOrEqualTo("createdAt",createAt);
        }
        packageQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> lcObjects) {
                // The list is cleared only once the new page has arrived, so old rows stay shown
                // during a refresh, and a failed request leaves them untouched.
                if (refresh) packageDataList.clear();
                for (int i = 0; i < lcObjects.size(); i++) {
                    packageDataList.add(new PackageData(lcObjects.get(i)));
                }
                swipe.setRefreshing(false);
                adapt.notifyDataSetChanged();
                // First argument says whether the data set is empty, second whether more may
                // exist: 20 rows back means another page will be tried, 13 ends loading.
                recyclerView.loadMoreFinish(packageDataList.size() == 0, lcObjects.size() == limit);
            }

            @Override
            public void onError(Throwable throwable) {
                swipe.setRefreshing(false);
                Util.showRedToast("加载数据失败");
                recyclerView.loadMoreError(0, "加载数据失败");
            }
        });
    }

    private void setAdapt() {
        adapt = new RankListItemAdapt(getActivity(), packageDataList);
        adapt.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mContext, PacketActivity.class);
            intent.putExtra("id", packageDataList.get(position).getObjectId());
            State.getInstance().setPackageData(packageDataList.get(position).getObjectId(),packageDataList.get(position));
            startActivity(intent);
        });
        recyclerView.setAdapter(adapt);
    }
}
