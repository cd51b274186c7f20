/*
 * Menu click handler for a PhysicalBookOrderView that dispatches on each view's integer tag. Tag 0
 * switches to the secondary content view and refreshes, tag 2 starts login with the page's login
 * task, tags 32 and 33 show login, and tag 46 toggles between the default and night skins. Every
 * handled branch first dismisses the menu popup, and unknown tags do nothing.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.PluginDownloadDialog;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.reader.ui.SkinManager;

/**
 *
 *  菜单按钮的点击事件监听 
 *
 */
final class PhysicalBookClickListener implements View.OnClickListener {

	/** 点击控件的tag值 */
	private static final int TAG_SECONDARY_TAB = 0;
	private static final int TAG_LOGIN = 2;
	
	private static final int TAG_BOOKSHELF = 32;
	private static final int TAG_USERCENTER = 33;
	
	private static final int TAG_NIGHT_MODE = 46;

	final PhysicalBookOrderView page;

	PhysicalBookClickListener(final PhysicalBookOrderView page){
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		switch (Integer.parseInt(v.getTag().toString())) {

		case TAG_SECONDARY_TAB:
			page.menuPopup.dismiss();
			if(null != page.menuPopup){
				page.initWifiBtnClick();
			}
			
			page.initSecondaryContentView();
			// 刷新
			page.refresh();
			break;

		// 登录
		case TAG_LOGIN:
			page.menuPopup.dismiss();
			LoginHelper.login(page.mParent, page.loginStateTask);
			break;
		case TAG_BOOKSHELF:
		case TAG_USERCENTER: {
			page.menuPopup.dismiss();
			SuperAbstractActivity activity = page.mParent;
			LoginHelper.getInstance();
			LoginHelper.showLogin(activity);
			break;
		}
		case TAG_NIGHT_MODE: {
			page.menuPopup.dismiss();
                // 夜间皮肤不可用时提示下载插件
                if (!SkinManager.setSkin("com.renvilia.reader.skin.night")) {
                    // Reached when applying the night skin fails, so the plugin download dialog is
                    // shown and the toggle stops before any preference changes.
                    PluginDownloadDialog downloadDialog = new PluginDownloadDialog("0101");
                    downloadDialog.show(page.mParent.getSupportFragmentManager(), "dialog");
                    break;
                }


                // The probe above has already applied the night skin. From default mode the choice
                // is saved, broadcast and marked as night theme; from night mode the skin is reset
                // with an empty name and default is saved.
                if (ReaderPreferences.getSkinMode().equals("default")) {
                    if (!SkinManager.setSkin("com.renvilia.reader.skin.night")) {
                        break;
                    }
                    ReaderPreferences.setSkinMode("com.renvilia.reader.skin.night");
                    page.mParent.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
                    ReaderPreferences.setNightTheme(true);
                } else if(ReaderPreferences.getSkinMode().equalsIgnoreCase("com.renvilia.reader.skin.night")) {
                    SkinManager.setSkin("");
                    ReaderPreferences.setSkinMode("default");
                    page.mParent.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
                    ReaderPreferences.setNightTheme(false);
                }
			
			// Preferences are written to storage only here, after either branch.
			ReaderPreferences.commit();
		}
			break;				
		default:
			break;
		}
	}
}
