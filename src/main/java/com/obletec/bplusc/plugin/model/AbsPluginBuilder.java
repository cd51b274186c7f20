/*
 * Builds a PluginInfoData snapshot of one plugin for display. Subclasses supply fixed facts (id,
 * package name, directory, size, name and icon resources, type) and whether the plugin is
 * currently chosen. buildPluginInfo combines these with what it finds on the device and with
 * download values that HttpUtils stores under the id. Installation is checked per type: SKIN and
 * APK_PLUG_IN by scanning installed packages, ZIP_PLUG_IN and FONT by files in the plugin
 * directory, where parseManifest may fill versionName. The state is USING or CAN_USE when
 * installed; otherwise it comes from the recorded download progress.
 */
package com.obletec.bplusc.plugin.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Xml;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.plugin.PluginState;
import com.obletec.bplusc.plugin.PluginType;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public abstract class AbsPluginBuilder
{
    public final PluginInfoData buildPluginInfo(final Context context)
    {
        final PluginInfoData data = new PluginInfoData();

        data.id = getId();
        data.packageName = getPackageName();

        data.size = getSize();
        data.path = getDirectory();
        data.iconResId = R.drawable.icon;
        data.pluginIconResId = getIconResId();
        data.nameResId = getNameResId();

        data.type = getType();

        // Stays false when the type matches no case or its check finds nothing, which sends the
        // plugin to the download-state logic below.
        boolean installed = false;
        switch (getType())
        {
            case SKIN:
            case APK_PLUG_IN:
                // Lists every installed package on each call and stops at the first whose name
                // equals getPackageName, copying its version into the instance fields.
                final List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
                for (PackageInfo packageInfo : packageInfos)
                {
                    if (packageInfo.packageName.equals(getPackageName()))
                    {
                        installed = true;
                        versionName = packageInfo.versionName;
                        versionCode = packageInfo.versionCode;
                        break;
                    }
                }
                break;
            case ZIP_PLUG_IN:
                // Any non-empty directory counts as installed, whatever files it holds; a missing
                // directory makes listFiles return null and is treated as not installed.
                String directory = getDirectory();
                if (directory != null)
                {
                    final File dirFile = new File(directory);
                    final File[] files = dirFile.listFiles();
                    if (files != null && files.length > 0)
                    {
                        installed = true;
                        // versionCode is not set on this path, so data.versionCode gets whatever
                        // the field already holds.
                        parseManifest();
                    }
                }
                break;
            case FONT:
                directory = getDirectory();
                if (directory != null)
                {
                    final File dirFile = new File(directory);
                    final File[] files = dirFile.listFiles();
                    if (files != null && files.length > 0)
                    {
                        // Only a file whose name ends in lowercase .ttf marks a font installed, so
                        // a directory holding only font.TTF stays not installed.
                        for (File file : files)
                        {
                            if (file.getName().endsWith(".ttf"))
                            {
                                installed = true;
                                parseManifest();
                                break;
                            }
                        }
                    }
                }
                break;
        }
        data.installed = installed;
        data.version = versionName;
        data.versionCode = versionCode;

        // Download values are read by plugin id, and each may be null when nothing was recorded.
        data.totalSize = HttpUtils.getConfigValue(getId(), "totalSize");
        data.downloadSize = HttpUtils.getConfigValue(getId(), "downloadSize");
        data.localPath = HttpUtils.getConfigValue(getId(), "localPath");
        data.url = HttpUtils.getConfigValue(getId(), "url");
        if (data.installed)
        {
            // An installed plugin is USING when the subclass reports it as the current choice,
            // otherwise CAN_USE; the download values are left as read.
            if (isSelected())
            {
                data.state = PluginState.USING;
            }
            else
            {
                data.state = PluginState.CAN_USE;
            }
        }
        else
        {
            if (data.totalSize != null && data.downloadSize != null)
            {
                // Sizes are compared as strings, so a download counts as complete only when both
                // recorded values are textually identical, for example "2.84" and "2.84" but not
                // "2.84" and "2.840".
                if (data.totalSize.equals(data.downloadSize))
                {
                    // A finished download with no saved path, or whose file no longer exists, is
                    // reset to downloadSize "0.0" and offered for download again; only an existing
                    // file leads to CAN_INSTALL.
                    if (data.localPath == null)
                    {
                        data.downloadSize = "0.0";
                        data.state = PluginState.CAN_DOWNLOAD;
                    }
                    else if (new File(data.localPath).exists())
                    {
                        data.state = PluginState.CAN_INSTALL;
                    }
                    else
                    {
                        data.downloadSize = "0.0";
                        data.state = PluginState.CAN_DOWNLOAD;
                    }
                }
                else
                {
                    // For a partial download the stored status picks the state: "0" gives
                    // DOWNLOADING, "1" PAUSE, "2" CAN_DOWNLOAD; a null or any other status leaves
                    // state unassigned.
                    final String status = HttpUtils.getConfigValue(getId(), "status");
                    if (status != null)
                    {
                        if (status.equals("0"))
                        {
                            data.state = PluginState.DOWNLOADING;
                        }
                        else if (status.equals("1"))
                        {
                            data.state = PluginState.PAUSE;
                        }
                        else if (status.equals("2"))
                        {
                            data.state = PluginState.CAN_DOWNLOAD;
                        }
                    }
                }
            }
            else
            {
                // With either size unrecorded, the plugin is offered for download.
                data.state = PluginState.CAN_DOWNLOAD;
            }
        }

        return data;
    }

    /**
     * Defaults to 0 for subclasses without their own icon; data.iconResId is set separately to
     * R.drawable.icon in every case.
     */
    protected int getIconResId()
    {
        return 0;
    }

    /**
     * Serves both as data.id and as the key for every HttpUtils lookup.
     */
    protected abstract String getId();

    /**
     * Compared with installed package names only for SKIN and APK_PLUG_IN, but copied into
     * data.packageName for every type.
     */
    protected abstract String getPackageName();

    /**
     * Must end with a path separator because parseManifest appends manifest.xml directly; a null
     * directory means a ZIP_PLUG_IN or FONT plugin is never found installed.
     */
    protected abstract String getDirectory();

    protected abstract String getSize();

    protected abstract int getNameResId();

    protected abstract PluginType getType();

    /**
     * Consulted only for installed plugins, to choose USING over CAN_USE.
     */
    protected abstract boolean isSelected();

    /**
     * Reads the updateVersion entry from the plugin's manifest.xml into versionName.
     */
    private void parseManifest()
    {
        // Any failure, including a missing manifest.xml, is printed and leaves versionName
        // unchanged.
        final String directory = getDirectory();
        if (directory != null)
        {
            final String xmlPath = directory + "manifest.xml";
            final XmlPullParser xmlParser = Xml.newPullParser();
            InputStreamReader isReader = null;
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(xmlPath);
                isReader = new InputStreamReader(fis);
                xmlParser.setInput(isReader);

                int eventType = xmlParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        // Stops at the first updateVersion start tag; nextText reads its text, and
                        // the return still runs the finally block that closes the streams.
                        case XmlPullParser.START_TAG:
                            if (xmlParser.getName().equals("updateVersion"))
                            {
                                versionName = xmlParser.nextText();
                                return;
                            }
                            break;
                    }
                    eventType = xmlParser.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (fis != null)
                    {
                        fis.close();
                    }
                    if (isReader != null)
                    {
                        isReader.close();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set by the package scan or parseManifest during buildPluginInfo and then copied into the
     * result; as instance state, a later call on the same builder that finds no version reports
     * the earlier value.
     */
    private String versionName;

    /**
     * Set only from an installed package's versionCode; the ZIP_PLUG_IN and FONT paths never
     * change it.
     */
    private int versionCode;
}
