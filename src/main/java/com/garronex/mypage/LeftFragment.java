/*
 * Lists the logged-in user's voice packages, newest first, when the fragment was created for the
 * works tab. newInstance stores the tab label in the arguments, onResume copies it into textArgu,
 * and getPackage checks it when results arrive to decide whether to build the list. The view is
 * built and the first query started only on the first onCreateView; later calls return the same
 * root view. Pull-to-refresh runs the query again, and a result or an error stops the spinner.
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

public class LeftFragment extends Fragment {

    /**
     * The tab label from the arguments. The query callback reads it, so it must be set by the time
     * results arrive.
     */
    String textArgu;

    private Context mContext;
    View            rootView;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipe;

    public static Fragment newInstance(String data) {
        Fragment fragment = new LeftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext doubles as a first-call flag, so the view tree and its listeners are built once
        // and reused when the view is recreated.
        if (mContext == null) {
            mContext = getContext();
            rootView = inflater.inflate(R.layout.fragment_tab, container, false);

            swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
            swipe.setRefreshing(false);
            // Each refresh queries again, and a successful result replaces the old adapter with a
            // new one.
            swipe.setOnRefreshListener(() -> {
                swipe.setRefreshing(true);
                getPackage();
            });
            swipe.setColorSchemeResources(R.color.main_color);
            swipe.setProgressBackgroundColorSchemeResource(R.color.white);

            //recyclerView列表
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            //设置加载更多的监听
            recyclerView.addOnScrollListener(new onLoadMoreListener() {
                @Override
                protected void onLoading(int countItem, int lastItem) {
                    // Load-more only logs; no further page is requested.
                    MyLog.log("加载更多====");
                }
            });
            getPackage();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        textArgu = bundle.getString("text");
    }

    //语音包数据
    private void getPackage() {
        // With no user logged in, no query runs and the spinner is simply cleared.
        if (State.getInstance().isLogin) {
            LCQuery<LCObject> allPackageQuery = MyUtil.getAllPackageQuery();
            allPackageQuery.whereEqualTo("user", LCUser.getCurrentUser());
            allPackageQuery.orderByDescending("createdAt");
            allPackageQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                @Override
                public void onNext(List<LCObject> allPackage) {
                    swipe.setRefreshing(false);

                    // Results for any other tab label are dropped, and the list stays as it was.
                    if (textArgu.equals("我的作品")) {
                        List<PackageData> packageList = new ArrayList<>();
                        for (int i = 0; i < allPackage.size(); i++) {
                            packageList.add(new PackageData(allPackage.get(i)));
                        }

                        PackageWorksAdapt adapt = new PackageWorksAdapt(packageList);
                        recyclerView.setAdapter(adapt);

                        // An approved package is stored in State by id and its screen opens.
                        // Otherwise an empty package gets an empty notice, and a package in review
                        // gets a review notice. The checks run in that order, so an unapproved
                        // empty package in review shows only the empty notice.
                        adapt.setOnItemClickListener((view, position) -> {
                            if (packageList.get(position).isApproved()) {
                                Intent intent = new Intent(mContext, PacketActivity.class);
                                State.getInstance().setPackageData(packageList.get(position).getObjectId(),packageList.get(position));
                                intent.putExtra("id",packageList.get(position).getObjectId());
                                mContext.startActivity(intent);
                            } else if (packageList.get(position).getVoiceCount() == 0) {
                                Util.showBlueToast("当前语音包内容为空");
                            } else if (packageList.get(position).isInReview()) {
                                Util.showBlueToast("当前语音包正在审核");
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // An error also stops the spinner, so refresh can be pulled again.
                    swipe.setRefreshing(false);
                    Util.showRedToast("数据加载出错");
                }
            });
        }else{
            swipe.setRefreshing(false);
        }

    }

}
