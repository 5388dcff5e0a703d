/*
 * Tab fragment that searches UserInfo records whose name contains the term in State's key and
 * shows them through a UserAdapt. Two lists run side by side: list holds the raw LCObjects for
 * their object ids, and userDataList holds the UserData parsed from each record's info JSON. A
 * row's position indexes both lists. refresh resets paging and both lists before fetching, a
 * scroll listener fetches the next page at the current skip, and tapping a row opens
 * UserInfoActivity.
 */
package com.garronex.moreActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.json.JSON;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.home.onLoadMoreListener;
import com.garronex.infra.ui.DividerItemDecoration;
import com.perfectgames.mysdk.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends Fragment {
    /**
     * Raw query results, used only for getObjectId. Their order must match userDataList.
     */
    private List<LCObject> list=new ArrayList<>();
    private List<UserData> userDataList=new ArrayList<>();
    private RecyclerView recyclerView;
    private UserAdapt adapt;
    private SwipeRefreshLayout swipe;
    private Context mContext;
    /**
     * Offset of the next page. refresh resets it to 0 and onComplete raises it.
     */
    private int skip=0; //分页数据


    public static Fragment newInstance(){
        return new SearchUserFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext=getContext();
        View view= inflater.inflate(R.layout.fragment_tab, container, false);

        swipe = view.findViewById(R.id.swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);

        recyclerView=view.findViewById(R.id.recycler);

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // One adapter over userDataList for the fragment's view; each page only notifies it, so
        // the scroll position stays.
        adapt = new UserAdapt(userDataList);
        recyclerView.setAdapter(adapt);
        // position comes from the adapter and indexes both lists, so they must hold the same
        // entries in the same order.
        adapt.setOnItemClickListener((view1, position) -> {
            Intent intent=new Intent(mContext,UserInfoActivity.class);
            intent.putExtra("user", userDataList.get(position));
            intent.putExtra("id",list.get(position).getObjectId());
            // Besides the intent extras, the user is stored in State under its object id before
            // the activity starts.
            State.getInstance().setUserData(list.get(position).getObjectId(), userDataList.get(position));
            startActivity(intent);
        });
        // onLoading runs from the scroll listener. Its count and index arguments are not used
        // here, because the next page simply continues from skip.
        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                //更新数据
                getUser(State.getInstance().key);

            }
        });

        swipe.setOnRefreshListener(()->{
            //下拉刷新
            refresh(State.getInstance().key);
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,R.drawable.item_divider));
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when the tab's visibility changes. With a term set, an empty list loads the first
        // page, and a filled list is just redrawn with the spinner hidden.
        if (getUserVisibleHint()&&State.getInstance().key!=null){
            if (userDataList.size()==0){
                refresh(State.getInstance().key);
            }else{
                adapt.notifyDataSetChanged();
                swipe.setRefreshing(false);
            }
        }
    }

    public void refresh(String text){
        // Both lists are cleared together to keep their indexes aligned. The null check covers
        // calls that come before onCreateView has created the adapter.
        skip = 0;
        userDataList.clear();
        list.clear();
        if (adapt != null) adapt.notifyDataSetChanged();
        getUser(text);
    }

    private void getUser(String text) {
        LCQuery<LCObject> query = new LCQuery<>("UserInfo");
        query.whereContains("name",text);
        // The page size comes from State's shared limitOrSkip value.
        query.limit(State.getInstance().limitOrSkip);
        query.skip(skip);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(final List<LCObject> lcObjects) {

                // 与userDataList保持下标一致
                list.addAll(lcObjects);
                for (int i = 0, len = lcObjects.size(); i < len; i++) {
                    // UserData is built from the record's info JSON converted to a string, not
                    // from the record's own columns.
                    UserData data = JSON.parseObject(lcObjects.get(i).getJSONObject("info").toString(), UserData.class);
                    userDataList.add(data);
                }
            }
            @Override
            public void onError(Throwable throwable) {
                // On error, neither skip nor the adapter changes, so the next load asks for the
                // same page again.
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载出错");
            }
            @Override
            public void onComplete() {
                // onComplete follows onNext, so each page is counted once and the adapter is
                // notified once. skip grows by 20 per page, so after three pages it is 60.
                skip = skip + 20;
                adapt.notifyDataSetChanged();
                // 加载完数据设置为不刷新状态，将下拉进度收起来
                swipe.setRefreshing(false);
            }
        });
    }
}
