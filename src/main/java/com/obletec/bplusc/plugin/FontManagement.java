/*
 * Shows the three font plugins built by Plugin0301, Plugin0302 and Plugin0303 as list items. Each
 * item is a RelativeLayout tagged with its PluginInfoData and registered in the static pluginViews
 * map under the plugin id, so static helpers such as useFont and refreshItems can reach the items
 * while the screen exists. Taps and long taps go to the item listeners built with this screen.
 * Downloads and pauses are sent as DownloadContentPresenter requests that report to
 * downloadHandler. The delete dialog's confirm button calls onAction, which acts on the item
 * stored in pendingView and then clears it.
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
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.Plugin0301;
import com.obletec.bplusc.plugin.model.Plugin0302;
import com.obletec.bplusc.plugin.model.Plugin0303;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen listing the font plugins, with their download, pause, use and delete actions.
 */
public class FontManagement extends CMActivity implements PluginActionCallback
{
    /**
     * Maps plugin id to its item view; set in onCreate and dropped in onDestroy.
     */
    static Map<String, RelativeLayout> pluginViews;

    /**
     * Receives the download progress of font plugins.
     */
    public static Handler downloadHandler = new Handler(new PluginDownloadCallback());

    /**
     * Plugin list from the server; null until loaded.
     */
    List<PluginInfoData> pluginInfoList;

    /**
     * Item whose download waits for the plugin list, or the item the delete dialog acts on.
     */
    RelativeLayout pendingView;

    /**
     * Holds the presenter of the latest plugin-list request; each loadPluginList call replaces it.
     */
    PluginListPresenter requester;

    private View.OnClickListener clickListener = new FontItemClickListener(this);

    private View.OnLongClickListener longClickListener = new FontItemLongClickListener(this);

    /**
     * Registered in onCreate for the skin-switch broadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver skinReceiver = new FontSkinReceiver(this);

    /**
     * Handed to PluginListPresenter in loadPluginList as the target for the list results.
     */
    private Handler updateHandler = new FontManagementHandler(this);

    static void updateState(RelativeLayout layout, PluginState state)
    {
        // Font items use the tts_item layout, so the status drawing is shared with TTSManagement.
        TTSManagement.updateItemStatus(layout, state);
    }

    /**
     * Updates are offered by the same download; nothing extra to start.
     */
    static void startUpdate()
    {
    }

    /**
     * Makes the font of data the reading font and marks its item as in use.
     */
    static void useFont(PluginInfoData data)
    {
        // The preference is saved even when no item view exists, for example after onDestroy has
        // set pluginViews to null.
        ReaderPreferences.setDefaultFont(data.packageName);
        ReaderPreferences.commit();
        if (pluginViews != null)
        {
            for (RelativeLayout layout : pluginViews.values())
            {
                PluginInfoData item = (PluginInfoData) layout.getTag();
                // This compares references, so data must be the very object set as the item's tag;
                // an equal copy would not mark any item as USING. Only the item that was USING is
                // moved back to CAN_USE; other states stay as they are.
                if (item == data)
                {
                    updateState(layout, PluginState.USING);
                }
                else if (item.state == PluginState.USING)
                {
                    updateState(layout, PluginState.CAN_USE);
                }
            }
        }
    }

