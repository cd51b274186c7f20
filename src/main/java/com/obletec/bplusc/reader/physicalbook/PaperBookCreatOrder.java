/*
 * Builds the order-creation screen for physical books. onCreate reads the order type, product,
 * seller and optional recipient extras from the launching Intent, checks them per type, styles its
 * views through SkinManager, and sends a first request through CreatOrderPresenter, whose results
 * go to a CreatOrderHandler. showOrderInfo then fills the recipient, fee and cart views from a
 * parsed ResponseDocument and keeps the parsed header, recipient and content list in fields that
 * later calls read. Count changes, re-requests and returns from another screen each send a new
 * request Bundle built by buildRequestParams. commitOrder reads the receipt choice and, depending
 * on the commit type in the response, either asks for confirmation in a dialog or moves on to
 * PaperBookConfirmOrder.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.CreatOrderPresenter;
import com.obletec.bplusc.presenter.chapter.ContentLink;
import com.obletec.bplusc.presenter.chapter.ProductSummary;
import com.obletec.bplusc.presenter.chapter.ShareInfo;
import com.obletec.bplusc.presenter.parser.CreatOrderParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 实体书-创建订单页面Activity
 * 
 */
public class PaperBookCreatOrder extends CMActivity {

    /**
     * List of cart items; its adapter is set in showOrderInfo from the parsed content list.
     */
    ListView cartItemList;

    /**
     * Created again on each showOrderInfo call that has a non-empty content list, replacing any
     * earlier adapter.
     */
    ShoppingCartAdapter cartAdapter;
    LinearLayout orderLayout, cartListLayout; // 购物车内容
    ScrollView orderScroll;
    TextView nameText, addressPreText, addressText, phoneText, zipCodeText,
            receiverTypeText, cpNameText, totalFeeText, deliverFeeText;
    CheckBox receiptCheckBox;
    EditText receiptNameEdit;
    Button commitButton;

    /**
     * Created by showProgressDialog and dismissed and nulled by dismissProgressDialog, so a
     * non-null value means one is open.
     */
    Dialog progressDialog;
    /**
     * Full-screen loading indicator shown before the first request in onCreate;
     * dismissLoadingDialog hides it only when it is showing.
     */
    LoadingDialog loadingDialog;
    /**
     * The one live screen: onCreate finishes any earlier instance and stores itself here.
     * onDestroy does not reset it.
     */
    static PaperBookCreatOrder instance = null;
    /**
     * Static, so it is shared by every instance of this screen. Each send in this class appends
     * its request type, and onDestroy empties it.
     */
    static LinkedList requestHistory = new LinkedList();
    /**
     * Set by a back-key down event so the matching key-up event also calls finish.
     */
    private boolean backPressed = false;
    /**
     * Set by showLoadingDialog and released by dismissNetworkDialog; a non-null value means the
     * dialog is still open.
     */
    Dialog networkDialog = null;

    /**
     * Set to 1 in onCreate and back to 0 in onDestroy.
     */
    private int pageState;

    /**
     * Request state sent with every request. It is first read from the launching Intent and
     * overwritten in onActivityResult. orderId is the id passed in, and responseOrderId is the id
     * the server returns.
     */
    String orderType = null, defaultUserFlag = "false", contentId = null,
            cpId = null, orderId = null, responseOrderId = null;
    // 物流地址相关
    String name = null, phone = null, provinceId = null, cityId = null,
            areaId = null, address = null, zipCode = null, addressId = null,
            receiptName = null, needReceipt = null, receiptFlag = null;
    /**
     * Set to false just before changeContentCount or requestOrder sends, and set to true only
     * through setRequesting.
     */
    boolean requesting = false;

    /**
     * Set to true only by changeContentCount and requestOrder after they send. Within this class
     * only clearRequestInFlight resets it, so until that is called both methods ignore further
     * calls.
     */
    boolean requestInFlight = false; // 是否有请求正在执行，防止重复点击

    /**
     * Order header from CreatOrderParser.parseOrderInfo, holding the order id, commit type, fees
     * and receipt data. It stays null until a response is shown, and commitOrder refuses to go on
     * while it is null.
     */
    CreatOrderParser.OrderHeader shareInfo = null;
    /**
     * Recipient details from CreatOrderParser.parseUserInfo. It is read only in showOrderInfo to
     * fill the name, address, phone and zip code lines.
     */
    CreatOrderParser.Recipient priceInfo = null;

