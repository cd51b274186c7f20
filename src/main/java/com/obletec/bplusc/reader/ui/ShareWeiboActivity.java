package com.obletec.bplusc.reader.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.ShareContentPresenter;
import com.obletec.bplusc.presenter.UserInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Shares a text on weibo platforms (extras CONTENT_ID_TAG, CONTENT_TAG, WEIBO_LIST_TAG,
 * BOOKNAME_TAG, and SHARE_MODE 1 for sharing the service itself). The text, at most 100
 * characters, goes out with shareContentWibo (request 64); the user's bound platforms are read
 * with getUserInfo (request 17).
 */
public class ShareWeiboActivity extends CMActivity {

    static Context currentContext;

    String contentId;
    /** ";"-separated platform codes: "1" Shuoke, "2" Sina, "3" Tencent, "5" Renren. */
    String weiboList;
    /** The platform of the last share, for the bind prompt. */
    String platformType;
    /** 1 shares the service, any other value a book. */
    int shareMode;
    String shareSubject;
    String shareText;
    /** Text put before the share hint when the box is left empty. */
    String prefix;
    EditText contentInput;
    TextView countView;
    int textCount;

    private final Handler handler = new ShareWeiboHandler(this);
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentContext = this;
        contentId = getIntent().getStringExtra("CONTENT_ID_TAG");
        weiboList = getIntent().getStringExtra("WEIBO_LIST_TAG");
        if (weiboList == null) {
            weiboList = "";
        }
        platformType = weiboList;
        shareMode = getIntent().getIntExtra("SHARE_MODE", 0);
        String bookName = getIntent().getStringExtra("BOOKNAME_TAG");
        shareSubject = bookName != null ? bookName : "";
        prefix = shareMode == 1 ? getString(R.string.share_service_hint) : shareSubject;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        TextView title = new TextView(this);
        title.setText(getWeiboNames(this, weiboList));
        root.addView(title);
        contentInput = new EditText(this);
        contentInput.setMinLines(4);
        String content = getIntent().getStringExtra("CONTENT_TAG");
        if (content != null) {
            contentInput.setText(content);
        }
        textCount = contentInput.getText().length();
        contentInput.addTextChangedListener(new ShareTextWatcher(this));
        root.addView(contentInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countView = new TextView(this);
        countView.setText(textCount + "/100");
        root.addView(countView);
        LinearLayout buttons = new LinearLayout(this);
        Button send = new Button(this);
        send.setText(R.string.button_confirm);
        send.setOnClickListener(new ShareSubmitListener(this));
        buttons.addView(send);
        Button cancel = new Button(this);
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(new ShareFinishListener(this));
        buttons.addView(cancel);
        root.addView(buttons);
        setContentView(root);

        new UserInfoPresenter(this, handler).sendRequest();
    }

    /**
     * Sends shareText to the chosen platforms.
     */
    final void shareToWeibo() {
        Bundle bundle = new Bundle();
        bundle.putString("contentID", contentId);
        bundle.putString("content", shareText);
        bundle.putString("weiboList", weiboList);
        platformType = weiboList;
        new ShareContentPresenter(this, handler).sendRequest(bundle);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The children of Response.GetUserInfoRsp as name to text (bindWeiboList among them).
     */
    final Hashtable parseResponse(ResponseDocument doc) {
        Hashtable table = new Hashtable();
        ArrayList<ResponseNode> nodes = doc.getNodes("Response.GetUserInfoRsp.bindWeiboList");
        if (nodes != null && !nodes.isEmpty() && nodes.get(0).getText() != null) {
            table.put("bindWeiboList", nodes.get(0).getText());
        }
        return table;
    }

    /**
     * The name of one platform code.
     */
    static String getPlatformName(Context context, String type) {
        if ("1".equals(type)) {
            return "说客";
        } else if ("2".equals(type)) {
            return "新浪微博";
        } else if ("3".equals(type)) {
            return "腾讯微博";
        } else if ("5".equals(type)) {
            return "人人网";
        }
        return "";
    }

    /**
     * The names of a ";"-separated list of platform codes, joined with ",".
     */
    static String getWeiboNames(Context context, String list) {
        StringBuilder names = new StringBuilder();
        if (list != null) {
            for (String type : list.split(";")) {
                String name = getPlatformName(context, type);
                if (!"".equals(name)) {
                    if (names.length() > 0) {
                        names.append(",");
                    }
                    names.append(name);
                }
            }
        }
        return names.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        if (currentContext == this) {
            currentContext = null;
        }
    }
}
