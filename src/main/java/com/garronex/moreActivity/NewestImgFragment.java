/*
 * Shows a vertically scrolling list of avatar entries fetched page by page from the LeanCloud
 * Avatars class. onCreateView sets up the swipe layout and the list, starts the first fetch, and
 * hooks both pull-to-refresh and the scroll listener's load-more signal to getAvatar. Fetched rows
 * are parsed from their info JSON into AvatarData and appended to the list the adapter shares, and
 * the offset in skip moves forward only after a fetch completes.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.melvalia.voicechange.R;
import com.garronex.Data.AvatarData;
import com.garronex.Data.State;
import com.garronex.home.onLoadMoreListener;
import com.perfectgames.mysdk.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NewestImgFragment extends Fragment {
    private Context mContext;
    private SwipeRefreshLayout swipe;
    private PortraitItemAdapt adapt;
    private List<AvatarData> avatarDataList = new ArrayList<>();
    /**
     * Query offset for the next page; refresh resets it to 0 and each completed fetch raises it by
     * 20.
     */
    private int skip = 0;

    public static Fragment newInstance(int id) {
        NewestImgFragment fragment = new NewestImgFragment();
        Bundle bundle = new Bundle();
        // The id is kept in the fragment arguments, so it survives when the system recreates the
        // fragment.
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        swipe = view.findViewById(R.id.swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapt = new PortraitItemAdapt(mContext, avatarDataList);
        recyclerView.setAdapter(adapt);
        recyclerView.setBackgroundResource(R.color.gray_bg);

        // Each load-more signal from the listener starts a new page fetch at the current skip.
        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                getAvatar();
            }
        });

        swipe.setOnRefreshListener(this::refresh);
        getAvatar();
        return view;
    }

    private void refresh() {
        // The list is cleared before the query returns, and the adapter told at once.
        avatarDataList.clear();
        adapt.notifyDataSetChanged();
        // Resetting skip makes the next fetch start again at the first row.
        skip = 0;
        getAvatar();
    }

    private void getAvatar() {
        LCQuery<LCObject> query = new LCQuery<>("Avatars");
        // Rows without info are filtered out, because onNext reads info from every row it
        // receives.
        query.whereNotEqualTo("info", null);
        query.limit(State.getInstance().limitOrSkip);
        query.skip(skip);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LCObject> avObjects) {
                for (int i = 0; i < avObjects.size(); i++) {
                    // Rows are only added here; the adapter is notified once, in onComplete, after
                    // the whole page is in.
                    AvatarData avatarData = JSON.parseObject(avObjects.get(i).getJSONObject("info").toString(),AvatarData.class);
                    avatarDataList.add(avatarData);
                }
            }

            @Override
            public void onError(Throwable e) {
                // skip stays unchanged on error, so the next fetch asks for the same page again.
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载出错");
            }

            @Override
            public void onComplete() {
                adapt.notifyDataSetChanged();
                swipe.setRefreshing(false);
                // Advances by a fixed 20 whatever limit was used, e.g. 0, then 20, then 40 over
                // three pages.
                skip += 20;
            }
        });
    }
}
