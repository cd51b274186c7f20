/*
 * Handles replies for a BookshelfDownloader's fascicle subscription flow. It switches first on the
 * result code in arg1 and then, for codes 0 and 2022, on the message type in what. Codes -1, -2
 * and any unlisted code pause the owner's downloaded fascicles. Code 7071 opens the login screen
 * with the owner's login callback.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.nativerequest.subscribeFascicle;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;

import java.util.List;

final class SubscribeResultHandler extends Handler {
	final BookshelfDownloader owner;

	SubscribeResultHandler(BookshelfDownloader owner) {
		super();
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		int ret = msg.arg1;

		// 判断是否由本对象所属的分卷订购请求产生的回调 如果是 就继续执行 如果不是 就直接返回
		if (msg.what == 24) {
			// The batch filter runs before the result switch, so a reply from another batch
			// neither pauses downloads nor shows a toast.
			if (((subscribeFascicle) msg.getData()
					.getSerializable("reqInfo"))
					.getBatchId() != owner.batchId) {
				return;
			}
		}

		switch (ret) {
		case -1:
		case -2:
			owner.pauseDownloadedFascicles();
			Toast.makeText(owner.context, ErrorMessages.getMessage(String.valueOf(ret)), Toast.LENGTH_SHORT).show();
			break;
		case 7071:
			LoginHelper.showLogin(owner.context, owner.loginCallback);
			break;
		case 0:
		case 2022:
			switch (msg.what) {
			// 从一个分卷的订购请求中获得分卷内容
			case 24:
				// Code 2022 reaches this case as well as 0, so it also adds an entry and counts
				// toward completion.
				owner.addFascicleEntry(msg.getData());
				// Completion fires when the count of successful replies equals the number of
				// ordered fascicles requested. For example, with 3 requested it fires on the third
				// success. A failed reply is never counted, so completion then never fires.
				owner.pendingCount++;

				if (owner.pendingCount == owner.finishedItems.size()) {
					owner.startDownloads(owner.contentList);
				}

				break;
				
			// 响应的主内容下载结果成功
			case 20:
				break;

			// 多个分卷订购完成后 根据分卷ID得到分卷的ContentID
			case 23:
				// Code 2022 shares this branch with 0, so it is reported with a toast and the list
				// step is skipped.
				if (ret != 0) {
					Toast.makeText(owner.context, ErrorMessages.getMessage(String.valueOf(ret)), Toast.LENGTH_SHORT).show();
					break;
				}

				ResponseDocument rspDoc = (ResponseDocument) msg.getData().getSerializable(
								"doc");
				List contentInfos = null;

				if (rspDoc != null) {
					contentInfos = DownloadUtils.getInstance().parseFascicleList(rspDoc);
				}

				// Without a parsed list or an owner content there is nothing to sort, so the reply
				// ends here.
				if (contentInfos == null || owner.content == null) {
					break;
				}

				// 找出未订购的分卷
				owner.sortFascicles(owner.content.fascicles, contentInfos);

				// 对于已订购的卷操作数据库
				if (owner.finishedItems != null && owner.finishedItems.size() > 0) {
					owner.requestFascicles(owner.content.contentId, owner.finishedItems);
				}

				// 对于未订购的分卷去另一个接口进行订购
				if (owner.unfinishedItems != null && owner.unfinishedItems.size() > 0) {
					owner.openFascicleList(owner.unfinishedItems, owner.content);
				}

				break;
			}
			break;
		default:
			owner.pauseDownloadedFascicles();
			break;
		}
	}
}
