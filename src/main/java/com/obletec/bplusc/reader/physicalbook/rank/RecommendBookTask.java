/*
 * A LoginTask whose execute opens the RecommendBook screen from the ranking view's activity, with
 * recommend_style set to 1.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.RecommendBook;

/**
 * 打开推荐图书页面
 * 
 * 
 */
final class RecommendBookTask extends LoginTask {
	/**
	 * 榜单view
	 */
	final RankMainView owner;

	RecommendBookTask(RankMainView myview) {
		owner = myview;
	}

	public final void execute() {
		Intent intent = new Intent(owner.activity, RecommendBook.class);
		intent.putExtra("recommend_style", 1);
		owner.activity.startActivity(intent);
	}
}
