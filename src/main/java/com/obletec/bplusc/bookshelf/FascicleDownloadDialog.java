/*
 * Builds a one-row fascicle list and sends the fascicle download request. The constructor inflates
 * the list layout, attaches a FascicleDownloadAdapter that reads this object's fields, and takes
 * both presenters from the hosting LocalBookShelfFascicleList. Clicking the row's button starts a
 * login through LoginClickListener; LoginSuccessCallback then shows the dialog again and calls
 * requestFascicleDownload. updateUIResource does nothing, while the adapter sets skin colors on
 * each bind.
 */
package com.obletec.bplusc.bookshelf;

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

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * ClassName: FascicleDownloadDialog <br/>
 * Function: 专门绘制本地书架章节订购按钮. <br/>
 * <p>
 * UI资源:single_list_block<br/>
 */
public final class FascicleDownloadDialog implements UiResourceUpdatable {
    /**
     * 上下文信息
     */
    Context context;

    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * contentId
     */
    private String contentId;

    /**
     * productId
     */
    private String productId;

    /**
     * fascicleId
     */
    private String fascicleId;

    /**
     * 订购时的验证信息
     */
    private int counter;

    /**
     * 订购时的验证信息
     */
    private String simsi;

    /**
     * 订购时的验证信息
     */
    private String stoken;

    /**
     * 书籍名字
     */
    private String title;

    /**
     * 章节的名字
     */
    String itemName;

    /**
     * 展现listView的对象
     */
    private ListView listView;

    /**
     * 容纳列表项中的对象
     */
    FascicleItemHolder holder = null;

    /**
     * 是否将按钮文字设为下载分册
     */
    boolean showDownloadButton;
    /**
     * Items the adapter serves from getItem; only index 0 is read.
     */
    List fascicles;

    /**
     * Created in the constructor and bound to listView.
     */
    public FascicleDownloadAdapter adapter;
    /**
     * Both presenters are the ones the hosting activity owns, not new instances.
     */
    private SubscribeContentPresenter fascicleListPresenter;
    private SubscribeFasciclePresenter downloadPresenter;

    /**
     * Shown again by LoginSuccessCallback before the request goes out.
     */
    Dialog dialog;

    /**
     * 
     * 构造函数,初始化数据
     * 
     * @param context
     *            上下文信息
     * @param dialog
     *            订购对话框
     * @param contentId
     *            contentId
     * @param title
     *            书籍名称
     * @param fascicleId
     *            fascicleId
     * @param itemName
     *            章节名字
     * @param productId
     *            productId
     * @param showDownloadButton
     *            是否将按钮文字设为下载分册
     * @param list
     *            显示的列表信息
     */
    public FascicleDownloadDialog(Context context, Dialog dialog,
                                  String contentId, String title, String fascicleId, String itemName,
                                  String productId, boolean showDownloadButton, List list) {
        this.context = context;
        this.contentId = contentId;
        this.title = title;
        this.fascicleId = fascicleId;
        this.itemName = itemName;
        this.productId = productId;
        this.dialog = dialog;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.showDownloadButton = showDownloadButton;
        this.fascicles = list;

        LinearLayout dialogLinearLayout = (LinearLayout) inflater.inflate(
                R.layout.single_list_block, null);
        this.listView = (ListView) dialogLinearLayout
                .findViewById(R.id.block_inner_list);
        this.listView.setFocusable(false);

        // The adapter reads this object's fields when rows are bound, so later changes to itemName
        // or showDownloadButton appear on the next bind.
        this.adapter = new FascicleDownloadAdapter(this,
                this.context);
        this.listView.setAdapter(adapter);

        // The cast requires context to be a LocalBookShelfFascicleList; any other Context throws
        // ClassCastException here.
        this.fascicleListPresenter = ((LocalBookShelfFascicleList) this.context).fascicleListPresenter;
        this.downloadPresenter = ((LocalBookShelfFascicleList) this.context).downloadPresenter;
    }

    /**
     * 订阅章节信息
     * 
     * */
    public final void requestFascicleDownload() {
        // Sends the fascicle download request through the activity's presenter, with the encoded
        // msisdn in the x-obletec-msisdn header.
        Bundle paramsBundle = new Bundle();
        // All values travel in one Bundle to downloadPresenter; verifyCode is sent as null.
        paramsBundle.putString("productId", this.productId);
        paramsBundle.putString("contentId", this.contentId);
        paramsBundle.putString("fascicleId", this.fascicleId);
        paramsBundle.putInt("counter", this.counter);
        paramsBundle.putString("simsi", this.simsi);
        paramsBundle.putString("stoken", this.stoken);
        paramsBundle.putString("verifyCode", null);
        Map<String, String> header = new HashMap<String, String>();
        // In the shown flow this runs from LoginSuccessCallback, after login has completed.
        header.put("x-obletec-msisdn", LoginModel.getInstance(this.context).getEncodedMsisdn());
        // HashMap is Serializable, so the cast always holds; the presenter must read the map under
        // this same key.
        paramsBundle.putSerializable("hesders", (Serializable) header);
        this.downloadPresenter.sendRequest(paramsBundle);

    }

    /**
     * 点击后先确认登录, 再请求订购下载.
     */
    View.OnClickListener downloadClickListener = new LoginClickListener(this);

    /**
     * 切换皮肤后需要的刷新的方法
     */
    @Override
    public final void updateUIResource() {}

    /**
     * Initialized at its declaration, before the constructor body runs, so it exists as soon as
     * the dialog does; LoginClickListener hands it to LoginHelper.login.
     */
    LoginTask loginCallback = new LoginSuccessCallback(this);
}
