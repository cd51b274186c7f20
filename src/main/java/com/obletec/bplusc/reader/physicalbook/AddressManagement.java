/*
 * Shows the user's saved addresses for one CP and lets the user pick, add, make default or delete
 * one. onCreate builds the list and buttons, then loadAddressList sends the list request through a
 * presenter whose answer comes back to messageHandler. parseData fills the shared addresses list,
 * which the adapter reads, so createAddressTableRows only has to notify it. The long-press flow
 * opens two dialogs in turn and sends its own requests to the same handler. cancelRequest, the
 * canceled flag and finishOnError decide whether a late or failed answer is still applied or
 * closes the screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.SetDefaultUserAddressPresenter;
import com.obletec.bplusc.presenter.UserAddressListPresenter;
import com.obletec.bplusc.presenter.chapter.ProductSummary;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.LoadingDialog;

import java.util.ArrayList;

/**
 * The user's saved addresses for one CP (extras cpId, type, contentId, orderId), from request 49.
 * A row continues to the order with that address; a long press offers to make it the default
 * (51) and then to delete it (50); the add button opens RecipientInfo.
 */
public class AddressManagement extends CMActivity {

    /**
     * The running screen, reachable through getInstance. onDestroy clears it only if it still
     * points to this activity, so a newer instance is not lost.
     */
    private static AddressManagement instance;

    String cpId;

    String orderType;

    String contentId;

    String orderId;

    /** The addresses as ProductSummary: id addressId, name, url phone, size provinceId, price provinceName, status cityId, date cityName, author areaId, cover areaName, remark address, type zipCode. */
    ArrayList addresses = new ArrayList();

    LoadingDialog progressDialog;

    Handler messageHandler = new AddressMessageHandler(this);

    /** Set when the user cancelled the request; answers are then ignored. */
    boolean canceled = false;

    /** Opened from an order: a cancelled load keeps the screen. */
    boolean fromOrder = false;

    /** Closes the screen when the first load fails. */
    boolean finishOnError = true;

    private ListView addressList;

    private AddressListAdapter adapter;

    private UserAddressListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        instance = this;
        cpId = getIntent().getStringExtra("cpId");
        orderType = getIntent().getStringExtra("type");
        contentId = getIntent().getStringExtra("contentId");
        orderId = getIntent().getStringExtra("orderId");
        // An empty orderId counts as not coming from an order, the same as a missing one.
        fromOrder = orderId != null && orderId.length() > 0;

