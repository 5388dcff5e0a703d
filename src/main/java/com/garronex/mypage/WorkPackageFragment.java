/*
 * Lists voice packages whose status is IN_REVIEW, newest first, in a swipe-to-refresh list. The
 * views, adapter and listeners are built once, guarded by mContext, and the first load starts
 * there; later onCreateView calls return the same rootView. getPackage appends query results to
 * packageDataList, which the adapter shows, so a refresh clears the list before reloading. Tapping
 * a row stores the package in the shared State under its object id and opens the package screen
 * with that id.
 */
package com.garronex.mypage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.garronex.Tool.MyLog;
import com.garronex.Tool.MyUtil;
import com.garronex.home.PacketActivity;
import com.garronex.home.onLoadMoreListener;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音包 tab
 */


public class WorkPackageFragment extends Fragment {

    private RecyclerView recyclerView;
    private Context mContext;
    View rootView;
    SwipeRefreshLayout swipe;
    ArrayList<PackageData> packageDataList = new ArrayList<>();

    String textArgu;

    PackageWorksAdapt adapt;

    public WorkPackageFragment() {

    }


    public static Fragment newInstance(String tabName) {
        Fragment fragment = new WorkPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mContext is set only on the first pass, so a recreated view reuses the earlier rootView
        // and none of the setup below runs twice.
        if (mContext == null) {
            mContext = getContext();
            rootView = inflater.inflate(R.layout.fragment_tab, container, false);
            swipe = rootView.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            // The list is cleared before the reload, and the adapter told, so the old rows vanish
            // until the new result arrives.
            swipe.setOnRefreshListener(() -> {
                packageDataList.clear();
                adapt.notifyDataSetChanged();
                getPackage();
                // The spinner is turned on after the query starts and turned off in either
                // observer callback.
                swipe.setRefreshing(true);
            });
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);
            recyclerView = rootView.findViewById(R.id.recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // Reaching the end of the list only writes a log line; no further page is loaded.
            recyclerView.addOnScrollListener(new onLoadMoreListener() {
                @Override
                protected void onLoading(int countItem, int lastItem) {
                    MyLog.log("加载更多====");
                }
            });
            adapt = new PackageWorksAdapt(packageDataList);
            recyclerView.setAdapter(adapt);
            adapt.setOnItemClickListener((view, position) -> {
                Intent intent = new Intent(mContext, PacketActivity.class);
                // The package goes into State before the activity starts, keyed by the same object
                // id that the intent carries as "id".
                State.getInstance().setPackageData(packageDataList.get(position).getObjectId(), packageDataList.get(position));
                intent.putExtra("id", packageDataList.get(position).getObjectId());
                mContext.startActivity(intent);
            });
            getPackage();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab name is only stored here; getPackage runs the same query whatever the name, so
        // both tabs in WorkActivity show the same packages.
        textArgu = getArguments().getString("text");
    }

    private void getPackage() {
        LCQuery<LCObject> query = MyUtil.getAllPackageQuery();
        // Because of this filter, every row the adapter shows takes the IN_REVIEW branch of its
        // status display.
        query.whereEqualTo("status", PackageData.IN_REVIEW);
        query.orderByDescending("createdAt");

        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> avObjects) {
                swipe.setRefreshing(false);
                // Results are appended, not swapped in: calling getPackage without clearing first
                // would list each package twice, so 3 results would become 6 rows.
                for (int i = 0; i < avObjects.size(); i++) {
                    packageDataList.add(new PackageData(avObjects.get(i)));
                }
                adapt.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载出错");
            }
        });
    }

}
