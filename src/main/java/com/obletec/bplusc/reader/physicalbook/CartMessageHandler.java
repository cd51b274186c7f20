/*
 * Applies replies for cart requests to the ShoppingCartDetail screen. Each message has the request
 * code in what and a numeric status in arg1, read as text. While detail.operationPending is set,
 * every message is dropped. Otherwise open dialogs are closed, login and common error codes are
 * handled for all requests, and a switch handles check-user-authorization (43), whole-cart clear
 * (55), item delete (56), count change (57) and two sync modes (58, 59). Most cases parse the
 * ResponseDocument in obj into detail and redraw. Login errors hand off to
 * CartLoginResendCallback, which replays the pending request.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.obletec.bplusc.database.CartItem;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.content.BookCartParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class CartMessageHandler extends Handler{
	final ShoppingCartDetail detail;
	CartMessageHandler(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        
        int what = msg.what;
        String errorCode = String.valueOf(msg.arg1);
        // CartCancelCallback sets this flag on cancel, and CartLoginResendCallback clears it
        // before a replay. While it is set, replies leave the screen untouched, including the
        // loading dialog.
        if (detail.operationPending) {
            return;
        }
        detail.dismissCancelDialog();
        detail.dismissDialog();

        // what 0 carries no request result: it only redraws the screen and leaves the loading
        // dialog as it is.
        if (what == 0) { 
            detail.refreshView(); 
            return;
        }else {
            if(detail.loadingDialog != null && detail.loadingDialog.isShowing()){
            	detail.loadingDialog.dismiss();
            } 
        } 
        // Login or network failures (-1, 7071) open the shared error dialog once. Its callback
        // replays the pending request after a successful login.
        if (errorCode != null) {
            if("-1".equalsIgnoreCase(errorCode)
                    || "7071".equalsIgnoreCase(errorCode)){
                detail.dismissCancelDialog();
                if(!ErrorDialogHelper.isDialogShowing(detail.context)){
                new ErrorDialogHelper(detail.context).showError(errorCode, new CartLoginResendCallback(this));}
                 
                detail.refreshView();
                return;
            }
        }
        // dealCommonErrorCode runs before the request switch; when it reports the code as handled,
        // the screen is redrawn and the switch is skipped.
        if (detail.dealCommonErrorCode(errorCode)) {
            detail.refreshView();
            return;
        } else if(errorCode.equalsIgnoreCase("20005")){
            detail.dismissCancelDialog();
            BookCartParser.cartItems.clear();
            detail.refreshView();
            return;
        }else if(errorCode.equalsIgnoreCase("20006")){
            detail.dismissCancelDialog();
            BookCartParser.cartItems.clear();
            detail.doManualSync();
        }
                
        switch (what) {
            // Non-zero statuses are handled inside the block below and break out. Only status 0
            // reaches the parse and RecipientInfo launch at the end of this case, while 20067 and
            // 20069 take a copy of that same path.
            case 43: { 
                Logger.debug("ttt", "CM_GETREQUEST_CHECK_USER_AUTH status=" + errorCode);
                if ( !"0".equals(errorCode) ) {
                    detail.dismissCancelDialog();
                    if("20068".equals(errorCode)){
                        String UserInfoToast = detail.getString(R.string.check_user_auth_message_20068_0) + "\n" + 
                                                detail.getString(R.string.check_user_auth_message_20068_1) + 
                                                detail.cart.cpName +
                                                detail.getString(R.string.check_user_auth_message_20068_2);
                        // The link span and the colour span both cover the text from its first h
                        // through its first b, inclusive. For example, with h at index 10 and b at
                        // index 25, the span is [10, 26).
                        AuthLinkSpan clickLinster = new AuthLinkSpan(detail);
                        SpannableStringBuilder spannableStr = new SpannableStringBuilder(UserInfoToast);
                        ForegroundColorSpan fc = new ForegroundColorSpan(detail.getResources().getColor(R.color.new_linktext_color_phy));
                        spannableStr.setSpan(clickLinster, UserInfoToast.indexOf("h"), UserInfoToast.indexOf("b")+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableStr.setSpan(fc, UserInfoToast.indexOf("h"), UserInfoToast.indexOf("b")+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        detail.createDialog(spannableStr);
                        break;
                    }
                    if("20069".equals(errorCode)){
                        final ResponseDocument document = (ResponseDocument) msg.obj;
                        if (document == null) {
                            detail.dismissCancelDialog();
                            Toast
                                .makeText(detail.context,
                                        detail.getString(R.string.network_error_hint),
                                        Toast.LENGTH_LONG).show();
                            break;
                        }
                        // parseCheckResult runs before the intent is built, and the intent then
                        // reads detail.lastErrorCode as addressId.
                        detail.parseCheckResult(document);
                        Intent intent = null ;
                        intent = new Intent( detail.context , RecipientInfo.class);
                        intent.putExtra("addressId",detail.lastErrorCode);
                        intent.putExtra("type","2");
                        intent.putExtra("cpId", detail.cart.cpId);
                        detail.startActivity( intent );
                        break;
                    }
                    // 20018 always shows its message, without the empty-message check used for
                    // other codes.
                    if("20018".equals(errorCode)){
                        Toast.makeText(detail.context,
                                ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if("20067".equals(errorCode)){
                        final ResponseDocument document = (ResponseDocument) msg.obj;
                        if (document == null) {
                            detail.dismissCancelDialog();
                            Toast
                                .makeText(detail.context,
                                        detail.getString(R.string.network_error_hint),
                                        Toast.LENGTH_LONG).show();
                            break;
                        }
                        detail.parseCheckResult(document);
                        Intent intent = null ;
                        intent = new Intent( detail.context , RecipientInfo.class);
                        intent.putExtra("addressId",detail.lastErrorCode);
                        intent.putExtra("type","2");
                        intent.putExtra("cpId", detail.cart.cpId);
                        detail.startActivity( intent );
                        break;
                    }
                    // Any other failure code shows a toast only when a non-empty message is mapped
                    // to it.
                    if(ErrorMessages.getMessage( errorCode ) != null && !"".equals(ErrorMessages.getMessage(errorCode)))
                        Toast.makeText(detail.context,
                                ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                    break;
                }
                final ResponseDocument document = (ResponseDocument) msg.obj;
                if (document == null) {
                    detail.dismissCancelDialog();
                    Toast
                            .makeText(detail.context,
                                    detail.getString(R.string.network_error_hint),
                                    Toast.LENGTH_LONG).show();
                    break;
                }
                detail.parseCheckResult(document);
                Intent intent = null ;
                intent = new Intent( detail.context , RecipientInfo.class);
                intent.putExtra("addressId",detail.lastErrorCode);
                intent.putExtra("type","2");
                intent.putExtra("cpId", detail.cart.cpId);
                detail.startActivity( intent );
                break;
            }

            case 55: {
                // On success the cart is set to null and the empty state shown, then the screen
                // closes after the toast. On failure only the code's message is shown.
                if (errorCode.equalsIgnoreCase("0")) {
                    if (detail.cart != null) {
                        detail.cart = null;
                        detail.showEmptyCart();
                    }
                    detail.refreshView();
                    Toast.makeText(detail.context,
                            detail.getString(R.string.shoppingcart_delete_success),
                            Toast.LENGTH_LONG).show();
                    detail.finish();
                    break;
                }
                Toast.makeText(detail.context,
                        ErrorMessages.getMessage(errorCode), Toast.LENGTH_LONG).show();
                break;
            }

            case 56: {
                // 56, 57 and 58 do not check the status: a document in obj is enough to parse, and
                // a missing one is reported as a network error.
                final ResponseDocument document = (ResponseDocument) msg.obj;
                if (document == null) {
                    detail.dismissCancelDialog();
                    Toast
                            .makeText(ShoppingCartDetail.instance,
                                    ShoppingCartDetail.instance.getString(R.string.network_error_hint),
                                    Toast.LENGTH_LONG).show();
                    detail.refreshView();
                    break;
                }
                try {
                    // The mode 1 parse is followed by updateCartList, so the removed item leaves
                    // the list before the redraw. A parse exception is only printed, which also
                    // skips the toast and the redraw.
                    detail.parseData(document, 1);
                    detail.dismissCancelDialog();
                    Toast
                            .makeText(detail.context,
                                    detail.getString(R.string.shoppingcart_delete_success),
                                    Toast.LENGTH_SHORT).show();
                    detail.updateCartList();
                    detail.refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 57: {
                final ResponseDocument document = (ResponseDocument) msg.obj;
                if (document == null) {
                    detail.dismissCancelDialog();
                    Toast
                            .makeText(ShoppingCartDetail.instance,
                                    ShoppingCartDetail.instance.getString(R.string.network_error_hint),
                                    Toast.LENGTH_LONG).show();
                    detail.refreshView();
                    break;
                }
                try {
                    // Mode 2 covers a count change. Unlike delete, it shows no toast and does not
                    // call updateCartList.
                    detail.parseData(document, 2);
                    detail.dismissCancelDialog();
                    detail.refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // 58 is a sync with mode 4. The toast and list rebuild happen only after a guest's
            // removal, and the operation is reset to query so they show once.
            case 58: {
                final ResponseDocument document = (ResponseDocument) msg.obj;
                if (document == null) {
                    detail.dismissCancelDialog();
                    Toast
                            .makeText(detail.context,
                                    detail.getString(R.string.network_error_hint),
                                    Toast.LENGTH_LONG).show();
                    detail.refreshView();
                    break;
                }
                try {
                    detail.parseData(document, 4);
                    detail.dismissCancelDialog();
                    if (CartItem.getOperation() == CartItem.ACTION_REMOVE) {
                        Toast
                                .makeText(detail.context,
                                        detail.getString(R.string.shoppingcart_delete_success),
                                        Toast.LENGTH_SHORT).show();
                        CartItem.setOperation(CartItem.ACTION_QUERY);
                        detail.updateCartList();
                    }
                    detail.refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 59: {
                // 59 parses in mode 3 only on status 0. Other statuses show their mapped message
                // when one exists.
                if ( errorCode != null && errorCode.equals("0")) {
                    final ResponseDocument document = (ResponseDocument) msg.obj;
                    if (document == null) {
                        detail.dismissCancelDialog();
                        Toast
                                .makeText(detail.context,
                                        detail.getString(R.string.network_error_hint),
                                        Toast.LENGTH_LONG).show();
                        break;
                    }
                    try {
                        detail.parseData(document, 3);
                        detail.dismissCancelDialog();
                        detail.updateCartList();
                        detail.refreshView();
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                    break;
                }
                if(ErrorMessages.getMessage(errorCode) != null && !"".equals(ErrorMessages.getMessage(errorCode)))
                Toast.makeText(detail.context,
                        ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
                break;
            }

            default:
                break;
        }
    }
}
