/*
 * A LoginTask whose execute step opens RecommendBook from the owner HotSearchBlockView's activity,
 * passing 1 as the recommend_style extra and keeping no state besides the owner.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.RecommendBook;

final class OpenRecommendTask extends LoginTask {
    private final HotSearchBlockView owner;
    
    OpenRecommendTask(HotSearchBlockView owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Intent i = new Intent(this.owner.activity, RecommendBook.class);
        i.putExtra("recommend_style", 1);
        this.owner.activity.startActivity(i);
    }
}
