/*
 * When a "changeimageview" message arrives and the owner is not destroyed, walks the owner's image
 * holders. Holders at position 0 whose tag's first entry maps to a URI in imageUris get that image
 * loaded, and holders at position 1 are counted as done. Once every holder is done and the default
 * bitmap is still live, that bitmap is recycled and the owner's bitmaps are cleared. Last, the
 * page views are handed to the gallery when there is more than one page, or the first page view
 * replaces the ad container's contents. Messages run on the thread whose Looper was current when
 * the handler was created.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;

/**
 * 广告图片处理类
 */
final class AdvertImageHandler extends Handler {

	/**
	 * The owner.
	 */
	final AdvertBlockView owner;
	
	/**
	 * Instantiates a new advert image handler.
	 * 
	 * @param blockView the advert block view
	 */
	public AdvertImageHandler(AdvertBlockView blockView) {
		this.owner = blockView;
	}
	/**
	 * 处理后台线程返回的消息并更新UI界面
	 * @param msg Message
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive after the owner is destroyed are dropped, so views of a torn-down
		// block are never touched.
		if (!this.owner.destroyed)
		{
			if ("changeimageview".equals(msg.obj))
			{
				String strUrl = "";
				int count = 0;
				for (int i = 0; i < this.owner.imageHolders.size(); i++)
				{
					if (this.owner.imageHolders.get(i).position == 0)
					{
						String[] info = (String[]) this.owner.imageHolders.get(i).image
								.getTag();
						// strUrl is reset for each holder, so a URL found for an earlier holder is
						// never reused for one whose tag has no mapped URI.
						strUrl = "";
						if (null != info && this.owner.imageUris.get(info[0]) != null)
						{
							strUrl = String.valueOf(this.owner.imageUris
									.get(info[0]));
						}
						if (!"".equals(strUrl))
						{
							this.owner.loadImage(strUrl, this.owner.imageHolders
									.get(i));
						}
					}
					else
					{
						// 统计加载完成的个数
						if (this.owner.imageHolders.get(i).position == 1)
						{
							// Counted holders feed the all-loaded check below. With an empty
							// holder list the count and the size are both 0, so that check can
							// still pass while the default bitmap is live.
							count++;
						}
					}
				}
				
				// 加载完成后,删除默认图片
				if (count == this.owner.imageHolders.size() && this.owner.defaultBitmap != null
						&& !this.owner.defaultBitmap.isRecycled())
				{
					// 释放掉默认图片
					this.owner.defaultBitmap.recycle();
					this.owner.clearBitmaps();
					
					for (int i = 0; i < this.owner.imageHolders.size(); i++) {
						if (this.owner.imageHolders.get(i).image.getDrawable() == null) {
							Logger.verbose("AdvertsingPositionBlock", "drawable. is nulll........"
									+ this.owner.imageHolders.get(i).position);
						}
					}
				}
				if (this.owner.totalPages > 1)
				{
					if (this.owner.gallery != null && this.owner.pageViews != null) {
						this.owner.gallery.setItems(this.owner.pageViews);
					}
				}
				else
				{
					// With one page or fewer, the container is emptied before the first page view
					// is added, so re-adding the same view does not fail because it already has a
					// parent. pageViews must hold at least one entry here.
					this.owner.adContainer.removeAllViews();
					this.owner.adContainer.addView(this.owner.pageViews.get(0));
				}
				
			}
		}
	}
}
