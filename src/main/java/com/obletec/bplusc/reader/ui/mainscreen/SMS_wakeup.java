/*
 * Routes an incoming Intent to one target screen and then closes itself. onCreate stores this
 * activity in a static field, asks getTargetIntent for a target built from the Intent's boolean
 * and int extras, starts that target, and calls closeWakeup. The static dialog and instance fields
 * let closeWakeup also be called from outside. It clears both fields, so a second call does
 * nothing. The checks run in a fixed order, so the web-page flag takes precedence over the
 * newspaper and download-finished flags.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.downloadmanager.DMActivity;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.reader.paper.MnPaperReader;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.web.CommonWebPage;

/**
 * 外部入口（下载通知、广告点击）的中转界面：按Intent打开对应的界面后关闭自己。<br>
 * jump_detailed_information：打开URL对应的网页；<br>
 * is_download_finish：按notification_contentType打开下载完成的内容（1图书、2/6漫画、3杂志、5听书），
 * jump_newspaper为报纸：下载完成打开报纸，否则打开下载管理；<br>
 * 其他情况回到主界面。
 */
public class SMS_wakeup extends Activity
{
    /** 中转过程中显示的等待框 */
    static LoadingDialog dialog;

    /** 当前实例 */
    private static SMS_wakeup instance;

    /**
     * 关闭等待框和中转界面
     */
    public static void closeWakeup()
    {
        // Dismisses the shared dialog only when one is set. Clearing the field stops a later call
        // from dismissing it twice.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stored before the target starts so that closeWakeup, just below, finds this activity and
        // finishes it.
        instance = this;
        Intent target = getTargetIntent(getIntent());
        if (target != null) {
            startActivity(target);
        }
        closeWakeup();
    }

    /**
     * 按入口Intent得出要打开的界面，附加参数原样带过去
     */
    private Intent getTargetIntent(Intent intent)
    {
        Intent target;
        if (intent.getBooleanExtra("jump_detailed_information", false)) {
            target = new Intent(this, CommonWebPage.class);
            target.putExtra("URL", intent.getStringExtra("URL"));
            return target;
        }
        // A newspaper whose download has finished opens the local file in the newspaper reader.
        // The book-name and path extras are moved to that reader's own keys.
        if (intent.getBooleanExtra("jump_newspaper", false) && intent.getBooleanExtra("is_download_finish", false)) {
            target = new Intent(this, MnPaperReader.class);
            target.putExtra("MN_PAPER_FROM_LOCAL_MEB", true);
            target.putExtra("MN_PAPER_MEB_PAPER_NAME", intent.getStringExtra("BOOKNAME_TAG"));
            target.putExtra("MN_PAPER_MEB_PATH", intent.getStringExtra("PATH"));
            return target;
        }
        // A newspaper flag without the download-finished flag goes to the download manager
        // instead.
        if (intent.getBooleanExtra("jump_newspaper", false)) {
            return new Intent(this, DMActivity.class);
        }
        if (intent.getBooleanExtra("is_download_finish", false)) {
            // Only 1, 2, 3 and 5 map to a reader. Any other value, including 0 when the extra is
            // missing, falls through to the main screen.
            switch (intent.getIntExtra("notification_contentType", 0)) {
            case 1:
                target = new Intent(this, BookReader.class);
                break;
            case 2:
                target = new Intent(this, ComicReader.class);
                break;
            case 3:
                target = new Intent(this, MagazineReader.class);
                break;
            case 5:
                target = new Intent(this, ListeningBookActivity.class);
                break;
            default:
                target = null;
                break;
            }
            if (target != null) {
                // Copies every extra of the incoming Intent, so the reader receives whatever keys
                // the notification carried.
                target.putExtras(intent);
                return target;
            }
        }
        // Fallback when no flag matched, or when a download-finished Intent had an unmapped
        // content type.
        target = new Intent(this, LocalMainActivity.class);
        // An open main screen comes to the front.
        target.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return target;
    }
}
