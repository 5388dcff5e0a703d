/*
 * Lists the user's collected items in a vertical RecyclerView backed by MyCollectAdapt. Tapping a
 * row opens ManageActivity with the row position in the extras. The add button opens a dialog
 * through MyUtil that is given the adapter. Every return to the foreground redraws the list.
 */
package com.garronex.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.voicechange.R;
import com.garronex.Tool.MyUtil;
import com.garronex.adapt.MyCollectAdapt;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;

public class MyCollectActivity extends BaseActivity {

    private RecyclerView recycler;
    private MyCollectAdapt adapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton ib = findViewById(R.id.c_back);
        ib.setOnClickListener((e) -> this.finish());
        ImageView addBtn = findViewById(R.id.addBtn);
        recycler = findViewById(R.id.c_recycler);

        // This listener replaces the one set on the same c_back view above, and both of them just
        // close the screen.
        findViewById(R.id.c_back).setOnClickListener((v) -> finish());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // 设置分隔线
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider /* drawable background */));
        adapt = new MyCollectAdapt(this);
        recycler.setAdapter(adapt);
        adapt.setOnItemClickListener((position) -> {
            Intent intent = new Intent(this, ManageActivity.class);
            Bundle bundle = new Bundle();
            // ManageActivity receives the adapter position of the tapped row under the key
            // "position".
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        addBtn.setOnClickListener((e) -> MyUtil.showAddFavDialog(this, adapt));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the screen resumes, for example after coming back from
        // ManageActivity, so the list shows the adapter's current data.
        adapt.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_collect;
    }
}
