/*
 * Receives image-download results for a GexinLayout and matches each saved file to the item whose
 * picUrl hash code appears in its path. It then shows the decoded bitmap in that item's row.
 */
package com.obletec.bplusc.gexin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.obletec.bplusc.reader.ui.MaskingImageView;

import java.util.LinkedList;

final class ImageHandler extends Handler {

    final GexinLayout view;

    ImageHandler(GexinLayout view0) {
        view = view0;
    }

    public final void handleMessage(Message msg) {
        // Only messages with arg2 equal to 0 are handled, and only what == 1 is acted on; that
        // message carries the saved path under image_path.
        if(msg.arg2 == 0) {
            int task = msg.what;
            Bundle bundle = msg.getData();
            switch (task) {
                case 1:
                    String path = bundle.getString("image_path");
                    int position = -1;
                    // assert that itemContainer was already created
                    for(int i = 0; i < view.items.size(); i++) {
                        GexinItem item = (GexinItem)view.items.get(i);
                        // Example: a picUrl whose hashCode is -42 matches a path containing "-42".
                        // The first matching item wins, so when items share a URL only the first
                        // row is updated.
                        if(item.picUrl != null && path.contains(String.valueOf(item.picUrl.hashCode()))) {
                            position = i;
                            break;
                        }
                    }

                    if(position != -1) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);

                        if(view.loadedBitmaps == null) {
                            view.loadedBitmaps = new LinkedList();
                        }
                        // Each decoded bitmap, even a null one, is kept so destroy can recycle it;
                        // the list is recreated if destroy already cleared it.
                        view.loadedBitmaps.add(bitmap);

                        if(bitmap != null) {
                            ViewGroup group = GexinLayout.getItemByPosition(position, view.itemContainer);
                            // Child 0 is the image view in big rows and in small rows with an
                            // image. Text-only rows have their text container there, so the
                            // instanceof check skips them.
                            View ivLogo = group.getChildAt(0);
                            if(ivLogo != null && ivLogo instanceof MaskingImageView) {
                                ((MaskingImageView) ivLogo).setImageBitmap(bitmap);
                            }
                        }
                    }
                    break;
                default:
                    return;
            }
        }

    }
}
