/*
 * Builds and drives the bookshelf recommendation banner. The constructor inflates and sizes the
 * layout, registers AdvertiseReceiver, wires the close and tap listeners, and leaves the banner
 * hidden. The receiver fills the static messageList and calls showFirst or showNext. Entries with
 * a picture URL are drawn later by AdvertiseImageHandler once DownloadContentPresenter has fetched
 * the image; the rest are drawn here as a title plus truncated text. messageList and currentIndex
 * are static, so every instance and listener shares one list and one position, and release
 * unregisters the receiver.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdvertiseView {
    Context context;
    // 存放所有推荐消息的列表
    static ArrayList messageList = new ArrayList();
    // 当前显示的位置
    static int currentIndex = 0;
    // 请求图片下载进行控制
    boolean active = false;
    // 存放已读广告消息记录的列表
    List readRecords = new ArrayList();
    // 保存广告管理器的布局控件
    View advertiseView;
    // 跳读按钮
    private Button readButton;
    // 关闭
    ImageView closeView;
    // 推荐标题
    TextView titleView;
    // 推荐文本
    TextView messageView;
    // 推荐图片
    MaskingImageView pictureView;
    // 当前展示消息的UES接口地址
    String currentUesUrl;
    // 屏幕宽度
    private int screenWidth;

    /**
     * 构造方法.
     */
    public AdvertiseView(Context context) {
        this.context = context;
        msgResponse = null;
        ReaderPreferences.init(this.context);
        // The screen width saved here feeds the character count in showFirst and showNext.
        DisplayMetrics dm = this.context.getApplicationContext().getResources().getDisplayMetrics();
        // 获得屏幕宽度
        screenWidth = dm.widthPixels;

        // 注册广播接收器
        filter = new IntentFilter();
        filter.addAction("GET_RECOMMENDMSG_SUCCESS_com.melderio.client.dsxs");// 获取消息列表成功
        filter.addAction("action_local_advertise_update_com.melderio.client.dsxs");// 已读广告消息到达
        filter.addAction("GET_RECOMMENDMSG_CHANGE_TO_NIGHT_com.melderio.client.dsxs");// 切换到夜间模式
        // Field initializers run before this constructor body, so receiver already exists here and
        // is registered on every construction. release undoes this.
        if (null != receiver) {
            this.context.registerReceiver(receiver, filter);
        }

        inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, so LayoutParams are set explicitly below.
        advertiseView = inflater.inflate(R.layout.bookshelf_advertise_view, null);
        advertiseView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.bookshelf_advertise_background));

        // 设置view大小
        int height = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_layout_height);
        // The banner spans the full width at the height given by the dimension resource, centred
        // horizontally.
        LinearLayout.LayoutParams advertiseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        advertiseParams.gravity = Gravity.CENTER_HORIZONTAL;// 居中
        // 设置外边距
        advertiseParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_margin_top);
        advertiseParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_margin_bottom);
        advertiseView.setLayoutParams(advertiseParams);

        // The picture is as wide as the screen minus the picture margin on each side, and as tall
        // as the banner. With a 1080 px screen and a 24 px margin it is 1032 px wide.
        RelativeLayout.LayoutParams pictureParams = new RelativeLayout.LayoutParams(context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_picture_margin) * 2, height);// 获取屏幕宽度设置图片大小
        pictureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);// 居中

        // 设置图片大小
        pictureView = (MaskingImageView) advertiseView.findViewById(R.id.recommend_picture);
        pictureView.setLayoutParams(pictureParams);

        titleView = (TextView) advertiseView.findViewById(R.id.recommend_title);// 推荐标题
        titleView.setTextColor(SkinManager.getColor(R.color.recommend_title_textview_color));
        // 修改标题关闭按钮的背景
        Drawable drawableClose = SkinManager.getDrawable(R.drawable.bookshelf_close_bg);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The title's close icon is 40 px square only on displays reporting exactly 1080 by 1776
        // or 1080 by 1920, and 20 px square on every other size. Bounds must be set because
        // setCompoundDrawables draws with the drawable's existing bounds.
        if ((metrics.heightPixels == 1776 && metrics.widthPixels == 1080)
                || (metrics.heightPixels == 1920 && metrics.widthPixels == 1080)) {
            drawableClose.setBounds(0, 0, 40, 40);
        } else {

            drawableClose.setBounds(0, 0, 20, 20);
        }
        titleView.setCompoundDrawables(null, null, drawableClose, null);

        // 关闭按钮
        closeView = (ImageView) advertiseView.findViewById(R.id.recommend_title_close);

        messageView = (TextView) advertiseView.findViewById(R.id.recommend_msg);// 推荐文本
        messageView.setTextColor(SkinManager.getColor(R.color.recommend_info_textview_color));

        readButton = (Button) advertiseView.findViewById(R.id.recommend_to_read);// 跳读按钮
        readButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.to_read_button_background));
        readButton.setTextColor(SkinManager.getColor(R.color.recommend_skip_textview_color));

        // Each listener keeps this instance as its owner so it can reach the views and fields.
        closeView.setOnClickListener(new CloseClickListener2(this));
        advertiseView.setOnClickListener(new AdvertiseClickListener(this));
        // The banner stays hidden until showFirst, showNext or the image handler draws a message.
        advertiseView.setVisibility(View.GONE);
    }

    /**
     * 使用省略号.
     * @param strText 内容文本
     * @param maxLen 文本最大长度
     * @return
     */
    private static String truncate(String strText, int maxLen) {
        // Longer text keeps its first maxLen characters and gains "...", so the result is maxLen +
        // 3 long; shorter or equal text is returned as is. strText must not be null.
        if (strText.length() > maxLen) {
            strText = strText.substring(0, maxLen);
            strText = strText + "...";
        }
        return strText;
    }

    // 判断是否重复
    static boolean containsMessage(ArrayList list, RecommendMsg mmsg) {
        // Messages count as duplicates when their uesUrl strings are equal; ids and titles are not
        // compared, and the scan stops at the first match.
        String mmsgUesUrl = mmsg.getUesUrl();
        for (Iterator i = list.iterator(); i.hasNext();) {
            RecommendMsg msg = (RecommendMsg)i.next();
            if (msg.getUesUrl().equals(mmsgUesUrl)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 请求UES接口返回的数据.
     */
    ResponseDocument msgResponse = null;

    private LayoutInflater inflater;

    /**
     * handler.
     */
    Handler imageHandler = new AdvertiseImageHandler(AdvertiseView.this);

    private IntentFilter filter;
    /**
     * 消息管理器的广播接收器.
     */
    BroadcastReceiver receiver = new AdvertiseReceiver(AdvertiseView.this);

    /**
     * 释放接收器.
     */
    public void release() {
        // Setting receiver to null after unregistering makes a second call do nothing.
        if (null != receiver)
        {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Clears the list and resets the position for every instance, since both are static.
     */
    public static void clearMessages() {
        if(messageList != null && !messageList.isEmpty()){
            messageList.clear();
        }
        currentIndex = 0;
    }

    /**
     * 显示当前第一条推荐.
     */
    public void showFirst() {
        // Always draws entry 0 without checking active or changing currentIndex, so a later
        // showNext advances from the previous position.
        if (null != messageList && !messageList.isEmpty()) {
            final String picUrl = ((RecommendMsg)messageList.get(0)).getPicUrl();
            currentUesUrl = ((RecommendMsg)messageList.get(0)).getUesUrl();
            // 判断图片地址是否为空
            if (picUrl != null && !"".equals(picUrl)) {
                DownloadContentPresenter presenter = new DownloadContentPresenter(context, imageHandler,
                        DownloadAction.DOWNLOAD_IMAGE_HTTP);
                Bundle bundle = new Bundle();
                bundle.putString("url", picUrl);
                presenter.sendRequest(bundle);
            } else {
                // 显示文字消息
                advertiseView.setVisibility(View.VISIBLE);
                advertiseView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.bookshelf_advertise_background));
                titleView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.GONE);
                closeView.setBackgroundDrawable(null);

                String title = ((RecommendMsg)messageList.get(0)).getTitle();
                String description = ((RecommendMsg)messageList.get(0)).getDescription();

                // 根据分辨率计算文字数量
                int txt_size = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_text_size);
                int layout_magin = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_margin_left);
                int layout_padding = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_padding);
                // The character budget is the usable width times 1.5 divided by the text size.
                // With a 1080 px screen, 20 px margin, 10 px padding and 30 px text, (1080 - 60) *
                // 1.5 / 30 = 51 characters before "..." is added.
                int word_num = (int) ((screenWidth - (layout_magin + layout_padding) * 2) * 1.5 / txt_size);
                // 设置标题显示
                if (null != title) {
                    titleView.setText(title);
                }
                // 设置内容显示
                if (null != description) {
                    description = truncate(description, word_num);
                    messageView.setText(description);
                }

                // Only this text path of showFirst sets the first-login preference; the picture
                // path and showNext do not.
                ReaderPreferences.init(context);
                ReaderPreferences.setFirstLogin(true);
                ReaderPreferences.commit();
            }
        }
    }

    /**
     * 显示下一推荐.
     */
    public void showNext() {
        // Nothing happens until the receiver has set active.
        if (active && null != messageList && !messageList.isEmpty()) {
            currentIndex++;
            // Wraps back to the first entry: with 3 entries, index 2 advances to 3 and becomes 0.
            if (currentIndex >= messageList.size()) {
                currentIndex = 0;
            }
            final String picUrl = ((RecommendMsg)messageList.get(currentIndex)).getPicUrl();
            currentUesUrl = ((RecommendMsg)messageList.get(currentIndex)).getUesUrl();
            // 判断图片地址是否为空
            if (picUrl != null && !"".equals(picUrl)) {
                DownloadContentPresenter presenter = new DownloadContentPresenter(context, imageHandler,
                        DownloadAction.DOWNLOAD_IMAGE_HTTP);
                Bundle bundle = new Bundle();
                bundle.putString("url", picUrl);
                presenter.sendRequest(bundle);
            } else {
                // 显示文字消息
                advertiseView.setVisibility(View.VISIBLE);
                advertiseView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.bookshelf_advertise_background));
                titleView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                closeView.setBackgroundDrawable(null);
                pictureView.setVisibility(View.GONE);

                String title = ((RecommendMsg)messageList.get(currentIndex)).getTitle();
                String description = ((RecommendMsg)messageList.get(currentIndex)).getDescription();

                // 根据分辨率计算文字数量
                int txt_size = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_text_size);
                int layout_magin = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_margin_left);
                int layout_padding = context.getResources().getDimensionPixelSize(R.dimen.bookshelf_advertise_padding);
                // Same character budget as in showFirst.
                int word_num = (int) ((screenWidth - (layout_magin + layout_padding) * 2) * 1.5 / txt_size);
                // 设置标题显示
                if (null != title) {
                    titleView.setText(title);
                }
                // 设置内容显示
                if (null != description) {
                    description = truncate(description, word_num);
                    messageView.setText(description);
                }
            }
        }
    }
}
