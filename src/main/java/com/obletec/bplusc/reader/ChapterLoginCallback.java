/*
 * Re-runs a chapter-screen request once the login flow reports back through resendRequest(). The
 * request-type key given at construction chooses which ChapterProductInfo method is called again,
 * after refilling the fields that request reads from productData.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

/**
 * 登录重发接口的监听器
 * 
 */
final class ChapterLoginCallback implements LoginResendCallback
{
    /**
     * Holds one of the keys the listeners and tasks pass to onRequestFailed, such as
     * "requestIsFromPrepayCatalog"; an unknown key falls through to requestProduct().
     */
    private final String     requestType;
    final ChapterProductInfo chapterInfo;

    ChapterLoginCallback(ChapterProductInfo chapterProductInfo, String requestType)
    {
        this.chapterInfo = chapterProductInfo;
        this.requestType = requestType;
    }

    /**
     * A true resend re-sends the request named by requestType; false sets result code 1 and closes
     * the screen. requestType must be non-null because equals is called on it.
     */
    @Override
    public final void resendRequest(boolean resend)
    {
        if (resend)
        {
            if (requestType.equals("requestIsFromPrepayCatalog"))
            {
                this.chapterInfo.catalogId = this.chapterInfo.productData.getCatalogId();
                // Same setup as BoutiqueReserveConfirmListener: the prepay charge id becomes the
                // charge id for the catalog request.
                this.chapterInfo.chargeId = this.chapterInfo.prepayChargeId;
                this.chapterInfo.requestCatalog();
            }
            else if (requestType.equals("requestIsFromCommonCatalog"))
            {
                this.chapterInfo.catalogId = this.chapterInfo.productData.getCatalogId();
                // The common catalog request clears chargeId, matching what
                // SaleReserveConfirmListener does.
                this.chapterInfo.chargeId = null;
                this.chapterInfo.requestCatalog();
            }
            else if (requestType.equals("requestIsFromFascicleSubscribeContent"))
            {
                this.chapterInfo.fascicleContentId = this.chapterInfo.productData.getFascicleContentId();
                this.chapterInfo.fascicleCatalogId = this.chapterInfo.productData.getFascicleCatalogId();
                this.chapterInfo.requestFascicleSubscribe();
            }
            else if (requestType.equals("requestIsGetContentProductInfo"))
            {
                this.chapterInfo.loadContentProductInfo();
            }
            else if (requestType.equals("requestIsBatchFascicleDownload"))
            {
                this.chapterInfo.batchDownloadFascicles();
            }
            else
            {
                // Serves "requestIsFromProduct" from ProductClickListener and any key not matched
                // above.
                this.chapterInfo.requestProduct();
            }
        }
        else
        {
            this.chapterInfo.setResult(1);
            this.chapterInfo.finish();
        }
    }
}
