/*
 * Keeps the host context as an Activity from onAttach and splits view creation into two subclass
 * hooks, so subclasses never override onCreateView themselves.
 */
package com.garronex.infra.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the main tabs: the view comes from initView, then initData runs.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not an Activity; subclasses may use mActivity from attach
        // onwards.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        // initData runs before onCreateView returns, so getView() is still null there; it can only
        // use views kept by initView.
        initData();
        return view;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();
}
