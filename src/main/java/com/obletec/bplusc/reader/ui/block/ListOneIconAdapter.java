package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;

import java.util.ArrayList;

final class ListOneIconAdapter extends BaseAdapter{
	private LayoutInflater inflater;
    private Context context;
    private ArrayList items;
    final InnerListBlockView owner;
    public ListOneIconAdapter(InnerListBlockView innerlistblockview, Context context, ArrayList items) {
    	super();
    	owner = innerlistblockview;
        this.context = context;
        this.inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // maxWidth is the screen width dimension minus InnerListBlockView.imageWidth, e.g. 320 -
        // 24 = 296.
        int itemWidth = (int) owner.hostContext.getResources().
							getDimension(R.dimen.bookChapterList_screen_port_width);
        int maxWidth = itemWidth - InnerListBlockView.imageWidth;
        ListItemHolder holder;
        // Only a fresh inflate hands the row to the owner and applies the theme, so owner.itemView
        // always points at the most recently inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_one_icon_text, null);
            owner.itemView = convertView;
            owner.applyTheme();
          	RelativeLayout ll_list = (RelativeLayout)convertView.findViewById(R.id.list_one_icon_text_layout);
          	ll_list.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list));
          
            holder = new ListItemHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.downloadButton = (Button) convertView
                    .findViewById(R.id.buttondownload);
            // Made unfocusable so the button does not take focus from the row and block the list's
            // item clicks.
            holder.downloadButton.setFocusable(false);
            convertView.setTag(holder);

        } 
        else {
            holder = (ListItemHolder) convertView.getTag();
        }

		// A null code makes replace or indexOf throw; the exception is printed and the row keeps
		// whatever text it showed before.
		try {
			String title = ((DownloadItem) items.get(position)).getCode()
					.replace("\ue003", "");
			title = StringUtils.stripTags(title);
			title = StringUtils.unescapeHtml(title);
			title = title.replaceAll("&nbsp;", " ");
			title = title.replaceAll("&mdash;", " ");
			title = title.replaceAll("&ldquo;", " ");
			title = title.replaceAll("&rdquo;", " ");
			holder.titleView.setText(title);

			String code = "";
			String tempCode = "";
			if (((DownloadItem) items.get(position)).getCode().indexOf(
					"\ue003") > 0) {
				tempCode = (((DownloadItem) items.get(position)).getCode());
				code = tempCode.replaceAll("\ue003", "  ");
			} else {
				tempCode = (((DownloadItem) items.get(position)).getCode());
				code = tempCode;
			}
			code = code.replaceAll("\ue003", "  ");
			code = StringUtils.stripTags(code);
			code = StringUtils.unescapeHtml(code);
			code = code.replaceAll("&nbsp;", " ");
			code = code.replaceAll("&mdash;", " ");
			code = code.replaceAll("&ldquo;", " ");
			code = code.replaceAll("&rdquo;", " ");
			holder.titleView.setText(code);
			holder.iconView.setVisibility(View.GONE);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

        // With a nonzero count the title may use the full item width, e.g. 296 + 24 = 320.
        if (((DownloadItem) items.get(position)).getCount() != 0) {
            holder.titleView.setMaxWidth(maxWidth + InnerListBlockView.imageWidth);
        }
        else {
            holder.titleView.setMaxWidth(maxWidth);
        }
        holder.downloadButton.setVisibility(View.GONE);
        // This fixed 800-pixel limit is applied last, so it is the max width the title ends with.
        holder.titleView.setMaxWidth(800);
        return convertView;
    }
}
