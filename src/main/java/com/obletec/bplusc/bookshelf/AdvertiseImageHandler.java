/*
 * Receives the result of a picture download started by AdvertiseView.showFirst or showNext and, on
 * success, switches the banner from the text layout to the picture layout, showing the decoded
 * image and a close icon.
 */
package com.obletec.bplusc.bookshelf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class AdvertiseImageHandler extends Handler {

    final AdvertiseView owner;

    AdvertiseImageHandler(AdvertiseView advertiseView) {
        super();
        owner = advertiseView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Messages with what 101 are dropped and leave the views unchanged.
        if (msg.what == 101) {

            return;
        } else {
            String result = String.valueOf(msg.arg1);
            // An arg1 of 0 marks success; any other value leaves the views as they were.
            if (result != null && result.equals("0")) {
                // 获取返回数据
                Bundle bundle = msg.getData();
                // 设置图片
                Bitmap pic = BitmapFactory.decodeFile(bundle
                        .getString("image_path"));
                // If the file at image_path cannot be decoded, decodeFile yields null and nothing
                // changes, so a banner still hidden since construction stays hidden.
                BitmapDrawable mBitmap = pic == null ? null
                        : new BitmapDrawable(owner.context.getResources(), pic);
                if (mBitmap != null) {
                    owner.titleView.setVisibility(View.GONE);
                    owner.messageView.setVisibility(View.GONE);
                    owner.advertiseView.setVisibility(View.VISIBLE);
                    // The text-layout background is cleared so that only the picture fills the
                    // banner.
                    owner.advertiseView.setBackgroundDrawable(null);
                    owner.pictureView.setVisibility(View.VISIBLE);
                    owner.closeView.setVisibility(View.VISIBLE);
                    Drawable drawable = SkinManager
                            .getDrawable(R.drawable.bookshelf_recommend_close);
                    owner.closeView.setBackgroundDrawable(drawable);
                    owner.pictureView.setBackgroundDrawable(mBitmap);
                }
            }
        }
    }
}
