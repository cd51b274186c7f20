/*
 * Opens the reader for a tapped recently-read entry. onItemClick takes the BookInfo at the tapped
 * position from the owner view's adapter and picks an activity class from its content type string.
 * It starts that activity from the owner's parent activity. Every intent carries the same extras:
 * content and chapter ids, chapter number, title, both logos, the recently-read flag, and the
 * owner's page and block ids. Listening entries also get a description from
 * DownloadNotificationHelper when one is found.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BookInfo;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Screen whose adapter, parent activity and page and block ids feed every intent built here.
	 */
	final RecentlyReadMoreView owner;

	BookmarkItemClickListener(RecentlyReadMoreView owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		BookInfo bookInfo = (BookInfo) owner.adapter.getItem(position);
		Logger.error("RecentlyReadMore", "BookMark id: " + bookInfo.bookmarkId);
		String contentId = bookInfo.contentId;
		String chapterId = bookInfo.chapterId;
		// For listening entries built by RecentlyReadHandler, chapterNum holds the bookmark
		// position in milliseconds, and it goes on unchanged as CHAPTER_NUM_TAG.
		String numChapterTmp = bookInfo.chapterNum;

		// Stays 0 when chapterNum is null or not a decimal integer, because parseInt throws and
		// the catch only prints the trace; for example "12a" gives 0.
		int numChapter = 0;
		try
		{
	    	numChapter = Integer.parseInt(numChapterTmp);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		String bookTitle = bookInfo.bookName;
		
		String contentType = bookInfo.contentType;
        // A missing type falls back to "1", which matches none of the branches below, so
        // BookReader opens.
        if (contentType == null)
        {
            contentType = "1";
        }

		if (contentType.equals("2")) {
			Intent newIntent = new Intent(owner.mParent, ComicReader.class);
			// Only the comic branch sets FLAG_ACTIVITY_REORDER_TO_FRONT, so a ComicReader already
			// in the task is brought forward instead of a new one being stacked.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			newIntent.putExtra("CONTENT_ID_TAG", contentId);
			newIntent.putExtra("CHAPTER_ID_TAG", chapterId);
			newIntent.putExtra("CHAPTER_NUM_TAG", numChapter);
			newIntent.putExtra("BOOKNAME_TAG", bookTitle);

			newIntent.putExtra("SMALL_LOGO_TAG", bookInfo
					.littleLogo);
			newIntent
					.putExtra("BIG_LOGO_TAG", bookInfo.bigLogo);
			newIntent.putExtra("RECENTLYREAD_FLAG", true);

			newIntent.putExtra("PAGE_ID_TAG", owner.pageId);
			newIntent.putExtra("BLOCK_ID_TAG", owner.blockId);
			owner.mParent.startActivity(newIntent);
		} else if (contentType.equals("3")) {
			Intent newIntent = new Intent(owner.mParent, MagazineReader.class);
			newIntent.putExtra("CONTENT_ID_TAG", contentId);
			newIntent.putExtra("CHAPTER_ID_TAG", chapterId);
			newIntent.putExtra("CHAPTER_NUM_TAG", numChapter);
			newIntent.putExtra("BOOKNAME_TAG", bookTitle);

			newIntent.putExtra("SMALL_LOGO_TAG", bookInfo
					.littleLogo);
			newIntent
					.putExtra("BIG_LOGO_TAG", bookInfo.bigLogo);
			
			newIntent
					.putExtra("RECENTLYREAD_FLAG", true);

			newIntent.putExtra("PAGE_ID_TAG", owner.pageId);
			newIntent.putExtra("BLOCK_ID_TAG", owner.blockId);

			owner.mParent.startActivity(newIntent);
		} 
		else if (contentType.equals("5"))
		{
			Intent listenIntent = new Intent(owner.mParent, ListeningBookActivity.class);
            // The lookup is keyed by content id, chapter id and type; a null or empty result
            // leaves BOOK_DESC_TAG out of the intent.
            String bookDesc = DownloadNotificationHelper.queryDescription(owner.mParent,contentId,
                    chapterId,contentType);
            if(bookDesc!= null && !bookDesc.equals(""))
            {
                listenIntent.putExtra("BOOK_DESC_TAG", bookDesc);
            }
	        listenIntent.putExtra("CONTENT_ID_TAG", contentId);
			listenIntent.putExtra("CHAPTER_ID_TAG", chapterId);
			listenIntent.putExtra("CHAPTER_NUM_TAG", numChapter);
			listenIntent.putExtra("BOOKNAME_TAG", bookTitle);

			listenIntent.putExtra("SMALL_LOGO_TAG", bookInfo.littleLogo);
			listenIntent.putExtra("BIG_LOGO_TAG", bookInfo.bigLogo);
			
			listenIntent.putExtra("RECENTLYREAD_FLAG", true);
			
			listenIntent.putExtra("PAGE_ID_TAG", owner.pageId);
			listenIntent.putExtra("BLOCK_ID_TAG", owner.blockId);
			
			owner.mParent.startActivity(listenIntent);
		}
		else {
			Intent newIntent = new Intent(owner.mParent, BookReader.class);
			newIntent.putExtra("CONTENT_ID_TAG", contentId);
			newIntent.putExtra("CHAPTER_ID_TAG", chapterId);
			newIntent.putExtra("CHAPTER_NUM_TAG", numChapter);
			newIntent.putExtra("BOOKNAME_TAG", bookTitle);

			newIntent.putExtra("SMALL_LOGO_TAG", bookInfo
					.littleLogo);
			newIntent
					.putExtra("BIG_LOGO_TAG", bookInfo.bigLogo);
			newIntent.putExtra("RECENTLYREAD_FLAG", true);

			newIntent.putExtra("PAGE_ID_TAG", owner.pageId);
			newIntent.putExtra("BLOCK_ID_TAG", owner.blockId);

			owner.mParent.startActivity(newIntent);
		}
	}
}
