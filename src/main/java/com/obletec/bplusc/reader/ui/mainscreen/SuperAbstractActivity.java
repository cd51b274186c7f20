/*
 * Base for main-screen activities that creates four overlays on first use: loading hint, login
 * loading hint, cancel/retry panel and error view. Each is added once over the subclass's
 * container and kept for the activity's life. Showing an overlay makes it visible and raises it;
 * hiding only sets it GONE. The back key first cancels a showing login hint, then a showing
 * loading hint, and calls onLoadFailed on the stored callback. A skin-switch receiver is
 * registered in onCreate and unregistered in onDestroy. applySkin refreshes whichever hint and
 * error overlays already exist.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.view.LoadingCancelView;
import com.obletec.bplusc.view.LoadingHintView;
import com.melderio.client.dsxs.R;

import java.util.HashMap;

/**
 * 主界面类Activity的基类。<br>
 * 提供页面（BaseScreenView）使用的加载提示、登录加载提示、取消（重试）界面和错误界面，
 * 这些界面盖在getContentContainer()给出的容器之上；容器为null时直接加到窗口上。
 */
public abstract class SuperAbstractActivity extends CMActivity
{
    /** 加载提示 */
    private LoadingHintView loadingView;

    /** 登录加载提示 */
    private LoadingHintView loginLoadingView;

    /** 取消（重试）界面 */
    private LoadingCancelView cancelView;

    /** 取消（重试）按钮 */
    private Button cancelButton;

    /** 错误界面 */
    private LoadingErrorView errorView;

    /** 加载提示被用户取消时的回调 */
    private LoadCallback loadingCallback;

    /** 登录加载提示被用户取消时的回调 */
    private LoadCallback loginLoadingCallback;

    /** 换肤广播接收器 */
    private final BroadcastReceiver skinReceiver = new SkinSwitchReceiver(this);

    /**
     * 处理结果
     * 
     * @param result 结果参数
     */
    protected abstract void handleResult(HashMap result);

    /**
     * 页面和提示界面所在的容器
     * 
     * @return 容器，可为null
     */
    protected abstract ViewGroup getContentContainer();

    /**
     * 重新应用皮肤
     * 
     * @param activity 要换肤的Activity
     */
    public static void applySkin(SuperAbstractActivity activity)
    {
        // Only views already created are refreshed; the cancel panel is not touched here.
        if (activity.loadingView != null) {
            activity.loadingView.updateUIResource();
        }
        if (activity.loginLoadingView != null) {
            activity.loginLoadingView.updateUIResource();
        }
        if (activity.errorView != null) {
            activity.errorView.updateUIResource();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both run once per activity instance.
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(skinReceiver);
        super.onDestroy();
    }

    /**
     * 加载提示显示时，返回键取消加载并通知回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The login hint is checked before the plain hint, so if both are showing, one back
            // press closes only the login hint.
            if (isShowing(loginLoadingView)) {
                // The callback is copied first because the dismiss method clears the field. It is
                // then invoked after the view is hidden.
                LoadCallback callback = loginLoadingCallback;
                dismissLoginLoadingView();
                if (callback != null) {
                    callback.onLoadFailed();
                }
                return true;
            }
            if (isShowing(loadingView)) {
                LoadCallback callback = loadingCallback;
                dismissLoadingView();
                if (callback != null) {
                    callback.onLoadFailed();
                }
                return true;
            }
        }
        // Other keys, and back with no hint showing, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private static boolean isShowing(View view)
    {
        // Only VISIBLE counts as showing; INVISIBLE and GONE do not.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 把提示界面加到容器（或窗口）上，盖住页面
     */
    private void addOverlay(View view)
    {
        // The container is asked for on every add. When a subclass returns null, the view goes
        // onto the window through addContentView, filling it.
        ViewGroup container = getContentContainer();
        if (container != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 提示界面每次显示时移到最上层
     */
    private static void bringToTop(View view)
    {
        // Overlays added later would otherwise draw above this one. bringToFront moves it to the
        // end of its parent's child order, so it draws on top.
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }

    private LoadingHintView createHintView()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout params come from addOverlay. It starts GONE, so
        // adding it shows nothing yet.
        LoadingHintView view = (LoadingHintView) inflater.inflate(R.layout.loading_data_hint, null);
        view.setVisibility(View.GONE);
        addOverlay(view);
        return view;
    }

    /**
     * 显示加载提示
     * 
     * @param callback 用户取消加载时的回调，可为null
     */
    public void showLoadingView(LoadCallback callback)
    {
        loadingCallback = callback;
        // Called for its side effect: on first use it creates the view and adds it to the
        // container.
        getLoadingView();
        bringToTop(loadingView);
        loadingView.startLoading();
    }

    /**
     * 隐藏加载提示
     */
    public void dismissLoadingView()
    {
        // The callback is cleared even if the view was never created or is already hidden.
        loadingCallback = null;
        // When the view is already GONE, stopLoading is skipped, so it runs at most once per show.
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    public View getLoadingView()
    {
        if (loadingView == null) {
            loadingView = createHintView();
        }
        return loadingView;
    }

    /**
     * 显示登录加载提示
     * 
     * @param callback 用户取消加载时的回调，可为null
     */
    public void showLoginLoadingView(LoadCallback callback)
    {
        // Replaces any earlier login callback; passing null means back only hides the hint.
        loginLoadingCallback = callback;
        getLoginLoadingView();
        bringToTop(loginLoadingView);
        loginLoadingView.startLoading();
    }

    /**
     * 隐藏登录加载提示
     */
    public void dismissLoginLoadingView()
    {
        loginLoadingCallback = null;
        if (loginLoadingView != null && loginLoadingView.getVisibility() != View.GONE) {
            loginLoadingView.stopLoading();
            loginLoadingView.setVisibility(View.GONE);
        }
    }

    public View getLoginLoadingView()
    {
        if (loginLoadingView == null) {
            loginLoadingView = createHintView();
        }
        return loginLoadingView;
    }

    /**
     * 取消（重试）界面上的按钮，页面为其设置点击处理
     */
    public Button getCancelButton()
    {
        if (cancelView == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cancelView = (LoadingCancelView) inflater.inflate(R.layout.loading_data_cancel_view, null);
            cancelView.setVisibility(View.GONE);
            // The button is looked up once and cached. Callers attach their click handler to this
            // same instance.
            cancelButton = (Button) cancelView.findViewById(R.id.loading_data_cancel_button);
            addOverlay(cancelView);
        }
        return cancelButton;
    }

    public void showCancelButton()
    {
        getCancelButton();
        bringToTop(cancelView);
    }

    public void hideCancelButton()
    {
        // Does nothing before the panel has first been created.
        if (cancelView != null) {
            cancelView.setVisibility(View.GONE);
        }
    }

    public void showErrorLayout()
    {
        if (errorView == null) {
            // The error view is built in code rather than inflated, then created once and reused.
            errorView = new LoadingErrorView(this);
            errorView.setVisibility(View.GONE);
            addOverlay(errorView);
        }
        bringToTop(errorView);
        // Focus moves to the error view each time it is shown.
        errorView.requestFocus();
    }

    public void hideErrorLayout()
    {
        if (errorView != null) {
            // Its menu is dismissed before hiding so the menu does not stay open over the page.
            errorView.dismissMenu();
            errorView.setVisibility(View.GONE);
        }
    }
}
