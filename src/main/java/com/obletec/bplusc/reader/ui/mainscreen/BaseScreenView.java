/*
 * Base FrameLayout for the main screen's pages. It keeps a resumed flag that onPause, onResume and
 * setResumed write and hasResumed reads. Cancel-button, error-layout, login-loading and
 * loading-indicator display are passed to the hosting SuperAbstractActivity, and each such call
 * does nothing when mParent is null. Subclasses must implement handleResult and may override the
 * empty lifecycle, menu and page-variable hooks.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * App主界面页面View的基类，
 * 包含MainScreen拥有的Framework相关接口
 */
public abstract class BaseScreenView extends FrameLayout implements MainScreenPage, UiResourceUpdatable
{	
	/**
	 * The page starts out resumed. The ViewGroup disallow-intercept flag is set once, here at
	 * construction.
	 */
	public BaseScreenView(Context context, SuperAbstractActivity parent)
	{
		super(context);
		mParent = parent;
		mHasResumed = true;
		requestDisallowInterceptTouchEvent(true);
	}	
	
	/**
	 * 主screen对应的其子activity
	 */
	public SuperAbstractActivity mParent = null;
	
	/**
	 * These are two separate code sets. HANDLER_ONRESUME shares the value 0 with SUCCESS, so the
	 * two sets cannot be told apart within one switch.
	 */
	protected static final int SUCCESS  = 0;
	protected static final int ERROR 	= 1;
	protected static final int GETTING 	= 2;
	protected static final int NOT_GET  = -1;
	protected static final int HANDLER_ONRESUME  = 0;
	protected static final int HANDLER_ONSTOP = -99;
	
	/**
	 * Each event is offered to the children from the last added (topmost) down to the first,
	 * stopping at the first child that consumes it. For example, with children A, B and C, C is
	 * asked first, and B is asked only if C returns false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		for (int i = this.getChildCount() - 1; i >= 0; i --)
		{
			View child = getChildAt(i);
			if (child.dispatchTouchEvent(event))
			{
				break;
			}
		}
		
		// True is returned even when no child handled the event, so this view claims every gesture
		// and receives its later events. Its own onTouchEvent is never reached from here.
		return true;
	}

	/**
	 * 请求布局
	 */
	public void requestLayoutComb()
	{
		requestLayout();
	}
	
	/**
	 * 请求焦点
	 * 
	 * @return 是否获得焦点
	 */
	public boolean requestFocusComb()
	{
		return requestFocus();
	}
	
	/**
	 * 是否MainScreen在最前端，若在显示则返回true
	 * 
	 * @return true/false
	 */
	public boolean hasResumed()
	{
		return mHasResumed;
	}
	
	/**
	 * Sets the flag directly, without running the onPause or onResume hooks.
	 */
	@Override
	public void setResumed(boolean hasResumed)
	{
		mHasResumed = hasResumed;
	}
	
	/**
	 * MainScreen进入Pause后的后续处理<br>
	 * 子类中若涉及相关内容卸载的可以在此执行<br>
	 */
	@Override
	public void onPause()
	{
		// A subclass override that skips super leaves hasResumed reporting true after a pause.
		mHasResumed = false;
	}
	
	/**
	 * MainScreen重新恢复后的后续处理<br>
	 * 子类中若涉及相关内容刷新的可以在此执行<br>
	 */
	@Override
	public void onResume()
	{
		mHasResumed = true;
	}
	
	/**
	 * 保存页面变量<br>
	 * 子类中若涉及相关内容的可以在此执行<br>
	 */
	@Override
	public void savePageVariables()
	{
		
	}

	/**
	 * 更新页面变量<br>
	 * 子类中若涉及相关内容更新的在此执行<br>
	 */
	@Override
	public void updatePageVariables(HashMap params)
	{
		
	}
	
	/**
	 * 处理结果码
	 * 
	 * @param actionCode 活动码
	 */
	public abstract boolean handleResult(int actionCode);
	
	public void refresh()
	{
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		
	}
	
	/**
	 * Returning false reports the item as unhandled, so normal context-menu processing goes on.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		return false;
	}

	/**
	 * 调起取消功能的菜单
	 */
	public void showCancelView()
	{
		// The parent's cancel button is kept in mButton, which getmButton exposes. A new
		// PluginOptionsDialog built on this page becomes its click listener, replacing any earlier
		// listener, and then the button is shown.
		if (mParent != null) {
			mButton = mParent.getCancelButton();
			mButton.setOnClickListener(new PluginOptionsDialog(BaseScreenView.this));
			mParent.showCancelButton();
		}
	}

	/**
	 * 隐藏取消功能的菜单
	 */
	public void hideCancelView()
	{
		// Hiding the cancel view also hides the parent's error layout.
		if (mParent != null) {
		    mParent.hideCancelButton();
		    mParent.hideErrorLayout();
		}
	}
	/**
	 * 显示错误提示界面
	 */
	protected void showErrorView()
	{
		if (mParent != null) {
		    mParent.showErrorLayout();
		}
	}

	/**
	 * 隐藏错误提示界面
	 */
	protected void hideErrorView()
	{
		if (mParent != null) {
		    mParent.hideErrorLayout();
		}
	}

	/**
	 * 显示登录加载框
	 */	
	protected void showLogionLoadingHintView()
	{
		showLogionLoadingHintView(null);
	}
	
	public void showLogionLoadingHintView(LoadCallback callback)
	{
		if (mParent != null) {
			mParent.showLoginLoadingView(callback);			
		}
	}

	/**
	 * 隐藏登录加载框
	 */	
	public void hideLogionLoadingHintView()
	{
		if (mParent != null) {
		    mParent.dismissLoginLoadingView();
		}
	}
	
	public void showLoadingHint()
	{
		showLoadingHint(null);
	}
	
	public void showLoadingHint(LoadCallback callback){
		if (mParent != null) {
			mParent.showLoadingView(callback);			
		}
	}
	
	public void hideLoadingHint()
	{
		if (mParent != null) {
		    mParent.dismissLoadingView();
		}
	}
	
	protected View getLoadingHintView()
	{
		// Null when there is no parent, as in getLogionLoadingHintView.
		return mParent == null ? null : mParent.getLoadingView();
	}
	
	protected View getLogionLoadingHintView()
	{
		return mParent == null ? null : mParent.getLoginLoadingView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){}
	
	private boolean mHasResumed = true;
	
	/**
	 * Stays null until showCancelView runs with a non-null parent.
	 */
	private Button mButton;

	public Button getmButton() {
		return mButton;
	}
}
