/*
 * Inflates the recently_set_dialog layout, colors its title, divider and message from SkinManager,
 * and adds it as a child sized to a screen dimension. Callers fill in the public messageText
 * afterwards.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final public class RecentlyReadDialogView extends  RelativeLayout
{
	  private View dialogView = null; 
	  private TextView titleText;
	  private ImageView diviedeline;
	   public TextView messageText;
	    
	public RecentlyReadDialogView(Context context) 
	{

		super(context);
		// Inflated with no parent, so the layout's own root layout params are not applied and lp
		// below sizes it.
		dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recently_set_dialog,null);
		 int layoutW = 0;
		 int layoutH = WindowManager.LayoutParams.WRAP_CONTENT;
		 // Width comes from heightPixels in landscape and widthPixels in portrait; any other
		 // orientation value leaves it 0.
		 if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		 {
				DisplayMetrics dm = new DisplayMetrics();  
				dm = context.getApplicationContext().getResources().getDisplayMetrics();
				layoutW=dm.heightPixels;
				
		}
		else   if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
				DisplayMetrics dm = new DisplayMetrics();  
				dm = context.getApplicationContext().getResources().getDisplayMetrics();
				layoutW=dm.widthPixels;
		}
		 // Computed width with wrap-content height, passed to addView below as the child's layout
		 // params.
		 WindowManager.LayoutParams lp = 
		        new WindowManager.LayoutParams(
		        		layoutW,
		        		layoutH,
		        		0,
		        		0,
		                1000,   
		                135168, 
		                PixelFormat.TRANSPARENT);    
		
		 titleText = (TextView)dialogView.findViewById(R.id.defaultRecentlyReadTitle);
		 // Title and message take the skin's white color, and the divider takes the skin's line
		 // drawable.
		 titleText.setTextColor(SkinManager.getColor(R.color.white));
		 

		 diviedeline = (ImageView)dialogView.findViewById(R.id.dialogline);
		 diviedeline.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.line));
		 
		 messageText= (TextView)dialogView.findViewById(R.id.defaultRecentlySettingMessage);
		 messageText.setTextColor(SkinManager.getColor(R.color.white));
		 
		 addView(dialogView, lp);
		    
	}
	

}
