/*
 * Shows one skin item, built from Plugin0101 in onCreate, and carries out its actions through
 * static methods that take the activity as an argument. Each item's PluginInfoData is its view
 * tag, and state changes go through updateState, which redraws that view. The static pluginViews
 * map lets useSkin find every item. pendingView tracks the item a pending action is for, and
 * selectedView tracks the skin in use. onCreate registers for package changes and requests the
 * plugin list; onDestroy undoes the registration and drops the map.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.plugin.model.Plugin0101;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen listing the skin plugins (installed as separate packages), with their download, pause,
 * install, use and delete actions.
 */
public class SkinManagement extends CMActivity implements PluginActionCallback
{
    /**
     * Maps plugin id to its item view; set in onCreate and dropped in onDestroy.
     */
    static Map<String, RelativeLayout> pluginViews;

    /**
     * Receives the download progress of skin plugins.
     */
    public static Handler downloadHandler = new Handler(new SkinDownloadCallback());

    /**
     * Plugin list from the server; null until loaded.
     */
    List pluginInfoList;

    /**
     * Item whose download waits for the plugin list, or the item the delete dialog acts on.
     */
    RelativeLayout pendingView;

    /**
     * Item of the skin in use, if any.
     */
    RelativeLayout selectedView;

    /**
     * Presenter of the last list request; each loadPluginList call replaces it.
     */
    PluginListPresenter requester;

    /**
     * One listener instance serves every item.
     */
    private View.OnClickListener clickListener = new SkinItemClickListener(this);

    private View.OnLongClickListener longClickListener = new SkinItemLongClickListener(this);

    private BroadcastReceiver packageReceiver = new SkinPackageReceiver(this);

    /**
     * Handler given to the list request.
     */
    private Handler updateHandler = new SkinUpdateHandler(this);

    /**
     * Stores the new state in the tagged data and redraws the item.
     */
    static void updateState(RelativeLayout layout, PluginState state)
    {
        TTSManagement.updateItemStatus(layout, state);
    }

    /**
     * Asks the server for the plugin list; SkinUpdateHandler receives it.
     */
    final void loadPluginList()
    {
        requester = new PluginListPresenter(this, updateHandler);
        requester.sendRequest();
    }

