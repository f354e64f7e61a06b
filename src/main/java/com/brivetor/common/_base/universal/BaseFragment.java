/*
 * Base fragment that takes its context and hosting activity in onCreate and builds its own
 * page-jump, reporting and process helpers. It also lets a subclass hook into the host's key
 * dispatch. A listener passed to registerKeyListener is added to the host BaseActivity's list and
 * is removed in onDestroyView, so key events stop reaching the fragment once its view is gone.
 */
package com.brivetor.common._base.universal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.process.util.ContextHolder;

public abstract class BaseFragment extends Fragment {

    public String tag = getClass().getSimpleName();

    public View rootView;
    public BaseActivity activity;
    public Context context;
    //SkipHelper
    public SkipHelper skipHelper;
    public ReportHelper reportHelper;
    public ContextHolder processHelper;

    public KeyEventListener keyListener;
    // 用来记录当前fragment的loadVIew是否已被创建
    public boolean viewCreated = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(tag, "onAttach: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(tag, "onCreate: 创建fragment = " + this);
        context = getContext();
        processHelper = new ContextHolder(context);
        skipHelper = new SkipHelper(context);
        reportHelper = new ReportHelper(getActivity());
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        Log.i(tag, "onCreateView: 创建fragment_view = " + this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(tag, "onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(tag, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(tag, "onStop: ");
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;

        // Unregistering here ties key handling to the view's lifetime, in step with viewCreated
        // being cleared.
        unregisterKeyListener();
        super.onDestroyView();
        Log.i(tag, "onDestroyView: 销毁fragment_view");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy: 销毁结束");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(tag, "onDetach: ");
    }


    /**
     * 注册按键监听
     */
    public void registerKeyListener(KeyEventListener listener) {
        // activity is set in onCreate, so this must be called after it. Only the latest listener
        // is remembered, so unregisterKeyListener removes only that one from the host.
        keyListener = listener;
        activity.addKeyListener(listener);
    }

    /**
     * 移除监听
     */
    public void unregisterKeyListener() {
        if (keyListener != null) {
            activity.removeKeyListener(keyListener);
            keyListener = null;
        }
    }


}
