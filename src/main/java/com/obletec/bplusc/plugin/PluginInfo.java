/*
 * Downloads, pauses, installs and removes one add-on, working on the PluginInfoData that onCreate
 * loads for the id in the intent. Each action builds a bundle from pluginData and sends it through
 * a DownloadContentPresenter tied to the static downloadHandler. It then redraws the single item
 * through the static updateState. The static fields let code outside the instance reach the
 * screen: onCreate sets downloadKey and itemView, and onDestroy clears itemView so later updates
 * do nothing. A pluginData with no url can get one from pluginList once loadPluginList has filled
 * it.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.PluginListPresenter;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.util.List;

/**
 * Detail screen of one add-on plugin (extra PLUGIN_ID_TAG): download, pause, install and remove.
 */
public class PluginInfo extends CMActivity implements PluginActionCallback
{
    /**
     * Id of the plugin shown; DownloadProgressCallback ignores progress of other downloads.
     */
    static String downloadKey;

    /**
     * Item view of the plugin shown, tagged with pluginData; null when the screen is gone.
     */
    static View itemView;

    /**
     * Receives the download progress of add-on plugins.
     */
    public static Handler downloadHandler = new Handler(new DownloadProgressCallback());

    /**
     * Data of the shown plugin and the tag of itemView; null when loading failed and onCreate
     * finished the activity.
     */
    PluginInfoData pluginData;

    /**
     * Plugin list from the server; null until loaded.
     */
    List<PluginInfoData> pluginList;

    /**
     * Presenter of the last list request; each loadPluginList call replaces it.
     */
    PluginListPresenter requester;

    /**
     * Registered twice in onCreate, once for skin switches and once for package changes, and
     * unregistered once in onDestroy.
     */
    private BroadcastReceiver receiver = new PluginInfoReceiver(this);

    /**
     * Handler given to the list request in loadPluginList.
     */
    private Handler updateHandler = new PluginInfoHandler(this);

    /**
     * Stores the new state in the shown plugin and redraws its item.
     */
    static void updateState(PluginState state)
    {
        // After onDestroy itemView is null, so updates that arrive late change nothing.
        if (itemView != null)
        {
            TTSManagement.updateItemStatus((RelativeLayout) itemView, state);
        }
    }

    /**
     * Asks the server for the plugin list; PluginInfoHandler starts the download when it
     * arrives.
     */
    final void loadPluginList()
    {
        requester = new PluginListPresenter(this, updateHandler);
        requester.sendRequest();
    }

    private String getFileSuffix()
    {
        // Only APK plugins download with the apk suffix; every other type gets zip.
        return pluginData.type == PluginType.APK_PLUG_IN ? "apk" : "zip";
    }

    private DownloadEntry createEntry()
    {
        DownloadEntry downloadEntry = new DownloadEntry();
        // Negating the id's hash gives the same entry id on every call, so the entries built by
        // startDownload and pauseDownload name the same download.
        downloadEntry.id = -pluginData.id.hashCode();
        downloadEntry.sendUrl = pluginData.url;
        downloadEntry.contentId = pluginData.id;
        // The name carries the string resource id as decimal text, not the resolved name.
        downloadEntry.name = String.valueOf(pluginData.nameResId);
        downloadEntry.pluginType = pluginData.type.ordinal();
        return downloadEntry;
    }

