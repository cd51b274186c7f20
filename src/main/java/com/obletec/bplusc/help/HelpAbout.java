/*
 * Shows the About screen: skin-coloured contact, version and website text, plus a check-update
 * button half the screen wide. The button's CheckUpdateClickListener sends a request through
 * CheckUpdatePresenter. UpdateCheckHandler then takes the result, parses it with parseUpdateInfo,
 * stores the URL in updateUrl and opens UpgradeDialog, while showProgressDialog and
 * dismissProgressDialog bracket the wait. Three clicks on the version text within 1.5 seconds open
 * an about dialog; the clicks are counted in clickCount, and ClickCountResetTask clears the count
 * through handler. A skin-switch broadcast, registered in onCreate and unregistered in onDestroy,
 * reruns initViews to recolour the views.
 */
package com.obletec.bplusc.help;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.CheckUpdatePresenter;
import com.obletec.bplusc.presenter.chapter.SelectableItem;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.List;

public class HelpAbout extends CMActivity
{
    private TextView versionBodyText;
    private TextView versionText;
    private TextView websiteBodyText;
    private Button checkUpdateButton;

    /**
     * Counts clicks on the version text since the last reset. VersionClickListener reads and
     * increments it; ClickCountResetTask and resetClickCount set it back to zero.
     */
    int             clickCount;
    /**
     * resetTask and handler are set only in onCreate, so the version listener relies on onCreate
     * having run before any click arrives.
     */
    Runnable        resetTask;
    Handler         handler;

    /**
     * Written by UpdateCheckHandler from the parsed response and handed to UpgradeDialog as the
     * update_url extra.
     */
    String          updateUrl;
    /**
     * Each showProgressDialog call replaces this; dismissProgressDialog acts on whichever instance
     * is current.
     */
    LoadingDialog   progressDialog;
    /**
     * Created for each check by CheckUpdateClickListener and reused by UpdateResendCallback to
     * resend after an error.
     */
    CheckUpdatePresenter    updatePresenter;
    String          logTag;

    public HelpAbout()
    {
        logTag = "xjq";
        clickCount = 0;
    }

    private View.OnClickListener versionClickListener = new VersionClickListener(this);

