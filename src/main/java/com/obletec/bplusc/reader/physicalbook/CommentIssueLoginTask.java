/*
 * Login task that opens the CommentIssue screen. It starts it from the current
 * ShoppingCartDetail.instance, not from the detail it was built with.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

//登陆后跳转到提交问题界面
final class CommentIssueLoginTask extends LoginTask{
	final ShoppingCartDetail detail;
	CommentIssueLoginTask(ShoppingCartDetail shoppingCartDetail){
		this.detail=shoppingCartDetail;
	}
	@Override
        public void execute() {
            Intent intent = new Intent(ShoppingCartDetail.instance, CommentIssue.class);
            ShoppingCartDetail.instance.startActivity(intent);
        }
}
