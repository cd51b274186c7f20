/*
 * Five named download states; the enum carries no fields or logic.
 */
package com.obletec.bplusc.httpservice.download2;

public enum DownloadState {
    DOWNLOAD_STARTING, DOWNLOAD_PAUSE, DOWNLOAD_WAIT, DOWNLOAD_FINISH, DOWNLOAD_FAIL
}
