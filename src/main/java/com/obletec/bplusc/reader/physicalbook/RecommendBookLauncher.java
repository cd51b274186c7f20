/*
 * Runs as a login-gated task that opens the RecommendBook screen from the order view's parent
 * activity, passing the extra recommend_style with the value 1.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.RecommendBook;

final class RecommendBookLauncher extends LoginTask {

    final PhysicalBookOrderView orderView;

    RecommendBookLauncher(PhysicalBookOrderView orderView) {
        super();
        this.orderView = orderView;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent(this.orderView.mParent, RecommendBook.class);
        intent.putExtra("recommend_style", 1);
        this.orderView.mParent.startActivity(intent);
    }
}
