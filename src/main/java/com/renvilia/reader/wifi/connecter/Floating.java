/*
 * Activity that hosts one ConnectPanel at a time. showEntry puts the panel's view in the content
 * area and rebuilds the title and up to three buttons from the panel's texts and listeners.
 * Context menus are passed to the current panel, and the back key opens HotspotListActivity.
 * onCreate must run before showEntry, because it sets floatingContent.
 */
package com.renvilia.reader.wifi.connecter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

public class Floating extends Activity
{
	/**
	 * Button slots in display order: the panel's button index i maps to buttonIds[i], so a panel
	 * can ask for at most this many buttons.
	 */
	private static final int[] buttonIds = {
			R.id.button1, R.id.button2, R.id.button3
	};
	private View contentView;
	private ViewGroup floatingContent;
	private ConnectPanel entry;

	public final void showEntry(final ConnectPanel entry)
	{
		this.entry = entry;
		final View view = this.entry.getView();

		// The previous panel's view is removed, so only one panel is shown at a time.
		this.floatingContent.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.floatingContent.addView(view, params);

		((TextView)findViewById(R.id.title)).setText(this.entry.getTitle());
		final int buttonCount = this.entry.getButtonCount();
		// Throws instead of clipping; for example, a count of 4 fails with "4 exceeds maximum
		// button count: 3!".
		if (buttonCount > buttonIds.length)
		{
			throw new RuntimeException(String.format("%d exceeds maximum button count: %d!", buttonCount, buttonIds.length));
		}
		else
		{
			findViewById(R.id.buttons_view).setVisibility((buttonCount > 0) ? View.VISIBLE : View.GONE);
			// Every slot is first reset to hidden with no listener, so buttons from a previous
			// panel do not stay visible or clickable.
			for (int id : buttonIds)
			{
				Button btn = (Button)findViewById(id);
				if (id == R.id.button1)
				{
					btn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
				}
				else if ((id == R.id.button2) || (id == R.id.button3))
				{
					btn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
				}

				btn.setOnClickListener(null);
				btn.setVisibility(View.GONE);
			}

			// Only the first buttonCount slots are shown again; for a count of 2, button1 gets the
			// blue style, button2 the white one, and button3 stays hidden.
			for (int i = 0; i < buttonCount; i++)
			{
				Button btn = (Button)findViewById(Floating.buttonIds[i]);
				if (i == 0)
				{
					btn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
				}
				else if ((i == 1) || (i == 2))
				{
					btn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
				}

				btn.setText(this.entry.getButtonText(i));
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this.entry.getButtonListener(i));
			}
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// Returns false when no panel has been shown yet.
		return ((this.entry != null) ? this.entry.onMenuItemSelected(item) : false);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// Called before super.onCreate and setContentView, because window features must be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.contentView = View.inflate(this, R.layout.floating, null);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The minimum width is the shorter screen side minus 20 px; for example, 480 x 800 gives
		// 460, so the width is the same in either orientation.
		this.contentView.setMinimumWidth(Math.min(dm.widthPixels, dm.heightPixels) - 20);
		this.setContentView(this.contentView);
		this.floatingContent = (ViewGroup)this.contentView.findViewById(R.id.content);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo)
	{
		if (this.entry != null)
		{
			this.entry.createContextMenu(menu);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(WifiConnectManager.appContext, HotspotListActivity.class);
			this.startActivity(intent);
			// Returns false without calling super, so the key is not reported as handled.
			return (false);
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
