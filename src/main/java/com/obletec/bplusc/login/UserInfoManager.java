/*
 * Lazily created singleton with a static parser that turns GetUserInfoRsp parameter nodes into a
 * name-to-value Hashtable.
 */
package com.obletec.bplusc.login;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 用户个人信息解析
 */
public final class UserInfoManager {

	private static UserInfoManager instance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}

		return instance;
	}

	/**
	 * 解析用户信息参数列表
	 */
	protected static Hashtable parseUserInfo(final ResponseDocument parser) {

		Hashtable m_userInfoParameters = null;
		try {
			// Created before any parsing, so a failure returns the pairs collected so far rather
			// than null; a null parser yields an empty table.
			m_userInfoParameters = new Hashtable();
			ArrayList rawUserInfo = parser
					.getNodes("Response.GetUserInfoRsp.UserInfo.ParameterList.Parameter");
			if (rawUserInfo != null && rawUserInfo.size() > 0) {
				for (int i = 0; i < rawUserInfo.size(); i++) {
					ResponseNode node = (ResponseNode) rawUserInfo.get(i);
					if (node != null) {
						// name and value children are read with get(0) unchecked; a parameter
						// lacking either stops the loop.
						ArrayList pNode = node.getChildren("name");
						String name = ((ResponseNode) pNode.get(0))
								.getText();
						pNode = node.getChildren("value");
						String value = ((ResponseNode) pNode.get(0))
								.getText();
						// Pairs with a null name or value are skipped, and a repeated name
						// overwrites the earlier value.
						if (name != null && value != null) {
							m_userInfoParameters.put(name, value);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m_userInfoParameters;
	}
}