    /**
     * Starts downloading the plugin, taking its url from the plugin list when it has none.
     */
    final void startDownload()
    {
        // The loop does not stop at a match: when several list ids start with this id, the url of
        // the last one wins. With pluginList still null the url stays missing and the toast below
        // shows.
        if (pluginData.url == null && pluginList != null)
        {
            for (PluginInfoData item : pluginList)
            {
                if (item.id.startsWith(pluginData.id))
                {
                    pluginData.url = item.url;
                }
            }
        }
        if (pluginData.url == null)
        {
            Toast.makeText(this, R.string.plug_in_cant_download_tip, Toast.LENGTH_SHORT).show();
            updateState(PluginState.CAN_DOWNLOAD);
            return;
        }
        // The needed free space is 5242880 (5 × 1024 × 1024) on phone storage and 20971520 (20 ×
        // 1024 × 1024) otherwise, in the unit getFreeSpace returns; for example 10 × 1024 × 1024
        // free on other storage fails the check and the item goes back to CAN_DOWNLOAD.
        long requiredSpace = StorageUtils.isPhoneStorage() ? 5242880L : 20971520L;
        if (StorageUtils.getFreeSpace() < requiredSpace)
        {
            Toast.makeText(this, R.string.download_notenough_space, Toast.LENGTH_SHORT).show();
            updateState(PluginState.CAN_DOWNLOAD);
            return;
        }
        // Set again before the request goes out, so progress for this download isn't filtered
        // away.
        downloadKey = pluginData.id;
        DownloadEntry downloadEntry = createEntry();
        DownloadContentPresenter presenter = new DownloadContentPresenter(this, downloadHandler,
                DownloadAction.DOWNLOAD_PLUGIN);
        Bundle bundle = new Bundle();
        bundle.putString("url", pluginData.url);
        bundle.putString("download_id", pluginData.id);
        bundle.putString("file_suffix", getFileSuffix());
        // Fixed path passed as UNZIP_PATH whatever the plugin type.
        bundle.putString("UNZIP_PATH", "/data/data/com.melderio.client.dsxs/Plugins/");
        bundle.putSerializable("downloadData", downloadEntry);
        presenter.sendRequest(bundle);
        // The notification is posted as starting right after the request, before any progress
        // arrives.
        DownloadNotificationHelper.showDownloadNotification(this, downloadEntry,
                DownloadState.DOWNLOAD_STARTING.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
    }

    final void pauseDownload()
    {
        // A fresh entry with the same id, url and content id as the one startDownload built, so
        // the pause names the same download.
        DownloadEntry downloadEntry = createEntry();
        DownloadContentPresenter presenter = new DownloadContentPresenter(this, downloadHandler,
                DownloadAction.DOWNLOAD_PLUGIN_PAUSE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("downloadData", downloadEntry);
        bundle.putString("file_suffix", getFileSuffix());
        bundle.putString("url", pluginData.url);
        presenter.sendRequest(bundle);
        DownloadNotificationHelper.showDownloadNotification(this, downloadEntry,
                DownloadState.DOWNLOAD_PAUSE.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
    }

    /**
     * Opens the system installer for the downloaded APK; a missing file makes the plugin
     * downloadable again.
     */
    final void installApk(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            pluginData.localPath = null;
            pluginData.state = PluginState.CAN_DOWNLOAD;
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type makes Android open its package installer; no new-task flag is needed
        // because an activity starts it.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 1 deletes the download and its record, 2 deletes the installed files of a zip plugin.
     */
    @Override
    public final void onAction(int which)
    {
        // pluginData is null when loading failed in onCreate, leaving nothing to act on.
        if (pluginData == null)
        {
            return;
        }
        switch (which)
        {
            case 1:
                DownloadEntry downloadEntry = new DownloadEntry();
                downloadEntry.sendUrl = pluginData.url;
                downloadEntry.contentId = pluginData.id;
                // status is 0 while the plugin is DOWNLOADING and 1 in every other state.
                downloadEntry.status = pluginData.state == PluginState.DOWNLOADING ? 0 : 1;
                DownloadContentPresenter presenter = new DownloadContentPresenter(this, downloadHandler,
                        DownloadAction.DOWNLOAD_PLUGIN_DELETE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("downloadData", downloadEntry);
                bundle.putString("file_suffix", getFileSuffix());
                bundle.putString("url", pluginData.url);
                presenter.sendRequest(bundle);
                // Besides the request, the local file and the saved download config for this id
                // are removed here directly, and the size text resets to 0.0.
                PluginHelper.deleteFile(pluginData.localPath);
                HttpUtils.deleteConfig(pluginData.id);
                pluginData.downloadSize = "0.0";
                updateState(PluginState.CAN_DOWNLOAD);
                break;
            case 2:
                // Removes the files at path; the download record is left as it is.
                PluginHelper.deleteFile(pluginData.path);
                pluginData.installed = false;
                pluginData.downloadSize = "0.0";
                updateState(PluginState.CAN_DOWNLOAD);
                break;
            default:
                break;
        }
    }

    /**
     * Reskins the title bar, background and item.
     */
    final void applySkin()
    {
        findViewById(R.id.secondary_title_layout).setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        findViewById(R.id.secondary_title_back_button)
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        mTitleTextView.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        ((ScrollView) findViewById(R.id.plugin_manage_scrollview))
                .setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        if (itemView != null)
        {
            itemView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.plugin_item_bg));
            ((ImageView) itemView.findViewById(R.id.plugin_item_imageview)).setImageDrawable(SkinManager
                    .getDrawable(R.drawable.plugin_setting_line));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_management);
        PluginHelper.registerInstaller(this);
        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.plugin_manage_title);
        pluginData = PluginHelper.loadPluginInfo(this, getIntent().getStringExtra("PLUGIN_ID_TAG"));
        // With no data the screen closes before any receiver is registered, which is why onDestroy
        // checks pluginData.
        if (pluginData == null)
        {
            finish();
            return;
        }
        // Set on open as well as in startDownload, so the progress filter follows the plugin
        // shown.
        downloadKey = pluginData.id;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tts_item, null);
        ((ImageView) layout.findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(SkinManager.getDrawable(pluginData.iconResId));
        ((TextView) layout.findViewById(R.id.plugin_item_name)).setText(pluginData.nameResId);
        ((TextView) layout.findViewById(R.id.plugin_item_size)).setText(pluginData.size);
        // The tag ties the view to pluginData for code that only holds the view.
        layout.setTag(pluginData);
        layout.setOnClickListener(new PluginInfoButtonClickListener(this));
        layout.setOnLongClickListener(new PluginInfoLongClickListener(this));
        int height = (int) getResources().getDimension(R.dimen.plugin_manage_item_height);
        ((LinearLayout) findViewById(R.id.plugin_manage_layout)).addView(layout,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Published only after the row is filled and added to the layout.
        itemView = layout;
        // Draws the stored state once the row is in place.
        updateState(pluginData.state);

        // The right title button removes an installed plugin: an APK through the system
        // uninstaller, a zip after the delete dialog.
        if (mTitleButtonRight != null && pluginData.installed)
        {
            mTitleButtonRight.setVisibility(View.VISIBLE);
            if (pluginData.type == PluginType.APK_PLUG_IN)
            {
                mTitleButtonRight.setOnClickListener(new PluginInfoUninstallClickListener(this));
            }
            else
            {
                mTitleButtonRight.setOnClickListener(new PluginInfoDialogClickListener(this));
            }
        }
        applySkin();

        IntentFilter filter = new IntentFilter();
        // Skin switches are announced with this action.
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(receiver, filter);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter without a data scheme matches only
        // intents without data, so the scheme is required.
        packageFilter.addDataScheme("package");
        // The same receiver is registered with a second filter; one unregisterReceiver call
        // removes both.
        registerReceiver(receiver, packageFilter);
    }

    @Override
    public void finish()
    {
        // Every close through finish returns RESULT_OK whatever changed; PluginManagement
        // refreshes on the request code alone.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Receivers exist only when pluginData loaded, and unregistering a receiver that was never
        // registered throws.
        if (pluginData != null)
        {
            unregisterReceiver(receiver);
        }
        // Clears the static view so the handler and updateState stop touching this screen.
        itemView = null;
    }
}
