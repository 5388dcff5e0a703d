/*
 * Shows one tab of intro posts from "Expands" or "Custom", filtered by the tab's tag and paged by
 * `skip`. `getExpand` fetches a page, appends the rows and their parsed MomentData beans, and on
 * completion `getUserData` looks up each new author one request at a time. After the last lookup,
 * `setAdapt` binds a fresh adapter over the shared lists. `refresh` empties every list and counter
 * before loading again.
 */
package com.garronex.moreActivity;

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
import cn.leancloud.json.JSON;

import com.melvalia.voicechange.R;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.home.onLoadMoreListener;
import com.garronex.infra.ui.DividerItemDecoration;
import com.perfectgames.mysdk.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ExpandFragment extends Fragment {

    private Context mContext;
    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView;
    private String tag;
    /**
     * Raw rows, parsed beans, author data and author ids grow together page by page; the click
     * handler reads author data and ids at the clicked position.
     */
    private List<LCObject> list = new ArrayList<>();
    private List<MomentData> expands = new ArrayList<>();
    private List<UserData> userDataList = new ArrayList<>();
    private List<String> userObjId = new ArrayList<>();
    private ExpandAdapt adapt;
    /**
     * 数据分页
     */
    private int skip = 0;
    /**
     * Position of the next bean whose author is still to be fetched; it is kept across pages, so
     * each later page only looks up its new authors.
     */
    private int index = 0;
    private boolean isExpand;

    /**
     * "id" is stored with the tag and mode, but `onCreateView` reads only "tag" and "isExpand".
     */
    public static Fragment newInstance(int index ,String tag,boolean isExpand){
        ExpandFragment fragment = new ExpandFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",index);
        bundle.putString("tag",tag);
        bundle.putBoolean("isExpand",isExpand);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        tag = getArguments().getString("tag");
        isExpand = getArguments().getBoolean("isExpand");

        View view = inflater.inflate(R.layout.fragment_tab,container,false);
        swipe = view.findViewById(R.id.swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);
        recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                int limit = State.getInstance().limitOrSkip;
                // Another page loads only once the list holds at least one page; e.g. with
                // `limitOrSkip` at 20, a list of 20 items triggers the next query.
                if (countItem >= limit) {
                    getExpand();
                }
            }
        });



        swipe.setOnRefreshListener(this::refresh);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.item_divider));
        // A tab already visible when its view is built loads here; others load when
        // `setUserVisibleHint` later reports them visible.
        if (getUserVisibleHint()) refresh();
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A tab that shows before its view exists loads in onCreateView.
        if (isVisibleToUser && getView() != null) refresh();
    }

    private void refresh() {
        list.clear();
        expands.clear();
        userDataList.clear();
        userObjId.clear();
        index = 0;
        skip = 0;
        getExpand();
    }

    private void getExpand() {
        LCQuery<LCObject> query = null;
        if (isExpand)  query = new LCQuery<>("Expands");
        else query =  new LCQuery<>("Custom");

        // "全部" takes every row with an "info" field, and "热门" takes the same rows ordered by heat,
        // highest first. Any other tag selects the rows whose "tags" match it.
        if (tag.equals("全部")) {
            query.whereNotEqualTo("info",null);
        }else if (tag.equals("热门")) {
            query.whereNotEqualTo("info",null);
            query.orderByDescending("heat");
        }else {
            query.whereEqualTo("tags",tag);
        }
        query.limit(State.getInstance().limitOrSkip);
        query.skip(skip);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LCObject> avObjects) {
                // Each page is added to list; its "info" is the MomentData bean ExpandAdapt.refresh
                // writes back.
                list.addAll(avObjects);
                for (LCObject avObject : avObjects) {
                    expands.add(JSON.parseObject(avObject.getJSONObject("info").toString(), MomentData.class));
                }
                // The next page starts after everything loaded so far; e.g. two pages of 20 give a
                // skip of 40.
                skip = list.size();
                System.out.println(list.size()+"执行次数");
            }

            @Override
            public void onError(Throwable e) {
                swipe.setRefreshing(false);
                Util.showRedToast("数据查询出错");
            }

            @Override
            public void onComplete() {
                // Author lookup starts only after the whole page is in `expands`, so `getUserData`
                // sees every new bean.
                getUserData();
            }
        });

    }

    private void getUserData() {
        System.out.println("获取用户数据");
        // Looks up the authors one at a time from index on, then shows the list.
        if (index < expands.size()) {
            LCQuery<LCUser> info = LCUser.getQuery();
            info.include("userImg");
            info.include("userInfo");
            // Fetches the bean's author with avatar and profile included. The next lookup starts
            // only from `onComplete`, so requests run one after another, and an error ends the
            // chain before `setAdapt`.
            info.getInBackground(expands.get(index).getUserObjId()).subscribe(new Observer<LCUser>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(LCUser avObject) {
                    userObjId.add(avObject.getObjectId());
                    userDataList.add(new UserData(avObject));
                }

                @Override
                public void onError(Throwable e) {
                    swipe.setRefreshing(false);
                    Util.showRedToast("数据查询出错");
                }

                @Override
                public void onComplete() {
                    index++;
                    getUserData();
                }
            });
        } else {
            setAdapt();
        }
    }

    private void setAdapt() {
        // A new adapter is created after every page over the same growing lists, so it always
        // shows all pages loaded so far.
        adapt = new ExpandAdapt(mContext,list,userDataList,expands);
        recyclerView.setAdapter(adapt);
        adapt.setOnItemClickListener((itemView, pos) -> {
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            intent.putExtra("user",userDataList.get(pos));
            intent.putExtra("id",userObjId.get(pos));
            // The chosen author is stored in State before the profile screen opens, alongside the
            // extras.
            State.getInstance().setUserData(userObjId.get(pos), userDataList.get(pos));
            mContext.startActivity(intent);
        });
        swipe.setRefreshing(false);
    }
}
