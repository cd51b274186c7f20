package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.web.CommonWebPage;

/**
 * A login task that opens the member page in CommonWebPage, with the device id as the cm
 * parameter, then resets the toolbar buttons.
 */
final class OpenMemberPageTask extends LoginTask {

    OpenMemberPageTask(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    final LocalBookShelf shelf;

    /* 
     * @see com.obletec.bplusc.login.LoginTask#execute()
     */
    @Override
    public final void execute() {
        String cmId = HttpUtils.getDeviceId();
        String accountUrl = "http://wap.bookstore.example/rbc/p/huiyuan.jsp?"
            + "vt=3" + "&cm=" + cmId;

        Intent webIntent = new Intent(shelf.context, CommonWebPage.class);
        webIntent.putExtra("URL", accountUrl);
        shelf.context.startActivity(webIntent);
        shelf.updateButtons(View.NO_ID);
    }

}
