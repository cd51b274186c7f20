/*
 * Fills a scrolling vertical list with one text row per channel and highlights the row whose tag
 * equals the current channel. reloadChannels reads the content channels from the channel table, or
 * falls back to three built-in ones, and then appends the fixed feature rows. The highlight lives
 * in currentChannel and is applied again to every row by setCurrentChannel, updateUIResource and
 * each reload. authenticateReceiver is registered with the context only while the view is attached
 * to a window.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.database.ReaderDatabaseHelper;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 频道切换面板：列出内容频道（频道表channel）和固定的功能频道，
 * 点击后通过channelListener通知所属的Activity。
 */
public class ChannelNavigationView extends ScrollView implements UiResourceUpdatable
{
    /** 频道选择监听 */
    public OnTabSelectedListener channelListener;

    /** 当前频道 */
    private String currentChannel;

    /** 频道项所在的布局 */
    private final LinearLayout channelLayout;

    /** 频道项 */
    private final ArrayList<TextView> channelViews = new ArrayList<TextView>();

    /** 登录成功后重新加载频道 */
    private final AuthenticateSuccessReceiver authenticateReceiver = new AuthenticateSuccessReceiver(this);

    public ChannelNavigationView(Context context)
    {
        super(context);
        channelLayout = new LinearLayout(context);
        channelLayout.setOrientation(LinearLayout.VERTICAL);
        addView(channelLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // currentChannel is still null here, so no row starts highlighted.
        reloadChannels();
        updateUIResource();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the receiver to the time the view
        // is in a window, so it does not stay registered after the view leaves.
        getContext().registerReceiver(authenticateReceiver,
                new IntentFilter("AUTHENTICATE_SUCCESS_com.melderio.client.dsxs"));
    }

    @Override
    protected void onDetachedFromWindow()
    {
        getContext().unregisterReceiver(authenticateReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * 重新加载频道列表：先是频道表中的内容频道（没有时为默认的书城、听书和实体书频道），然后是最近阅读、我的空间和设置频道
     */
    final void reloadChannels()
    {
        channelLayout.removeAllViews();
        channelViews.clear();
        // found turns true with the first row read; it decides whether the built-in channels are
        // added.
        boolean found = false;
        ReaderDatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = new ReaderDatabaseHelper(getContext());
            SQLiteDatabase db = helper.getReadableDatabase();
            // Reads the id and name of every row, ordered by id; the id becomes the row's tag.
            cursor = db.query("channel", new String[] { "id", "name" }, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                addChannel(cursor.getString(0), cursor.getString(1));
                found = true;
            }
        } catch (Exception e) {
            // Any failure, such as a missing table, is logged and the list goes on. If it fails
            // after some rows were added, found is already true and the defaults are skipped.
            Logger.error("ChannelNavigationView", "reloadChannels " + e.getMessage());
        } finally {
            // The cursor and the helper are closed on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        // An empty table, or a failure before the first row, gives the default channels 1, 5 and
        // 47.
        if (!found) {
            addChannel("1", getContext().getString(R.string.book_store));
            addChannel("5", getContext().getString(R.string.local_type_listen));
            addChannel("47", getContext().getString(R.string.channel_physical_book));
        }
        addChannel("CHANNEL_TAG_RECENTREAD", getContext().getString(R.string.channel_recent_read));
        addChannel("CHANNEL_TAG_MYSPACE_NOTE", getContext().getString(R.string.channel_my_note));
        addChannel("CHANNEL_TAG_MYSPACE", getContext().getString(R.string.channel_my_space));
        addChannel("CHANNEL_TAG_GEXIN", getContext().getString(R.string.gexin_title));
        addChannel("CHANNEL_TAG_APP_RECOMMOND", getContext().getString(R.string.channel_app_recommend));
        addChannel("CHANNEL_TAG_SETTING", getContext().getString(R.string.menu_setting));
        // The new rows are recoloured for the channel that was current before the reload.
        setCurrentChannel(currentChannel);
    }

    private void addChannel(String tag, String name)
    {
        TextView item = new TextView(getContext());
        item.setTag(tag);
        item.setText(name);
        item.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of padding on each side, for example 18 px at density 1.5.
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new ChannelNavigationClickListener(this));
        channelLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        channelViews.add(item);
        // Colours the new row at once, so a row for the current channel appears highlighted as
        // soon as it is added.
        updateItem(item);
    }

    /**
     * 点击频道项时先高亮它
     */
    final void onTagClicked(String tag)
    {
        // Changes only the highlight.
        setCurrentChannel(tag);
    }

    /**
     * 高亮当前频道
     */
    public void setCurrentChannel(String channel)
    {
        currentChannel = channel;
        for (TextView item : channelViews) {
            updateItem(item);
        }
    }

    private void updateItem(TextView item)
    {
        // addChannel always sets the tag; a null currentChannel matches no row.
        boolean selected = item.getTag().equals(currentChannel);
        item.setSelected(selected);
        item.setTextColor(SkinManager.getColor(selected ? R.color.booklist_title_click_color
                : R.color.booklist_title_unclick_color));
    }

    @Override
    public void updateUIResource()
    {
        setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        for (TextView item : channelViews) {
            updateItem(item);
        }
    }
}
