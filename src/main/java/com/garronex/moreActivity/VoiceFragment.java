/*
 * Shows, in a three-column grid, the voice packages owned by the user whose id the fragment was
 * created with. newInstance puts the id into the arguments; onCreateView reads it, resolves the
 * user through State, sets up the list and calls getPackage. getPackage queries that user's
 * packages newest first and installs a new VoiceAdapt on success.
 */
package com.garronex.moreActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.MyUtil;
import com.garronex.adapt.VoiceAdapt;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.List;

public class VoiceFragment extends Fragment {
    private Context mContext;
    private UserData userData;
    private List<PackageData> packageDataList=new ArrayList<>();
    private RecyclerView recyclerView;
    private VoiceAdapt adapt;
    private int index=0;

    /**
     * Use this to create the fragment: onCreateView reads the "id" argument, and getArguments()
     * would be null otherwise.
     */
    public static Fragment newInstance(String str){
        VoiceFragment fragment=new VoiceFragment();
        Bundle args = new Bundle();
        args.putString("id",str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getContext();
        String id=getArguments().getString("id");
        // getPackage calls userData.getUser(), so this lookup must yield a user.
        userData=State.getInstance().getUserData(id);
        View view=inflater.inflate(R.layout.fragment_tab,container,false);
        SwipeRefreshLayout refreshLayout=view.findViewById(R.id.swipe);
        refreshLayout.setRefreshing(false);
        // The pull gesture loads nothing; the listener only hides the spinner again.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        recyclerView=view.findViewById(R.id.recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,R.drawable.item_divider));
        recyclerView.setLayoutManager(layoutManager);
        getPackage();
        return view;
    }

    /**
     * On success the list takes the query's rows, newest first, behind a new adapter; on failure
     * the current list stays and a toast is shown.
     */
    private void getPackage(){
        LCQuery<LCObject> query=MyUtil.getPackageQuery();
        query.whereEqualTo("user",userData.getUser());
        query.orderByDescending("createdAt");
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override public void onNext(List<LCObject> lcObjects) {
                // A view made again runs this again: start from an empty list, not the old rows.
                packageDataList.clear();
                for(int i=0; i<lcObjects.size(); i++){
                    packageDataList.add(new PackageData(lcObjects.get(i)));
                }
                adapt=new VoiceAdapt(getActivity(),packageDataList);
                recyclerView.setAdapter(adapt);
            }

            @Override
            public void onError(Throwable e) {
                Util.showRedToast("数据查询失败");
            }
        });
    }
}
