package com.obletec.bplusc.reader.ui.block;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Reservation block. It asks for confirmation in a dialog, and on OK it records the value and
 * shows a loading dialog.
 */
public final class ReserveBlock extends OneButtonBlock {

    /** Product Id */
    private String productId;

    /** reserver type code */
    private String typeCode;

    /** order fee */
    private String fee;

    /** reserve selected title */
    private String productName;

    /** previous Activity Context */
    Context hostContext;

    /** available reserve value */
    String value;

    /** available reserve text */
    private String subject;

    /** confirm message text */
    private String confirmFeeDesc;

    /** confirm prepay message text */
    private String prepayConfirmDesc;

    /** selected reserve Value */
    public static String selectedValue;

    /** progress dialog of loading */
    static LoadingDialog progressDialog;
    
    /** ExtraData */
    private String extraData;

    /**
     * Constructor
     * 
     * @param context2
     *            Activity Instance
     * @param name
     *            product name
     * @param describe
     *            product describe
     * @param promptNeeded
     *            confirm message flag
     * @param productId
     *            article id
     * @param typeCode
     *            reserve type code
     * @param hasBeenCharged
     *            is User Has been charged
     * @param isChargeRequired
     *            is charged book
     * @param sourceClassId
     *            source class id
     * @param fee
     *            order fee
     * @param info
     *            orderinfo
     * @param sub
     *            sub title
     * @param score
     *            starrate
     * @param uri
     *            preview icon
     * @param extraInfo
     *            extra info
     * @param buttonMode
     *            button mode
     * @param buttonText
     *            button text
     * @param confirmFeeDesc
     *            confirm dialog text
     * @param prepayConfirmDesc
     *            prepay confirm dialog text
     */
    public ReserveBlock(Context context2, String name, String describe,
            boolean promptNeeded, String productId, String typeCode,
            boolean hasBeenCharged, boolean isChargeRequired,

            String sourceClassId, String fee, String info, String sub,
            String score, String uri, String extraInfo, String buttonMode,
            String buttonText, String confirmFeeDesc,
            String prepayConfirmDesc,String extraData) {

        // call super constractor
        super(context2, name, describe, promptNeeded, hasBeenCharged,
                isChargeRequired, sourceClassId, fee, info, sub, score, uri,
                extraInfo, buttonMode, buttonText);

        // Both the confirm dialog and the loading dialog are built from this context, so it has to
        // be able to host windows.
        this.hostContext = context2;
        this.productName = name;
        this.productId = productId;
        this.typeCode = typeCode;
        // get sourceId Code;
        this.value = sourceClassId;
        this.fee = fee;
        // get sourceId Name;
        this.subject = sub;
        this.confirmFeeDesc = confirmFeeDesc;
        this.prepayConfirmDesc = prepayConfirmDesc;
        this.extraData = extraData;
        
    }

    /**
     * Shows the loading dialog while the reservation is processed.
     * 
     * @param block
     *            reserve block
     */
    static void showProgressDialog(ReserveBlock block) {
        // progressDialog is static and shared by all blocks. initLayout dismisses whichever one
        // was assigned last.
        progressDialog = new LoadingDialog(block.hostContext, false);
        progressDialog.setMessage(block.hostContext
                .getString(R.string.boutique_reserve_progress_info));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected final void onActionConfirmed(final String action) {

        // set dialog View
        LayoutInflater factory = LayoutInflater.from(hostContext);
        final View noTitleDLogView = factory.inflate(
                R.layout.alert_dialog_no_title, null);
        AlertDialog.Builder builder = null;
        // set dialog text
        TextView textView = (TextView) noTitleDLogView
                .findViewById(R.id.alert_text);

        // 类型为 6 时显示专用提示
        if(typeCode.equalsIgnoreCase("6")){
        	textView.setText(R.string.boutque_reserve_alert_type_6);
        }else if (action == "SECOND_CONFIRM_FEE_DESC") {
            textView.setText(confirmFeeDesc);
        } else if (action == "PREPAY_SECOND_CONFIRM_FEE_DESC") {
            textView.setText(prepayConfirmDesc);
        }
        
        // set dialog window
        builder = new AlertDialog.Builder(hostContext)
                .setView(noTitleDLogView).setPositiveButton(
                        R.string.boutique_reserve_confirm,
                        new ReserveConfirmListener(this))
                .setNegativeButton(R.string.boutique_reserve_cancel,
                        new ReserveCancelListener(this)).setCancelable(
                        true);
       
        // The dialog can also be dismissed with back, and then neither listener runs.
        builder.show();
        
    }

    /** Release Resourse */
    public static void initLayout() {
        // Does nothing when no dialog was shown. Clearing the static reference also drops its hold
        // on the context.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void release() {
        // Only these two fields are cleared here.
        super.release();
        this.productId = null;
        this.productName = null;
    }

	@Override
	public final void onMoreClicked() {
	}

}
