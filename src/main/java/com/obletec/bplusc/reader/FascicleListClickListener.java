/*
 * Opens the fascicle list for the current book from the chapter product screen. With no connection
 * it shows the error toast, sets result code 3 and finishes the screen instead. Online, it fills
 * an Intent for FascicleList with the content, catalog, type, book name, page, block and big logo
 * values held by chapterInfo. It marks the Intent as coming from the chapter product screen and
 * starts it for a result.
 */
package com.obletec.bplusc.reader;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * 分册列表按钮点击事件的监听器
 * 
 */
final class FascicleListClickListener implements View.OnClickListener
{
    final ChapterProductInfo chapterInfo;

    FascicleListClickListener(ChapterProductInfo chapterProductInfo)
    {
        chapterInfo = chapterProductInfo;
    }

    @Override
    public final void onClick(View view)
    {
        boolean offline = true;
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance(chapterInfo.context);
        if (networkMonitor.isConnected())
            offline = false;
        if (offline)
        {
            Toast
                    .makeText(chapterInfo, ErrorMessages.getMessage("-2"), Toast.LENGTH_SHORT)
                    .show();
            chapterInfo.setResult(3);
            chapterInfo.finish();
            return;
        }
        Intent intent = new Intent(chapterInfo, FascicleList.class);
        intent.putExtra("CONTENT_ID_TAG", chapterInfo.contentId);
        intent.putExtra("CATALOG_ID_TAG", chapterInfo.catalogId);
        intent.putExtra("CONTENT_TYPE_TAG", chapterInfo.contentType);
        intent.putExtra(FascicleList.FROM_CHAPTER_PRODUCT_TAG, true);
        intent.putExtra("BOOKNAME_TAG", chapterInfo.bookName);
        intent.putExtra("PAGE_ID_TAG", chapterInfo.pageId);
        intent.putExtra("BLOCK_ID_TAG", chapterInfo.blockId);
        intent.putExtra("BIG_LOGO_TAG", chapterInfo.bigLogo);
        // Request code 10 identifies this launch when its result returns to chapterInfo's
        // activity.
        chapterInfo.startActivityForResult(intent, 10);
    }
}
