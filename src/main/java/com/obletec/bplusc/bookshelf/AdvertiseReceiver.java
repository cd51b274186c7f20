/*
 * Updates the recommendation list from broadcasts of three kinds. A stored read advertisement
 * arriving adds one message, a switch to night mode redraws the current message, and any other
 * action, including the list-success action, reloads the whole list. Each path edits
 * AdvertiseView's static messageList and currentIndex and then asks the owner to redraw with
 * showNext or showFirst. Duplicates are judged by containsMessage, which compares uesUrl only.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.gexin.GexinItem;
import com.obletec.bplusc.gexin.MessageDao;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.presenter.nativerequest.getRecommendMsgList;

import java.util.Collections;

final class AdvertiseReceiver extends BroadcastReceiver {

    final AdvertiseView owner;

    AdvertiseReceiver(AdvertiseView advertiseView) {
        super();
        owner = advertiseView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("action_local_advertise_update_com.melderio.client.dsxs")) {

            // 先获取已读广告列表中的最新一条记录
            owner.readRecords = MessageDao.getInstance(owner.context).query("is_read", "date");
            if (null != owner.readRecords && !owner.readRecords.isEmpty()) {
                // Only the last record returned becomes a message, with priority 0 so that a later
                // click can flag it read.
                GexinItem r = (GexinItem)owner.readRecords.get(owner.readRecords.size() - 1);
                RecommendMsg p = new RecommendMsg();
                p.setContentId(r.contentId);
                p.setMessageId(r.messageId);
                p.setType(r.contentType);
                p.setTitle(r.title);
                p.setDescription(r.description);
                p.setPicUrl(r.picUrl);
                p.setUesUrl(r.uesUrl);
                p.setPriority(0);// 为0代表已读广告
                // 将已读广告消息插入消息列表
                if (owner.messageList != null && !owner.containsMessage(owner.messageList, p)) {
                    // 插入到当前显示位置之后
                    if (owner.currentIndex < owner.messageList.size() - 1) {
                        owner.messageList.add(owner.currentIndex + 1, p);
                    }
                    // 否则添加到最末尾
                    else {
                        owner.messageList.add(p);
                    }

                }
                // 显示下一条消息
                owner.showNext();
            }
        } else if (action.equals("GET_RECOMMENDMSG_CHANGE_TO_NIGHT_com.melderio.client.dsxs")) {
            owner.active = true;
            if (AdvertiseView.currentIndex >= 0) {
                // Stepping back one lets showNext step forward again and redraw the same entry
                // with freshly fetched skin resources. From index 2 it goes to 1 and back to 2;
                // from 0 it goes to -1 and back to 0.
                AdvertiseView.currentIndex--;
            }
            owner.showNext();
        } else {
            // Setting active allows showNext to run from now on.
            owner.active = true;

            owner.msgResponse = HttpUtils.loadDocument(getRecommendMsgList.class, null);
            // 成功获取UES接口返回的数据
            if (owner.msgResponse != null) {
                if (AdvertiseView.messageList != null) {
                    // 通过RecommendMsgParser整理UES接口返回的List对象
                    RecommendMsgParser msgParser = new RecommendMsgParser(
                            owner.msgResponse);
                    // The parsed server list replaces the whole static list, so entries inserted
                    // earlier are dropped.
                    AdvertiseView.messageList = msgParser.parseMessages();
                }
            }
            // 将本地广告消息插入列表末尾
            owner.readRecords = MessageDao.getInstance(owner.context).query("is_read", "date");
            GexinItem r = new GexinItem();
            // Stored records are walked from last to first and appended with priority -1, skipping
            // any whose uesUrl is already listed. The sort below then places them according to
            // RecommendMsg.compareTo.
            for (int i = owner.readRecords.size() - 1; i >= 0; i--) {
                r = (GexinItem)owner.readRecords.get(i);
                RecommendMsg p = new RecommendMsg();
                p.setContentId(r.contentId);
                p.setMessageId(r.messageId);
                p.setType(r.contentType);
                p.setTitle(r.title);
                p.setDescription(r.description);
                p.setPicUrl(r.picUrl);
                p.setUesUrl(r.uesUrl);
                p.setPriority(-1);// 优先级设为-1
                // 插入
                if (!owner.containsMessage(AdvertiseView.messageList, p)) {
                    AdvertiseView.messageList.add(p);
                }
            }

            // 将消息列表排序
            Collections.sort(AdvertiseView.messageList);
            // 请求成功后直接显示消息
            owner.showFirst();
        }
    }
}