    /**
     * Reskins the registered items.
     */
    static void refreshItems()
    {
        // pluginViews is only non-null between onCreate and onDestroy.
        if (pluginViews == null)
        {
            return;
        }
        Iterator<RelativeLayout> iterator = pluginViews.values().iterator();
        while (iterator.hasNext())
        {
            RelativeLayout layout = iterator.next();
            layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.plugin_item_bg));
            ((ImageView) layout.findViewById(R.id.plugin_item_imageview)).setImageDrawable(SkinManager
                    .getDrawable(R.drawable.plugin_setting_line));
        }
    }

    /**
     * Reskins the title bar and background.
     */
    final void applySkin()
    {
        findViewById(R.id.secondary_title_layout).setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        findViewById(R.id.secondary_title_back_button)
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        mTitleTextView.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        ((ScrollView) findViewById(R.id.plugin_manage_scrollview))
                .setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
    }

    /**
     * Asks the server for the plugin list; FontManagementHandler receives it.
     */
    final void loadPluginList()
    {
        requester = new PluginListPresenter(this, updateHandler);
        requester.sendRequest();
    }

    /**
     * Starts downloading the font zip of the item; it is unpacked under the Fonts directory.
     */
    final void startDownload(RelativeLayout layout)
    {
        PluginInfoData data = (PluginInfoData) layout.getTag();
        // The URL is filled in by id prefix, and the loop does not stop at the first match. If
        // data.id is "f1" and the list holds "f1" and then "f1x", both match and the URL of "f1x"
        // is kept.
        if (data.url == null && pluginInfoList != null)
        {
            for (PluginInfoData item : pluginInfoList)
            {
                if (item.id.startsWith(data.id))
                {
                    // Writing into the tag object lets later pause and delete calls reuse the URL
                    // without searching the list again.
                    data.url = item.url;
                }
            }
        }
        // The URL is still null when the list has not arrived or nothing matched. The item goes
        // back to CAN_DOWNLOAD so it can be tapped again.
        if (data.url == null)
        {
            Toast.makeText(this, R.string.plug_in_cant_download_tip, Toast.LENGTH_SHORT).show();
            updateState(layout, PluginState.CAN_DOWNLOAD);
            return;
        }
        // 5242880 is 5 × 1024 × 1024 bytes (5 MiB) on phone storage, and 20971520 is 20 MiB
        // otherwise. Free space below that amount stops the download before any request is made.
        long requiredSpace = StorageUtils.isPhoneStorage() ? 5242880L : 20971520L;
        if (StorageUtils.getFreeSpace() < requiredSpace)
        {
            Toast.makeText(this, R.string.download_notenough_space, Toast.LENGTH_SHORT).show();
            updateState(layout, PluginState.CAN_DOWNLOAD);
            return;
        }
        DownloadEntry downloadEntry = createEntry(data);
        DownloadContentPresenter presenter = new DownloadContentPresenter(this, downloadHandler,
                DownloadAction.DOWNLOAD_PLUGIN);
        Bundle bundle = new Bundle();
        bundle.putString("url", data.url);
        bundle.putString("download_id", data.id);
        bundle.putString("file_suffix", "zip");
        // The zip is unpacked under this fixed directory.
        bundle.putString("UNZIP_PATH", "/sdcard/com.melderio.client.dsxs/Fonts/");
        bundle.putSerializable("downloadData", downloadEntry);
        presenter.sendRequest(bundle);
        DownloadNotificationHelper.showDownloadNotification(this, downloadEntry,
                DownloadState.DOWNLOAD_STARTING.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
    }

    /**
     * Sends a pause request for the item. The entry comes from createEntry, just as in
     * startDownload, so both requests carry the same id, contentId and URL.
     */
    final void pauseDownload(RelativeLayout layout)
    {
        PluginInfoData data = (PluginInfoData) layout.getTag();
        DownloadEntry downloadEntry = createEntry(data);
        DownloadContentPresenter presenter = new DownloadContentPresenter(this, downloadHandler,
                DownloadAction.DOWNLOAD_PLUGIN_PAUSE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("downloadData", downloadEntry);
        bundle.putString("file_suffix", "zip");
        bundle.putString("url", data.url);
        presenter.sendRequest(bundle);
        DownloadNotificationHelper.showDownloadNotification(this, downloadEntry,
                DownloadState.DOWNLOAD_PAUSE.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
    }

    private static DownloadEntry createEntry(PluginInfoData data)
    {
        DownloadEntry downloadEntry = new DownloadEntry();
        // String.hashCode is deterministic, so the same plugin id yields the same entry id on
        // every call. Start, pause and the notification therefore refer to one download. The name
        // field holds the name resource id as text.
        downloadEntry.id = -data.id.hashCode();
        downloadEntry.sendUrl = data.url;
        downloadEntry.contentId = data.id;
        downloadEntry.name = String.valueOf(data.nameResId);
        downloadEntry.pluginType = data.type.ordinal();
        return downloadEntry;
    }

    /**
     * 1 deletes the download of pendingView, 2 deletes its installed font files and tells the
     * reader to reload its fonts.
     */
    @Override
    public final void onAction(int which)
    {
        // Without a chosen item there is nothing to act on.
        if (pendingView == null)
        {
            return;
        }
        PluginInfoData data = (PluginInfoData) pendingView.getTag();
        if (data != null)
        {
            switch (which)
            {
                case 1:
                    DownloadEntry downloadEntry = new DownloadEntry();
                    downloadEntry.sendUrl = data.url;
                    downloadEntry.contentId = data.id;
                    // Status 0 is sent while the download is running, 1 otherwise.
                    downloadEntry.status = data.state == PluginState.DOWNLOADING ? 0 : 1;
                    DownloadContentPresenter presenter = new DownloadContentPresenter(this, downloadHandler,
                            DownloadAction.DOWNLOAD_PLUGIN_DELETE);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("downloadData", downloadEntry);
                    bundle.putString("file_suffix", "zip");
                    bundle.putString("url", data.url);
                    presenter.sendRequest(bundle);
                    // The file at localPath and the stored config for this id are removed, and the
                    // item falls back to a zero size.
                    PluginHelper.deleteFile(data.localPath);
                    HttpUtils.deleteConfig(data.id);
                    data.downloadSize = "0.0";
                    updateState(pendingView, PluginState.CAN_DOWNLOAD);
                    break;
                case 2:
                    // Removes the files at path instead of localPath and marks the font as not
                    // installed.
                    PluginHelper.deleteFile(data.path);
                    data.downloadSize = "0.0";
                    data.installed = false;
                    updateState(pendingView, PluginState.CAN_DOWNLOAD);
                    Intent intent = new Intent("PLUGIN_UNZIP_COMPLETED_com.melderio.client.dsxs");
                    intent.putExtra("PLUGIN_ID_TAG", data.id);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
        // Cleared after every action, so a repeated confirm does nothing until an item is chosen
        // again.
        pendingView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_management);
        PluginHelper.registerInstaller(this);
        // The map is created before the items are built, because useFont and refreshItems read it.
        pluginViews = new HashMap<String, RelativeLayout>();
        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.fonts_manage_title);
        LinearLayout container = (LinearLayout) findViewById(R.id.plugin_manage_layout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) getResources().getDimension(R.dimen.plugin_manage_item_height);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The three builders are fixed, and their items appear in this order.
        AbsPluginBuilder[] builders = { new Plugin0301(), new Plugin0302(), new Plugin0303() };
        for (AbsPluginBuilder builder : builders)
        {
            PluginInfoData data = builder.buildPluginInfo(this);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tts_item, null);
            ((ImageView) layout.findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(SkinManager.getDrawable(data.iconResId));
            ((TextView) layout.findViewById(R.id.plugin_item_name)).setText(data.nameResId);
            ((TextView) layout.findViewById(R.id.plugin_item_size)).setText(data.size);
            layout.setOnClickListener(clickListener);
            layout.setOnLongClickListener(longClickListener);
            // Every other method reads the item's PluginInfoData back from this tag.
            layout.setTag(data);
            // The item starts in the state that its builder reported.
            updateState(layout, data.state);
            container.addView(layout, itemParams);
            pluginViews.put(data.id, layout);
        }
        // Runs after every item is registered, so each one gets the current skin drawables.
        refreshItems();

        IntentFilter filter = new IntentFilter();
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(skinReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(skinReceiver);
        if (pluginViews != null)
        {
            pluginViews.clear();
        }
        // Setting the map to null makes useFont and refreshItems skip the item views of a closed
        // screen.
        pluginViews = null;
    }
}
