package com.obletec.bplusc.login;

import android.content.Context;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.CatalogDAO;
import com.obletec.bplusc.database.model.CatalogItem;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * The answer of authenticate4 (Response.Authenticate4Rsp), read from the cache file the
 * Authenticate4Presenter reports. A missing file or element leaves the value null. persist keeps
 * the SIM id and the home channel's catalog list.
 */
public final class AuthenticateResult {

    private static final String ROOT = "Response.Authenticate4Rsp";

    /** Free ticket points (ticketFree). */
    String ticket;
    /** Paid ticket points (ticketPay). */
    String nonce;
    /** "1" when a payment number is bound (hasPayMsisdn). */
    String serial;
    /** The user token (userToken). */
    String token;

    private String userId;
    private String sessionCode;
    private String accountId;
    private String accountFlag;
    /** The newer client the answer offers (ClientInfo's updateURL), or null. */
    private String updateUrl;
    private ArrayList accountList = new ArrayList();
    /** The home channel's catalogs (CatalogList, asked for with cataloglist), as CatalogItem. */
    private final ArrayList catalogs = new ArrayList();
    private final Context context;

    /**
     * @param context       the application context
     * @param responseBody  the path of the cached authenticate4 answer
     */
    public AuthenticateResult(Context context, String responseBody) {
        this.context = context;
        ResponseDocument doc = load(responseBody);
        if (doc == null) {
            return;
        }
        userId = text(doc, "userID");
        sessionCode = text(doc, "sessionCode");
        accountId = text(doc, "accountID");
        accountFlag = text(doc, "accountFlag");
        updateUrl = text(doc, "ClientInfo.updateURL");
        if (updateUrl != null) {
            // kept for the upgrade dialog, which reads the package's address and notes from here
            ReaderPreferences.setUpdateVersion(text(doc, "ClientInfo.updateVersion"));
            ReaderPreferences.setUpdateUrl(updateUrl);
            ReaderPreferences.setUpdateMessage(text(doc, "ClientInfo.updateMessage"));
        }
        ReaderPreferences.setUpdateMust(updateUrl != null && "true".equalsIgnoreCase(text(doc, "ClientInfo.mustUpdate")));
        ReaderPreferences.commit();
        ticket = text(doc, "ticketFree");
        nonce = text(doc, "ticketPay");
        serial = text(doc, "hasPayMsisdn");
        token = text(doc, "userToken");
        ArrayList accounts = doc.getNodes(ROOT + ".AccountList.Account");
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                ResponseNode node = (ResponseNode) accounts.get(i);
                AccountInfo info = new AccountInfo();
                info.id = childText(node, "accountID");
                info.name = childText(node, "accountName");
                if (info.id != null) {
                    accountList.add(info);
                }
            }
        }
        ArrayList catalogNodes = doc.getNodes(ROOT + ".CatalogList.Catalog");
        for (int i = 0; catalogNodes != null && i < catalogNodes.size(); i++) {
            ResponseNode node = (ResponseNode) catalogNodes.get(i);
            CatalogItem catalog = new CatalogItem();
            try {
                catalog.id = Integer.parseInt(childText(node, "catalogID"));
                catalog.parent = Integer.parseInt(childText(node, "parentID"));
                catalog.orderId = Integer.parseInt(childText(node, "orderID"));
            } catch (NumberFormatException e) {
                continue;
            }
            catalog.name = childText(node, "catalogName");
            catalog.stringType = childText(node, "catalogType");
            catalogs.add(catalog);
        }
    }

    private static ResponseDocument load(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            Logger.error("AuthenticateResult", "no answer file " + path);
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return new XmlParser().parseStream(in, path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String text(ResponseDocument doc, String name) {
        ArrayList nodes = doc.getNodes(ROOT + "." + name);
        if (nodes != null && nodes.size() > 0) {
            return ((ResponseNode) nodes.get(0)).getText();
        }
        return null;
    }

    private static String childText(ResponseNode node, String name) {
        ArrayList nodes = node.getChildren(name);
        if (nodes != null && nodes.size() > 0) {
            return ((ResponseNode) nodes.get(0)).getText();
        }
        return null;
    }

    /**
     * Whether the answer offers a newer client (ClientInfo, as checkUpdate answers it); the login
     * then asks for the upgrade: at once when it must be installed (ReaderPreferences.isUpdateMust).
     */
    public final boolean needsSimCheck() {
        return updateUrl != null;
    }

    public final String getAccountId() {
        return accountId;
    }

    /**
     * The accounts of the user, as view.AccountInfo (id, name).
     */
    public final ArrayList getAccountList() {
        return accountList;
    }

    /**
     * Records the SIM card this session was authenticated with.
     */
    public final void persist() {
        ReaderPreferences.setSavedSimId(ErrorMessages.getSimId());
        ReaderPreferences.commit();
        if (!catalogs.isEmpty()) {
            // The channel's catalogs replace those stored before; MainScreen shows them as tabs.
            CatalogDAO.getInstance(context);
            CatalogDAO.sharedDatabase.delete("catalog", "parent = ?",
                    new String[] { String.valueOf(((CatalogItem) catalogs.get(0)).parent) });
            CatalogDAO.insertCatalogs(catalogs);
        }
    }

    public final String getSessionCode() {
        return sessionCode;
    }

    public final String getAccountFlag() {
        return accountFlag;
    }

    public final String getUserId() {
        return userId;
    }
}
