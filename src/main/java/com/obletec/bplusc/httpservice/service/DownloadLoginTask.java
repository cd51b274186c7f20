package com.obletec.bplusc.httpservice.service;

import com.obletec.bplusc.login.LoginTask;

/**
 * After a login asked for by a download reply, the download address is asked for again.
 */
final class DownloadLoginTask extends LoginTask {

    final DownloadContentController controller;

    DownloadLoginTask(DownloadContentController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        controller.showLoading();
        controller.requestDownloadContent();
    }
}
