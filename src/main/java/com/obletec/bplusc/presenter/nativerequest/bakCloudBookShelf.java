package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.CloudBackupItem;

import java.util.List;
import java.util.Map;

/**
 * bakCloudBookShelf : backs up one page of the bookshelf to the cloud. The page is the map under
 * "bakCloudBookShelfData" (onlineOrdownload, uploadTime, isfinish and the CloudBackupItem list
 * bak_cloud_list, sent as ContentInfoList.ContentInfo). "batch_id" is not sent; it is kept so the
 * reply can be matched to its batch.
 */
public class bakCloudBookShelf extends NativeRequest {

    private static final long serialVersionUID = 1L;

    private long batch_id;

    @Override
    protected void readParams(Bundle params) {
        batch_id = params.getLong("batch_id");
        StringBuilder inner = new StringBuilder();
        Map data = (Map) params.getSerializable("bakCloudBookShelfData");
        if (data != null) {
            inner.append(element("onlineOrdownload", data.get("onlineOrdownload")));
            inner.append(element("uploadTime", data.get("uploadTime")));
            inner.append(element("isfinish", data.get("isfinish")));
            inner.append("<ContentInfoList>");
            List items = (List) data.get("bak_cloud_list");
            if (items != null) {
                for (Object entry : items) {
                    CloudBackupItem item = (CloudBackupItem) entry;
                    inner.append("<ContentInfo>");
                    inner.append(element("contentId", item.contentId));
                    inner.append(element("chapterId", item.chapterId));
                    inner.append(element("position", item.position));
                    inner.append(element("readSchedule", item.readSchedule));
                    inner.append(element("isFascicle", item.isFascicle));
                    inner.append(element("fascicleIds", item.fascicleIds));
                    inner.append(element("type", item.type));
                    inner.append(element("timeStamp", item.timeStamp));
                    inner.append("</ContentInfo>");
                }
            }
            inner.append("</ContentInfoList>");
        }
        xmlParam = wrapBody(inner.toString());
    }

    public long getBatch_id() {
        return batch_id;
    }
}
