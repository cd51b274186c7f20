package com.obletec.bplusc.bookshelf;

import android.widget.Toast;

import com.obletec.bplusc.login.LoginResendCallback;
import com.melderio.client.dsxs.R;

/**
 * 重试回调类
 *
 */
final class RetryCallback implements LoginResendCallback {

    RetryCallback(BookshelfCloudHandler owner) {
        this.owner = owner;
    }

    private final BookshelfCloudHandler owner;

    /**
     * 重试回调
     * @param resend boolean
     */
    @Override
    public final void resendRequest(boolean resend) {
        // 用户选择重试
        if (resend) {
            // A retry restarts whatever the owner's state says was running: 102 reruns backup
            // after resetPageIndex, and 103 reruns sync. Any other state does nothing.
            if (owner.owner.state == 102) {
            	owner.owner.resetPageIndex();
                owner.owner.startBackupByType();
            } else if (owner.owner.state == 103) {
                owner.owner.startSync();
            }
        } else {
            // Declining shows the network hint and calls onBackupFailed whatever the state.
            Toast.makeText(
                    owner.owner.context,
                    owner.owner.context.getResources().getString(
                            R.string.network_error_hint), Toast.LENGTH_SHORT)
                    .show();
            owner.owner.onBackupFailed();
        }
    }
}
