package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.StringUtils;

import java.util.ArrayList;

/**
 * Where and how one content file is downloaded, as the server answers a download request.
 */
public final class DownloadUrlResult {

    private String downloadUrl;

    private String filePath;

    private long fileSize;

    private String downloadInfo;

    private String permissionType;

    /**
     * Reads the fields from the children of one answer element: downloadUrl, filePath, fileSize,
     * downloadInfo and permissionType. A missing or non-numeric fileSize reads as 0.
     */
    DownloadUrlResult(ResponseNode node) {
        downloadUrl = childText(node, "downloadUrl");
        filePath = childText(node, "filePath");
        String size = childText(node, "fileSize");
        fileSize = StringUtils.isEmpty(size) ? 0 : parseLong(size.trim());
        downloadInfo = childText(node, "downloadInfo");
        permissionType = childText(node, "permissionType");
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String childText(ResponseNode node, String name) {
        ArrayList<ResponseNode> nodes = node.getChildren(name);
        return (nodes == null) ? null : nodes.get(0).getText();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public String getPermissionType() {
        return permissionType;
    }
}
