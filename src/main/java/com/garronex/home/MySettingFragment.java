/*
 * Settings tab page. It holds a vertical list backed by MySettingAdapt and a header with the
 * current user's avatar, name and VIP badge taken from State. onStart refreshes both the header
 * and the list. onHiddenChanged refreshes only the header, since MainActivity hides and shows this
 * fragment rather than replacing it, so it is not restarted when the tab is selected again.
 */
package com.garronex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.adapt.MySettingAdapt;
import com.garronex.infra.ui.BaseFragment;

public class MySettingFragment extends BaseFragment {
    MySettingAdapt adapt;
    View rootView;

    View hasLogin;
    /**
     * Snapshot of State.currUserData taken on each refresh.
     */
    UserData userData;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_mine, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.mine_recycler);
        hasLogin = rootView.findViewById(R.id.hasLogin);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives this fragment as well as the activity.
        adapt = new MySettingAdapt(mActivity, this);
        recyclerView.setAdapter(adapt);



        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header must be refreshed after initView, because refresh uses rootView and hasLogin.
        refresh();
        adapt.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    public void refresh() {
        // The current user is updated before currUserData is read, so the header matches the
        // latest State.
        State.getInstance().updateCurrentUser();
        userData = State.getInstance().currUserData;
        setUserInfo(rootView);
        // Each refresh sets a new listener in place of the last one. The login screen opens only
        // while logged out.
        hasLogin.setOnClickListener(v -> {
            if (!State.getInstance().isLogin) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });


    }

    private void setUserInfo(View rootView) {
        ImageView userImg = rootView.findViewById(R.id.mine_userImg);
        ImageView vip = rootView.findViewById(R.id.mine_vip);
        TextView userName = rootView.findViewById(R.id.mine_userName);
        // The logged-in branch reads userData. Otherwise a default head, fixed text and a hidden
        // badge are shown.
        if (State.getInstance().isLogin) {
            userName.setText(userData.getNickName());
            GetURLImg.setBitmap(userData.getUserImg(), userImg);
            vip.setVisibility(userData.isVIP()?View.VISIBLE:View.GONE);
        } else {
            userImg.setImageResource(R.drawable.iv_default_head);
            userName.setText("游客 请先登录");
            vip.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }
}
