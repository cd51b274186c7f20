/*
 * Activity that lists the version types from the type_item string array, one radio button per row.
 * The chosen row index lives in selectedIndex: VersionTypeAdapter checks the matching row and
 * VersionRadioClickListener changes the index. Tapping a row itself opens SettingVersionContent
 * for that position. The index is loaded from and saved to ReaderPreferences.
 */
package com.obletec.bplusc.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.AdapterView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.controls.BlockListView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OptionVersionType extends CMActivity
{
	private BlockListView listView = null;
	private String[] types;
	private List versionItems;
	private HashMap item;
	int selectedIndex;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_version_content);

        // init has to run before the stored position is read below.
        ReaderPreferences.init(this);
        // -1 means no position has been saved yet, so the first row is selected by default.
        if (-1 == ReaderPreferences.getTypeVersionPosition())
        {
        	selectedIndex = 0;
        }
        else
        {
        	selectedIndex = ReaderPreferences.getTypeVersionPosition();
        }

        types = getResources().getStringArray(R.array.type_item);

        versionItems = new ArrayList();
        // Each row is a one-entry map keyed "VersionType", which is the key the adapter reads back
        // as keys[0].
        for(int i = 0; i < types.length; ++i)
        {
        	item = new HashMap();
        	item.put("VersionType", types[i]);
        	versionItems.add(item);
        }

        listView = (BlockListView)findViewById(R.id.version_list);
        adapter = new VersionTypeAdapter(this, this, versionItems, new String[]{"VersionType"});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

    }

	VersionTypeAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new VersionTypeItemClickListener(this);

	/**
	 * Saves the selected index on any key press, not only Back, and before default handling. This
	 * stores the choice even when that key closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		ReaderPreferences.setTypeVersionPosition(selectedIndex);
		ReaderPreferences.commit();

		return super.onKeyDown(keyCode, event);
	}
}
