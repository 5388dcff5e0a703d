/*
 * Shows one tab's list of Dramas rows from an LCQuery and opens PreviewActivity on a tapped row.
 * newInstance stores the tab title under the "tag" argument. Each time the fragment becomes
 * visible, setUserVisibleHint reads that title and picks either a sorted query or a tag filter.
 * Both queries replace the contents of dramaDataList, the same list instance given to
 * ReleaseItemAdapt, and keep avObjectList parallel to it so that a tap at one position can update
 * the matching server row. The adapter is refreshed only in onComplete, after every row has been
 * parsed.
 */
package com.garronex.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.alibaba.fastjson.JSON;
import com.melvalia.voicechange.R;
import com.garronex.Data.DramaData;
import com.garronex.Data.State;
import com.garronex.home.onLoadMoreListener;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.moreActivity.PreviewActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReleaseFragment extends Fragment {
    private Context mContext;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * reassigned; assigning a new list would leave the adapter showing the old one.
     */
    private List<DramaData> dramaDataList = new ArrayList<>();
    /**
     * Raw query results in the same order as dramaDataList; null until the first query delivers
     * results.
     */
    private List<LCObject> avObjectList;
    private ReleaseItemAdapt adapt;


    /**
     * The title passed here decides the query and, for filtered tabs, is the tag value matched on
     * the server. setUserVisibleHint reads it back from the arguments, so fragments must be built
     * through this method.
     */
    public static Fragment newInstance(String arg) {
        Fragment fragment = new ReleaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", arg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        final SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipe);
        swipeLayout.setRefreshing(false);
        swipeLayout.setColorSchemeResources(R.color.main_color);
        swipeLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapt = new ReleaseItemAdapt(dramaDataList);
        // The adapter position indexes both lists. The handler bumps that row's clickTimes counter
        // by one and starts the save without waiting for it, then opens the preview with the
        // parsed DramaData.
        adapt.setOnItemClickListener((view1, position) -> {
            avObjectList.get(position).increment("clickTimes", 1);
            avObjectList.get(position).saveInBackground().subscribe();
            System.out.println("点击item。。。。。。");
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("dramaData", dramaDataList.get(position));
            startActivity(intent);
        });
        recyclerView.setAdapter(adapt);
        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                new Handler().postDelayed(() -> {
                }, 1000);
            }
        });
        swipeLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> swipeLayout.setRefreshing(false), 1000));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.item_divider));


        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The query runs on every switch to visible, not only the first, so returning to a tab
        // reloads it.
        boolean isCurrentVisibleToUser = getUserVisibleHint();
        if (isCurrentVisibleToUser) {
            String msg = getArguments().getString("tag");
            // "最新" sorts by "createdAt" and "最热" by "clickTimes", both newest/highest first; any
            // other title filters on the tag field instead.
            if (msg.equals("最新")) {
                getDramas("createdAt");
            } else if (msg.equals("最热")) {
                getDramas("clickTimes");
            } else {
                check(msg);
            }
        }
    }

    /**
     * Fetches up to limitOrSkip "Dramas" rows with an "info" whose tag equals the tab title; errors
     * are ignored and leave the previous list shown.
     */
    private void check(Object tag) {
        LCQuery<LCObject> avQuery = new LCQuery<>("Dramas");
        avQuery.whereEqualTo("tag", tag);
        avQuery.whereNotEqualTo("info", null);
        // The row cap comes from the shared State singleton, the same cap that getDramas uses.
        avQuery.limit(State.getInstance().limitOrSkip);
        avQuery.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LCObject> avObjects) {
                avObjectList = avObjects;
                // keep the list in step with avObjectList when the tab is shown again
                dramaDataList.clear();
                for (int i = 0; i < avObjects.size(); i++) {
                    // Each row's "info" JSON object is turned back into a string and parsed by
                    // fastjson into a DramaData; the whereNotEqualTo filter keeps rows without
                    // "info" out of the results.
                    DramaData dramaData = JSON.parseObject(avObjects.get(i).getJSONObject("info").toString(), DramaData.class);
                    dramaDataList.add(dramaData);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs after onNext, so the adapter sees the whole refilled list in a single
                // refresh.
                adapt.notifyDataSetChanged();
            }
        });
    }


    /**
     * Loads Dramas rows that have an info object, sorted descending by the given field and capped
     * at limitOrSkip rows; for "clickTimes" the most-clicked row comes first. Results are handled
     * the same way as in check.
     */
    private void getDramas(String keyword) {
        LCQuery<LCObject> query = new LCQuery<>("Dramas");
        query.whereNotEqualTo("info", null);
        query.limit(State.getInstance().limitOrSkip);
        query.orderByDescending(keyword);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<LCObject> avObjects) {
                avObjectList = avObjects;
                // keep the list in step with avObjectList when the tab is shown again
                dramaDataList.clear();
                for (int i = 0; i < avObjects.size(); i++) {
                    DramaData dramaData = JSON.parseObject(avObjects.get(i).getJSONObject("info").toString(), DramaData.class);
                    dramaDataList.add(dramaData);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                adapt.notifyDataSetChanged();
            }
        });
    }
}
