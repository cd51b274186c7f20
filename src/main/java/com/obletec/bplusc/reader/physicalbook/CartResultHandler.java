/*
 * Processes results posted for the cart's network requests and updates the cart view. The
 * message's what field is the request code and arg1 is the result code, and every message first
 * dismisses the loading, progress and wait dialogs. Request code 0 only refreshes prices. Result
 * codes -1 and 7071 open an error dialog whose callback can resend the request. Other codes pass
 * through the cart's own error check and then a per-request switch for verification (43), deletion
 * (56, 58) and quantity change (57). The finally block always removes the overlay view, closes the
 * dialogs again and refreshes prices.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.widget.Toast;

import com.obletec.bplusc.controls.ProgressDialogQueue;
import com.obletec.bplusc.database.CartItem;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.content.BookCartParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

/**
 * Handler用来刷新界面
 */
final class CartResultHandler extends Handler
{
	final ShoppingCartView cart;

	CartResultHandler(ShoppingCartView cartView) {
		cart = cartView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			int requestCode = message.what;
			// From here on the result code is compared as a string, so an arg1 of 7071 becomes
			// "7071".
			String errorCode = String.valueOf(message.arg1);
			if ((cart.loadingDialog != null) && (cart.loadingDialog.isShowing()))
				cart.loadingDialog.dismiss();
			ProgressDialogQueue.dismissAll();
			cart.dismissProgress();
			ShoppingCartView.dismissWaitDialog(cart);
			// Request code 0 carries no result to process; the finally block still runs after this
			// return.
			if (requestCode == 0) {
				cart.refreshPrice();
				return;
			}

			// Only one error dialog is shown at a time; its ResendLoginCallback repeats the
			// request recorded on the cart.
			if ((errorCode != null) && ((errorCode.equalsIgnoreCase("-1")) || (errorCode.equalsIgnoreCase("7071")))) {
				ShoppingCartView.dismissWaitDialog(cart);
				if (!ErrorDialogHelper.isDialogShowing(cart.activity)) {
					new ErrorDialogHelper(cart.activity).showError(errorCode, new
							ResendLoginCallback(this));
				}
				return;
			}

			// When the cart's error check handles the code, prices are refreshed and the switch is
			// skipped.
			if (ShoppingCartView.handleErrorCode(cart, errorCode)) {
				cart.refreshPrice();
				return;
			}
			// Codes 20005 and 20006 empty the shared parsed cart list and then fall through to the
			// switch; 20006 also refreshes the book presenter.
			if (errorCode.equalsIgnoreCase("20005")) {
				ShoppingCartView.dismissWaitDialog(cart);
				BookCartParser.cartItems.clear();
				cart.refreshPrice();
			}
			if (errorCode.equalsIgnoreCase("20006")) {
				ShoppingCartView.dismissWaitDialog(cart);
				BookCartParser.cartItems.clear();
				cart.bookPresenter.refresh();
			}

			// Dispatches on the request this result belongs to; unknown request codes go straight
			// to the finally block.
			switch (requestCode) {
				//购物车校验
				case 43:
					// A non-zero verification result branches by code: 20068 shows an
					// authorisation dialog, 20069 and 20067 open the recipient screen as success
					// does, 20018 toasts its message, and any other code toasts a mapped message
					// if one exists.
					if (!"0".equals(errorCode)) {
						ShoppingCartView.dismissWaitDialog(cart);
						if ("20068".equals(errorCode)) {
							String html = new StringBuilder(String.valueOf(cart.activity
									.getString(R.string.check_user_auth_message_20068_0)))
									.append("\n").append(cart.activity
											.getString(R.string.check_user_auth_message_20068_1))
									.append(cart.cartGroup.cpName)
									.append(cart.activity.getString(R.string.check_user_auth_message_20068_2))
									.toString();
							AuthLinkSpan linkSpan = new AuthLinkSpan(cart);
							SpannableStringBuilder authText = new SpannableStringBuilder(html);
							ForegroundColorSpan colorSpan = new ForegroundColorSpan(cart
									.getResources().getColor(R.color.new_linktext_color_phy));
							// Link and colour run from the first "h" through the first "b" of the
							// joined text, so the string resources must contain both.
							authText.setSpan(linkSpan, html.indexOf("h"), html
									.indexOf("b") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							authText.setSpan(colorSpan, html.indexOf("h"), html
									.indexOf("b") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
							ShoppingCartView.showAuthDialog(cart, authText);
							return;
						}
						if ("20069".equals(errorCode)) {
							// Opening the recipient screen needs the response document; a null
							// document is reported as a network error.
							ResponseDocument o = (ResponseDocument) message.obj;
							if (o == null) {
								ShoppingCartView.dismissWaitDialog(cart);
								Toast.makeText(cart.activity, cart.activity
										.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
								return;
							}
							// After saveOrderNo, cart.orderNo is sent as the addressId extra,
							// together with type "2" and the group's cpId.
							ShoppingCartView.saveOrderNo(cart, o);
							Intent intent = new Intent(cart.activity,
									RecipientInfo.class);
							intent.putExtra("addressId", cart.orderNo);
							intent.putExtra("type", "2");
							intent.putExtra("cpId", cart.cartGroup.cpId);
							cart.activity.startActivity(intent);
							return;
						}

						if ("20018".equals(errorCode)) {
							Toast.makeText(cart.activity, ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
							return;
						}

						if ("20067".equals(errorCode)) {
							ResponseDocument o = (ResponseDocument) message.obj;
							if (o == null) {
								ShoppingCartView.dismissWaitDialog(cart);
								Toast.makeText(cart.activity, cart
										.activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
								return;
							}
							ShoppingCartView.saveOrderNo(cart, o);
							Intent intent = new Intent(cart.activity,
									RecipientInfo.class);
							intent.putExtra("addressId", cart.orderNo);
							intent.putExtra("type", "2");
							intent.putExtra("cpId", cart.cartGroup.cpId);
							cart.activity.startActivity(intent);
							return;
						}

						// A missing or empty mapped message produces no toast.
						if ((ErrorMessages.getMessage(errorCode) != null) && (!"".equals(ErrorMessages.getMessage(errorCode))))
							Toast.makeText(cart.activity, ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Success path, the same as 20069 and 20067: open the recipient screen.
						ResponseDocument o = (ResponseDocument) message.obj;
						if (o == null) {
							ShoppingCartView.dismissWaitDialog(cart);
							Toast.makeText(cart.activity, cart.activity
									.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
							return;
						}
						ShoppingCartView.saveOrderNo(cart, o);
						Intent intent = new Intent(cart.activity,
								RecipientInfo.class);
						intent.putExtra("addressId", cart.orderNo);
						intent.putExtra("type", "2");
						intent.putExtra("cpId", cart.cartGroup.cpId);
						cart.activity.startActivity(intent);
						return;
					}
				//删除购物车商品
				case 56:
					// Scroll position resets to the top before the list changes.
					ShoppingCart.setScrollPosition(0);
					ResponseDocument doc = (ResponseDocument) message.obj;
					// A null document counts as a network failure only when the result is neither
					// 0 nor 20006; with either of those codes a null document still goes on to
					// updateCartGroup.
					if ((doc == null) && (!"0".equals(errorCode)) && (!errorCode.equalsIgnoreCase("20006"))) {
						ShoppingCartView.dismissWaitDialog(cart);
						Toast.makeText(cart.activity, cart
								.activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
						cart.refreshPrice();
						return;
					}
					// Exceptions from the group update are printed and swallowed, so the price
					// refresh below still runs.
					try {
						// The third argument is 1 here, 4 for request 58 and 2 for request 57.
						ShoppingCartView.updateCartGroup(cart, doc, 1);
						Toast.makeText(cart.activity, cart
								.activity.getString(R.string.shoppingcart_delete_success), Toast.LENGTH_SHORT).show();
						ShoppingCartView.dismissWaitDialog(cart);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					cart.refreshPrice();
					return;
				case 58:
					ShoppingCart.setScrollPosition(0);
					ResponseDocument resDoc = (ResponseDocument) message.obj;
					// Same null check as request 56, but here 20005 is the code let through.
					if ((resDoc == null) && (!"0".equals(errorCode)) && (!"20005".equals(errorCode))) {
						ShoppingCartView.dismissWaitDialog(cart);
						Toast.makeText(cart.activity, cart
								.activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
						cart.refreshPrice();
						return;
					}
					try {
						ShoppingCartView.updateCartGroup(cart, resDoc, 4);
						String contentContentStr = "cartcontent_" + cart.index;
						cart.reset();
						// The delete toast appears only when CartItem's recorded operation is
						// ACTION_REMOVE.
						if (CartItem.getOperation() == CartItem.ACTION_REMOVE) {
							Toast.makeText(cart.activity, cart
									.activity.getString(R.string.shoppingcart_delete_success), Toast.LENGTH_SHORT).show();
						}
						ShoppingCartView.dismissWaitDialog(cart);
					} catch (Exception e3) {
						e3.printStackTrace();
					}
					// For 20005 the shared list is cleared again after the update, with a null
					// guard.
					if ("20005".equals(errorCode) && (BookCartParser.cartItems != null))
						BookCartParser.cartItems.clear();
					cart.refreshPrice();
					return;
				//修改商品数量
				case 57:
					// For quantity changes, any null document is a network failure, whatever the
					// result code.
					ResponseDocument docum = (ResponseDocument) message.obj;
					if (docum == null) {
						ShoppingCartView.dismissWaitDialog(cart);
						Toast.makeText(cart.activity, cart
								.activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
						cart.refreshPrice();
						return;
					}
					try {
						ShoppingCartView.updateCartGroup(cart, docum, 2);
                        String contentContentStr = "cartcontent_" + cart.index;
						cart.reset();
						ShoppingCartView.dismissWaitDialog(cart);
					} catch (Exception e4) {
						e4.printStackTrace();
					}
					cart.refreshPrice();
					return;
				default:
					break;
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		finally {
			// This cleanup runs on every path, including the early returns above.
			WindowManager windowManager = (WindowManager) cart.activity.getSystemService("window");
			// The inner finally clears contentView and closes panels even if removeView throws.
			try{
				if (cart.contentView != null)
					windowManager.removeView(cart.contentView);
			}finally {
				cart.contentView = null;

				if (cart.loadingDialog != null && cart.loadingDialog.getWindow() != null) {
					cart.loadingDialog.getWindow().closeAllPanels();
				}
			}
			if ((cart.loadingDialog != null) && (cart.loadingDialog.isShowing()))
				cart.loadingDialog.dismiss();
			ShoppingCartView.dismissWaitDialog(cart);
			ProgressDialogQueue.dismissAll();
			// Prices refresh last here, so every message refreshes at least once, and paths that
			// refreshed earlier refresh twice.
			cart.refreshPrice();
		}
	}
}
