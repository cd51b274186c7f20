/*
 * Builds chapter rows for a list of DownloadEntry objects entirely in code, holding them in the
 * reverse of the order supplied. getView creates a row's view tree only when no view is recycled,
 * stores its parts in a FascicleViewHolder set as the tag, and fills that holder for the position
 * every time. Finished entries show their size and an optional bookmark. Other entries show a
 * progress bar, progress text and an action label whose clicks reach FascicleItemClickListener,
 * which reads items, context and listener from this adapter. Row widths come from the screen width
 * taken in the constructor and from the itemWidth and statusWidth fields set while rows are
 * created.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.downloadmanager.DownloadActionListener;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表项Adapter
 */
public final class FascicleAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    Context context;
    /**
     * 下载列表数据
     */
    public List items;
    /**
     * 下载监听器
     */
    DownloadActionListener listener;
    /**
     * 数据变化时是否通知刷新
     */
    private boolean notifyOnChange;
    /**
     * 间距
     */
    private final int padding = 16;
    /**
     * 每个列表项的宽度
     */
    private int itemWidth;
    /**
     * 状态按钮区域宽度
     */
    private int statusWidth;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    
    /**
     * 标签点击事件处理器.
     */
    private View.OnClickListener clickListener =
        new FascicleItemClickListener(this);

    /**
     * 根据提供的上下文context及数据源构造Adapter对象
     * 
     * @param context 上下文
     * @param listItem 数据源
     */
    public FascicleAdapter(final Context context, final List listItem) {
        super();
        this.context = context;

        // 更新数据时立即通知刷新
        this.notifyOnChange = true;

        // The supplied list is copied in reverse, so [a, b, c] is held as [c, b, a]. A null list
        // gives an empty list, and any element that is not a DownloadEntry throws
        // ClassCastException in reverseList.
        if (listItem != null) {
            // 翻转列表
            this.items = reverseList(listItem);
        } else {
            this.items = new ArrayList();
        }
        
        // 获得屏幕宽度
        WindowManager windowManager = 
            (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // The width is read once here from the default display, and all later row sizing in
        // getView uses this stored value.
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 将数据对象数据翻转
     * @param listItem 下载内容列表
     * @return 翻转后的下载内容列表
     */
    private static List reverseList(final List listItem) {
        // Counts i down from size to 1 and takes element i - 1, so a list of three yields indexes
        // 2, 1, 0. The argument list itself is not changed.
        List list = new ArrayList();
        for (int i = listItem.size(); i > 0; i--) {
            list.add((DownloadEntry) listItem.get(i - 1));
        }

        return list;
    }

    /**
     * Retrieve the items in adapter
     * 
     * @return items in adapter
     */
    public final List getItems() {
        return this.items;
    }

    /**
     * 移除指定索引的项
     * 
     * @param index 对应项索引
     */
    public final void removeItem(final int index) {
        // Indexes past the end are ignored: with three items, index 3 returns because 2 < 3, while
        // index 2 removes the last row. A negative index passes this check and reaches
        // List.remove.
        if (this.items.size() == 0 || this.items.size() - 1 < index) {
            return;
        }
        this.items.remove(index);

        // notifyOnChange is set true in the constructor and is not changed anywhere else in this
        // class, so every successful change redraws the list.
        if (this.notifyOnChange) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * 更新指定项. 通过对download对象的比较确定并更新值
     * 
     * @param download
     *            下载项
     */
    public final void updateItem(final DownloadEntry download) {
        // Finds the first stored entry whose fascicleId equals the argument's and replaces it with
        // the argument object. A null fascicleId on the argument matches nothing, and with no
        // match the list is left unchanged and nothing is added.
        int i = -1;
        for (int j = 0; j < this.items.size(); j++) {
            if (download.fascicleId != null
                    && download.fascicleId
                    .equals(((DownloadEntry) this.items.get(j)).fascicleId)) {
                // 相同则更新该项数据
                i = j;
                break;
            }
        }
        if (i != -1) {
            this.items.set(i, download);

            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置下载监听器
     * 
     * @param listener 监听器
     */
    public final void setListener(final DownloadActionListener listener) {
        this.listener = listener;
    }

    /**
     * 重新设置当前数据，并发送更改通知
     * 
     * @param listItem 数据源
     */
    public final void setItems(final List listItem) {
        // Null or empty input is ignored, so this cannot empty the list. Like the constructor, it
        // keeps a reversed copy.
        if (listItem == null || listItem.size() == 0) {
            return;
        }

        this.items = reverseList(listItem);
        if (this.notifyOnChange) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * 根据给定的索引返回对应的DownloadEntry对象
     * 
     * @param index 需要得到的DownloadEntry对应的索引
     * @return 对应索引的DownloadEntry对象。列表为空则返回null
     */
    public final DownloadEntry getDownloadInfo(final int index) {
        // An empty list yields null for any index; otherwise the index must be in range or
        // List.get throws.
        return this.items.size() == 0 ? null : (DownloadEntry) this.items
                .get(index);
    }

    /**
     * Remove all elements from the list.
     */
    public final void clear() {
        // After clear() items is an empty list, so the adapter shows no rows until setItems
        // supplies a list.
        if (this.items != null) {
            this.items.clear();
            this.items = new ArrayList();
            if (this.notifyOnChange) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * 返回项数
     */
    @Override
    public final int getCount() {
        // The count comes straight from items, the reversed list that getView and
        // FascicleItemClickListener both index by position.
        return this.items.size();
    }

    /**
     * 根据给定的位置返回对应项
     * 
     * @param position 指定项的位置
     */
    @Override
    public final Object getItem(final int position) {
        // Row data is not served through this method, which returns null for every position;
        // getView and FascicleItemClickListener read items directly. getItemId below likewise
        // returns 0 for every row.
        return null;
    }

    /**
     * 根据给定的位置返回对应项的ID
     * 
     * @param position 指定项的位置
     */
    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    /**
     * 布局章节列表项
     */
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
       
        // 章节列表项外部布局
        View ll = convertView;
        // 显示书名+章节数的TextView
        TextView textViewTitle;
        // 显示书签的TextView
        TextView textViewBmk;
        // 显示按钮功能文字(开始，等待，暂停，完成)的TextView
        TextView textViewAction;
        // 按钮布局Layout
        LinearLayout linearLayoutBtn;
        // 书名+章节数布局Layout
        LinearLayout titleLayout;
        // 进度条所在的状态行布局Layout
        LinearLayout statusLayout;
        // 进度条
        ProgressBar progressBar;
        // 显示大小及百分比的TextView
        TextView textViewSize;
        // 书签布局Layout
        RelativeLayout relativeLayoutInf;
         
        // A new row tree is built only when no recycled view is offered. A recycled view keeps the
        // holder and sizes from its own creation, and the fill code below runs in both cases.
        // itemWidth is reassigned on every creation.
        if (ll == null) { // 创建列表项
            // 章节列表项内部
            LinearLayout layout;
            // 外层布局
            RelativeLayout rl;

            // 列表项内边距
            final int innerSpace = (int) this.context.getResources()
                    .getDimension(R.dimen.fascicle_item_padding);
            
            // 按钮分隔符宽度
            final int dividerWidth = (int) this.context
                    .getResources().getDimension(
                            R.dimen.chapters_item_divider);

            // 列表项宽度
            this.itemWidth = this.screenWidth - innerSpace;
            
            // 设置列表项高度与ListView中对应的dimen值相同
            final int height = (int)this.context.getResources().getDimension(
                    R.dimen.fascicle_listview_item_height);
            
            // 列表项实际高度(去除上下内边距)
            int innerHeight = height - 2 * innerSpace; 
            
            // 每行高度
            final int statusLineHeight = innerHeight / 2;

            // 进度条的高度
            final int progressBarH = innerHeight / 5;

            // 进度条的宽度为列表项宽度的8/20
            final int progressBarWidth = this.itemWidth / 20
                    * 8;

            // 取得需要绘制的章节数据
            DownloadEntry downloadData = (DownloadEntry) this.items
                    .get(position);
            
            // 列表项内部布局
            layout = new LinearLayout(this.context);
            
            // 布局参数
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, innerHeight);

            // 左边对齐
            lparam.addRule(RelativeLayout.ALIGN_LEFT);
            // The sizes above come from two dimens by integer math. With a row height of 120 and
            // padding of 10, innerHeight is 100, each of the two lines is 50 high and the bar is
            // 20 high. The bar width divides before it multiplies, so an itemWidth of 710 gives 35
            // * 8 = 280 rather than 284.
            layout.setLayoutParams(lparam);

            // 垂直布局，书名+章节数与大小+百分比显示于上下
            layout.setOrientation(LinearLayout.VERTICAL);

            // 这个layout用于显示章节名+章节数
            rl = new RelativeLayout(this.context);
            // This first RelativeLayout holds only the title; the variable rl is reused later for
            // the row's outer container.
            rl.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, statusLineHeight));

            // 书名+章节数布局
            titleLayout = new LinearLayout(this.context);

            // 垂直布局
            titleLayout.setOrientation(LinearLayout.VERTICAL);
            lparam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, statusLineHeight);

            // 左边对齐
            lparam.addRule(RelativeLayout.ALIGN_LEFT);
            titleLayout.setLayoutParams(lparam);
            titleLayout.setGravity(Gravity.CENTER_VERTICAL);

            // 设置章节名+总章节数显示
            textViewTitle = new TextView(this.context);
            // The title is single-line with an ending ellipsis, so long names are cut to fit the
            // width set during the fill.
            textViewTitle.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textViewTitle.setTextColor(
                    SkinManager.getColor(R.color.Unite_Black_Text));
            textViewTitle.setSingleLine();
            
            // 添加...省略号
            textViewTitle.setEllipsize(TextUtils.TruncateAt.END);

            titleLayout.addView(textViewTitle);
            rl.addView(titleLayout);

            // 状态进度条布局
            statusLayout = new LinearLayout(this.context);
            statusLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, statusLineHeight));
            statusLayout.setGravity(Gravity.CENTER_VERTICAL);
            statusLayout.setOrientation(LinearLayout.HORIZONTAL);

            // 进度条
            DownloadUtils.getInstance();
            // The bar gets the width and height computed above and the skin's progress drawable;
            // its progress values are set on each fill, not here.
            progressBar = DownloadUtils.createProgressBar(this.context,
                    progressBarWidth, progressBarH,
                    SkinManager.getDrawable(R.drawable.download_manage_progress_style));
            
            // 文字，大小与百分比
            textViewSize = new TextView(this.context);
            textViewSize.setLayoutParams(new ViewGroup.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            textViewSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textViewSize.setTextColor(
                    SkinManager.getColor(
                            R.color.download_manage_inf_font_textcolor));
            textViewSize.setSingleLine();
            // 与进度条间隔一定距离
            textViewSize.setPadding(innerSpace / 2, 0, 0, 0);

            // 书签布局
            relativeLayoutInf = new RelativeLayout(this.context);
            // The paint is taken after setTextSize(14), so the width measured below uses the size
            // text's own size.
            final TextPaint paint = textViewSize.getPaint();

            // size must parse as a decimal int; null or other text throws
            // NumberFormatException here and again when the row is filled.
            DownloadUtils.getInstance();
            // 计算书签布局所剩的宽度
            final StringBuilder sb =
                new StringBuilder(String.valueOf(
                DownloadUtils.formatMegabytes(
                Integer.parseInt(downloadData.size))));
            // The measured string is the formatted size plus "M", the same form the finished
            // branch displays.
            final int sizeTextWidth = (int) paint.measureText(sb.append("M").toString());
            // The bookmark area gets the screen width less padding on both sides and less the size
            // text: a 720 screen, padding of 10 and a text width of 60 leave 640. This width is
            // fixed from the entry at the position that created the view, and a recycled row keeps
            // it.
            final int maxRight = (int) (this.screenWidth - 2
                            * this.context.getResources().getDimension(R.dimen.fascicle_item_padding) - sizeTextWidth);

            final RelativeLayout.LayoutParams lpar = new RelativeLayout.LayoutParams(maxRight,
                statusLineHeight);
            lpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeLayoutInf.setLayoutParams(lpar);
            relativeLayoutInf.setGravity(Gravity.CENTER_VERTICAL);

            // 创建写书签的TextView
            textViewBmk = new TextView(this.context);

            RelativeLayout.LayoutParams layoutParams1;
            lparam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // 左对齐
            lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // 文字靠右
            textViewBmk.setGravity(Gravity.RIGHT);
            textViewBmk.setLayoutParams(lparam);
            // The bookmark text is 16 dip, larger than the 14 dip size text beside it,
            // right-aligned with 20 pixels of right padding.
            textViewBmk.setPadding(0, 0, 20, 0);
            textViewBmk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textViewBmk.setTextColor(
                    SkinManager.getColor(
                            R.color.download_manage_inf_font_textcolor));
            textViewBmk.setSingleLine();
            relativeLayoutInf.addView(textViewBmk);

            // The status line holds, from left to right, the progress bar, the size text and the
            // bookmark area; layout then stacks the title row above it.
            statusLayout.addView(progressBar);
            statusLayout.addView(textViewSize);
            statusLayout.addView(relativeLayoutInf);
            layout.addView(rl);
            layout.addView(statusLayout);

            // 按钮布局
            linearLayoutBtn = new LinearLayout(this.context);
            // The button layout fills the width of the button area it is added to, and that area's
            // width is statusWidth.
            lparam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, innerHeight);
            // 右对齐，并且文字居中显示
            lparam.addRule(RelativeLayout.ALIGN_RIGHT);
            linearLayoutBtn.setLayoutParams(lparam);

            linearLayoutBtn.setGravity(Gravity.CENTER);

            textViewAction = new TextView(this.context);

            textViewAction.setLayoutParams(new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            textViewAction.setGravity(Gravity.CENTER);
            textViewAction.setTextColor(
                    SkinManager.getColor(
                            R.color.local_file_button_import));
            textViewAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            linearLayoutBtn.addView(textViewAction);

            // 状态布局左侧隔断
            final LinearLayout dividerLayout = new LinearLayout(this.context);
            // 隔断高度为上下两部分的2/3
            final int splitriderHeight = 2 * (innerHeight / 3);
            // Integer division comes first, so an innerHeight of 100 gives 2 * 33 = 66 for the
            // divider container.
            dividerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    splitriderHeight));
            dividerLayout.setGravity(Gravity.CENTER_VERTICAL);
            // The divider image is innerHeight tall inside a container two thirds that height.
            ImageView splitrider = new ImageView(this.context);

            splitrider.setLayoutParams(new ViewGroup.LayoutParams(
                    dividerWidth, innerHeight));
            splitrider.setBackgroundDrawable(
                    SkinManager.getDrawable(
                            R.drawable.local_file_item_btn_divider));
            dividerLayout.addView(splitrider);

            // 状态按钮区域布局
            LinearLayout buttonArea = new LinearLayout(this.context);
            // statusWidth reserves the width of the waiting label, measured with the action text's
            // paint after setTextSize(16), plus innerSpace. A label 70 wide with padding 10 gives
            // 80, which the fill code subtracts from itemWidth.
            statusWidth = (int) (textViewAction
                    .getPaint()
                    .measureText(
                            this.context.getResources().getString(
                                    R.string.download_manage_status_waitting)) + innerSpace);
            layoutParams1 = new RelativeLayout.LayoutParams(
                    statusWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // 靠父布局右侧
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonArea.setLayoutParams(layoutParams1);
            buttonArea.setOrientation(LinearLayout.HORIZONTAL);
            buttonArea.setGravity(Gravity.CENTER_VERTICAL);
            buttonArea.addView(dividerLayout);
            buttonArea.addView(linearLayoutBtn);

            // 外层布局
            rl = new RelativeLayout(this.context);

            // This is the outer container for the left content and the right button area; the
            // button area sits at its right edge through ALIGN_PARENT_RIGHT.
            rl.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, innerHeight));
            rl.addView(layout);

            rl.addView(buttonArea);

            final LinearLayout marginLayout = new LinearLayout(this.context);

            // 外层布局参数
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, innerHeight);

            // 布局周围有间距
            linearParams.setMargins(innerSpace, innerSpace / 3, 0, innerSpace / 3);
            // Margins are innerSpace on the left and innerSpace / 3 above and below, with none on
            // the right. Padding of 10 gives 10 and 3.
            marginLayout.setLayoutParams(linearParams);
           
            marginLayout.addView(rl);
            
            // 列表项外部布局LinearLayout
            final LinearLayout outerLayout = new LinearLayout(this.context);
            // ll becomes the new outer view, which is both the view returned and the one carrying
            // the holder tag.
            ll = outerLayout;
            
            // The background color is read from SkinManager when the view is created, so a
            // recycled row keeps the color read at that time.
            outerLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
            outerLayout.setGravity(Gravity.CENTER);
            outerLayout.addView(marginLayout);

            // 章节项不需要获取焦点
            outerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            
            // 设置tag
            FascicleViewHolder viewHolder = new FascicleViewHolder();
            // The holder keeps references to every part the fill step changes, so recycled rows
            // are refilled without searching the view tree.
            viewHolder.titleView = textViewTitle;
            viewHolder.bookmarkView = textViewBmk;
            viewHolder.actionView = textViewAction;
            viewHolder.buttonLayout = linearLayoutBtn;
            viewHolder.itemLayout = layout;
            // The holder's statusLayout is the button area, not the local statusLayout that
            // holds the progress bar.
            viewHolder.statusLayout = buttonArea;
            viewHolder.progressBar = progressBar;
            viewHolder.sizeView = textViewSize;
            viewHolder.contentLayout = relativeLayoutInf;
            outerLayout.setTag(viewHolder);
            
        }

        // 填充内容，取得tag对象
        final FascicleViewHolder viewHolder = (FascicleViewHolder) ll.getTag();
        // 取得item数据对象
        final DownloadEntry item = (DownloadEntry) this.items.get(position);

        // 获取标题
        String title = item.name + "(" + item.totalChapters + ")";
        if (title != null) {
            viewHolder.titleView.setText(title);
        }
        // 获得下载大小
        int totalSize = Integer.parseInt(item.size);

        // 如果下载状态为全部下载完成
        if (item.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
            // Each status branch sets the visibility of the progress bar, the button area and the
            // bookmark, so a recycled view does not keep the other branch's state. The finished
            // branch also widens the left content to fill the row.
            DownloadUtils.getInstance();
            // Finished rows show only the total size, formatted in megabytes with an "M" suffix.
            viewHolder.sizeView.setText(DownloadUtils
                    .formatMegabytes(totalSize)
                    + "M");

            // 进度条不可见
            viewHolder.progressBar.setVisibility(View.GONE);
            // 状态按钮区域不可见
            viewHolder.statusLayout.setVisibility(View.GONE);

            viewHolder.itemLayout.getLayoutParams().width =  LinearLayout.LayoutParams.FILL_PARENT;


            // page -1 hides the bookmark and lets the title fill the row.
            if (item.page != -1) {
                // 如果有书签信息
                // 要显示的书签文字
                String bookmarkText = "";

                // 依据下载类型来判断
                if (item.readProgress == null) {
                } else if ("2".equals(item.contentType)
                                || "6".equals(item.contentType)) {

                    // 设置为书签文本,如果阅读进度为100%时，显示完成，否则显示第几页
                    if (item.readProgress.equals("100%")) {
                        // The text comparison is exact: for types 2 and 6 only "100%" counts as
                        // finished, and for type 5 only "100.0%".
                        bookmarkText = this.context.getResources().getString(
                                R.string.fascicle_bookmark5);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.context.getResources().getString(
                                R.string.fascicle_bookmark1));
                        // page counts from zero and is shown from one, e.g. 4 shows 5.
                        sb.append(item.page + 1);
                        sb.append(this.context.getResources().getString(
                                R.string.fascicle_bookmark2));
                        // Page bookmark text is the first string, then the one-based page, then
                        // the second string.
                        bookmarkText = sb.toString();
                    }
                } else if ("5".equals(item.contentType)) {
                    // 设置为书签文本,如果音频进度为100%时，显示完成，否则显示播放时间
                    if (item.readProgress.equals("100.0%")) {
                        bookmarkText = this.context.getResources().getString(
                                R.string.fascicle_bookmark4);
                    } else {
                        // For audio, page holds milliseconds: 125000 becomes 125 seconds, which
                        // splits into 2 minutes and 5 seconds and shows as 02:05. Minutes are not
                        // capped, so 6000 seconds show as 100:00.
                        int playSeconds =
                            (int) (item.page / 1000L);
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.context.getResources().getString(
                                R.string.fascicle_bookmark3));

                        // 每分钟60秒，计算分钟以及秒数
                        int min = playSeconds / 60;
                        int second = playSeconds % 60;

                        // time text
                        String timeText = "";
                        if (min == 0 && second == 0) {
                            // the default time text
                            timeText = "00:00";
                        } else {
                            String secondText;
                            String minText;
                            if (second < 10) {
                                secondText = "0" + second;
                            } else {
                                secondText = "" + second;
                            }
                            if (min < 10) {
                                minText = "0" + min;
                            } else {
                                minText = "" + min;
                            }
                            timeText = minText + ":" + secondText;
                        }
                        sb.append(timeText);
                        bookmarkText = sb.toString();
                    }
                }

                // For a null readProgress or any other content type the text stays empty, but the
                // bookmark view is still shown.
                viewHolder.bookmarkView.setVisibility(View.VISIBLE);
                viewHolder.bookmarkView.setText(bookmarkText);
            } else {
                viewHolder.bookmarkView.setVisibility(View.GONE);
                viewHolder.titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            // 已经下载的字节大小
            int downloadedSize = item.downloadSize;

            // downloadSize and totalSize feed both the percentage for the bar and the progress
            // text.
            viewHolder.bookmarkView.setVisibility(View.GONE);

            // 状态布局相关
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.statusLayout.setVisibility(View.VISIBLE);
            // The position is stored as a tag on both clickable views on every fill, because a
            // recycled view may now show another row. FascicleItemClickListener parses it back
            // into an index of items.
            viewHolder.buttonLayout.setTag(position);
            // The button area and its label carry the same listener, so a tap on either one pauses
            // or resumes the task.
            viewHolder.buttonLayout.setOnClickListener(clickListener);

            viewHolder.actionView.setTag(position);
            viewHolder.actionView.setOnClickListener(clickListener);

            // 重新定义布局的宽度
            viewHolder.itemLayout.getLayoutParams().width =  this.itemWidth - this.statusWidth;
            // Like the left content just above, the title is narrowed to itemWidth - statusWidth,
            // for example 710 - 80 = 630. This also undoes a FILL_PARENT width that the finished
            // branch may have left on a recycled view.
            viewHolder.titleView.getLayoutParams().width =  this.itemWidth - this.statusWidth;
            // A starting task shows its percentage as the primary progress. Paused, failed and
            // waiting tasks show it only as secondary progress, with the primary at 0. Any status
            // other than these four and finished leaves the label and bar values as the view last
            // had them.
            DownloadUtils.getInstance();
            // 下载进度百分比
            int progress = DownloadUtils.toPercent(downloadedSize, totalSize);
            // 处理状态文字
            if (item.status == DownloadState.DOWNLOAD_STARTING.ordinal()) {
                // 下载中，显示按钮文字为“暂停”
                viewHolder.actionView.setText(this.context.getResources().getString(
                    R.string.download_manage_status_pause));
                
                // 即时进度条
                viewHolder.progressBar.setProgress(progress);
                
                // 缓冲进度条
                viewHolder.progressBar.setSecondaryProgress(0);
            } else if (item.status == DownloadState.DOWNLOAD_PAUSE.ordinal()
                    || item.status == DownloadState.DOWNLOAD_FAIL.ordinal()) {
                // 下载停止或失败，显示按钮文字为“开始”
                viewHolder.actionView.setText(this.context.getResources().getString(
                    R.string.download_manage_status_start));
                // 即时进度条
                viewHolder.progressBar.setProgress(0);
                
                // 缓冲进度条
                viewHolder.progressBar.setSecondaryProgress(progress);
            } else if (item.status == DownloadState.DOWNLOAD_WAIT.ordinal()) {
                // 等待下载，显示按钮文字为“等待”
                viewHolder.actionView.setText(this.context.getResources().getString(
                    R.string.download_manage_status_waitting));
                
                // 即时进度条
                viewHolder.progressBar.setProgress(0);
                
                // 缓冲进度条
                viewHolder.progressBar.setSecondaryProgress(progress);
            }
            // The progress text is built from the downloaded and total sizes and is set for every
            // unfinished status.
            DownloadUtils.getInstance();
            // 得到下载进度文字
            final String resultProgress = DownloadUtils.formatProgressText(downloadedSize,
                    totalSize);
            // 显示下载进度
            viewHolder.sizeView.setText(resultProgress);
        }

        return ll;
    }
}
