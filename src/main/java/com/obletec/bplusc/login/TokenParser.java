/*
 * Reads the text of the first token child under the first Response.GetTokenRsp node. It returns an
 * empty string when the tree is null, either node is missing, or parsing throws.
 */
package com.obletec.bplusc.login;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Token返回数据解析器
 **/
public final class TokenParser {
	/**
	 *  获取token值 
	 */
	public static String parseToken(final ResponseDocument domTree) {
		String token = "";
		if (domTree != null) {
			try {
				ArrayList rawUserInfo = domTree
						.getNodes("Response.GetTokenRsp");
				if (rawUserInfo != null && rawUserInfo.size() > 0) {
					ResponseNode node = (ResponseNode) rawUserInfo.get(0);
					ArrayList tNode = node.getChildren("token");
					if (tNode != null && tNode.size() > 0) {
						token = ((ResponseNode) tNode.get(0))
								.getText();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return token;
	}
}
