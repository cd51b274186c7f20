/*
 * Dispatches popup menu items by the numeric tag on the clicked view. Each handled case first
 * dismisses owner.popupMenu and then does one of these: refreshes the ranking, starts a login,
 * opens help or the quit prompt, or toggles the night skin. The skin case stores the new mode in
 * ReaderPreferences, sends a skin-switch broadcast, records the night flag and commits the
 * preferences.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.help.HelpMainPage;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.PluginDownloadDialog;
import com.obletec.bplusc.reader.ui.ShowQuitAlert;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;

/**
 * 菜单点击监听
 * 
 * 
 */
final class MenuClickListener implements View.OnClickListener {
	/**
	 * 排行view
	 */
	final RankMainView owner;

	MenuClickListener(RankMainView ac) {
		owner = ac;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// The tag must be a decimal string; a null tag throws from toString and a non-numeric tag
		// throws from parseInt.
		String tag = v.getTag().toString();
		Intent i = null;
		switch (Integer.parseInt(tag)) {
		// 排行榜
		case 0: {
			owner.popupMenu.dismiss();
			RankMainView.markRefreshing(owner);
			owner.refresh();
		}
		break;
		case 2: {
			owner.popupMenu.dismiss();
			LoginHelper.login(owner.getContext(), owner.loginListener);
		}
		break;
		// 帮助
		case 5: {
			owner.popupMenu.dismiss();
			i = new Intent(owner.activity, HelpMainPage.class);
			owner.activity.startActivity(i);
		}
		break;

		// 退出
		case 6: {
			owner.popupMenu.dismiss();
			i = new Intent(owner.activity, ShowQuitAlert.class);
			owner.activity.startActivity(i);
		}
		break;
		// Codes 32 and 33 run the same login flow. resetLoginState is called before showLogin.
		case 32:
		case 33: {
			owner.popupMenu.dismiss();
			SuperAbstractActivity saActivity = owner.activity;
			LoginHelper.resetLoginState();
			LoginHelper.showLogin(saActivity);
		}
		break;
		// 皮肤
		case 46: {
			owner.popupMenu.dismiss();
			// If the night skin cannot be applied, a plugin download dialog is shown and the
			// method returns before any preference is changed or committed.
			if (!SkinManager.setSkin("com.renvilia.reader.skin.night")) {
				PluginDownloadDialog dialog = new PluginDownloadDialog("0101");
				FragmentManager fm = owner.activity.getSupportFragmentManager();
				dialog.show(fm, "dialog");
				return;
			}

			// Toggles the skin: from default mode it switches to night, and from night mode back
			// to default; any other stored mode leaves the preferences unchanged.
			if (ReaderPreferences.getSkinMode().equals("default")) {
				// 设置夜间皮肤
				if (!SkinManager.setSkin("com.renvilia.reader.skin.night")) {
					return;
				}
				// 换肤成功
				ReaderPreferences.setSkinMode("com.renvilia.reader.skin.night");
				// 发出广播
				Intent broadcastIntent = new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
				owner.activity.sendBroadcast(broadcastIntent);
				// 设置记录
				ReaderPreferences.setNightTheme(true);
			} else if (ReaderPreferences.getSkinMode().equalsIgnoreCase("com.renvilia.reader.skin.night")) {
				// The branch back to default does not check setSkin's result, unlike the night
				// branch above.
				SkinManager.setSkin("");
				// 换肤成功
				ReaderPreferences.setSkinMode("default");
				// 发出广播
				Intent broadcastIntent = new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
				owner.activity.sendBroadcast(broadcastIntent);
				// 设置记录
				ReaderPreferences.setNightTheme(false);
			}

			// The commit runs after either toggle branch and also when the stored mode matched
			// neither.
			ReaderPreferences.commit();
		}
		break;
		// Any other tag is ignored.
		default:
			break;
		}
	}

}
