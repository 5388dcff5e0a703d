/*
 * Shows the signed-in user's avatar, nickname and coin balance, read from State.currUserData,
 * above a list backed by IntegralAdapt. The store link is hidden; it would show a toast if it were
 * made visible. Swipe-to-refresh calls refresh, which resets the skip counter to 0.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Tool.GetURLImg;
import com.garronex.home.onLoadMoreListener;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;

public class MyIntegralActivity extends BaseActivity {
    /**
     * Offset kept for paging the list; refresh puts it back to 0.
     */
    private int skip = 0;
    private SwipeRefreshLayout swipe;
    private IntegralAdapt adapt;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_integral;
    }

    @SuppressLint({"WrongConstant", "DefaultLocale"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton imageButton = findViewById(R.id.myIntegral_back);
        imageButton.setOnClickListener(v -> finish());
        TextView store = findViewById(R.id.myIntegral_store);
        store.setVisibility(View.GONE);
        store.setOnClickListener(v -> {
            Toast.makeText(this,"暂未开通",Toast.LENGTH_LONG).show();
        });
        ImageView header = findViewById(R.id.myIntegral_img);
        // currUserData must be set before this screen opens, since avatar, name and coins are all
        // read from it.
        GetURLImg.setBitmap(State.getInstance().currUserData.getUserImg(),header);
        TextView mine_name = findViewById(R.id.myIntegral_name);
        mine_name.setText(State.getInstance().currUserData.getNickName());
        TextView integral = findViewById(R.id.myIntegral_integral);
        // Example: a balance of 250 shows as "250积分"; the DefaultLocale suppression above covers
        // this format call, which takes no explicit locale.
        integral.setText(String.format("%d积分",State.getInstance().currUserData.getCoin()));

        swipe = findViewById(R.id.myIntegral_swipe);
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);

        RecyclerView my_recycler = findViewById(R.id.myIntegral_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_recycler.setLayoutManager(layoutManager);

        adapt = new IntegralAdapt(this);
        my_recycler.setAdapter(adapt);

        my_recycler.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {

            }
        });

        // A pull gesture goes straight to refresh().
        swipe.setOnRefreshListener(this::refresh);

        my_recycler.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL,R.drawable.item_divider));
    }

    private void refresh(){
        skip = 0;
    }
}