        LinearLayout root = OrderViews.newColumn(this);
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        addressList = new ListView(this);
        root.addView(addressList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button addButton = new Button(this);
        addButton.setText(R.string.address_add_alert);
        addButton.setOnClickListener(new AddAddressClickListener(this));
        Button backButton = new Button(this);
        backButton.setText(R.string.button_cancel);
        backButton.setOnClickListener(new AddressFinishClickListener(this));
        buttons.addView(addButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        // The adapter is given the same addresses list object, so parseData's clear and add change
        // what the rows show.
        adapter = new AddressListAdapter(this, this, addresses);
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AddressItemClickListener(this));
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it.
        addressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                showAddressActions(position);
                return true;
            }
        });

        progressDialog = new LoadingDialog(this, false);
        progressDialog.setMessage(getString(R.string.alert_connect_netwrok));
        // Cancelling the loading dialog goes to AddressManagementCancelListener, which receives
        // this activity.
        progressDialog.setOnCancelListener(new AddressManagementCancelListener(this));
        loadAddressList();
    }

    @Override
    protected void onRestart() {
        // This reloads through refreshAddressList rather than loadAddressList, so a failed reload
        // here does not close the screen.
        super.onRestart();
        // An address may have been added meanwhile.
        refreshAddressList();
    }

    @Override
    protected void onDestroy() {
        // The request is dropped before the dialog is dismissed, so an answer that arrives during
        // teardown finds canceled set and no presenter.
        cancelRequest(this);
        hideProgressDialog();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static AddressManagement getInstance() {
        return instance;
    }

    /** Drops the running request; its answer is ignored. */
    static void cancelRequest(AddressManagement activity) {
        // The flag is set even when no presenter is running, so an answer already queued on the
        // handler can still be told apart.
        activity.canceled = true;
        if (activity.presenter != null) {
            activity.presenter.release();
            activity.presenter = null;
        }
    }

    /** Requests the address list (49). */
    void loadAddressList() {
        // Resets the flag left by an earlier cancel so that this new request's answer is accepted.
        // A new presenter then replaces the field on every call.
        canceled = false;
        progressDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("cpId", cpId);
        presenter = new UserAddressListPresenter(this, messageHandler);
        presenter.sendRequest(bundle);
    }

    /** Loads the list again after a change; a failure then keeps the screen. */
    void refreshAddressList() {
        // After the first successful display, showAddressTable also clears this flag. From then
        // on, only the first load can close the screen on error.
        finishOnError = false;
        loadAddressList();
    }

    void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the addresses of the answer. An address missing a child is skipped.
     */
    void parseData(ResponseDocument doc) {
        // Clearing first makes each answer replace the list rather than append to it.
        addresses.clear();
        // Every RecepterInfo under every CpAddressInfo is collected from one path, so addresses of
        // all CPs in the answer land in one list.
        ArrayList nodes = doc.getNodes("Response.GetUserAddressListRsp."
                + "CpAddressInfoList.CpAddressInfo.RecepterInfoList.RecepterInfo");
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                ResponseNode node = (ResponseNode) nodes.get(i);
                // Each address is built inside its own try block, so a runtime failure on one node
                // drops only that address and the loop goes on.
                try {
                    ProductSummary product = new ProductSummary();
                    product.setId(childText(node, "addressId"));
                    product.setName(childText(node, "name"));
                    product.setSize(childText(node, "provinceId"));
                    product.setPrice(childText(node, "provinceName"));
                    product.setStatus(childText(node, "cityId"));
                    product.setDate(childText(node, "cityName"));
                    product.setAuthor(childText(node, "areaId"));
                    product.setCover(childText(node, "areaName"));
                    product.setRemark(childText(node, "address"));
                    product.setUrl(childText(node, "phone"));
                    product.setType(childText(node, "zipCode"));
                    addresses.add(product);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        // The document is released once its fields are copied into ProductSummary objects, so
        // nothing read later may touch doc.
        doc.release();
    }

    private static String childText(ResponseNode node, String name) {
        ArrayList children = node.getChildren(name);
        // Returns the text of the first child with that name, or null when there is none, so a
        // missing field leaves that slot null.
        if (children == null || children.size() == 0) {
            return null;
        }
        return ((ResponseNode) children.get(0)).getText();
    }

    /** Rebuilds the rows from the parsed addresses. */
    void createAddressTableRows() {
        // No new rows are built here. The adapter re-reads the already parsed list.
        adapter.notifyDataSetChanged();
    }

    void showAddressTable() {
        // Once the table has been shown, later failures keep the screen open.
        finishOnError = false;
        addressList.setVisibility(View.VISIBLE);
    }

    /**
     * Asks whether to make the address the default; declining offers to delete it.
     */
    private void showAddressActions(int position) {
        // The id is read now and captured as final, so both dialog buttons act on the address that
        // was long-pressed.
        final String addressId = ((ProductSummary) addresses.get(position)).getId();
        final CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        dialog.setDialogTitle(R.string.recipient_info)
                .setMessage(((ProductSummary) addresses.get(position)).getName())
                .setPositiveButton(R.string.button_confirm, new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The set-default answer arrives at the same messageHandler as the list
                        // request. This presenter is not stored in the presenter field, so
                        // cancelRequest does not release it.
                        progressDialog.show();
                        Bundle bundle = new Bundle();
                        bundle.putString("addressId", addressId);
                        new SetDefaultUserAddressPresenter(AddressManagement.this, messageHandler)
                                .sendRequest(bundle);
                    }
                })
                .setNegativeButton(R.string.bookmark_context_menu_delete, new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Choosing delete does not delete at once. It opens a second confirmation
                        // that carries the same addressId.
                        confirmDelete(addressId);
                    }
                });
        dialog.show();
    }

    private void confirmDelete(String addressId) {
        CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        dialog.setDialogTitle(R.string.recipient_info)
                .setMessage(R.string.dialog_delete_text)
                .setPositiveButton(R.string.button_confirm,
                        new AddressDeleteConfirmListener(this, dialog, addressId))
                .setNegativeButton(R.string.button_cancel, new AddressDismissListener(this, dialog));
        dialog.show();
    }
}