    /**
     * Holds the list returned by parseContentList, which feeds the cart adapter. The list built by
     * parseAddressList is returned to the caller and not stored here.
     */
    ArrayList addressList = null;
    /**
     * The raw "moduserflag" extra. When it is "true", the first request is sent as type "4".
     */
    private String modUserFlag = null;
    /**
     * Starts true and is cleared only by clearFirstLoad.
     */
    boolean firstLoad = true;
    NumberPicker numberPicker = null;
    int counter = 0;

    /**
     * Attached to the modify-recipient button in onCreate.
     */
    private View.OnClickListener modUserListener = new CreatOrderRecipientListener(
            this);

    /**
     * Receives the responses from every CreatOrderPresenter this screen creates.
     */
    Handler resultHandler = new CreatOrderHandler(this);

    /**
     * The order of steps is: single-instance check, reading and checking the extras, styling and
     * wiring the views, then the first request. That request goes out only after the views exist,
     * because its response fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paper_book_creat_order);
        ReaderPreferences.init(this);

        // A second launch replaces the earlier screen, so only one of them holds the static
        // instance reference.
        if (instance != null && instance != this) {
            instance.finish();
            instance = null;
        }

        instance = this;

        NetworkMonitor mNetworkMonitor = NetworkMonitor.getInstance(this);
        if (!mNetworkMonitor.isConnected()) {
            finish();
        }

        // Read the raw extras. Any of them can be null when the caller left it out, and the checks
        // below treat null and "" the same.
        pageState = 1;
        orderType = getIntent().getStringExtra("type");
        contentId = getIntent().getStringExtra("contentId");
        cpId = getIntent().getStringExtra("cpId");
        orderId = getIntent().getStringExtra("orderId");
        addressId = getIntent().getStringExtra("addressId");
        defaultUserFlag = getIntent().getStringExtra("defaultUserFlag");
        modUserFlag = getIntent().getStringExtra("moduserflag");
        // Choosing to modify the recipient forces the explicit-address path, so the name and
        // address extras are read below even if the caller asked for the default user.
        if ("true".equals(modUserFlag)) {
            defaultUserFlag = "false";
        }

        // A block run once, so break can stop the checks early. Type "1" needs contentId and cpId,
        // type "2" needs cpId, and type "3" needs orderId. A failed check shows a toast, calls
        // finish and skips reading the address extras, but the rest of onCreate still runs. Any
        // other type, including null, skips the checks.
        do {
            if ("1".equals(orderType)) {
                if (contentId == null || "".equals(contentId)) {
                    Toast.makeText(
                            PaperBookCreatOrder.this,
                            getString(R.string.paper_book_creat_order_contentId),
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;
                }
                if (cpId == null || "".equals(cpId)) {
                    Toast.makeText(
                            PaperBookCreatOrder.this,
                            getString(R.string.paper_book_creat_order_cpId),
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;
                }
            } else if ("2".equals(orderType)) {
                if (cpId == null || "".equals(cpId)) {
                    Toast.makeText(
                            PaperBookCreatOrder.this,
                            getString(R.string.paper_book_creat_order_cpId),
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;
                }
            } else if ("3".equals(orderType)) {
                if (orderId == null || "".equals(orderId)) {
                    Toast.makeText(
                            PaperBookCreatOrder.this,
                            getString(R.string.paper_book_creat_order_orderId),
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;
                }
            }

            // Address extras are read only when the flag is exactly "false". A missing flag (null)
            // leaves them null, just like "true" does.
            if ("false".equals(defaultUserFlag)) {
                name = getIntent().getStringExtra("name");
                phone = getIntent().getStringExtra("phone");
                provinceId = getIntent().getStringExtra("provinceId");
                cityId = getIntent().getStringExtra("cityId");
                areaId = getIntent().getStringExtra("areaId");
                address = getIntent().getStringExtra("address");
                zipCode = getIntent().getStringExtra("zipCode");
            }

        } while (false);

        // 设定标题部分
        LinearLayout mSecondaryTitleLayout = (LinearLayout) findViewById(R.id.secondary_title_layout);
        mSecondaryTitleLayout
                .setBackgroundDrawable(SkinManager
                        .getDrawable(R.drawable.title_bar_bg));
        TextView textView = (TextView) findViewById(R.id.creat_order_comm);
        textView.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.block_menu_list));
        textView.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        
        // The cancel listener gets this activity, so cancelling the dialog can act on this screen.
        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.noop();
        loadingDialog
                .setOnCancelListener(new CreatOrderCancelListener(this));
        
        // The bookshelf button is hidden but keeps its space in the layout, because INVISIBLE is
        // used rather than GONE.
        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
        mTitleTextView.setTextColor(SkinManager		
                .getColor(R.color.white));
        mTitleTextView.setText(getResources().getString(R.string.creat_order_gallery_title_messsage));
        mTitleButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.back_button_background));

        orderLayout = (LinearLayout) findViewById(R.id.creat_order_layout);
        orderLayout.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.list_item_bg));
        // The order form starts hidden; this file never makes it visible again.
        orderLayout.setVisibility(View.INVISIBLE);
        orderScroll = (ScrollView) findViewById(R.id.creat_order_scorl);

        nameText = (TextView) findViewById(R.id.creat_order_name);
        nameText.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        
        addressPreText = (TextView) findViewById(R.id.creat_order_address_pre);
        addressPreText.setTextColor(
                SkinManager.getColor(R.color.Unite_Black_Text));
        addressText = (TextView) findViewById(R.id.creat_order_address);
        addressText.setTextColor(
                SkinManager.getColor(R.color.Unite_Black_Text));
        phoneText = (TextView) findViewById(R.id.creat_order_phone);
        phoneText.setTextColor(
                SkinManager.getColor(R.color.Unite_Black_Text));
        zipCodeText = (TextView) findViewById(R.id.creat_order_zipCode);
        zipCodeText
                .setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

        TextView receiverTypeTitle = (TextView) findViewById(R.id.creat_order_receivertype_title);
        receiverTypeTitle.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        receiverTypeTitle.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.block_menu_list));
        TextView cardContentTitle = (TextView) findViewById(R.id.creat_order_cardcontent_title);
        cardContentTitle.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        cardContentTitle.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.block_menu_list));
        TextView modUserButton = (TextView) findViewById(R.id.creat_order_moduser_button);
        modUserButton.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        modUserButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.button_background));
        modUserButton.setPadding(0, 0, 0, 0);
        modUserButton.setFocusable(false);
        modUserButton.setOnClickListener(modUserListener);

        receiverTypeText = (TextView) findViewById(R.id.creat_order_receiverType);
        receiverTypeText.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));

        cpNameText = (TextView) findViewById(R.id.creat_order_cpName);
        cpNameText.setTextColor(SkinManager
                .getColor(R.color.Unite_Gray_Text));
        totalFeeText = (TextView) findViewById(R.id.creat_order_totalFee);
        totalFeeText.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        deliverFeeText = (TextView) findViewById(R.id.creat_order_deliverFee);
        deliverFeeText.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        cartListLayout = (LinearLayout) findViewById(R.id.creat_order_cardcontentlist_layout);

        receiptNameEdit = (EditText) findViewById(R.id.receiptName_EditText);
        // Focus starts on the receipt-name field; onResume asks for focus again.
        receiptNameEdit.requestFocus();
        receiptNameEdit.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        receiptNameEdit.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.search_block_editview_style));
        receiptCheckBox = (CheckBox) findViewById(R.id.isNeedReceipt_checkbox);
        receiptCheckBox.setButtonDrawable(SkinManager
                .getDrawable(R.drawable.checkbox_selector_create_order));
        // The field starts disabled. commitOrder still reads its text whatever its enabled state,
        // falling back to a default when it is empty.
        receiptNameEdit.setEnabled(false);
        receiptCheckBox.setOnCheckedChangeListener(new ReceiptCheckedListener(
                this));
        receiptNameEdit
                .setOnClickListener(new FocusInputClickListener(this));
        // Key events in the field go to EnterKeyListener, so pressing Enter can be handled without
        // the commit button.
        receiptNameEdit.setOnKeyListener(new EnterKeyListener(this));

        commitButton = (Button) findViewById(R.id.creat_order_commit_button);
        commitButton.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        commitButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.button_background));
        commitButton.setPadding(0, 0, 0, 0);
        // The commit button only delegates; commitOrder holds the logic that decides between the
        // dialog and the confirm screen.
        commitButton.setOnClickListener(new CreatOrderClickListener(this));

        TextView textNeedReceipt = (TextView) findViewById(R.id.need_receipt);
        textNeedReceipt.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        TextView textReceiptName = (TextView) findViewById(R.id.receiptName_Text);
        textReceiptName.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));

        cartItemList = (ListView) findViewById(R.id.shoppingcart_content_item_listview);
        // The divider is drawn in the page background colour, and the cache colour hint matches it
        // so the list background stays consistent when scrolled.
        cartItemList.setDivider(new ColorDrawable(SkinManager
                .getColor(R.color.Page_Background)));
        cartItemList.setCacheColorHint(SkinManager
                .getColor(R.color.Page_Background));
        // Shown before the request so the user sees progress until the handler processes the
        // reply.
        loadingDialog.show();
        // The modify-recipient path always asks for request type "4" whatever type came in. The
        // other path uses the type from the Intent. Both send a count delta of "+1".
        if ("true".equals(modUserFlag)) {
            CreatOrderPresenter creatOrderPresenter = new CreatOrderPresenter(
                    this, resultHandler);
            creatOrderPresenter.sendRequest(buildRequestParams(
                    "4", contentId, "+1", cpId,
                    orderId, defaultUserFlag, name, phone, addressId,
                    provinceId, cityId, areaId, address, zipCode));
        } else {
            CreatOrderPresenter creatOrderPresenter = new CreatOrderPresenter(
                    this, resultHandler);

            creatOrderPresenter.sendRequest(buildRequestParams(orderType,
                    contentId, "+1", cpId, orderId,
                    defaultUserFlag, name, phone, addressId, provinceId, cityId,
                    areaId, address, zipCode));
        }
        // Records the type taken from the Intent, even on the path that sent "4".
        requestHistory.add(orderType);
    }

    /**
     * Packs the request fields into a Bundle. Four keys differ from the parameter names:
     * countChangeDelta is stored as "contentCntDelta", afterOrderId as "orderId", getDefault as
     * "defaultUserFlag", and addressId as "addrId". Null arguments are stored as null values, not
     * left out.
     */
    static Bundle buildRequestParams(String requestType, String contentId,
            String countChangeDelta, String cpId, String afterOrderId,
            String getDefault, String name, String phone, String addressId,
            String provinceId, String cityId, String areaId, String address,
            String zipCode) {
        Bundle params = new Bundle();
        params.putString("type", requestType);
        params.putString("contentId", contentId);
        params.putString("contentCntDelta", countChangeDelta);
        params.putString("cpId", cpId);
        params.putString("orderId", afterOrderId);
        params.putString("defaultUserFlag", getDefault);
        params.putString("name", name);
        params.putString("phone", phone);
        params.putString("addrId", addressId);
        params.putString("provinceId", provinceId);
        params.putString("cityId", cityId);
        params.putString("areaId", areaId);
        params.putString("address", address);
        params.putString("zipCode", zipCode);

        return params;
    }