    /**
     * Starts downloading the skin APK of the item, taking its url from the plugin list when it
     * has none.
     */
    static void startDownload(SkinManagement management, RelativeLayout layout)
    {
        PluginInfoData data = (PluginInfoData) layout.getTag();
        // The loop does not break, so when several list ids start with this id the last url wins;
        // a null list leaves the url missing.
        if (data.url == null && management.pluginInfoList != null)
        {
            for (PluginInfoData item : (List<PluginInfoData>) management.pluginInfoList)
            {
                if (item.id.startsWith(data.id))
                {
                    data.url = item.url;
                }
            }
        }
        if (data.url == null)
        {
            Toast.makeText(management, R.string.plug_in_cant_download_tip, Toast.LENGTH_SHORT).show();
            updateState(layout, PluginState.CAN_DOWNLOAD);
            return;
        }
        // Same thresholds as the add-on screen: 5 × 1024 × 1024 on phone storage, else 20 × 1024 ×
        // 1024. With 6 × 1024 × 1024 free on phone storage the download goes ahead.
        long requiredSpace = StorageUtils.isPhoneStorage() ? 5242880L : 20971520L;
        if (StorageUtils.getFreeSpace() < requiredSpace)
        {
            Toast.makeText(management, R.string.download_notenough_space, Toast.LENGTH_SHORT).show();
            updateState(layout, PluginState.CAN_DOWNLOAD);
            return;
        }
        // Unlike the add-on screen, no downloadKey is set and no UNZIP_PATH is sent, and the
        // suffix is always apk.
        DownloadEntry downloadEntry = createEntry(data);
        DownloadContentPresenter presenter = new DownloadContentPresenter(management, downloadHandler,
                DownloadAction.DOWNLOAD_PLUGIN);
        Bundle bundle = new Bundle();
        bundle.putString("url", data.url);
        bundle.putString("download_id", data.id);
        bundle.putString("file_suffix", "apk");
        bundle.putSerializable("downloadData", downloadEntry);
        presenter.sendRequest(bundle);
        DownloadNotificationHelper.showDownloadNotification(management, downloadEntry,
                DownloadState.DOWNLOAD_STARTING.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
    }

    /**
     * Pauses the item's download.
     */
    static void pauseDownload(SkinManagement management, RelativeLayout layout)
    {
        PluginInfoData data = (PluginInfoData) layout.getTag();
        DownloadEntry downloadEntry = createEntry(data);
        DownloadContentPresenter presenter = new DownloadContentPresenter(management, downloadHandler,
                DownloadAction.DOWNLOAD_PLUGIN_PAUSE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("downloadData", downloadEntry);
        bundle.putString("file_suffix", "apk");
        bundle.putString("url", data.url);
        presenter.sendRequest(bundle);
        DownloadNotificationHelper.showDownloadNotification(management, downloadEntry,
                DownloadState.DOWNLOAD_PAUSE.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
    }

    private static DownloadEntry createEntry(PluginInfoData data)
    {
        DownloadEntry downloadEntry = new DownloadEntry();
        // The negated id hash is stable, so the entries built for start and pause name the same
        // download.
        downloadEntry.id = -data.id.hashCode();
        downloadEntry.sendUrl = data.url;
        downloadEntry.contentId = data.id;
        // Carries the name resource id as text.
        downloadEntry.name = String.valueOf(data.nameResId);
        downloadEntry.pluginType = data.type.ordinal();
        return downloadEntry;
    }

    /**
     * Switches to the skin of data, tells the other screens and marks its item as in use.
     */
    static void useSkin(SkinManagement management, PluginInfoData data)
    {
        // On failure the data falls back to CAN_USE without a redraw, and nothing is saved or
        // broadcast.
        if (!SkinManager.setSkin(data.packageName))
        {
            data.state = PluginState.CAN_USE;
            return;
        }
        // The choice is stored as the skin mode and committed before any view changes.
        ReaderPreferences.setSkinMode(data.packageName);
        ReaderPreferences.commit();
        if (pluginViews != null)
        {
            for (RelativeLayout layout : pluginViews.values())
            {
                // Items are matched by object identity, so data must be the tag object itself, not
                // an equal copy.
                if (layout.getTag() == data)
                {
                    management.selectedView = layout;
                    updateState(layout, PluginState.USING);
                }
                else if (((PluginInfoData) layout.getTag()).state == PluginState.USING)
                {
                    updateState(layout, PluginState.CAN_USE);
                }
            }
        }
        // PluginInfo and PluginManagement register receivers for this action.
        management.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
    }

    /**
     * Opens the system installer for the downloaded skin APK. A missing file makes the item
     * downloadable again.
     */
    static void installSkin(SkinManagement management, String apkPath, RelativeLayout layout)
    {
        PluginInfoData data = (PluginInfoData) layout.getTag();
        File file = new File(apkPath);
        if (!file.exists())
        {
            data.localPath = null;
            data.state = PluginState.CAN_DOWNLOAD;
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Started from the activity, so no new-task flag is needed.
        management.startActivity(intent);
    }

    /**
     * Goes back to the default skin after the skin in use was removed.
     */
    final void resetSkin(View view)
    {
        SkinManager.setSkin("");
        ReaderPreferences.setSkinMode("default");
        ReaderPreferences.commit();
        // selectedView is cleared only if the removed item was the one in use.
        if (view == selectedView)
        {
            selectedView = null;
        }
        sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
    }

    /**
     * 1 deletes the downloaded APK of pendingView and its download record.
     */
    @Override
    public final void onAction(int which)
    {
        // With no pending item there is nothing to act on.
        if (pendingView == null)
        {
            return;
        }
        PluginInfoData data = (PluginInfoData) pendingView.getTag();
        // Only which 1 is handled; a null tag or any other value only clears pendingView below.
        if (data != null && which == 1)
        {
            DownloadEntry downloadEntry = new DownloadEntry();
            downloadEntry.sendUrl = data.url;
            downloadEntry.contentId = data.id;
            // 0 while DOWNLOADING, 1 in every other state.
            downloadEntry.status = data.state == PluginState.DOWNLOADING ? 0 : 1;
            DownloadContentPresenter presenter = new DownloadContentPresenter(this, downloadHandler,
                    DownloadAction.DOWNLOAD_PLUGIN_DELETE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("downloadData", downloadEntry);
            bundle.putString("file_suffix", "apk");
            bundle.putString("url", data.url);
            presenter.sendRequest(bundle);
            // The local file and the saved download config for this id are removed too, and the
            // size text resets to 0.0.
            PluginHelper.deleteFile(data.localPath);
            HttpUtils.deleteConfig(data.id);
            data.downloadSize = "0.0";
            updateState(pendingView, PluginState.CAN_DOWNLOAD);
        }
        // Cleared on every path past the null check, so one dialog acts on its item only once.
        pendingView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_management);
        PluginHelper.registerInstaller(this);
        // Created before any item is added, so applySkin and useSkin can walk it.
        pluginViews = new HashMap<String, RelativeLayout>();
        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.skin_manage_title);
        LinearLayout container = (LinearLayout) findViewById(R.id.plugin_manage_layout);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) getResources().getDimension(R.dimen.plugin_manage_item_height);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        PluginInfoData data = new Plugin0101().buildPluginInfo(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tts_item, null);
        ((ImageView) layout.findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(SkinManager.getDrawable(data.iconResId));
        ((TextView) layout.findViewById(R.id.plugin_item_name)).setText(data.nameResId);
        ((TextView) layout.findViewById(R.id.plugin_item_size)).setText(data.size);
        layout.setOnClickListener(clickListener);
        layout.setOnLongClickListener(longClickListener);
        layout.setTag(data);
        // Draws the starting state; a skin already in use is remembered as selectedView.
        updateState(layout, data.state);
        if (data.state == PluginState.USING)
        {
            selectedView = layout;
        }
        container.addView(layout, itemParams);
        // Keyed by plugin id; this screen adds a single item.
        pluginViews.put(data.id, layout);
        // Runs after the item is in pluginViews, since it reskins only the map's views.
        applySkin();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package intents carry a package: URI, so the filter needs that scheme to match.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        // The list tells whether a newer version of an installed skin exists.
        loadPluginList();
    }

    private void applySkin()
    {
        Iterator<RelativeLayout> iterator = pluginViews.values().iterator();
        while (iterator.hasNext())
        {
            RelativeLayout layout = iterator.next();
            layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.plugin_item_bg));
            ((ImageView) layout.findViewById(R.id.plugin_item_imageview)).setImageDrawable(SkinManager
                    .getDrawable(R.drawable.plugin_setting_line));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Registered unconditionally in onCreate, so it is unregistered unconditionally here.
        unregisterReceiver(packageReceiver);
        if (pluginViews != null)
        {
            pluginViews.clear();
        }
        // Nulling the shared map makes useSkin skip its item walk once the screen is gone.
        pluginViews = null;
    }
}
