/*
 * Handles a tap anywhere on the recommendation banner. It opens SMS_wakeup with the URL of the
 * message last chosen for display, and for a priority-0 message it marks the matching stored
 * record as read. It then reports the click through RecommendMsgClickPresenter. It reads
 * AdvertiseView's static messageList and currentIndex and the owner's readRecords, so it relies on
 * AdvertiseReceiver having filled them first.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.gexin.GexinItem;
import com.obletec.bplusc.gexin.MessageDao;
import com.obletec.bplusc.presenter.RecommendMsgClickPresenter;
import com.obletec.bplusc.reader.ui.mainscreen.SMS_wakeup;

import java.util.Iterator;

final class AdvertiseClickListener implements View.OnClickListener {

    final AdvertiseView owner;

    AdvertiseClickListener(AdvertiseView advertiseView) {
        super();
        owner = advertiseView;
    }

    @Override
    public void onClick(View view) {
        // 跳转到SMS
        Intent dsIntent = new Intent(owner.context, SMS_wakeup.class);
        dsIntent.putExtra("jump_detailed_information", true);
        // currentUesUrl is set only by showFirst or showNext, so it stays null if neither has run.
        dsIntent.putExtra("URL", owner.currentUesUrl);
        owner.context.startActivity(dsIntent);
        // 点击后若是已读广告，更新数据库中的已读标志
        if (null != AdvertiseView.messageList && !AdvertiseView.messageList.isEmpty()) {
            String messageId = ((RecommendMsg)AdvertiseView.messageList.get(AdvertiseView.currentIndex)).getMessageId();
            // 判断是否是已读广告
            if (((RecommendMsg)AdvertiseView.messageList.get(AdvertiseView.currentIndex)).getPriority() == 0) {
                // 更改数据库中该条记录的已读标志位
                for (Iterator i = owner.readRecords.iterator(); i.hasNext();) {
                    GexinItem r = (GexinItem) i.next();
                    if (r.messageId.equals(messageId)) {
                        r.readFlag = "1";
                        MessageDao.getInstance(owner.context).update(r);
                        break;
                    }
                }

            }
            // 当前正在显示的消息内容
            RecommendMsg msg = (RecommendMsg)AdvertiseView.messageList.get(AdvertiseView.currentIndex);

            RecommendMsgClickPresenter msgPresenter = new RecommendMsgClickPresenter(owner.context, owner.imageHandler);
            if (null != msg) {
                String recommendMsgId = msg.getMessageId();
                String contentType = msg.getContentType();
                String recommendType = msg.getType();
                String contentId = msg.getContentId();
                String uesUrl = msg.getUesUrl();
                // The bundle keys mirror RecommendMsg fields. contentId and uesUrl are added only
                // when present, while the id and both type strings are put even when null.
                Bundle bundle = new Bundle();
                bundle.putString("recommendMsgId", recommendMsgId);
                bundle.putString("recommendType", recommendType);
                bundle.putString("contentType", contentType);
                if (null != contentId) {
                    bundle.putString("contentId", contentId);
                }
                if (null != uesUrl) {
                    bundle.putString("uesUrl", uesUrl);
                }
                msgPresenter.sendRequest(bundle);
            }
        } 
    }
}
