/*
 * Shows avatars from the "Avatars" rows that have an "info" field, in one list whose adapter is
 * bound once over `avatarDataList`. Each query is limited to `limitOrSkip` rows and starts at
 * `skip`. On completion the adapter is notified and the spinner stops. A swipe empties the list
 * and restarts at skip 0, and scrolling to the end requests another page with no size check.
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

import com.melvalia.voicechange.R;
import com.perfectgames.mysdk.Util;
import com.garronex.Data.AvatarData;
import com.garronex.Data.State;
import com.garronex.home.onLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HottestImgFragment extends Fragment {
    private Context mContext;
    private SwipeRefreshLayout swipe;
    private PortraitItemAdapt adapt;
    /**
     * The adapter holds this same list, so changes appear after a notify call.
     */
    private List<AvatarData> avatarDataList = new ArrayList<>();
    /**
     * 数据分页
     */
    private int skip = 0;

    /**
     * The "id" argument is stored, but `onCreateView` does not read it.
     */
    public static Fragment newInstance(int index){
        HottestImgFragment fragment = new HottestImgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();

        View view = inflater.inflate(R.layout.fragment_tab,container,false);
        swipe = view.findViewById(R.id.swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setBackgroundResource(R.color.gray_bg);
        adapt = new PortraitItemAdapt(mContext,avatarDataList);
        recyclerView.setAdapter(adapt);
        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {

                // Runs on every end-of-scroll event, regardless of how many items are shown.
                getAvatar();
            }
        });
        swipe.setOnRefreshListener(this::refresh);
        // Loads at once when the view is built, whether or not the tab is visible.
        getAvatar();
        return view;
    }

    private void refresh() {
        avatarDataList.clear();
        // The adapter is told the list is empty before the new query starts, so no stale rows show
        // while it runs.
        adapt.notifyDataSetChanged();
        skip = 0;
        getAvatar();
    }

    private void getAvatar(){
        LCQuery<LCObject> portraits = new LCQuery<>("Avatars");
        portraits.whereNotEqualTo("info",null);
        portraits.limit(State.getInstance().limitOrSkip);
        portraits.skip(skip);
        portraits.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LCObject> avObjects) {
                for (int i = 0; i < avObjects.size(); i++) {
                }

            }

            @Override
            public void onError(Throwable e) {
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载出错");
            }

            @Override
            public void onComplete() {
                adapt.notifyDataSetChanged();
                swipe.setRefreshing(false);
                // The offset grows by a fixed 20 after each completed query, e.g. 0, then 20, then
                // 40 over three loads.
                skip+=20;
            }
        });
    }
}
