/*
 * Shows a feed of moments posted by the users the signed-in user follows, in a pull-to-refresh
 * list with a load-more footer. The view is built once, and both pull-to-refresh and load-more run
 * the same two-step fetch. That fetch first reads the current user's followees and then queries
 * moments whose "user" is among them, newest first. It fills the shared list the adapter displays.
 * Each fetch clears and reloads from the start, so load-more brings back the same newest page
 * rather than adding to it.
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
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Tool.MyUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.MomentDetailActivity;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

//关注页面
public class AttentionFragment extends Fragment {
    private View rootView;
    private Context mContext;
    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout swipe;
    private NewestItemAdapt adapt;
    /**
     * Filled by the moment query and handed to the adapter; the click handler also indexes it by
     * row position to pick the tapped moment.
     */
    private List<MomentData> momentDataList=new ArrayList<>();
    /**
     * Followee user objects from the latest followee query, used as the "user" filter of the
     * moment query.
     */
    private List<LCUser> users=new ArrayList<>();
    /**
     * Most followees read, and most moments shown; both queries below use it.
     */
    private final int limit=50;   //一次性加载的数据条目


    /**
     * Stores id under "id" in the fragment arguments; nothing in this class reads it back.
     */
    public static Fragment newInstance(int id) {
        Fragment fragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mContext doubles as a first-creation flag: when the view is requested again, the already
        // inflated rootView is returned as is, so the adapter and listeners are wired only once.
        if(mContext==null){
            //刚刚加载
            mContext=getContext();
            rootView=inflater.inflate(R.layout.fragment_tab,container,false);
            swipe=rootView.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);

            recyclerView=rootView.findViewById(R.id.recycler);
            //线性RecyclerView
            LinearLayoutManager manager=new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setBackgroundResource(R.color.gray_bbb);
            adapt=new NewestItemAdapt(mContext,momentDataList);
            adapt.setOnItemClickListener((view, position) -> {
                //启动moment
                Intent intent=new Intent(mContext, MomentDetailActivity.class);
                // Row position maps one to one onto momentDataList, so the tapped moment is passed
                // straight to the detail screen.
                intent.putExtra("moment",momentDataList.get(position));
                mContext.startActivity(intent);
            });
            recyclerView.setAdapter(adapt);

            CommonLoadMoreView loadMoreView = new CommonLoadMoreView(getContext());
            loadMoreView.setBackgroundColor(Color.WHITE);
            loadMoreView.use(recyclerView);
            // Kept so the anonymous refresh listener below can reach this fragment's private
            // refresh.
            AttentionFragment fragment=this;
            recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more calls the same full reload as pull-to-refresh; there is no offset,
                    // so the first page is fetched again.
                    getContent();
                }
            });
            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                   fragment.refresh();
                }
            });

            // Initial load when the view is first created.
            refresh();
        }
        return rootView;
    }

    private void refresh()
    {
        getContent();

    }

    /*
        获取动态的内容
     */
    private void getContent()
    {
        // Without a login the spinner is stopped and the lists are left untouched, so any earlier
        // feed stays on screen.
        if(!State.getInstance().isLogin)
        {
            //说明没有登录
            swipe.setRefreshing(false);
            return;
        }
        LCQuery<LCObject> innerFollowerQuery=LCUser.getCurrentUser().followeeQuery();  //获取我所关注的人
        innerFollowerQuery.setLimit(limit);    //最多50个人
        innerFollowerQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> AVObjects) {
                // Both lists are cleared only once the followee result arrives, so the old feed
                // stays visible while that request is in flight; the adapter is told at once, so
                // no row still shown reads the emptied list while the moments are on their way.
                users.clear();
                momentDataList.clear();
                // Notifying right after clearing keeps the adapter's count in step with the now
                // empty list until the moments arrive.
                adapt.notifyDataSetChanged();
                for(int i=0;i<AVObjects.size();i++)
                {
                    // Each follow record holds the followed user under the "followee" key.
                    users.add(AVObjects.get(i).getLCObject("followee"));
                }
                // With no followees the moment query is skipped; the list has just been cleared,
                // so the feed shows empty.
                if(users.size()>0)
                {
                    LCQuery<LCObject> momentQuery=MyUtil.getMomentQuery();  //获取动态查询
                    momentQuery.whereContainedIn("user",users);
                    momentQuery.limit(limit);  //最多50个
                    momentQuery.orderByDescending("createdAt");
                    momentQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                        @Override
                        public void onNext(List<LCObject> avObjects) {
                            //添加moment
                            for(int i=0;i<avObjects.size();i++)
                            {

                                momentDataList.add(new MomentData(avObjects.get(i)));
                            }
                            swipe.setRefreshing(false);
                            adapt.notifyDataSetChanged();
                            // First argument reports an empty result, second that no further page
                            // exists; for example, 0 moments gives (true, false), 12 gives (false,
                            // false).
                            recyclerView.loadMoreFinish(momentDataList.size()==0,false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The lists were already cleared before this query, so after this
                            // error the feed is shown empty.
                            Util.showRedToast("数据加载出错");
                            swipe.setRefreshing(false);
                            adapt.notifyDataSetChanged();
                            recyclerView.loadMoreError(0,"数据加载出错");
                        }
                    });
                }else
                {
                    swipe.setRefreshing(false);
                    adapt.notifyDataSetChanged();
                    recyclerView.loadMoreFinish(momentDataList.size()==0,false);
                }

             }

            @Override
            public void onError(Throwable throwable) {
                // A failed followee query happens before any clearing, so the previous feed stays
                // visible and no adapter update is needed.
                Util.showRedToast("数据加载出错");
                swipe.setRefreshing(false);
                recyclerView.loadMoreError(0,"数据加载出错");
            }

        });
    }
}
