/*
 * Rebuilds a CropImageView's sharp tile when the delayed message 100 from scheduleRender arrives,
 * recycling the old tile first.
 */
package com.obletec.bplusc.reader.pdf.gallery;

import android.os.Handler;
import android.os.Message;

/**
 * +
 * Delayed Handler to render a Tile
 * +
 */
@SuppressWarnings("unused")
final class TileRenderHandler extends Handler {
	final CropImageView outer;

	TileRenderHandler(CropImageView cropImageView) {
		this.outer = cropImageView;
		
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
			case 100:
				synchronized (TileRenderHandler.this) {
					// Recycle the old Tile
					
					if (outer.tile != null) {
						outer.tile.recycle();
						outer.tile = null;
					}

					// createTile gives null below 1.5x zoom, without a renderer, or on
					// out-of-memory, leaving no tile.
					outer.tile = outer.createTile();
					outer.invalidate();
				}
				break;
		}
	}
	
	
};
