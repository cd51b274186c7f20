/*
 * Handles a tap on the boutique reserve button of the chapter product screen. With no connection
 * it shows an error toast, sets result code 3 and closes the screen. Otherwise it branches on the
 * product's reserve state. For "1" it passes the reserve type, prepay charge id and catalog id to
 * the static setters of the reader classes, then asks for confirmation in a dialog whose buttons
 * go to BoutiqueReserveConfirmListener and BoutiqueReserveCancelListener. For "2" it calls
 * onReserved() at once.
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

/**
 * 预约按钮点击事件的监听器
 * 
 */
final class BoutiqueReserveClickListener implements View.OnClickListener
{
    final ChapterProductInfo chapterInfo;

    BoutiqueReserveClickListener(ChapterProductInfo chapterProductInfo)
    {
        this.chapterInfo = chapterProductInfo;
    }

    @Override
    public final void onClick(View view)
    {
        boolean offline = true;
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance(this.chapterInfo.context);
        if (networkMonitor.isConnected())
            offline = false;
        if (offline)
        {
            Toast.makeText(this.chapterInfo, ErrorMessages.getMessage("-2"), Toast.LENGTH_SHORT).show();
            // Result code 3 is set before finish() so the caller receives it; the return keeps the
            // reserve logic from running offline.
            this.chapterInfo.setResult(3);
            this.chapterInfo.finish();
            return;
        }
        // getReserveState() must not be null because equals is called on it; any state other than
        // "1" or "2" leaves the tap without effect.
        if (this.chapterInfo.productData.getReserveState().equals("1"))
        {
            String reserveType = this.chapterInfo.productData.getReserveType();
            // Kept on chapterInfo too, because BoutiqueReserveConfirmListener later reads
            // prepayChargeId from there and uses it as the charge id.
            this.chapterInfo.prepayChargeId = this.chapterInfo.productData.getPrepayChargeId();
            this.chapterInfo.reserveAlertText = this.chapterInfo.productData.getReserveAlertText();
            // BookReader receives only the reserve type, while the comic, magazine and listening
            // readers also get the prepay charge id and catalog id below.
            BookReader.setReserveType(reserveType);
            ComicReader.setReserveType(reserveType);
            MagazineReader.setReserveType(reserveType);
            ListeningBookActivity.setReserveType(reserveType);
            ComicReader.setPrepayChargeId(this.chapterInfo.prepayChargeId);
            MagazineReader.setPrepayChargeId(this.chapterInfo.prepayChargeId);
            ListeningBookActivity.setPrepayChargeId(this.chapterInfo.prepayChargeId);
            ComicReader.setCatalogId(this.chapterInfo.productData.getCatalogId());
            MagazineReader.setCatalogId(this.chapterInfo.productData.getCatalogId());
            ListeningBookActivity.setCatalogId(this.chapterInfo.productData.getCatalogId());
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(ChapterProductInfo.activity, 2);
            // reserveType must be non-null; type "6" shows a fixed string resource, and every
            // other type shows the alert text read from productData above.
            if (reserveType.equalsIgnoreCase("6"))
                customAlertDialog.setMessage(R.string.boutque_reserve_alert_type_6);
            else
                customAlertDialog.setMessage(this.chapterInfo.reserveAlertText);
            customAlertDialog.setPositiveButton(R.string.boutique_reserve_confirm,
                    new BoutiqueReserveConfirmListener(this, customAlertDialog)).setNegativeButton(
                    R.string.boutique_reserve_cancel, new BoutiqueReserveCancelListener(this, customAlertDialog))
                    .show();
        }
        else if (this.chapterInfo.productData.getReserveState().equals("2"))
        {
            this.chapterInfo.onReserved();
            return;
        }
    }
}
