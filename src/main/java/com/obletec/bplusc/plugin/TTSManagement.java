/*
 * Activity that lists the two text-to-speech voice plugins and drives their download, pause,
 * delete and selection. onCreate builds one row per voice from Plugin0401 and Plugin0402, tags
 * each row with its PluginInfoData and records it in the static layoutMap under the plugin id. It
 * then asks PluginListPresenter for the plugin list, whose answer arrives at updateHandler. The
 * static helpers take a row and read its tag, so a row and its data always travel together, and
 * updateItemStatus writes the new state into the tag before changing the views. Downloads go
 * through DownloadContentPresenter with the shared static handler, and onAction applies a dialog
 * choice to selectedLayout.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.model.Plugin0401;
import com.obletec.bplusc.plugin.model.Plugin0402;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.LoadingHintViewSmall;
import com.melderio.client.dsxs.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TTSManagement extends CMActivity implements PluginActionCallback
{
	/**
	 * Overwritten by every createItemView call, so it only holds the most recently built row.
	 */
	private RelativeLayout itemLayout;
	
	/**
	 * Static so the static helpers can reach every row. It is created in onCreate and set to null
	 * in onDestroy, so helpers that iterate it (useVoice, applyItemSkin) need a live activity.
	 */
	static Map<String, RelativeLayout> layoutMap;
	
	private LinearLayout container;
	
	private LayoutInflater inflater;
	
	private LinearLayout.LayoutParams itemParams;
	
	/**
	 * Raw list whose elements startDownload casts to PluginInfoData. While it is null,
	 * startDownload cannot look up a missing url.
	 */
	List pluginInfoList;
	
	private View.OnClickListener clickListener = new TtsItemClickListener(this);
	
	private View.OnLongClickListener longClickListener = new TtsItemLongClickListener(this);
	
	private BroadcastReceiver skinSwitchReceiver = new TtsSkinSwitchReceiver(this);
	
	private Handler updateHandler = new TtsUpdateHandler(this);
	
	/**
	 * One static handler shared by every DownloadContentPresenter built here, so download
	 * callbacks are not bound to a particular activity instance.
	 */
	public static Handler handler = new Handler(new TtsDownloadCallback());
	
    PluginListPresenter listPresenter;
    
    /**
     * The row a dialog choice applies to; onAction clears it after acting on a tagged row.
     */
    RelativeLayout selectedLayout;
    
    TextView titleView;
    
    
    private RelativeLayout createItemView(PluginInfoData data) {
		itemLayout = (RelativeLayout)inflater.inflate(R.layout.tts_item, null);		
		((ImageView)itemLayout.findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(SkinManager.getDrawable(data.iconResId));
		((TextView)itemLayout.findViewById(R.id.plugin_item_name)).setText(data.nameResId);
		((TextView)itemLayout.findViewById(R.id.plugin_item_size)).setText(data.size);
		itemLayout.setOnClickListener(clickListener);
		// The row with this one id gets no long-press listener.
		if (!data.id.equals("羿创优圆K Regular")) {
			itemLayout.setOnLongClickListener(longClickListener);
		}
		itemLayout.setTag(data);
		
        // A voice marked in use is shown as USING whatever its stored state is, and
        // updateItemStatus then writes USING into the tag.
        if (data.inUse)
        {
            updateItemStatus(itemLayout, PluginState.USING);
        } else
        {
            updateItemStatus(itemLayout, data.state);
        }
		return itemLayout;
	}
    
    /**
     * Makes the voice of the item the reading voice (0401 type 0, 0402 type 1); the voice in use
     * before becomes usable.
     */
    static void useVoice(RelativeLayout layout) {
        // The voice type is 1 only for id "0402" and 0 for any other id, and it is saved at once.
        ReaderPreferences.setTtsVoiceType("0402".equals(((PluginInfoData) layout.getTag()).id) ? 1 : 0);
        ReaderPreferences.commit();
        // Any other row still showing USING drops back to CAN_USE, so only one row appears
        // selected; the chosen row is set last.
        for (RelativeLayout item : layoutMap.values()) {
            if (item != layout && ((PluginInfoData) item.getTag()).state == PluginState.USING) {
                updateItemStatus(item, PluginState.CAN_USE);
            }
        }
        updateItemStatus(layout, PluginState.USING);
    }

    // Intentionally empty.
    static void startUpdate() {
    }
    
    static void startDownload(TTSManagement management, RelativeLayout layout) {
		PluginInfoData data = (PluginInfoData)layout.getTag();
		// Take the download url from the loaded plugin list when the item has none
		if (data.url == null && management.pluginInfoList != null) {
			for (PluginInfoData item : (List<PluginInfoData>)management.pluginInfoList) {
				// This is a prefix match, so a list entry "0401x" fills the item "0401". Each
				// match overwrites the url, so the last matching entry in the list wins.
				if (item.id.startsWith(data.id)) {
					data.url = item.url;
				}
			}
		}
		if (data.url == null) {
			Toast.makeText(management, R.string.plug_in_cant_download_tip, Toast.LENGTH_SHORT).show();
		} else {
			// Minimum free space required before a download may start
			long requiredSpace = StorageUtils.isPhoneStorage() ? 5242880L : 20971520L;
			// When StorageUtils.isPhoneStorage is true, 5242880 bytes (5 MiB) must be free;
			// otherwise 20971520 bytes (20 MiB). For example, with 10 MiB free outside phone
			// storage only the toast appears and no request is sent.
			boolean enoughSpace;
			if (StorageUtils.getFreeSpace() < requiredSpace) {
				Toast.makeText(management, R.string.download_notenough_space, Toast.LENGTH_SHORT).show();
				enoughSpace = false;
			} else {
				enoughSpace = true;
			}
			if (enoughSpace) {
				DownloadEntry downloadEntry = new DownloadEntry();
				// The entry id is the negated hash of the plugin id, the same formula
				// pauseDownload uses, so both requests name the same download.
				downloadEntry.id = -data.id.hashCode();
				downloadEntry.sendUrl = data.url;
				downloadEntry.contentId = data.id;
				// The name is the string resource number as text, not the resolved voice name.
				downloadEntry.name = String.valueOf(data.nameResId);
				DownloadContentPresenter presenter = new DownloadContentPresenter(management, TTSManagement.handler,
						DownloadAction.DOWNLOAD_PLUGIN);
				Bundle bundle = new Bundle();
				bundle.putString("url", data.url);
				bundle.putString("download_id", data.id);
				bundle.putString("file_suffix", "zip");
				// The zip is unpacked under the TTS directory, where PluginHelper looks for the
				// voice resource files.
				bundle.putString("UNZIP_PATH", "/sdcard/com.melderio.client.dsxs/TTS/");
				bundle.putSerializable("downloadData", downloadEntry);
				presenter.sendRequest(bundle);
				// The notification shows the starting state as soon as the request is sent, not
				// when data first arrives.
				DownloadNotificationHelper.showDownloadNotification(management, downloadEntry,
						DownloadState.DOWNLOAD_STARTING.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
			}
		}
	}
    
    static void updateItemStatus(RelativeLayout layout, PluginState state) {
		// Writing the state into the tag first keeps the data in step with what the row shows.
		PluginInfoData data = (PluginInfoData)layout.getTag();
		if (data != null) {
			data.state = state;
		}
		TextView operateTip = (TextView)layout.findViewById(R.id.plugin_item_click);
		TextView loadingTip = (TextView)layout.findViewById(R.id.plugin_item_status);
		LinearLayout loadingLayout = (LinearLayout)layout.findViewById(R.id.plugin_item_status_layout);
        LoadingHintViewSmall loadingView = (LoadingHintViewSmall)layout.findViewById(R.id.loading_data_view_anim);
		
		switch (state) {                        
                        case USING:
                        // In use: the action text is hidden, and the status line shows the in-use
                        // text without the animation.
                        operateTip.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE); 
                        loadingView.setVisibility(View.GONE);
                        loadingTip.setText(R.string.plug_in_manage_status_using);
                        break;
			
			case CAN_DOWNLOAD:
                                // Clearing inUse here and under CAN_USE stops createItemView from
                                // forcing USING if the row is rebuilt from the same data.
                                data.inUse = false;
				operateTip.setText(R.string.plug_in_manage_status_download);
                                operateTip.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);			
				break;
                                
			case DOWNLOADING:
				operateTip.setText(R.string.plug_in_manage_status_cancel);
				loadingLayout.setVisibility(View.VISIBLE);
				if (!loadingView.isAnimating()) {
					loadingView.startLoading();
				}
				// Example: a downloadSize of "512" against a parsed total of 1024 gives 0.5,
				// shown as "50.00%" in a percent format with two decimals.
				double totalSize = StringUtils.parseNumber(data.totalSize);
				// A parsed total of 0 shows the connecting text instead of a percentage.
				if (totalSize != 0) {
					double percent = Double.parseDouble(data.downloadSize) / totalSize;
					NumberFormat format = NumberFormat.getPercentInstance();
			        format.setMinimumFractionDigits(2); 
					loadingTip.setText(format.format(percent));
				} else {
					loadingTip.setText(R.string.plug_in_manage_status_connecting);
				}
				break;
				
			case WAITING:
				operateTip.setText(R.string.plug_in_manage_status_cancel);
				loadingLayout.setVisibility(View.VISIBLE);
				if (!loadingView.isAnimating()) {
					loadingView.startLoading();
				}
				loadingTip.setText(R.string.plug_in_manage_status_waiting);
				break;
				
			case INSTALLING:
				// Only the two texts change; the visibility of the status line and the animation
				// stays as the previous state left it.
				operateTip.setText(R.string.plug_in_manage_status_cancel);
				loadingTip.setText(R.string.plug_in_manage_status_installing);
				break;	
                                
                        case CAN_USE:
                                data.inUse = false;
                                operateTip.setVisibility(View.VISIBLE);
                                operateTip.setText(R.string.plug_in_manage_status_use);
                                loadingTip.setText("");
                                loadingLayout.setVisibility(View.GONE);
                                break;	
				
			case CAN_UPDATE:
				operateTip.setText(R.string.plug_in_manage_status_update);
				loadingLayout.setVisibility(View.GONE);	
                                break;                                
				
			case PAUSE:				
				operateTip.setText(R.string.plug_in_manage_status_continue);
				loadingLayout.setVisibility(View.GONE);
				break;	
				
			case CAN_INSTALL:
				operateTip.setText(R.string.plug_in_manage_status_install);
				loadingLayout.setVisibility(View.GONE);
				break;	
		}
	}
    
    static void applyTitleSkin(TTSManagement management) {
		// Reapplies the current skin drawables and colors to the title bar, back button, title
		// text and list background.
		management.findViewById(R.id.secondary_title_layout)
				.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
		management.findViewById(R.id.secondary_title_back_button)
				.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
		management.titleView.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
		((ScrollView)management.findViewById(R.id.plugin_manage_scrollview))
				.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
	}
    
    static void pauseDownload(TTSManagement management, RelativeLayout layout) {
		PluginInfoData data = (PluginInfoData)layout.getTag();
		// The entry is built the same way as in startDownload, so the pause refers to the same
		// entry id. The bundle carries no download id or unzip path.
		DownloadEntry downloadEntry = new DownloadEntry();
		downloadEntry.id = -data.id.hashCode();
		downloadEntry.sendUrl = data.url;
		downloadEntry.contentId = data.id;
		downloadEntry.name = String.valueOf(data.nameResId);
		DownloadContentPresenter presenter = new DownloadContentPresenter(management, TTSManagement.handler,
				DownloadAction.DOWNLOAD_PLUGIN_PAUSE);
		Bundle bundle = new Bundle();
		bundle.putSerializable("downloadData", downloadEntry);
		bundle.putString("file_suffix", "zip");
		bundle.putString("url", data.url);
		presenter.sendRequest(bundle);
		// The notification switches to the paused state.
		DownloadNotificationHelper.showDownloadNotification(management, downloadEntry,
				DownloadState.DOWNLOAD_PAUSE.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
	}
    
    static void applyItemSkin()
    {
        // Reskins each row in layoutMap: both its background and its divider image.
        Iterator<String> keyItr = layoutMap.keySet().iterator();
        
        while (keyItr.hasNext())
        {
            RelativeLayout layout = layoutMap.get(keyItr.next());
            
            layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.plugin_item_bg));
            
            ((ImageView)layout.findViewById(R.id.plugin_item_imageview)).setImageDrawable(SkinManager
                    .getDrawable(R.drawable.plugin_setting_line));  
        }
    }
	
	final void initPresenter() {
		// The list result arrives through updateHandler, not as a return value.
		listPresenter = new PluginListPresenter(this, updateHandler);
		listPresenter.sendRequest();
	}
	
	@Override
	public final void onAction(int which) {
		if (selectedLayout != null) {
			PluginInfoData data = (PluginInfoData)selectedLayout.getTag();
			if (data != null) {
				// Choice 1 cancels and removes a download, choice 2 removes the installed voice
				// files, and any other value only clears selectedLayout.
				switch (which) {
					case 1:
						PluginInfoData tempData = (PluginInfoData)selectedLayout.getTag();
						DownloadEntry downloadEntry = new DownloadEntry();
						downloadEntry.sendUrl = tempData.url;
						downloadEntry.contentId = tempData.id;
						// Status 0 is sent only for a row that is downloading; every other listed
						// state sends 1.
						switch (tempData.state) {
							case CAN_DOWNLOAD:
							case INSTALLING:
                                                        case CAN_USE:
							case CAN_UPDATE:
							case PAUSE:
							case WAITING:
                                                        case USING:
							case CAN_INSTALL:
								downloadEntry.status = 1;
								break;		
							case DOWNLOADING:
								downloadEntry.status = 0;
								break;
							default:
								break;
						}
						    
						DownloadContentPresenter presenter = new DownloadContentPresenter(this, TTSManagement.handler,
								DownloadAction.DOWNLOAD_PLUGIN_DELETE);
						Bundle bundle = new Bundle();
						bundle.putSerializable("downloadData", downloadEntry);
						// 通知文件的后缀名
						bundle.putString("file_suffix", "zip");
						// 通知文件的url
						bundle.putString("url", tempData.url);
						presenter.sendRequest(bundle);
	                                        
                                                // Besides the request, the local download file and
                                                // its stored config are removed directly. Progress
                                                // is reset to "0.0" before the row turns
                                                // downloadable.
                                                PluginHelper.deleteFile(data.localPath);
                                                HttpUtils.deleteConfig(data.id);  
						
						data.downloadSize = "0.0";
						updateItemStatus(selectedLayout, PluginState.CAN_DOWNLOAD);
						break;
					case 2:
						// Deletes the installed files at data.path rather than the download at
						// localPath.
						PluginHelper.deleteFile(data.path);
						data.downloadSize = "0.0";
						updateItemStatus(selectedLayout, PluginState.CAN_DOWNLOAD);						
						// Receivers read the plugin id under the "PLUGIN_ID_TAG" key.
						Intent intent = new Intent("PLUGIN_UNZIP_COMPLETED_com.melderio.client.dsxs");
						intent.putExtra("PLUGIN_ID_TAG", data.id);
						sendBroadcast(intent);
                                                break;
					default:
						break;
				}			
				// Cleared only when the row had a tag; an untagged selection stays set.
				selectedLayout = null;
			}
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before the content view is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_management);
		// Repeat calls from later screens leave the existing install receiver in place.
		PluginHelper.registerInstaller(this);
		// A fresh map replaces any map left by an earlier instance, because the field is static.
		layoutMap = new HashMap<String, RelativeLayout>();
		container = (LinearLayout)findViewById(R.id.plugin_manage_layout);
		findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
		titleView = (TextView)findViewById(R.id.secondary_title_text);
		this.inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int height = (int)getResources().getDimension(R.dimen.plugin_manage_item_height);
		// Rows fill the width and take their fixed height from the dimension resource.
		itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		mTitleTextView.setText(R.string.tts_manage_title);
        PluginInfoData data = new Plugin0401().buildPluginInfo(this);
        RelativeLayout itemView = this.createItemView(data);
        container.addView(itemView, itemParams);
        layoutMap.put(data.id, itemView);        
        
        PluginInfoData data2 = new Plugin0402().buildPluginInfo(this);
        RelativeLayout itemView2 = this.createItemView(data2);
        container.addView(itemView2, itemParams);
        layoutMap.put(data2.id, itemView2);
        // Runs after both rows are added, so each row gets the current skin.
        applyItemSkin();
		 
		IntentFilter filter = new IntentFilter();
		filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(skinSwitchReceiver, filter);
		initPresenter();
	}
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (layoutMap != null)
        {
            layoutMap.clear();
        }
        // Setting the static map to null drops the references to this activity's rows once it is
        // destroyed.
        layoutMap = null;
        unregisterReceiver(skinSwitchReceiver);
    }
        
    @Override
    protected void onResume()
    {
            super.onResume();
    }
}
