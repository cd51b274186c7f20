/*
 * Full-size overlay shown when a page fails to load: a centred hint text on a skinned background
 * that swallows every touch. Because the view is focusable, it receives key events. A menu-key
 * press builds a popup menu at the bottom centre whose entries depend on the login option, and
 * LoadingErrorClickListener handles the choices. The two login tasks are created once per view and
 * kept as fields.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

/**
 * 加载出错时盖在页面上的错误界面。按菜单键弹出菜单（刷新、推荐、评论、帮助、登录），
 * 由LoadingErrorClickListener处理。
 */
public class LoadingErrorView extends FrameLayout implements UiResourceUpdatable
{
    /** 所属的Activity */
    final SuperAbstractActivity activity;

    /** 菜单 */
    CenterMenuView popupMenu;

    /** 登录后打开推荐图书 */
    final LoginTask recommendBookTask = new OpenRecommendBookFromErrorTask(this);

    /** 登录后打开评论 */
    final LoginTask commentIssueTask = new OpenCommentIssueTask(this);

    /** 错误提示文字 */
    private final TextView hintText;

    public LoadingErrorView(SuperAbstractActivity activity)
    {
        super(activity);
        this.activity = activity;
        hintText = new TextView(activity);
        hintText.setText(R.string.network_error_hint);
        hintText.setGravity(Gravity.CENTER);
        addView(hintText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without focus the view would not receive dispatchKeyEvent, and the menu key would do
        // nothing.
        setFocusable(true);
        setFocusableInTouchMode(true);
        updateUIResource();
    }

    /**
     * 错误界面盖住页面，不让触摸事件落到页面上
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true consumes every touch, so taps never reach the page underneath.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the key-down opens the menu; the matching key-up falls through to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            showMenu();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 按登录状态弹出菜单
     */
    private void showMenu()
    {
        // Removes a menu that is still on screen, so repeated menu presses never stack two popups
        // in the window manager.
        dismissMenu();
        MenuConfig menuConfig = new MenuConfig();
        // The menu set that loads depends on whether the login option is OPTION_LOGIN.
        menuConfig.loadMenu(LoginHelper.getLoginOption() == LoginOption.OPTION_LOGIN ? 40 : 41);
        popupMenu = new CenterMenuView(activity, menuConfig.getMenuIcons(), menuConfig.getMenuTitles(),
                menuConfig.getMenuIds());
        WindowManager windowManager = activity.getWindowManager();
        popupMenu.setWindowManager(windowManager);
        popupMenu.setItemClickListener(new LoadingErrorClickListener(this));
        // The width comes from the menu's oriented size and the height wraps its items; the popup
        // is added as an application panel with a transparent pixel format.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(CenterMenuView.getOrientedSize(activity),
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                PixelFormat.TRANSPARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        windowManager.addView(popupMenu, params);
    }

    /**
     * 关闭菜单
     */
    void dismissMenu()
    {
        // getParent is null when the popup was never added or was already dismissed, so dismiss
        // runs only for a menu that is still attached.
        if (popupMenu != null && popupMenu.getParent() != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void updateUIResource()
    {
        setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        hintText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
    }
}
