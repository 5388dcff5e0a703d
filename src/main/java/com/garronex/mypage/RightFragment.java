/*
 * Shows the current user's moments in a vertical list inside a swipe layout. The tab name set by
 * newInstance decides in onResume whether anything loads, and only the "我的作品" tab queries the
 * backend. Results replace the contents of momentDataList. setAdapt then either creates the
 * adapter and its click handling the first time, or tells the existing adapter that the data
 * changed. A click opens the detail screen for the tapped moment.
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
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Tool.MyUtil;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;
import com.garronex.moreActivity.MomentDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 动态fragment
 */
public class RightFragment extends Fragment {

    private RecyclerView recyclerView;
    private Context mContext;
    private SwipeRefreshLayout swipe;

    private List<MomentData> momentDataList = new ArrayList<>();
    private DynamicWorksAdapt dynamicAdapt;
    private MessageAdapt adapt;

    public RightFragment() {

    }


    /**
     * The tab name is stored in the arguments under "text", which onResume reads; a fragment built
     * through the bare constructor has no arguments to read.
     */
    public static Fragment newInstance(String tabName) {
        Fragment rightFragment = new RightFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", tabName);
        rightFragment.setArguments(bundle);
        return rightFragment;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        swipe = rootView.findViewById(R.id.swipe);
        // No refresh listener is set here; the spinner is only switched off again when a load
        // ends, in setAdapt or onError.
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);
        recyclerView = rootView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied on every resume, but the adapter is not notified until setAdapt runs
        // after the query answers.
        momentDataList.clear();
        String type = getArguments().getString("text");
        if (type.equals("我的作品")) {
            getDynamic();
        }
    }

    /**
     * Loads the logged-in user's moments, newest first.
     */
    private void getDynamic() {
        LCQuery<LCObject> query = MyUtil.getMomentQuery();
        query.whereEqualTo("user", LCUser.getCurrentUser());
        query.orderByDescending("createdAt");
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(@NotNull List<LCObject> avObjects) {
                // The result replaces the list rather than adding to it, so 5 returned objects
                // always leave exactly 5 moments.
                momentDataList.clear();
                for (int i = 0; i < avObjects.size(); i++) {
                    momentDataList.add(new MomentData(avObjects.get(i)));
                }
                setAdapt();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // On failure only the spinner is stopped and a toast shown; the list keeps
                // whatever onResume left in it.
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载出错");
            }
        });
    }


    private void setAdapt() {
        // The adapter is created once with momentDataList; later loads change that list and call
        // notifyDataSetChanged instead of building a new adapter.
        if (dynamicAdapt == null) {
            dynamicAdapt = new DynamicWorksAdapt(mContext, momentDataList);
            recyclerView.setAdapter(dynamicAdapt);
            dynamicAdapt.setOnItemClickListener((view, position) -> {
                Intent intent = new Intent(mContext, MomentDetailActivity.class);
                Bundle bundle = new Bundle();
                // The bundle is never attached to the intent; the detail screen reads the
                // "moment" extra.
                bundle.putParcelable("dynamic", momentDataList.get(position));
                bundle.putParcelable("user", State.getInstance().currUserData);
                // The moment is read from the list at click time, at the position the adapter
                // reports.
                intent.putExtra("moment", momentDataList.get(position));
                mContext.startActivity(intent);
            });

        } else {
            dynamicAdapt.notifyDataSetChanged();
        }
        swipe.setRefreshing(false);
    }

}
