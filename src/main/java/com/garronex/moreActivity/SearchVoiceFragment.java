/*
 * Shows voice records whose "name" contains the shared search key, in a list that fills page by
 * page from a LeanCloud "VoiceInfo" query. A refresh resets the offset and the list and then
 * fetches the first page; it comes from a swipe, from the page becoming visible with an empty
 * list, or from an outside call. Scrolling to the end fetches the next page at the current offset
 * without clearing rows. Each query records the refresh counter when it is sent, and its results
 * are dropped if a refresh has happened since. Tapping a row asks the adapter to play that voice.
 */
package com.garronex.moreActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.json.JSON;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.VoiceInfo;
import com.garronex.home.onLoadMoreListener;
import com.garronex.infra.ui.DividerItemDecoration;
import com.perfectgames.mysdk.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchVoiceFragment extends Fragment {

    private RecyclerView recyclerView;
    private Context mContext;
    /**
     * The adapter is built on this same list, so changes here show only after a
     * notifyDataSetChanged call.
     */
    private List<VoiceInfo> voiceInfoList = new ArrayList<>();
    private SearchVoiceAdapt adapt;
    /**
     * Offset of the next page. refresh sets it to 0, and each completed page of the latest search
     * raises it by 20, so the requests run 0, then 20, then 40.
     */
    private int skip = 0;
    /**
     * Counts refreshes, so a page asked for before the latest refresh is dropped when it comes.
     */
    private int refreshes = 0;
    private SwipeRefreshLayout swipe;

    public static Fragment newInstance(){
        return new SearchVoiceFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();

        View v = inflater.inflate(R.layout.fragment_tab,container,false);
        swipe = v.findViewById(R.id.swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);
        recyclerView = v.findViewById(R.id.recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapt = new SearchVoiceAdapt(mContext,voiceInfoList);
        recyclerView.setAdapter(adapt);
        adapt.setOnItemClickListener((holder, position) -> adapt.playVoice(holder,position));
        // Reaching the end of the list loads the next page for the current key and offset, keeping
        // the rows already shown.
        recyclerView.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                //滚动时对条目的操作
                getFile(State.getInstance().key);
            }
        });
        // Pulling down reruns the search for the current key from the first page.
        swipe.setOnRefreshListener(() -> refresh(State.getInstance().key));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.item_divider));

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page is shown and a search key exists; with a null key there is
        // nothing to search for yet.
        if(getUserVisibleHint() && State.getInstance().key != null){
            // An empty list gets a fresh search; otherwise the rows already loaded are redrawn and
            // the spinner is stopped.
            if( voiceInfoList.size() == 0 )
                refresh(State.getInstance().key);
            else {
                adapt.notifyDataSetChanged();
                swipe.setRefreshing(false);
            }
        }
    }

    /**
     * Clears the old results and the offset before fetching, so a new key starts from the first
     * page and does not add to the old rows; a page still on its way for the old search is
     * dropped when it comes.
     */
    public void refresh(String key){
        skip = 0;
        refreshes++;
        voiceInfoList.clear();
        // adapt is set in onCreateView, and this check lets refresh run before the view exists.
        if (adapt != null) adapt.notifyDataSetChanged();
        getFile(key);
    }

    private void getFile(String key){
        LCQuery<LCObject> query = new LCQuery<>("VoiceInfo");
        // Matches any record whose name contains the key as a substring and takes one page of the
        // shared page size, starting at the current offset.
        query.whereContains("name", key);
        query.limit(State.getInstance().limitOrSkip);
        query.skip(skip);
        // Counter value at send time. If a refresh raises refreshes from 1 to 2 while this page is
        // on its way, asked stays 1, the two differ, and the page is dropped.
        final int asked = refreshes;
        //查询所有符合条件的 VoiceInfo 对象
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(List<LCObject> voiceInfos) {
                if (asked != refreshes) return;
                for(int i = 0;i<voiceInfos.size();i++) {
                    // Each record's "info" field is turned into JSON text and parsed into a
                    // VoiceInfo; the adapter is told of the new rows only in onComplete.
                    VoiceInfo data = JSON.parseObject(voiceInfos.get(i).getJSONObject("info").toString(),VoiceInfo.class);
                    voiceInfoList.add(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An error only stops the spinner and shows a toast; skip is unchanged, so the
                // next scroll asks for the same page again.
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载出错");
            }

            @Override
            public void onComplete() {
                if (asked != refreshes) return;
                // The offset moves only after a page of the current search has fully arrived.
                skip+=20;
                adapt.notifyDataSetChanged();
                swipe.setRefreshing(false);
                System.out.println("刷新");
            }
        });
    }
}
