/*
 * Handles a tap on the sale reservation button. With no connection it shows the error toast, sets
 * result code 3 and closes the screen. Online, for sale state 0, it passes the reserve type and
 * catalog id to the reader classes and sets their prepay charge id to null. It then opens a
 * confirm dialog whose buttons go to SaleReserveConfirmListener and SaleReserveCancelListener.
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
 * 开售预约按钮的点击事件
 * 
 */
final class SaleReserveClickListener implements View.OnClickListener
{
    final ChapterProductInfo chapterInfo;

    SaleReserveClickListener(ChapterProductInfo chapterProductInfo)
    {
        this.chapterInfo = chapterProductInfo;
    }

    /**
     * Sale state 0 opens a confirm dialog, 1 calls applySaleReserve and then onReserved, and any other
     * value does nothing.
     */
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
            this.chapterInfo.setResult(3);
            this.chapterInfo.finish();
            return;
        }
        if (this.chapterInfo.productData.getSaleState() == 0)
        {
            String reserveType = this.chapterInfo.productData.getReserveType();
            // As in BoutiqueReserveClickListener, BookReader receives only the reserve type, while
            // the other three readers also get a charge id and catalog id.
            BookReader.setReserveType(reserveType);
            ComicReader.setReserveType(reserveType);
            MagazineReader.setReserveType(reserveType);
            ListeningBookActivity.setReserveType(reserveType);
            // Null replaces any prepay charge id passed earlier by BoutiqueReserveClickListener,
            // since a sale reservation carries no prepay charge.
            ComicReader.setPrepayChargeId(null);
            MagazineReader.setPrepayChargeId(null);
            ListeningBookActivity.setPrepayChargeId(null);
            ComicReader.setCatalogId(this.chapterInfo.productData.getCatalogId());
            MagazineReader.setCatalogId(this.chapterInfo.productData.getCatalogId());
            ListeningBookActivity.setCatalogId(this.chapterInfo.productData.getCatalogId());
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(ChapterProductInfo.activity, 2);
            // reserveType must be non-null; type "6" reuses the boutique type-6 string, and every
            // other type shows the fixed sale confirm string, not text from productData.
            if (reserveType.equalsIgnoreCase("6"))
                customAlertDialog.setMessage(R.string.boutque_reserve_alert_type_6);
            else
                customAlertDialog.setMessage(R.string.boutique_sale_reserve_confirm_sale);
            customAlertDialog.setPositiveButton(R.string.boutique_reserve_confirm,
                    new SaleReserveConfirmListener(this, customAlertDialog)).setNegativeButton(
                    R.string.boutique_reserve_cancel, new SaleReserveCancelListener(this, customAlertDialog));
            customAlertDialog.show();
        }
        else if (this.chapterInfo.productData.getSaleState() == 1)
        {
            // applySaleReserve() runs first and onReserved() second, and no dialog is shown for
            // this state.
            this.chapterInfo.applySaleReserve();
            this.chapterInfo.onReserved();
        }
    }
}
