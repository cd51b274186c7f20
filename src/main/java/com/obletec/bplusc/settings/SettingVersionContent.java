/*
 * Activity that shows and edits one server-version record, taken from the static versions list at
 * the "position" extra. The record appears as four rows: type, address, DRM address and number.
 * Tapping a row goes to VersionContentItemClickListener, which fills the shared fields below and
 * opens an edit dialog. ContentEditConfirmListener then writes accepted input into the record and
 * sets changed, and a key press writes a changed record to the versiondata table.
 */
package com.obletec.bplusc.settings;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.controls.BlockListView;
import com.obletec.bplusc.database.ReaderDatabaseHelper;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingVersionContent extends CMActivity
{
	private List items;
	private BlockListView listView = null;
	private HashMap item;
	/**
	 * Shared with ContentEditConfirmListener. It must already hold a ContentValues at the
	 * requested position before this activity starts, because nothing here loads it.
	 */
	public static ArrayList versions = null;
	int position;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_version_content);
        listView = (BlockListView)findViewById(R.id.version_list);

		// The extra comes from VersionTypeItemClickListener. It serves both as the list index and,
		// in onKeyDown, as the row _id.
		position = getIntent().getExtras().getInt("position");
		items = new ArrayList();

    	item = new HashMap();
    	item.put("title", getString(R.string.server_type));
    	// The numeric type is shown as text: 0 displays "true" and 1 displays "false". Any other
    	// value leaves the row without content.
    	if ( ((ContentValues) versions.get(position)).getAsInteger("type") == 0 )
    	{
    		String tmp_string = String.valueOf(true);
    		item.put("content", tmp_string);
    	}
    	else if ( ((ContentValues) versions.get(position)).getAsInteger("type") == 1 )
    	{
    		String tmp_string = String.valueOf(false);
    		item.put("content", tmp_string);
    	}

    	items.add(item);

    	item = new HashMap();
    	item.put("title", getString(R.string.server_add));
    	// String.valueOf turns a missing value into the text "null" instead of failing.
    	item.put("content", String.valueOf(((ContentValues)versions.get(position)).getAsString("address")));
    	items.add(item);

    	item = new HashMap();
    	item.put("title", getString(R.string.server_drm));
    	item.put("content", String.valueOf(((ContentValues)versions.get(position)).getAsString("drm_address")));
    	items.add(item);

    	item = new HashMap();
    	item.put("title", getString(R.string.server_number));
    	item.put("content", String.valueOf(((ContentValues)versions.get(position)).getAsString("number")));
    	items.add(item);

    	// This row order fixes the position-to-field mapping in VersionContentItemClickListener: 0
    	// is type, 1 address, 2 drm_address and 3 number.
    	SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.content_item, new String[] {"title", "content"}, new int[]{R.id.content_title, R.id.content_message});
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(itemClickListener);
    }

	/**
	 * These fields are filled on each tap by VersionContentItemClickListener and read by
	 * ContentEditConfirmListener, so they describe only the most recently tapped row.
	 */
	View v;
	TextView textView, title;
	EditText editText;
	String originalContent;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (event.getAction())
		{
		case KeyEvent.ACTION_DOWN:
		{
			// An unchanged record skips the database entirely.
			if (changed)
			{
				// The helper and the database are opened for this one update and closed right
				// after it.
				ReaderDatabaseHelper readerDatabaseHelper = new ReaderDatabaseHelper(this);
				SQLiteDatabase db = readerDatabaseHelper.getWritableDatabase();
				db.update("versiondata", (ContentValues)versions.get(position), "_id = ? ", new String[]{String.valueOf(position)});
				readerDatabaseHelper.close();
				db.close();
			}
			break;
		}

		}
		return super.onKeyDown(keyCode, event);
	}

	private AdapterView.OnItemClickListener itemClickListener = new VersionContentItemClickListener(this);
	String fieldName;
	boolean changed;
}