    /**
     * Reads each RecepterInfo node under the user address list response into a ProductSummary,
     * reusing its generic setters. A null response gives an empty list.
     */
    private ArrayList parseAddressList(ResponseDocument response) {
        ArrayList list = new ArrayList();
        if (null != response) {
            try {
                ArrayList addresses = response
                        .getNodes("Response.GetUserAddressListRsp."
                                + "CpAddressInfoList.CpAddressInfo.RecepterInfoList."
                                + "RecepterInfo");
                // Each entry is built from the first child of each named element, so a node with
                // repeated children keeps only the first one.
                if (addresses != null && addresses.size() > 0) {
                    for (int i = 0; i < addresses.size(); i++) {
                        ProductSummary product = new ProductSummary();
                        ResponseNode address = (ResponseNode) addresses.get(i);
                        // Field mapping: addressId→id, name→name, provinceId→size,
                        // provinceName→price, cityId→status, cityName→date, areaId→author,
                        // areaName→cover, address→remark, phone→url, zipCode→type. Code that reads
                        // these entries must use the same mapping.
                        product.setId(address.getChildren(
                                "addressId").get(0).getText());
                        product.setName(address.getChildren("name")
                                .get(0).getText());
                        product.setSize(address.getChildren(
                                "provinceId").get(0).getText());
                        product.setPrice(address.getChildren(
                                "provinceName").get(0).getText());
                        product.setStatus(address.getChildren(
                                "cityId").get(0).getText());
                        product.setDate(address
                                .getChildren("cityName").get(0).getText());
                        product.setAuthor(address.getChildren(
                                "areaId").get(0).getText());
                        product.setCover(address.getChildren(
                                "areaName").get(0).getText());
                        product.setRemark(address.getChildren(
                                "address").get(0).getText());
                        product.setUrl(address.getChildren("phone")
                                .get(0).getText());
                        product.setType(address.getChildren(
                                "zipCode").get(0).getText());
                        list.add(product);
                    }
                }
            } catch (Exception e) {
                // Any exception while reading is caught here, such as get(0) on an empty child
                // list. A network-error toast is shown, and the entries parsed before the failure
                // are still returned.
                e.printStackTrace();
                Toast.makeText(this,
                        getString(R.string.network_error_hint),
                        Toast.LENGTH_LONG).show();
            }
        }
        return list;
    }

