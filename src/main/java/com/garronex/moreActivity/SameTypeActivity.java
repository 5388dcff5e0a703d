/*
 * Lists recommended packages from LeanCloud in pages of 20, sorted in descending order by a field
 * name passed in the intent, with pull-to-refresh and load-more. onCreate wires up the list, its
 * adapter and both gestures, then loads the first page. check builds the query; on success it
 * appends or replaces the rows and tells the list whether more can follow. packageDataList is the
 * one list shared by the adapter and the paging offset.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Tool.MyUtil;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.leancloud.LCObserver;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SameTypeActivity extends BaseActivity {

    /**
     * Page size; a reply of exactly 20 rows is taken to mean more may follow.
     */
    private final int limit =20;

    /**
     * Field name from the intent that the query sorts by.
     */
    private String condition;

    private List<PackageData> packageDataList = new ArrayList<>();
    private SwipeRefreshLayout swipe;
    private SwipeRecyclerView recyclerView;
    private OfficialItemAdapt adapt;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        String center = bundle.getString("title");
        condition =  bundle.getString("condition");

        ImageButton back = findViewById(R.id.sameType_back);
        back.setOnClickListener(v -> finish());

        TextView title = findViewById(R.id.sameType_title);
        title.setText(center);

        swipe = findViewById(R.id.sameType_swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);

        recyclerView = findViewById(R.id.sameType_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapt = new OfficialItemAdapt(this,packageDataList);
        recyclerView.setAdapter(adapt);
        new CommonLoadMoreView(this).use(recyclerView);
        // Load-more asks for the next page and keeps the rows already shown.
        recyclerView.setLoadMoreListener(() -> check(condition,false));
        // Pull-to-refresh restarts from the first page.
        swipe.setOnRefreshListener(this::refresh);

        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL,R.drawable.item_divider));

        check(condition,true);
    }


    private void refresh(){
        check(condition,true);
    }

    private void check(String condition, boolean needClearList) {


        LCQuery<LCObject> packageQuery = MyUtil.getPackageQuery();
        packageQuery.whereEqualTo("recommend", true);
        packageQuery.limit(limit);
        // The offset is the number of rows already shown: after two pages of 20 the next query
        // skips 40, while a refresh skips 0.
        packageQuery.skip(needClearList ? 0 : packageDataList.size());
        packageQuery.orderByDescending(condition);
        packageQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            // On a refresh the old rows are cleared only when the reply arrives, so they stay on
            // screen while it loads.
            @Override
            public void onNext(List<LCObject> avObjects) {
                //更新adapt的数据源，并通知刷新UI
                if (needClearList)packageDataList.clear();
                for (int i =0;i<avObjects.size();i++){
                    PackageData data = new PackageData(avObjects.get(i));
                    packageDataList.add(data);
                }
                adapt.notifyDataSetChanged();

                //滑动刷新加载更多
                swipe.setRefreshing(false);
                // The first argument reports an empty list, the second whether more may come. With
                // 45 matching rows, pages of 20, 20 and 5 arrive, and the page of 5 ends
                // load-more.
                recyclerView.loadMoreFinish(packageDataList.size() == 0, avObjects.size() == limit);
            }

            @Override
            public void onError(Throwable throwable) {
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载失败");
                // With an empty list only the toast is shown, not the load-more error footer.
                if (packageDataList.size() != 0)recyclerView.loadMoreError(0, "数据加载失败");

            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_same_type;
    }
}
