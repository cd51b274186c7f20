/*
 * Reacts to taps and presses on the reader's title bar and toolbar by reading and writing
 * PDFMainActivity's fields directly: zoomScale, isCropped, dayMode, brightness and the lazily
 * built sub views. Clicks handle bookmarking, the catalog and leaving the reader. Presses handle
 * brightness, zoom, page progress, cropping, orientation and day mode. Zoom goes through
 * runWithProgress with a UiSyncRunnable, which posts a UiLatchTask to the handler and waits until
 * the gallery applies the new zoom.
 */
package com.obletec.bplusc.reader.pdf;

import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.TitleBarListener;
import com.obletec.bplusc.reader.pdf.toolbar.BrightSettingView;
import com.obletec.bplusc.reader.pdf.toolbar.PdfScrollableIndicatorBar;
import com.obletec.bplusc.reader.pdf.toolbar.ReaderToolsBar;
import com.melderio.client.dsxs.R;

final class ToolbarActionListener
    implements TitleBarListener
{

    ToolbarActionListener(PDFMainActivity pdfMainActivity)
    {
        activity = pdfMainActivity;
    }

    @Override
    public final void onBarVisibilityChanged(boolean shown)
    {
    }

    @Override
    public final void onItemClick(ReaderAction action, boolean isSync)
    {
        // The toolbar hides before any click action, including ones the switch ignores.
        activity.toolsBar.hide();
        switch(action)
        {
        default:
            break;

        case ADDBOOKMARK:
            // isSync picks add or remove, and the key is the gallery's selected position without
            // the +1 used for the progress indicator's page number.
            if(isSync)
                activity.bookmarkStore.addBookmark(activity.gallery.getSelectedItemPosition());
            else
                activity.bookmarkStore.removeBookmark(activity.gallery.getSelectedItemPosition());
            break;
        case CHAPTERANDBOOKMARK:
            activity.catalogView.show();
            break;
        case LEAVEREADERPAGE:
            activity.finish();
            break;
        }
    }

    @Override
    public final void onItemPressed(ReaderAction action)
    {
        switch(action)
        {
        case BRIGHTBUTTON:
            // The brightness view is built once; on that first press refreshBrightness can run
            // twice, here and below.
            if(activity.brightSettingView == null)
            {
                activity.brightSettingView = new BrightSettingView(activity);
                activity.brightSettingView.setListener(activity.brightnessListener);
                activity.refreshBrightness();
            }
            // Refreshes only when switching to this sub view, so pressing again while it is
            // showing keeps the values it displays.
            if(!activity.toolsBar.isSubViewShowing() || activity.toolsBar.getSubViewAction() != action)
                activity.refreshBrightness();
            activity.toolsBar.showSubView(activity.brightSettingView, action);
            break;
        case ZOOMBUTTON:
            // Toggles between the two scales: a zoom above 1 drops to 1.0, while anything else,
            // such as exactly 1.0, jumps to 5.
            if(activity.getZoom() > 1.0F)
            {
                activity.zoomScale = 1.0F;
                activity.toolsBar.updateZoomButton();
            } else
            {
                activity.zoomScale = 5F;
                activity.toolsBar.updateZoomButton();
            }
            activity.toolsBar.hide();
            PDFMainActivity.runWithProgress(activity, activity.getResources().getString(R.string.runningFaceDetection), new UiSyncRunnable(this), activity.handler);
            break;
        case PROGRESSBUTTON:
            // The indicator bar is built once and only when a toolbarController exists, because it
            // needs the page count.
            if(activity.indicatorBar == null && activity.toolbarController != null)
            {
                activity.indicatorBar = new PdfScrollableIndicatorBar(activity, activity.toolbarController.getPageCount());
                activity.indicatorBar.setScreenMetrics(activity.displayMetrics.widthPixels, activity.displayMetrics.density);
                activity.indicatorBar.setListener(activity.indicatorListener);
            }
            activity.refreshToolbarState();
            // Syncs the page only when opening this sub view. The gallery position is 0-based and
            // the controller's page is 1-based, so position 0 becomes page 1.
            if(!activity.toolsBar.isSubViewShowing() || activity.toolsBar.getSubViewAction() != action)
            {
                activity.toolbarController.setCurrentPage(1 + activity.gallery.getSelectedItemPosition());
                activity.syncPageIndicator();
            }
            activity.updateIndicatorBar();
            activity.toolsBar.showSubView(activity.indicatorBar, action);
            break;
        case CUTTINGBUTTON:
        	// In landscape only a toast is shown, and zoom and crop state stay as they are.
        	if(ReaderPreferences.isHorizontalScreen())
            {
        		//如果是横屏就展示一个提示框，提示用户没有裁边功能。
        		Toast.makeText(activity.context, R.string.crop_hor_toast, Toast.LENGTH_SHORT).show();
            } else
            {
            	activity.toolsBar.updateZoomButton();
            	activity.zoomScale = 1.0F;
            	// An existing crop is cleared from the adapter, the flag and the crop view before
            	// the mode changes, so each entry into crop mode starts from uncropped pages.
            	if(activity.isCropped)
            	{
            		activity.galleryAdapter.clearCrop();
            		activity.galleryAdapter.notifyDataSetChanged();
            		activity.isCropped = false;
            		activity.toolsBar.updateCropButton();
            		if(activity.cropImageView != null)
            			activity.cropImageView.clearCropRects();
            	}
            	// CROPING exits, and every other mode enters cropping after updateCropState; the
            	// crop button is updated again afterwards to reflect the new mode.
            	switch(PDFViewModeHolder.getCurrentMode())
            	{
            	default:
            		activity.updateCropState();
            		activity.switchViewMode(PDFViewMode.CROPING);
            		break;
            	case CROPING:
            		activity.exitCropMode();
            		break;
            	}
            	activity.toolsBar.updateCropButton();
            }
            break;
        case ORIENTATIONBUTTON:
        	activity.zoomScale = 1.0F;
        	activity.toolsBar.updateZoomButton();
        	// Flips the stored orientation and requests the matching one. The preference is saved
        	// before the request.
        	if(ReaderPreferences.isHorizontalScreen())
        	{
        		ReaderPreferences.setHorizontalScreen(false);
        		ReaderPreferences.commit();
        		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	} else
        	{
        		ReaderPreferences.setHorizontalScreen(true);
        		ReaderPreferences.commit();
        		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	}
        	// The adapter is reset after the new orientation is requested, so pages are rebuilt
        	// for it.
        	activity.galleryAdapter.reset();
        	boolean horizontal;
        	if(ReaderPreferences.isHorizontalScreen())
        	{
        		horizontal = true;
        	} else
        	{
        		horizontal = false;
        	}
        	activity.toolsBar.updateOrientationButton();
        	activity.toolsBar.hide();
        	break;
        case DAYMODEBUTTON:
        	android.view.WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        	// Leaving night mode (dayMode false) sets full brightness 255, giving screenBrightness
        	// 1.0; otherwise 30 gives 30/255, about 0.12.
        	if(!activity.dayMode)
        	{
        		activity.brightness = 255;
        	} else
        	{
        		activity.brightness = 30;
        	}
        	// applyDayMode and updateDayModeButton both run while dayMode still holds its old
        	// value, and the flag flips only afterwards.
        	activity.themeView.applyDayMode(activity.dayMode);
        	layoutParams.screenBrightness = (float)activity.brightness / 255F;
        	activity.getWindow().setAttributes(layoutParams);
        	ReaderPreferences.setNightSetting(activity.brightness);
        	boolean wasDayMode = activity.dayMode;
        	activity.toolsBar.updateDayModeButton();
        	activity.dayMode = !activity.dayMode;
        	activity.toolsBar.hide();
        	break;
        default:
            break;
        }
    }

   /**
    * Package-visible so that UiSyncRunnable and UiLatchTask can reach the activity through this
    * listener.
    */
   final PDFMainActivity activity;
}
