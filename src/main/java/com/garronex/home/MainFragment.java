/*
 * Home tab page. It inflates the layout, hides the banner list and gives six tiles click handlers
 * that each open another screen, some with extras.
 */
package com.garronex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.BaseFragment;
import com.garronex.moreActivity.AllSortsActivity;
import com.garronex.moreActivity.VIPActivity;
import com.garronex.mypage.ChangeVoiceActivity;
import com.garronex.mypage.MessageCenterActivity;
import com.garronex.mypage.MyCollectActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MainFragment extends BaseFragment {
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main_page, container, false);

        SwipeRecyclerView bannerveiw = v.findViewById(R.id.banner_recycler);
        // The list is hidden on every inflate, and nothing in this class fills it.
        bannerveiw.setVisibility(View.GONE);
        v.findViewById(R.id.img_change).setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, AllSortsActivity.class);
            // Both this tile and img_voice open AllSortsActivity; only the index extra differs, 0
            // here and 1 there.
            intent.putExtra("index", 0);
            startActivity(intent);
        });
        v.findViewById(R.id.llcube3).setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, VIPActivity.class);
            startActivity(intent);
        });
        v.findViewById(R.id.img_fav).setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, MyCollectActivity.class);
            startActivity(intent);
        });
        v.findViewById(R.id.img_pop).setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, MessageCenterActivity.class);
            // Title, rank type and two tab titles go in one Bundle. This tile starts the activity
            // through mActivity, while the others use the fragment's own startActivity.
            Bundle bundle = new Bundle();
            bundle.putString("title", "人气榜");
            bundle.putInt("type", MessageCenterActivity.AUTHORS_RANK);
            bundle.putStringArray("tabTitle", new String[]{"总榜", "新人榜"});
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        });
        v.findViewById(R.id.img_voice).setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, AllSortsActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        });
        v.findViewById(R.id.circlerecord).setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, ChangeVoiceActivity.class);
            startActivity(intent);
        });
        return v;
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }
}