    /**
     * Applies the current skin's colours and backgrounds to every view on the page. It runs from
     * onCreate and again from SkinSwitchReceiver, so it looks the views up each time and should
     * hold no one-time setup.
     */
    final void initViews()
    {
        TextView temp = (TextView) findViewById(R.id.contact_us);
        temp.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

        temp = (TextView) findViewById(R.id.service_phone_num);
        temp.setTextColor(SkinManager.getColor(R.color.gray_text));

        temp = (TextView) findViewById(R.id.version_description);
        temp.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        temp.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.text_link_background));
        // Left padding uses Common_Padding2 and right padding uses Common_PaddingLeft, with none
        // above or below. getDimension returns a float, which is truncated to whole pixels.
        temp.setPadding((int)getResources().getDimension(R.dimen.Common_Padding2), 0, (int)getResources().getDimension(R.dimen.Common_PaddingLeft), 0);

        versionBodyText = (TextView) findViewById(R.id.version_description_body);
        versionBodyText.setTextColor(SkinManager.getColor(R.color.gray_text));

        versionText = (TextView) findViewById(R.id.version_txt);
        versionText.setTextColor(SkinManager.getColor(R.color.gray_text));

        temp = (TextView) findViewById(R.id.official_website);
        temp.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

        websiteBodyText = (TextView) findViewById(R.id.official_website_body);
        websiteBodyText.setTextColor(SkinManager.getColor(R.color.gray_text));

        checkUpdateButton = (Button) findViewById(R.id.check_update);
        checkUpdateButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        checkUpdateButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
    }

    /**
     * Zeroes the counter and cancels any pending reset so a stale post cannot fire later. handler
     * must already exist from onCreate.
     */
    public final void resetClickCount()
    {
        clickCount = 0;
        handler.removeCallbacks(resetTask);
    }

    View.OnClickListener checkUpdateListener = new CheckUpdateClickListener(this);

    /**
     * This is built while the activity is constructed, so its messages are handled on the looper
     * of the constructing thread.
     */
    Handler updateHandler = new UpdateCheckHandler(this);

    private BroadcastReceiver skinSwitchReceiver = new SkinSwitchReceiver(this);

	/**
    * 解析检查升级的响应:
    *
    *+	     <ClientInfo>
    *+	       <updateVersion>HH_V1.0.0</updateVersion>
    *+	       <updateURL>...</updateURL>
    *+	       <mustUpdate>false</mustUpdate> 
    *+	       <updateMessage>B+C客户端HH_V1.0.0升级至V100R003</updateMessage>
    *+	     </ClientInfo>
    */
    static SelectableItem parseUpdateInfo(ResponseDocument document)
    {
    	// Maps updateVersion to name, updateURL to label, mustUpdate to selected and updateMessage
    	// to remark. All four lookups run before any setter, so if any node is missing, get(0) on
    	// an empty list throws. The exception is caught, and the item comes back with none of its
    	// fields set.
    	SelectableItem updateInfo = new SelectableItem();

    	try
		{
			List<ResponseNode> versionsNodes = document.getNodes("Response.CheckUpdateRsp.ClientInfo");
			ResponseNode versionsNode = versionsNodes.get(0);
			ResponseNode name = versionsNode.getChildren("updateVersion").get(0);
			ResponseNode label = versionsNode.getChildren("updateURL").get(0);
			ResponseNode cost = versionsNode.getChildren("mustUpdate").get(0);
			ResponseNode remark = versionsNode.getChildren("updateMessage").get(0);
	        
			updateInfo.setName(name.getText());
			updateInfo.setLabel(label.getText());
			// Boolean.valueOf gives true only for the text true in any letter case. Text such as
			// yes or 1 gives false, and so does null.
			updateInfo.setSelected(Boolean.valueOf(cost.getText()));
			updateInfo.setRemark(remark.getText());
			
		}
		catch (Exception e)
        {
			e.printStackTrace();
        }
		
		return updateInfo;
    }

    static void openUpgradeDialog(HelpAbout about, int type)
    {
        // type reaches UpgradeDialog unchanged; UpdateCheckHandler passes 1 when the update is
        // mandatory and 3 otherwise.
        Intent intent = new Intent(about, UpgradeDialog.class);
        intent.putExtra(UpgradeDialog.EXTRA_DIALOG_TYPE, type);
        intent.putExtra("update_url", about.updateUrl);
        about.startActivity(intent);
    }

    static void showProgressDialog(HelpAbout about)
    {
        // Not cancelable, so the user cannot close it while the request runs; only
        // dismissProgressDialog closes it.
        about.progressDialog = new LoadingDialog(about, false);
        about.progressDialog.setCancelable(false);
        about.progressDialog.show();
    }

    static void dismissProgressDialog(HelpAbout about)
    {
        // Guards against a dialog that was never created or is already closed, so the handler can
        // call this on every outcome.
        if(about.progressDialog != null && about.progressDialog.isShowing())
        {
            about.progressDialog.dismiss();
        }
    }

    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.out_anim_left_to_right,R.anim.out_anim_left_to_right);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to run before any content is set, or Android throws, so it
        // comes ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_page_view);
        handler = new Handler();
        resetTask = new ClickCountResetTask(this);

        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);

        mTitleTextView.setText(this.getResources().getString(R.string.menu_about));

        versionBodyText = (TextView)findViewById(R.id.version_description_body);
        versionText = (TextView)findViewById(R.id.version_txt);
        websiteBodyText = (TextView)findViewById(R.id.official_website_body);
        checkUpdateButton = (Button)findViewById(R.id.check_update);
        initViews();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
		// Half the screen width, using integer division: for example, 1080 px gives 540 and 721
		// gives 360.
		int widthForCheckUpdateBtn = screenWidth * 1 / 2;
		checkUpdateButton.setWidth(widthForCheckUpdateBtn);

        checkUpdateButton.setOnClickListener(checkUpdateListener);

        StringBuilder buffer = new StringBuilder(500);
        buffer.append(getString(R.string.helppage_text_74)).append("\n").append(getString(R.string.helppage_text_70));
        versionBodyText.setText(buffer);

        buffer.delete(0, buffer.length());
        buffer.append(ErrorMessages.getVersion()).append("\n");
        buffer.append(getString(R.string.helppage_text_75));
        buffer.append("2015.07.06 17:00");
        versionText.setText(buffer);
        versionText.setOnClickListener(versionClickListener);

        buffer.delete(0, buffer.length());
        buffer.append(getString(R.string.helppage_text_119)).append("\n").append(getString(R.string.helppage_text_120));
        websiteBodyText.setText(buffer);

        IntentFilter filter = new IntentFilter();
		filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
		// Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
		// activity's whole life, not only while it is visible.
		registerReceiver(skinSwitchReceiver, filter);
    }

    protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(skinSwitchReceiver);
	}

	/**
	 * 响应和拦截键盘事件.
	 */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Swallows the menu key so no options menu opens; all other keys go to the default
        // handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onStart()
    {
        super.onStart();
        // onStart runs on every start, so this entry transition is also requested whenever the
        // activity returns to the foreground.
        overridePendingTransition(R.anim.in_anim_left_to_right,R.anim.in_anim_left_to_right);
    }
}
