/*
 * Adapter for the one-row list inside FascicleDownloadDialog: the row shows the dialog's itemName
 * beside a button wired to the dialog's downloadClickListener. All display state is read from the
 * owning dialog, and the row holder is written back into owner.holder, so that field belongs to
 * the row bound most recently. Skin colors and backgrounds are set again on every bind.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 
 * ClassName: FascicleDownloadAdapter <br/>
 * Function: 自定义的Adapter用来绘制本地书架对话框listview中的每个章节项目. <br/>
 */
public final class FascicleDownloadAdapter extends BaseAdapter {

    /**
     * Dialog supplying itemName, showDownloadButton, fascicles, the click listener and the shared
     * holder field.
     */
    final FascicleDownloadDialog owner;

    /**
     * layoutInflater
     */
    private LayoutInflater inflater;
    /**
     * 上下文信息
     */
    private Context context;

    /**
     * 构造方法，初始化需要绘制的list列表项.
     * 
     * @param deleteDialog
     *            对话框对象
     * @param context
     *            上下文信息
     */
    public FascicleDownloadAdapter(FascicleDownloadDialog deleteDialog,
                                   Context context) {
        this.owner = deleteDialog;
        this.context = context;

        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 得到绘制内容的结果数量，此处只绘制一个列表项
     */
    @Override
    public final int getCount() {
        // Fixed at 1, so the list asks only for position 0 whatever the size of fascicles.
        return 1;
    }

    /**
     * 得到绘制的某项数据内容
     * 
     * @param position
     *            某项内容在列表中的位置
     * @return Object 某项内容数据
     */
    @Override
    public final Object getItem(int position) {
        // With getCount at 1 only the first element is requested, so fascicles must hold at least
        // one item when this is called.
        return owner.fascicles.get(position);
    }

    /**
     * 得到对象id
     * 
     * @param position
     *            某项内容在列表中的位置
     * @return long 对象的ID
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 得到每一个循环单元绘制的对象.
     * 
     * @param position
     *            循环单元在列表中的位置
     * @param convertView
     *            循环单元中的自定义组合View对象
     * @param parent
     *            循环单元的对象
     * @return View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // A null convertView means a new row: inflate it and cache its views in a holder kept as
        // the tag; a recycled row gets its holder back from the tag.
        if (convertView == null) {
            rowView = (LinearLayout) inflater.inflate(
                    R.layout.text_one_button_item_local, null);
            owner.holder = new FascicleItemHolder(
                    this);
            owner.holder.textView = (TextView) rowView.findViewById(R.id.text);
            owner.holder.downloadButton = (Button) rowView
                    .findViewById(R.id.buttonDownload);
            // Keeps the button from taking focus so the list row itself can still be clicked.
            owner.holder.downloadButton.setFocusable(false);
            rowView.setTag(owner.holder);
        } else {
            owner.holder = (FascicleItemHolder) convertView
                    .getTag();
            rowView = convertView;
        }

        owner.holder.textView.setText(owner.itemName);
        // When false, the button keeps the text the layout gives it.
        if (owner.showDownloadButton) {
            owner.holder.downloadButton.setText(context.getString(R.string.btn_download_fascicle));
        }
        owner.holder.downloadButton.setOnClickListener(owner.downloadClickListener);
        // Set on every call, so a recycled row also picks up the current skin.
        owner.holder.textView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        owner.holder.downloadButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        owner.holder.downloadButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        rowView.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.list_item_bg));

        return rowView;
    }
}
