/*
 * Lists voice packages in one of three modes chosen by the intent's type extra: packages of one
 * fixed user, packages carrying any of a set of tags, or all packages, each newest first.
 * Pull-to-refresh and the first load call check(true), which fetches from offset 0 and replaces
 * the list when results arrive. The list's load-more callback calls check(false), which fetches
 * the page after the rows already shown. Both paths share packageDataList with the adapter and
 * report back to the list's load-more footer.
 */
package com.garronex.moreActivity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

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
import java.util.Arrays;
import java.util.List;

public class OfficialActivity extends BaseActivity {
    public static final int TYPE_OFFICIAL = 0;
    public static final int TYPE_NEWEST = 1;
    public static final int TYPE_UPDATE = 2;

    int type;
    TextView tv_title;
    SwipeRecyclerView recyclerView;
    private OfficialItemAdapt adapt;
    private List<PackageData> packageDataList = new ArrayList<>();
    /**
     * Page size for every query; a page of exactly this many rows is also taken as a sign that
     * more may follow.
     */
    private final int limit=20;

    private SwipeRefreshLayout swipe;

    @Override
    protected int getLayout() {
        return R.layout.activity_official;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0, the official mode, which keeps the layout's own title.
        type = getIntent().getIntExtra("type", 0);
        tv_title = findViewById(R.id.official_title);
        if (type == TYPE_NEWEST) {
            tv_title.setText("游戏语音包");
        } else if (type == TYPE_UPDATE) {
            tv_title.setText("最新上传");
        }

        ImageButton imgBack = findViewById(R.id.official_back);
        imgBack.setOnClickListener(view -> finish());

        swipe = findViewById(R.id.official_swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);
        swipe.setOnRefreshListener(this::refresh);

        recyclerView = findViewById(R.id.official_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapt = new OfficialItemAdapt(this, packageDataList);
        recyclerView.setAdapter(adapt);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider));

        CommonLoadMoreView loadMoreView = new CommonLoadMoreView(this);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setLoadMoreListener(() -> check(false));

        refresh();
    }

    private void refresh() {
        check(true);
    }

    private void check(boolean refresh) {
        LCQuery<LCObject> query = MyUtil.getPackageQuery();
        if (type == TYPE_OFFICIAL) {
            // The object id names a single user, so only that user's packages match.
            query.whereEqualTo("user", LCUser.createWithoutData("_User", "5e872013546eaa006a287126"));
        } else if (type == TYPE_NEWEST) {
            List<String> tabs = Arrays.asList("游戏", "吃鸡", "王者荣耀", "妹子", "萝莉");
            // A package matches if its tags hold at least one of these five values; TYPE_UPDATE
            // adds no filter.
            query.whereContainedIn("tags", tabs);
        }
        query.limit(limit);
        // Load-more starts after the rows already held, e.g. with 40 loaded it skips 40 and asks
        // for rows 41 to 60.
        query.skip(refresh ? 0 : packageDataList.size());
        query.orderByDescending("createdAt");
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> avObjects) {
                // The old list is cleared only once new rows are in hand, so it stays on screen
                // while a refresh is pending.
                if (refresh) {
                    packageDataList.clear();
                }
                swipe.setRefreshing(false);
                for (int i = 0; i < avObjects.size(); i++) {
                    PackageData d = new PackageData(avObjects.get(i));
                    packageDataList.add(d);
                }
                adapt.notifyDataSetChanged();
                // The first flag says the list is empty and the second says more may follow, e.g.
                // 20 rows back gives true and 13 gives false.
                recyclerView.loadMoreFinish(packageDataList.size() == 0, avObjects.size() == limit);
            }

            @Override
            public void onError(Throwable e) {
                swipe.setRefreshing(false);
                Util.showRedToast("数据加载出错");
                // Puts the load-more footer into its error state with the same message.
                recyclerView.loadMoreError(0, "数据加载出错");
            }
        });
    }

}
