/*
 * Receives server replies for cart loads and clears and updates ShoppingCart from them.
 * message.what carries the action code (60 load, 55 clear, 58 another load path), and arg1 carries
 * a result code compared as text. Early checks handle stop messages, pending failures and some
 * error codes before the per-action switch. The finally block dismisses the loading dialog and
 * hides both hints after every message, including early returns.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.content.BookCartParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class ShoppingCartHandler extends Handler {
    final ShoppingCart cart;

    ShoppingCartHandler(ShoppingCart shoppingCart) {
        cart = shoppingCart;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int msgType = message.what;
	    // For example, arg1 0 becomes "0", the success code tested in the action branches.
	    String errorCode = String.valueOf(message.arg1);
        try{
            // Type 0 only stops the progress indicators.
            if (msgType == 0) {
            	cart.hideLoadingHint();
                cart.setRefreshing(false);
                cart.hideLogionLoadingHintView();
            	return;
            }

            // After ShoppingCartCallback has reported a failure, the next reply is dropped and the
            // flag reset.
            if (cart.pendingEmptyCheck) {
            	cart.hideLoadingHint();
                cart.setRefreshing(false);
                cart.hideLogionLoadingHintView();
            	cart.pendingEmptyCheck = false;
            	return;
            }

		    // Codes -1 and 7071 open an error dialog unless one is already showing; choosing
		    // resend there reloads the cart through ShoppingCartResendListener.
		    if (errorCode != null && (errorCode.equalsIgnoreCase("-1") || errorCode.equalsIgnoreCase("7071"))) {
            	cart.hideLoadingHint();
                cart.setRefreshing(false);
                cart.hideLogionLoadingHintView();

                if(!ErrorDialogHelper.isDialogShowing(cart.mParent)) {
					new ErrorDialogHelper(cart.mParent).showError(errorCode, new ShoppingCartResendListener(this));
	            }
			    return ;
            }

		    // Code -2 leaves the current content in place, showing the cancel view only when the
		    // cart is empty and its empty page is not on screen.
		    if (errorCode != null && errorCode.equalsIgnoreCase("-2")) {
	            if (cart.cartItems == null || cart.cartItems.size() == 0) {
	                if (cart.emptyView == null || !(cart.emptyView.isShown())) {
	                	cart.showCancelView();
	                }
	            }
			    return ;
		    }

		    boolean isShown = false;
		    if (errorCode != null && errorCode.equals("-2")) {
	    		cart.hideLoadingHint();
	            cart.setRefreshing(false);
	    		cart.hideLogionLoadingHintView();
	    		
		    	Toast toast = Toast.makeText(cart.mParent, ErrorMessages
                        .getMessage(errorCode),
                        Toast.LENGTH_SHORT);
		    	if (isShown == false) {
			    	isShown = true;
			    	toast.show();
		    	}
		    }
		    
		    if (isShown == true) {
	    		cart.hideLoadingHint();
	            cart.setRefreshing(false);
	    		cart.hideLogionLoadingHintView();
	            return;
		    }
		    
            // Code 20005 empties the parser's static item list, then redraws the cart.
            if(errorCode.equalsIgnoreCase("20005")){
                if(BookCartParser.cartItems != null){
                	BookCartParser.cartItems.clear();
                }
                cart.refreshCartView();
                return;
            }
            
	        Toast toast = null;
	        switch(msgType){
                case 60: {
            	
                	// A successful load scrolls back to the top and parses the reply. An empty
                	// parse leaves cartItems as it was, so rows from an earlier load stay.
                	// setRefreshing(true) is followed by the false call after this chain, which
                	// ends the pull refresh.
                	if (errorCode != null && errorCode.equals("0")) {
                        ShoppingCart.scrollPosition = 0;
            			ResponseDocument xml = (ResponseDocument) message.obj;
                		if(xml == null){
		    					cart.hideLoadingHint();
		                        cart.setRefreshing(false);
		    					cart.hideLogionLoadingHintView();
		    					Toast.makeText(cart.mParent,
			                            cart.mParent.getString(R.string.network_error_hint),
			                            Toast.LENGTH_LONG).show();
		    					return;
                		}
                		
            			try {
            				cart.cartPresenter = new BookCartParser(xml ,ShoppingCart.LOAD_ON_DETAILPAGE);
							cart.cartPresenter.refresh();
            				cart.cartPresenter = null;
            				if(BookCartParser.getCartItems().size() != 0){
            					cart.cartItems = BookCartParser.getCartItems();
            				}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(cart.mParent,
									cart.mParent.getString(R.string.network_error_hint),
									Toast.LENGTH_LONG).show();
						}

                        cart.setRefreshing(true);
                        cart.refreshCartView();
                	}  else if (errorCode != null && errorCode.equals("20121")) {
						// Code 20121 sets cartItems to null, shows the server message if it has
						// one, and puts up the empty page.
						cart.cartItems = null;
						
					   cart.hideLoadingHint();
                       cart.setRefreshing(false);
					   cart.hideLogionLoadingHintView();
					   
					   if (ErrorMessages.getMessage(errorCode) != null && 
								!"".equals(ErrorMessages.getMessage(errorCode))) {
							   toast = Toast.makeText(cart.mParent,
									   ErrorMessages.getMessage(errorCode),
									   Toast.LENGTH_SHORT);
								toast.show();						
								toast = null;
							}
						cart.removeAllViews();
						cart.hideCancelView();
						cart.addView(cart.emptyCartPage);
                        
                    } else if (ErrorMessages.getMessage(errorCode) != null && 
							!"".equals(ErrorMessages.getMessage(errorCode))) {
							   // Any other code shows its message only when ErrorMessages has
							   // non-empty text for it.
							   toast = Toast.makeText(cart.mParent,
									   ErrorMessages.getMessage(errorCode),
									   Toast.LENGTH_SHORT);
								toast.show();						
								toast = null;
						   }
                    
                    cart.hideLoadingHint();
                    cart.setRefreshing(false);
					cart.hideLogionLoadingHintView();
                    break;
                    }
                case 55: {
					// A successful clear empties the list, redraws to the empty page and confirms
					// with a toast; otherwise the server's message for the code is shown.
					if (errorCode != null && errorCode.equalsIgnoreCase("0")) {
					    if (cart.cartItems != null) {
							cart.cartItems.clear();
					    }
	                    cart.refreshCartView();
	                    Toast.makeText(cart.mParent,
	                    		cart.mParent.getString(R.string.shoppingcart_delete_success),
	                            Toast.LENGTH_LONG).show();
	            	} else {
			        	toast = Toast.makeText(cart.mParent, ErrorMessages
			                        .getMessage(errorCode),
			                        Toast.LENGTH_LONG);
			        	toast.show();
			        	toast = null;
	            	}	            		
		            break;
                    }

                // Same parsing as a successful type 60 load, but without checking the result code;
                // a null document shows the code's message instead.
                case 58: {
                    ShoppingCart.scrollPosition = 0;
            		ResponseDocument xml = (ResponseDocument) message.obj;
                	if(xml == null){
            				
						cart.hideLoadingHint();
						cart.hideLogionLoadingHintView();
						Toast.makeText(cart.mParent,
								ErrorMessages.getMessage(errorCode),
				                        Toast.LENGTH_LONG).show();
                		
                	}else{
                		try {
	                		cart.cartPresenter = new BookCartParser(xml, ShoppingCart.LOAD_ON_DETAILPAGE);
							cart.cartPresenter.refresh();
		                	cart.cartPresenter =null;
		            		
		            		if(BookCartParser.getCartItems().size() != 0){
		            			cart.cartItems = BookCartParser.getCartItems();
		            		}
						} catch (Exception e) {
							e.printStackTrace();
						}
		            	cart.refreshCartView();
						cart.hideLoadingHint();
						cart.hideLogionLoadingHintView();
                	}
                    
                    break;
                }
			
                default:
                    break;
            }
		}catch(Exception e){
		    e.printStackTrace();
		}finally{
			// Runs after every message, including the early returns above, so a showing loading
			// dialog is closed whenever any reply arrives.
			if (cart.loadingDialog != null && cart.loadingDialog.isShowing()) {
				cart.loadingDialog.dismiss();
        	}
            cart.hideLoadingHint();
            cart.hideLogionLoadingHintView();
	    }
    }
}
