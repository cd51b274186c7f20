/*
 * Handles both title-bar buttons of FascicleDownloadView, told apart by view id. The catalog
 * button opens BookChapterList with the book's details as extras. The back button finishes the
 * hosting FascicleActivity.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.BookChapterList;
import com.melderio.client.dsxs.R;

final class TitleClickListener implements View.OnClickListener {
    final FascicleDownloadView downloadView;

    TitleClickListener(FascicleDownloadView fascicleDownloadView) {
        this.downloadView = fascicleDownloadView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // 99 is the id the view assigns to its catalog button; the two values must stay equal.
            case 99: // 目录按钮
                Intent intent = new Intent(downloadView.activity, BookChapterList.class); // 启动目录列表
                // Each extra is added only when its value is non-null and non-empty.
                if (downloadView.downloadData.contentId != null && downloadView.downloadData.contentId.length() > 0) {
                    intent.putExtra("CONTENT_ID_TAG", downloadView.downloadData.contentId);
                }
                if (downloadView.downloadData.contentType != null && downloadView.downloadData.contentType.length() > 0) {
                    intent.putExtra("CONTENT_TYPE_TAG", downloadView.downloadData.contentType);
                }
                if (downloadView.downloadData.name != null && downloadView.downloadData.name.length() > 0) {
                    intent.putExtra("BOOK_NAME_TAG", downloadView.downloadData.name);
                }
                // String.valueOf never returns null, so only the length test can leave this extra
                // out.
                if (String.valueOf(downloadView.downloadData.chargeMode) != null
                        && String.valueOf(downloadView.downloadData.chargeMode).length() > 0) {
                    intent.putExtra("CHARGE_MODE_TAG", String.valueOf(downloadView.downloadData.chargeMode));
                }
                if (downloadView.downloadData.imageUri != null && downloadView.downloadData.imageUri.length() > 0) {
                    intent.putExtra("BIG_LOGO_TAG", downloadView.downloadData.imageUri);
                }
                // The author is the text inside the last parentheses of the title; for example,
                // "Tales (Anon)" gives "Anon". With no pair, a ")" before the last "(", or an
                // empty "()", no author extra is added.
                String authorName = null; // 从标题最后一对括号中截取作者名
                String title = downloadView.downloadData.name != null ? downloadView.downloadData.name : "";
                int indexStart = title.lastIndexOf("(");
                int indexEnd = title.lastIndexOf(")");
                if (indexStart != -1 && indexEnd != -1 && indexStart < indexEnd) {
                    authorName = title.substring(indexStart + 1, indexEnd);
                }
                if (authorName != null && authorName.length() > 0) {
                    intent.putExtra("authorName", authorName);
                }
                if (downloadView.downloadData.desc != null && downloadView.downloadData.desc.length() > 0) {
                    intent.putExtra("description", downloadView.downloadData.desc);
                }
                downloadView.activity.startActivity(intent);
                break;
            // The back button finishes the activity, which must be a FascicleActivity or the cast
            // throws.
            case R.id.download_manage_title_button:
                FascicleActivity.class.cast(downloadView.activity).finish();
        }
    }
}
