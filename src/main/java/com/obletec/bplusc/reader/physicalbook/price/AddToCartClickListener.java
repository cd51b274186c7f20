/*
 * Handles taps on the add-to-cart button of a BookAbstractPage, reading its context, bookInfo,
 * handler and addedToCart fields. A tap while addedToCart is true only shows a repeat notice. A
 * logged-in user's tap shows a progress dialog and sends an AddToCartPresenter request whose
 * result comes back through the page's handler. A guest's tap stores the book as a local CartItem,
 * up to three items, and sets addedToCart itself.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.database.CartItem;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.AddToCartPresenter;
import com.melderio.client.dsxs.R;

/**
 * 添加到购物车click事件
 * 
 */
final class AddToCartClickListener implements View.OnClickListener
{
    /** Field page */
    final BookAbstractPage page;

    /**
     * 构造方法
     * 
     * @param p BookAbstractPage
     */
    AddToCartClickListener(final BookAbstractPage p)
    {
        page = p;
    }

    /**
     * 
     * 点击事件
     * 
     * @param v View
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v)
    {
        // The flag is set here only for guests. For logged-in users it is set through
        // onAddToCartResult.
        if (page.addedToCart)
        {
            // Nothing is sent or stored on this path, so repeated taps after a success never
            // create duplicate cart entries.
            Toast.makeText(
                    page.context,
                    page.context.getString(R.string.add_to_cart_repet),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
        	// Called before the static isLoggedIn check; its return value is not used.
        	LoginModel.getInstance(page.context);
            if (LoginModel.isLoggedIn())
            {
                // The progress dialog stays until hideProgress is called. The presenter reports back
                // through page.handler.
                page.showProgress(page.context
                        .getString(R.string.paperbookprice_addtocarting));
                Bundle data = new Bundle();
                AddToCartPresenter presenter = new AddToCartPresenter(
                        page.context, page.handler);
                // The request carries the value of bookInfo.getTitle() under the key "contentId";
                // the guest path below uses the same value to build its CartItem.
                data.putString("contentId", page.bookInfo.getTitle());
                presenter.sendRequest(data);
            }
            else
            {
                // 未登录用户最多在本地购物车保存3件商品
                CartItem item = new CartItem(page.bookInfo
                        .getTitle());
                // The item built above is only stored by add(), so a rejected guest leaves the
                // store unchanged; with two stored items the third is accepted, with three the tap
                // is refused.
                if (CartItem.getCartItems().size() > 2)
                {
                    Toast.makeText(
                            page.context,
                            page.context.getString(
                                    R.string.guest_add_to_cart_fail),
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    item.add();
                    // Marks the page so the next tap takes the repeat-notice branch above.
                    page.addedToCart = true;
                    Toast.makeText(page.context,
                            page.context
                                    .getString(R.string.check_user_addtocart_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
