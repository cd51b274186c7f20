/*
 * Builds a fixed list of rows in onCreate: three tool rows made by createRow, each with its own
 * listener, then two add-on rows made by createPluginRow, which keeps the builder's PluginInfoData
 * as the row's tag. updatePluginRow draws the installed status from that tag, and onActivityResult
 * replaces both tags with freshly built data and redraws them. createRow depends on container,
 * inflater and itemParams, so onCreate sets all three before the first row. A single receiver
 * listens for skin switches and finished unzips until onDestroy.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.Plugin0202;
import com.obletec.bplusc.plugin.model.Plugin0203;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Plugin hub: rows that open the font, skin and TTS voice screens, and one row for each add-on
 * (video 0202, PDF 0203) that opens its PluginInfo screen.
 */
public class PluginManagement extends CMActivity
{
    /**
     * Row of the 0202 add-on, kept for onActivityResult.
     */
    RelativeLayout pluginItem0202;

    RelativeLayout pluginItem0203;

    /**
     * Parent of every row, also walked by applySkin.
     */
    private LinearLayout container;

    private LayoutInflater inflater;

    /**
     * Full width and a fixed item height, shared by every row.
     */
    private LinearLayout.LayoutParams itemParams;

    private BroadcastReceiver receiver = new PluginManagementReceiver(this);

    /**
     * Inflates a row, fills icon and name, hides the size, click and status parts, attaches the
     * listener and appends the row to container.
     */
    private RelativeLayout createRow(int nameResId, int iconResId, View.OnClickListener listener)
    {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tts_item, null);
        ((ImageView) layout.findViewById(R.id.plugin_item_icon)).setBackgroundDrawable(SkinManager.getDrawable(iconResId));
        ((TextView) layout.findViewById(R.id.plugin_item_name)).setText(nameResId);
        // Tool rows show only icon and name; an add-on row's status area is turned back on by
        // updatePluginRow when the add-on is installed.
        layout.findViewById(R.id.plugin_item_size).setVisibility(View.GONE);
        layout.findViewById(R.id.plugin_item_click).setVisibility(View.GONE);
        layout.findViewById(R.id.plugin_item_status_layout).setVisibility(View.GONE);
        layout.setOnClickListener(listener);
        // Rows are appended in call order, so the on-screen order follows the calls in onCreate.
        container.addView(layout, itemParams);
        return layout;
    }

    /**
     * Row of an add-on, tagged with its PluginInfoData; an installed one shows the installed
     * text.
     */
    private RelativeLayout createPluginRow(AbsPluginBuilder builder)
    {
        PluginInfoData data = builder.buildPluginInfo(this);
        RelativeLayout layout = createRow(data.nameResId, data.iconResId, new PluginItemClickListener(this));
        // The tag must be set before updatePluginRow, which reads it.
        layout.setTag(data);
        updatePluginRow(layout);
        return layout;
    }

    private static void updatePluginRow(RelativeLayout layout)
    {
        PluginInfoData data = (PluginInfoData) layout.getTag();
        View statusLayout = layout.findViewById(R.id.plugin_item_status_layout);
        if (data.installed)
        {
            statusLayout.setVisibility(View.VISIBLE);
            // Only the installed text shows; the loading animation in the same area is hidden.
            layout.findViewById(R.id.loading_data_view_anim).setVisibility(View.GONE);
            ((TextView) layout.findViewById(R.id.plugin_item_status)).setText(R.string.plug_in_manage_status_installed);
        }
        else
        {
            // Any state other than installed hides the whole status area.
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reskins the title bar, background and rows.
     */
    final void applySkin()
    {
        findViewById(R.id.secondary_title_layout).setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        findViewById(R.id.secondary_title_back_button)
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        mTitleTextView.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        ((ScrollView) findViewById(R.id.plugin_manage_scrollview))
                .setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        // Walks every child of container, tool rows included, so each row must have
        // plugin_item_imageview.
        for (int i = 0; i < container.getChildCount(); i++)
        {
            View layout = container.getChildAt(i);
            layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.plugin_item_bg));
            ((ImageView) layout.findViewById(R.id.plugin_item_imageview)).setImageDrawable(SkinManager
                    .getDrawable(R.drawable.plugin_setting_line));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_management);
        PluginHelper.registerInstaller(this);
        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.plugin_manage_title);
        container = (LinearLayout) findViewById(R.id.plugin_manage_layout);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) getResources().getDimension(R.dimen.plugin_manage_item_height);
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        createRow(R.string.fonts_manage_title, R.drawable.setting_plugin_icon_fonts, new FontManagementClickListener(this));
        createRow(R.string.skin_manage_title, R.drawable.icon, new SkinManagementClickListener(this));
        createRow(R.string.tts_manage_title, R.drawable.icon, new TTSManagementClickListener(this));
        // The add-on rows are kept for the later refresh; the tool rows are not needed after
        // creation.
        pluginItem0202 = createPluginRow(new Plugin0202());
        pluginItem0203 = createPluginRow(new Plugin0203());
        // Runs after all rows exist, since it reskins only the children present.
        applySkin();

        IntentFilter filter = new IntentFilter();
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        filter.addAction("PLUGIN_UNZIP_COMPLETED_com.melderio.client.dsxs");
        registerReceiver(receiver, filter);
    }

    /**
     * Back from PluginInfo: the add-on may have been installed or removed there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 refreshes; the result code isn't checked, so any return from that
        // screen rebuilds both rows.
        if (requestCode == 0)
        {
            // New data objects from the builders replace the old tags, picking up installs or
            // removals made on the other screen.
            pluginItem0202.setTag(new Plugin0202().buildPluginInfo(this));
            updatePluginRow(pluginItem0202);
            pluginItem0203.setTag(new Plugin0203().buildPluginInfo(this));
            updatePluginRow(pluginItem0203);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Registered unconditionally in onCreate, so it is unregistered unconditionally here.
        unregisterReceiver(receiver);
    }
}
