/*
 * Click handler for one chapter-group entry. Choosing a different group updates selectedGroup and
 * selectedChapter, refreshes the chapter list and loads that group. Any click with a valid
 * position closes the chapter popup.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

import java.util.HashMap;
import java.util.Iterator;

final class ChapterSelectClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;
    private int	                position;

    public ChapterSelectClickListener(ListeningBookActivity listeningBookActivity, int position) {
        this.activity = listeningBookActivity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
	    HashMap<Integer, Integer> hashMap;
	    int volumeNum;
	    Iterator<Integer> iterator;
	    
	    // A position of -1 does nothing at all, not even closing the popup.
	    if (position != -1) {
	        if (this.activity.selectedGroup != this.position) {
	            this.activity.selectedGroup = this.position;
	            hashMap = (HashMap<Integer, Integer>) this.activity.chapterGroups.get(this.position);
	            iterator = hashMap.values().iterator();
	            // Each value overwrites selectedChapter, so the last value HashMap iteration
	            // yields wins, and HashMap promises no particular order. An empty map leaves
	            // selectedChapter unchanged.
	            while (iterator.hasNext()) {
	                volumeNum = iterator.next();
	                this.activity.selectedChapter = volumeNum;
	            }
	            this.activity.refreshChapterList();
	            this.activity.loadChapterGroup();
	        }
	        this.activity.chapterPopup.dismiss();
	    }
    }
}
