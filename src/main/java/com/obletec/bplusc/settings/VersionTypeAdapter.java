/*
 * List adapter for the version types in OptionVersionType. Each row shows the value stored under
 * keys[0] in its HashMap item, plus a radio button that is checked only when the row equals
 * owner.selectedIndex. Button clicks go to a single shared VersionRadioClickListener, which
 * changes that index and triggers a redraw.
 */
package com.obletec.bplusc.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

import java.util.HashMap;
import java.util.List;

public final class VersionTypeAdapter extends BaseAdapter{

	final OptionVersionType owner;
	public VersionTypeAdapter(OptionVersionType owner, Context context, List items,
			String[] keys) {
		this.owner = owner;
		this.context = context;
		this.items = items;
		layoutId = R.layout.version_content_item;
		this.keys = keys;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Items are not exposed: getItem returns null and every id is 0, so callers have to work from
	 * positions.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		// Any recycled view is discarded and a new row is inflated each time, so no check state or
		// tag carries over from another row.
		convertView=null;
		convertView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
		// the row position is read back by the radio button's click listener
		convertView.setTag(position);

		// labelView and checkBox hold only the row currently being built and are overwritten on
		// every call.
		labelView = (TextView) convertView.findViewById(R.id.version_type);
		checkBox = (RadioButton) convertView.findViewById(R.id.check_flag);

		labelView.setText(((HashMap) this.items.get(position)).get(keys[0]).toString());
		if (position == owner.selectedIndex)
		{
			checkBox.setChecked(true);
		}
		else
		{
			checkBox.setChecked(false);
		}

		checkBox.setOnClickListener(checkListener);
		return convertView;
	}

	private View.OnClickListener checkListener = new VersionRadioClickListener(this);
	private Context context;
	private TextView labelView;
	private RadioButton checkBox;
	private List items;
	private String[] keys;
	private int layoutId;
}