    // 解析订单响应并填充收货人、费用及购物车列表
    static void showOrderInfo(PaperBookCreatOrder order, ResponseDocument response) {
        // Fills the screen from one response. The content list and the order header must both
        // parse, otherwise only an error toast is shown. Recipient lines are updated only when the
        // recipient also parses, so a missing recipient leaves the earlier text in place.
        CreatOrderParser parser = new CreatOrderParser();
        order.addressList = parser.parseContentList(response);
        order.shareInfo = parser.parseOrderInfo(response);
        if (order.addressList != null && order.shareInfo != null) {
            order.priceInfo = parser.parseUserInfo(response);
            if (order.priceInfo != null) {
                String userName = order.priceInfo.getName();
                // Each empty or missing recipient value is replaced by the same placeholder
                // message, so the line is never blank.
                if (userName == null || "".equals(userName)) {
                    userName = order.getString(R.string.paperbookprice_user_errormessage);
                }
                // Only the label is wrapped in the grey font tag. The user's value follows the
                // closing tag, so it keeps the view's own colour and is also parsed as HTML.
                order.nameText.setText(Html.fromHtml(grayHtml(order
                        .getString(R.string.creat_order_name_msg)) + userName));

                String detailAddress = order.priceInfo.getAddress();
                String fullAddress;
                // The full address is built only when the detail part is present. Missing region
                // names count as empty, so province "A", a null city, area "C" and detail "D" give
                // "ACD". An empty detail replaces the whole line with the placeholder, even when
                // region names exist.
                if (detailAddress != null && !"".equals(detailAddress)) {
                    String provinceName = order.priceInfo.getProvinceName();
                    if (provinceName == null) {
                        provinceName = "";
                    }
                    String cityName = order.priceInfo.getCityName();
                    if (cityName == null) {
                        cityName = "";
                    }
                    String areaName = order.priceInfo.getAreaName();
                    if (areaName == null) {
                        areaName = "";
                    }
                    fullAddress = provinceName + cityName + areaName + detailAddress;
                } else {
                    fullAddress = order.getString(R.string.paperbookprice_user_errormessage);
                }
                order.addressPreText.setText(Html.fromHtml(grayHtml(order
                        .getString(R.string.creat_order_address_msg))));
                order.addressText.setText(fullAddress);

                String userPhone = order.priceInfo.getPhone();
                if (userPhone == null || "".equals(userPhone)) {
                    userPhone = order.getString(R.string.paperbookprice_user_errormessage);
                }
                order.phoneText.setText(Html.fromHtml(grayHtml(order
                        .getString(R.string.creat_order_phone_msg)) + userPhone));

                String userZipCode = order.priceInfo.getZipCode();
                if (userZipCode == null || "".equals(userZipCode)) {
                    userZipCode = order.getString(R.string.paperbookprice_user_errormessage);
                }
                order.zipCodeText.setText(Html.fromHtml(grayHtml(order
                        .getString(R.string.creat_order_zipCode_msg)) + userZipCode));
            }
            // This test always passes here, because the outer condition already needed shareInfo
            // to be non-null.
            if (order.shareInfo != null) {
                // Stored for later requests: changeContentCount and commitOrder both send this
                // server id, not the orderId from the Intent.
                order.responseOrderId = order.shareInfo.getOrderId();
                String receiverType = order.shareInfo.getReceiverType();
                if (receiverType != null && !"".equals(receiverType)) {
                    order.receiverTypeText.setText(receiverType);
                } else {
                    order.receiverTypeText.setText(order
                            .getString(R.string.paperbookprice_user_errormessage));
                }

                String cpName = order.shareInfo.getCpName();
                String cpNameLabel;
                if (cpName != null && !"".equals(cpName)) {
                    // The seller line reads message part 1, then the name, then message part 2,
                    // then a full-width colon. With no seller name the label is empty, leaving
                    // only an empty grey font tag.
                    cpNameLabel = order.getString(R.string.creat_order_cpName_msg1)
                            + cpName
                            + order.getString(R.string.creat_order_cpName_msg2)
                            + "\uff1a";
                } else {
                    cpNameLabel = "";
                }
                order.cpNameText.setText(Html.fromHtml(grayHtml(cpNameLabel)));

                String totalFee = order.shareInfo.getTotalFee();
                String totalFeeLabel;
                // Without a fee value the label still shows the prefix and the currency unit, just
                // with no number between them.
                if (totalFee != null && !"".equals(totalFee)) {
                    totalFeeLabel = order.getString(R.string.creat_order_totalFee_msg)
                            + StringUtils.formatPrice(totalFee)
                            + order.getString(R.string.paperbookprice_units_price);
                } else {
                    totalFeeLabel = order.getString(R.string.creat_order_totalFee_msg)
                            + order.getString(R.string.paperbookprice_units_price);
                }
                order.totalFeeText.setText(totalFeeLabel);

                // With at least one item the separate cart layout is hidden and the list is
                // filled. Focus is turned off on the list so it does not take focus from the
                // receipt-name field. The commit button text changes only in this branch and only
                // for commit types "0" and "1"; otherwise it keeps the layout's text.
                if (order.addressList.size() > 0) {
                    order.cartListLayout.setVisibility(View.GONE);
                    order.cartItemList.setFocusable(false);
                    order.cartItemList.setFocusableInTouchMode(false);
                    order.cartAdapter = new ShoppingCartAdapter(order, order,
                            order.addressList);
                    order.cartItemList.setAdapter(order.cartAdapter);
                    // Called once the adapter is attached, because the list is sized from its
                    // items.
                    ListViewUtils.setListViewHeight(order.cartItemList);
                    if ("0".equals(order.shareInfo.getCommitType())) {
                        order.commitButton.setText(order
                                .getString(R.string.creat_order_commit_button_text1));
                    } else if ("1".equals(order.shareInfo.getCommitType())) {
                        order.commitButton.setText(order
                                .getString(R.string.creat_order_commit_button_text2));
                    }
                }

                String deliverFee = order.shareInfo.getDeliverFee();
                String deliverFeeLabel;
                if (deliverFee != null && !"".equals(deliverFee)) {
                    deliverFeeLabel = order.getString(R.string.creat_order_deliverFee_msg)
                            + StringUtils.formatPrice(deliverFee)
                            + order.getString(R.string.paperbookprice_units_price);
                } else {
                    deliverFeeLabel = order.getString(R.string.creat_order_deliverFee_msg)
                            + order.getString(R.string.paperbookprice_units_price);
                }
                order.deliverFeeText.setText(deliverFeeLabel);

                String needReceiptFlag = order.shareInfo.getNeedReceipt();
                // For order types other than "3" and "4", the checkbox follows the receiptFlag
                // field. For those two types it follows the server: "1" ticks the box and a saved
                // receipt name fills the field. Any other server value leaves the box as it was.
                if (!"3".equals(order.orderType) && !"4".equals(order.orderType)) {
                    if ("true".equals(order.receiptFlag)) {
                        order.receiptCheckBox.setChecked(true);
                    } else {
                        order.receiptCheckBox.setChecked(false);
                    }
                } else {
                    if ("1".equals(needReceiptFlag)) {
                        order.receiptCheckBox.setChecked(true);
                    }
                    String savedReceiptName = order.shareInfo.getReceiptName();
                    if (savedReceiptName != null && !"".equals(savedReceiptName)) {
                        order.receiptNameEdit.setText(savedReceiptName);
                    }
                }
            }
        } else {
            Toast.makeText(order, order.getString(R.string.network_error_hint),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a type "3" request that changes an item's count by the given delta, for example "+1".
     * It carries the server order id and the current recipient fields. The call is ignored while
     * requestInFlight is set, and it opens the network dialog before sending.
     */
    static void changeContentCount(PaperBookCreatOrder order, String countChangeDelta,
            String contentId) {
        if (!order.requestInFlight) {
            order.requesting = false;
            order.showLoadingDialog(order.getString(R.string.alert_connect_netwrok));
            new CreatOrderPresenter(order, order.resultHandler)
                    .sendRequest(buildRequestParams("3", contentId, countChangeDelta,
                            order.cpId, order.responseOrderId, order.defaultUserFlag,
                            order.name, order.phone, order.addressId, order.provinceId,
                            order.cityId, order.areaId, order.address, order.zipCode));
            // The type is recorded before the flag is set; both happen after sendRequest returns.
            requestHistory.add("3");
            order.requestInFlight = true;
        }
    }

    /**
     * Replaces the networkDialog reference without dismissing a dialog that is already stored
     * there.
     */
    private void showLoadingDialog(String text) {
        networkDialog = LoadingDialog.createDialog(this, "" + text, false,
                false);
    }

    /**
     * Wraps text in a grey font tag for Html.fromHtml. For example, "Name:" becomes "<font
     * color='#868686'>Name:</font>". The text is not escaped, so markup inside it is kept.
     */
    static String grayHtml(String htmlString) {
        return "<font color='#868686'>" + htmlString + "</font>";
    }

    /**
     * Static entry point to the private parseAddressList, so other classes in the package can
     * reach it through a screen instance.
     */
    static ArrayList loadAddressList(PaperBookCreatOrder order, ResponseDocument response) {
        return order.parseAddressList(response);
    }

    /**
     * Same dialog factory as showLoadingDialog, but stored in progressDialog, so the two dialogs
     * are opened and closed separately.
     */
    static void showProgressDialog(PaperBookCreatOrder order, String text) {
        order.progressDialog = LoadingDialog.createDialog(order, "" + text, false,
                false);
    }

    /**
     * Nulling the field after dismissing lets a repeat call do nothing.
     */
    static void dismissNetworkDialog(PaperBookCreatOrder order) {
        if (order.networkDialog != null) {
            order.networkDialog.dismiss();
            order.networkDialog = null;
        }
    }

    static void dismissProgressDialog(PaperBookCreatOrder order) {
        if (order.progressDialog != null) {
            order.progressDialog.dismiss();
            order.progressDialog = null;
        }
    }

    /**
     * Re-sends the current request state using this screen's own order type and Intent order id.
     * Like changeContentCount, it does nothing while requestInFlight is set and sets that flag
     * after sending.
     */
    static void requestOrder(PaperBookCreatOrder order) {
        if (!order.requestInFlight) {
            order.requesting = false;
            order.showLoadingDialog(order.getString(R.string.alert_connect_netwrok));
            new CreatOrderPresenter(order, order.resultHandler)
                    .sendRequest(buildRequestParams(order.orderType, order.contentId,
                            "+1", order.cpId, order.orderId, order.defaultUserFlag,
                            order.name, order.phone, order.addressId, order.provinceId,
                            order.cityId, order.areaId, order.address, order.zipCode));
            requestHistory.add(order.orderType);
            order.requestInFlight = true;
        }
    }

    /**
     * Only dismisses the dialog; the loadingDialog field is kept so it can be shown again.
     */
    static void dismissLoadingDialog(PaperBookCreatOrder order) {
        if (order.loadingDialog != null && order.loadingDialog.isShowing()) {
            order.loadingDialog.dismiss();
        }
    }

    /**
     * The only reset of requestInFlight in this class; until it runs, changeContentCount and
     * requestOrder ignore calls.
     */
    static void clearRequestInFlight(PaperBookCreatOrder order) {
        order.requestInFlight = false;
    }

    static void clearFirstLoad(PaperBookCreatOrder order) {
        order.firstLoad = false;
    }

    static void setRequesting(PaperBookCreatOrder order) {
        order.requesting = true;
    }

    /**
     * Finishes the order from the current header. It first stores the trimmed receipt name and the
     * receipt choice, then branches on the commit type: "0" asks for confirmation in a dialog, "1"
     * opens PaperBookConfirmOrder, and any other value or a missing header shows a failure toast.
     */
    static void commitOrder(PaperBookCreatOrder order) {
        if (order.shareInfo != null) {
            order.receiptName = order.receiptNameEdit.getText().toString().trim();
            if (order.receiptName != null && !"".equals(order.receiptName)) {
                // 发票抬头最多保留20个字符
                if (order.receiptName.length() > 20) {
                    order.receiptName = order.receiptName.substring(0, 20);
                }
            } else {
                // An empty field sends a default receipt name instead of an empty one.
                order.receiptName = order.getString(R.string.receiptname_default_value);
            }
            // Encodes the receipt choice as "1" or "0" for the server.
            if (order.receiptCheckBox.isChecked()) {
                order.needReceipt = "1";
            } else {
                order.needReceipt = "0";
            }
            if ("0".equals(order.shareInfo.getCommitType())) {
                if (order.responseOrderId != null && order.orderType != null
                        && order.needReceipt != null) {
                    // The confirm and cancel listeners each get the dialog, so they can close it
                    // themselves.
                    CustomAlertDialog dialog = new CustomAlertDialog(order, 2);
                    dialog.setDialogTitle(R.string.check_user_auth_message_title_20068)
                            .setMessage(R.string.postrequest_commit_order_messsage)
                            .setPositiveButton(R.string.postrequest_commit_order_positivebutton,
                                    new CreatOrderDialogConfirmListener(order, dialog))
                            .setNegativeButton(R.string.postrequest_commit_order_negativebutton,
                                    new CreatOrderDialogDismissListener(order, dialog));
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    Toast.makeText(order,
                            order.getString(R.string.paper_book_creat_order_failed),
                            Toast.LENGTH_SHORT).show();
                }
            } else if ("1".equals(order.shareInfo.getCommitType())) {
                // Everything the confirm screen needs goes as extras. "needAfirm" is fixed to "1"
                // on this path.
                Intent intent = new Intent(order, PaperBookConfirmOrder.class);
                intent.putExtra("type", order.orderType);
                intent.putExtra("orderId", order.responseOrderId);
                intent.putExtra("isNeedReceipt", order.needReceipt);
                intent.putExtra("receiptName", order.receiptName);
                // The channel id is the device id from HttpUtils.
                intent.putExtra("channelId", HttpUtils.getDeviceId());
                intent.putExtra("needAfirm", "1");
                order.startActivity(intent);
                // This screen closes once the confirm screen starts, so back navigation skips it.
                order.finish();
            } else {
                Toast.makeText(order,
                        order.getString(R.string.paper_book_creat_order_failed),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(order,
                    order.getString(R.string.paper_book_creat_order_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On a successful return with extras, every request field is replaced from the returned Bundle
     * and a type "4" request is sent, with the network dialog shown. Unlike requestOrder, this
     * path neither checks nor sets requestInFlight.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                showLoadingDialog(getString(R.string.alert_connect_netwrok));
                orderType = bundle.getString("type");
                contentId = bundle.getString("contentId");
                cpId = bundle.getString("cpId");
                orderId = bundle.getString("orderId");
                addressId = bundle.getString("addressId");
                defaultUserFlag = bundle.getString("defaultUserFlag");
                name = bundle.getString("name");
                phone = bundle.getString("phone");
                provinceId = bundle.getString("provinceId");
                cityId = bundle.getString("cityId");
                areaId = bundle.getString("areaId");
                address = bundle.getString("address");
                zipCode = bundle.getString("zipCode");
                CreatOrderPresenter creatOrderPresenter = new CreatOrderPresenter(
                        this, resultHandler);
                creatOrderPresenter.sendRequest(buildRequestParams("4",
                        contentId, "+1", cpId, orderId, defaultUserFlag, name,
                        phone, addressId, provinceId, cityId, areaId, address,
                        zipCode));
            }
        }
        // The superclass is called last, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the loading dialog and drops view and parsed-data references. It also empties the
     * static requestHistory, which affects any other live instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (requestHistory != null) {
            requestHistory.clear();
        }
        pageState = 0;
        orderLayout = null;
        cartListLayout = null;
        orderScroll = null;
        nameText = null;
        addressPreText = null;
        addressText = null;
        phoneText = null;
        zipCodeText = null;
        receiverTypeText = null;
        cpNameText = null;
        totalFeeText = null;
        deliverFeeText = null;
        receiptCheckBox = null;
        receiptNameEdit = null;
        commitButton = null;

        shareInfo = null;
        priceInfo = null;

        addressList = null;
    }

    /**
     * Back is always consumed. On a key-down event it first finishes the RecipientInfo and
     * AddressManagement screens if they exist and marks backPressed. finish is then called for any
     * back event. The menu key is consumed with no action, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (RecipientInfo.getInstance() != null) {
                    RecipientInfo.getInstance().finish();
                }
                if (AddressManagement.getInstance() != null) {
                    AddressManagement.getInstance().finish();
                }
                backPressed = true;
            }
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键不做处理
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // A back key-up event calls finish only after a back key-down event was seen here, and
            // clears the mark so a later key-up does not repeat it. A back key-down event without
            // its key-up still returns true.
            if (backPressed) {
                backPressed = false;
                finish();
            }
        } else {
            handled = super.onKeyUp(keyCode, event); // Android默认实现
        }
        return handled;
    }

    /**
     * Gives focus back to the receipt-name field on return, but only while the view still exists,
     * since onDestroy nulls it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (receiptNameEdit != null) {
            receiptNameEdit.requestFocus();
        }
    }
}
