/*
 * Shows a ranking of users ordered by likesNum, loaded from LeanCloud in pages of 20 with
 * pull-to-refresh and load-more. Each page runs chained background queries: first UserInfo rows,
 * then the LCUser rows that point at them, then, when someone is signed in, that user's follow
 * records among those users. Results go into userList and followeeList, which the adapter holds by
 * reference. Each chain ends with refreshData and a loadMoreFinish or loadMoreError call so the
 * spinners stop. The "id" argument picks the window: 0 means no date limit, and any other value
 * keeps only UserInfo rows created on or after TimeUtil.getWeekAgo().
 */
package com.garronex.RankingChild;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.UserData;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoiceActorFragment extends Fragment {

    /**
     * Set on the first onCreateView call and used as the flag that the view tree has already been
     * built.
     */
    private Context mContext;
    private VoiceActorItemAdapt adapt;
    /**
     * Rows shown by the adapter; this same list object is passed to it, so it must be changed in
     * place and never replaced.
     */
    private ArrayList<UserData> userList = new ArrayList<>();
    /**
     * Object ids of the current user's follow records for loaded users, shared with the adapter
     * the same way as userList.
     */
    private ArrayList<String> followeeList = new ArrayList<>();
    private ArrayList<String> userInfoIds = new ArrayList<>();
    private SwipeRecyclerView recyclerView;
    private View rootView;
    /**
     * Page size for the UserInfo query, and also the count that decides whether another page is
     * expected.
     */
    private final int limit = 20;
    private SwipeRefreshLayout swipe;


    /**
     * Fragments must be created here, because refresh and load-more read "id" back from the
     * arguments.
     */
    public static Fragment newInstance(int id) {
        VoiceActorFragment fragment = new VoiceActorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call; later calls return the cached rootView with its
        // adapter and data as they are.
        if (mContext == null) {
            mContext = getContext();
            View view = inflater.inflate(R.layout.fragment_tab, container, false);
            rootView = view;
            swipe = view.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);
            recyclerView = view.findViewById(R.id.recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);//设置LinearLayoutManager
            adapt = new VoiceActorItemAdapt(mContext, userList, followeeList);
            recyclerView.setAdapter(adapt);//设置Adapter
            new CommonLoadMoreView(getContext()).use(recyclerView);
            // Fires when the list scrolls to its end; getUser with isRefresh false appends after
            // the rows already loaded.
            recyclerView.setLoadMoreListener(() -> {
                // Load-more uses the same week window as refresh, so later pages continue the
                // first page's ranking.
                Date date = getArguments().getInt("id") == 0 ? null : TimeUtil.getWeekAgo();
                getUser(date, false);
            });
            swipe.setOnRefreshListener(this::refresh);
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.item_divider));
            // Loads the first page as soon as the views exist.
            refresh();
        }
        return rootView;
    }


    //刷新
    private void refresh() {
        Date createdDate = getArguments().getInt("id") == 0 ? null : TimeUtil.getWeekAgo();
        getUser(createdDate, true);
    }

    //查询
    private void getUser(Date createdDate, boolean isRefresh) {
        LCQuery userInfoQuery = new LCQuery<>("UserInfo");
        userInfoQuery.whereNotEqualTo("userId", 12);
        userInfoQuery.whereGreaterThan("likesNum", 0);
        userInfoQuery.orderByDescending("likesNum");
        userInfoQuery.limit(limit);
        // A refresh starts at row 0, while load-more skips the rows already held; for example,
        // after two pages of 20 the next query skips 40.
        userInfoQuery.skip(isRefresh ? 0 : userList.size());
        if (createdDate != null) {
            userInfoQuery.whereGreaterThanOrEqualTo("createdAt", createdDate);
        }
        userInfoQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> userInfos) {
                // Finds the users whose userInfo pointer is one of this page's UserInfo rows,
                // including the image and info objects so UserData can read them without further
                // queries.
                LCQuery<LCUser> lcUserQuery = LCUser.getQuery();
                lcUserQuery.whereContainedIn("userInfo", userInfos);
                lcUserQuery.include("userImg");
                lcUserQuery.include("userInfo");
                lcUserQuery.findInBackground().subscribe(new LCObserver<List<LCUser>>() {
                    @Override
                    public void onNext(List<LCUser> users) {
                        // Clearing only after the new page has arrived keeps the old rows on
                        // screen while a refresh is loading.
                        if (isRefresh) {
                            userList.clear();
                        }
                        // The outer loop runs over userInfos so the likesNum order of the first
                        // query is kept, since the user query has no ordering. For example,
                        // userInfos [A, B] and users [uB, uA] give userList uA then uB, and a
                        // UserInfo with no matching user adds nothing.
                        for (int i = 0; i < userInfos.size(); i++) {
                            for (int j = 0; j < users.size(); j++) {
                                LCObject userInfo = users.get(j).getLCObject("userInfo");
                                if (userInfo.getObjectId().equals(userInfos.get(i).getObjectId()))
                                    userList.add(new UserData(users.get(j)));
                            }
                        }
                        // When no one is signed in, no follow data is needed, so the page is
                        // finished here.
                        if (LCUser.getCurrentUser() == null) {
                            swipe.setRefreshing(false);
                            adapt.refreshData();
                            // The first flag tells the list whether it is empty; the second
                            // signals more pages only when the user query returned exactly limit
                            // rows.
                            recyclerView.loadMoreFinish(userList.isEmpty(), users.size() == limit);
                        } else {
                            LCQuery<LCObject> followQuery = LCUser.getCurrentUser().followeeQuery();
                            // Follows of any user of this page; a refresh starts followeeList
                            // again, load-more adds this page's follows to the earlier ones.
                            followQuery.whereContainedIn("followee", users);
                            followQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                                @Override
                                public void onNext(List<LCObject> follows) {
                                    if (isRefresh) followeeList.clear();
                                    for (int i = 0; i < follows.size(); i++) {
                                        followeeList.add(follows.get(i).getObjectId());
                                    }
                                    swipe.setRefreshing(false);
                                    adapt.refreshData();
                                    recyclerView.loadMoreFinish(userList.isEmpty(), users.size() == limit);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed follow query still shows the users already added
                                    // for this page; only the follow marks are missing.
                                    Util.showRedToast("数据查询出错");
                                    swipe.setRefreshing(false);
                                    adapt.refreshData();
                                    recyclerView.loadMoreFinish(userList.isEmpty(), users.size() == limit);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Util.showRedToast("数据查询出错");
                        swipe.setRefreshing(false);
                        // A failed user query leaves userList unchanged and reports the error to
                        // the load-more footer.
                        recyclerView.loadMoreError(0, "数据查询出错");
                    }
                });
            }


            @Override
            public void onError(Throwable throwable) {
                // The first query failed, so nothing was added for this page.
                Util.showRedToast("数据查询出错");
                swipe.setRefreshing(false);
                recyclerView.loadMoreError(0, "数据查询出错");
            }
        });

    }


}
