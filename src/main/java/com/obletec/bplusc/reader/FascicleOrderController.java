/*
 * Drives a one-row dialog for reading or ordering one fascicle. The constructor stores the ids and
 * flags, builds a ListView backed by FascicleAdapter, and borrows the order and buy presenters
 * from the FascicleList context. Both row buttons go through LoginHelper.login: read uses
 * ReadLoginCallback, and download uses PurchaseLoginCallback, which shows the dialog and calls
 * purchase. Those callbacks and the adapter read the package-private fields directly.
 */
package com.obletec.bplusc.reader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.SubscribeContentPresenter;
import com.obletec.bplusc.presenter.SubscribeFasciclePresenter;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class FascicleOrderController implements UiResourceUpdatable {
    String bigLogo;
    String bookName;
    String catalogId;
    /**
     * counter, simsi and stoken are not assigned in this class; they go into request bundles as
     * they stand, 0 and null unless set from outside.
     */
    int counter;
    String fascicleId;
    String fascicleName;
    public FascicleAdapter adapter;
    String contentId;
    Context context;
    Dialog dialog;
    private String extraId;
    ArrayList fascicles;
    /**
     * Set by FascicleAdapter.getView to the row it bound last.
     */
    FascicleItemHolder holder = null;
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * Taken from isFree; it picks the read button's label and whether reading opens BookReader at
     * once.
     */
    boolean openReaderDirectly;
    SubscribeContentPresenter orderPresenter;
    private SubscribeFasciclePresenter buyPresenter;
    String productId;
    String simsi;
    String stoken;

    @Override
    public final void updateUIResource() {
    }

    /**
     * These initializers pass this before the constructor body runs; the listeners only store the
     * reference, so fields are read later, at click time.
     */
    View.OnClickListener readClickListener = new ReadLoginClickListener(this);
    View.OnClickListener downloadClickListener = new PurchaseLoginClickListener(this);
    LoginTask readLoginCallback = new ReadLoginCallback(this);
    LoginTask purchaseLoginCallback = new PurchaseLoginCallback(this);

    /**
     * context must be a FascicleList, because the constructor casts it to read its presenters.
     */
    public FascicleOrderController(Context context, Dialog dialog, String contentID, String catalogID, String chapterID, String fascicleName, String pid, boolean isFree, String bookName, String logo, ArrayList fascicleList, String extraId) {
        this.context = context;
        this.contentId = contentID;
        this.extraId = extraId;
        this.catalogId = catalogID;
        this.fascicleId = chapterID;
        this.fascicleName = fascicleName;
        this.productId = pid;
        this.dialog = dialog;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.openReaderDirectly = isFree;
        this.bookName = bookName;
        this.bigLogo = logo;
        this.fascicles = fascicleList;
        LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.single_list_block, null);
        this.listView = (ListView) layout.findViewById(R.id.block_inner_list);
        this.listView.setFocusable(false);
        this.adapter = new FascicleAdapter(this, this.context);
        this.listView.setAdapter(adapter);
        this.orderPresenter = ((FascicleList) this.context).orderPresenter;
        this.buyPresenter = ((FascicleList) this.context).buyPresenter;
    }

    public final void purchase() {
        Bundle params = new Bundle();
        params.putString("productId", this.productId);
        params.putString("contentId", this.contentId);
        params.putString("fascicleId", this.fascicleId);
        params.putInt("counter", this.counter);
        params.putString("simsi", this.simsi);
        params.putString("stoken", this.stoken);
        params.putString("verifyCode", null);
        // The header map goes under the key "hesders", the same key ReadLoginCallback uses for its
        // order request, so both places must change together.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-obletec-msisdn", LoginModel.getInstance(this.context).getEncodedMsisdn());
        params.putSerializable("hesders", headers);
        this.buyPresenter.sendRequest(params);
    }
}
