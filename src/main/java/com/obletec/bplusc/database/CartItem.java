/*
 * Models one cart entry (a content id plus a count kept as a string) and fronts the shared
 * CartStorage singleton through static helpers. The instance methods add, update and remove first
 * record their action in the static operation field and then hand off to storage, so getOperation
 * reports the last attempted action whether or not it succeeded. The two build methods turn a list
 * of entries into XML request bodies. The storage reference is fetched once, when the class loads,
 * so it stays null if no storage existed then.
 */
package com.obletec.bplusc.database;

import java.util.ArrayList;

import com.obletec.bplusc.util.Logger;

public final class CartItem {
	/**
	 * Action codes written to operation; no method here assigns ACTION_QUERY, so callers set it
	 * through setOperation.
	 */
	public static int ACTION_REMOVE = 1;
	public static int ACTION_UPDATE = 2;
	public static int ACTION_ADD = 3;
	public static int ACTION_CLEAR = 4;
	public static int ACTION_QUERY = 5;

	private static CartStorage cartStorage = CartStorage.getInstance();
	/**
	 * Shared by all instances; holds the code of the most recent cart action.
	 */
	private static int operation;
	private String contentId;
	private String count;
	
	public CartItem() {
	}
	
	public CartItem(String contentId) {
		this.contentId = contentId;
		// A single-argument entry defaults to a count of one.
		this.count = "1";
	}
	
	public CartItem(String contentId, String count) {
		this.contentId = contentId;
		this.count = count;
	}

	/**
	 * 构造游客获取购物车内容的请求（最多3条）
	 * @return String xmlrequest
	 */
	public static String buildGetBookCartRequest(ArrayList cartItems) {
		StringBuilder strRequest = new StringBuilder();
		strRequest.append("<Request>");
		strRequest.append("<GetBookCart4GuestReq>");
		strRequest.append("<ContentCountList>");
		if (cartItems.size() > 0) {
			// Only the first three entries are written, so five entries give indexes 0 to 2, and
			// an empty list gives an empty ContentCountList; every element must be a CartItem or
			// the cast throws.
			int count = cartItems.size()>3?3:cartItems.size();
			for (int i = 0; i < count; i++) {
				CartItem item = (CartItem)cartItems.get(i);
				strRequest.append("<ContentCount>");
				strRequest.append("<contentId>");
				strRequest.append(item.contentId);
				strRequest.append("</contentId>");
				strRequest.append("<count>");
				strRequest.append(item.count);
				strRequest.append("</count>");
				strRequest.append("</ContentCount>");
			}
		}
		strRequest.append("</ContentCountList>");
		strRequest.append("</GetBookCart4GuestReq>");
		strRequest.append("</Request>");
		return strRequest.toString();
	}
	
	public static void setOperation(int action) {
		operation = action;
	}
	
	static public void logCartContents(String tag, String info) {
		// A null storage is logged as empty so the header line still prints.
		Logger.debug(tag, info + ":-----------------------------------------isempty=" + (cartStorage != null ? cartStorage.isEmpty() : true));
		ArrayList<CartItem> list = getCartItems();
		int i=0;
		// getCartItems returns null when the storage lookup throws, for instance when no storage
		// exists, and then nothing more is logged.
		if (list == null) {
			return;
		}
		for (CartItem item : list) {
			Logger.debug(tag, "#" + i++ + "   contentId=" + item.contentId + "   count=" + item.count);
		}
	}
	
	/**
	 * 构造批量加入购物车的请求（最多3条）
	 * @return String xmlrequest
	 */
	public static String buildAddToCartInBatchRequest(ArrayList cartItems) {
		StringBuilder strRequest = new StringBuilder();
		strRequest.append("<Request>");
		strRequest.append("<AddToCartInBatchReq>");
		strRequest.append("<ContentCountList>");
		if (cartItems.size() > 0) {
			// Uses the same three-entry cap as the guest request, and every entry is also marked
			// selected with a fixed 1.
			int count = cartItems.size()>3?3:cartItems.size();			
			for (int i = 0; i < count; i++) {
				CartItem item = (CartItem)cartItems.get(i);
				strRequest.append("<ContentCount>");
				strRequest.append("<contentId>");
				strRequest.append(item.contentId);
				strRequest.append("</contentId>");
				strRequest.append("<count>");
				strRequest.append(item.count);
				strRequest.append("</count>");
				strRequest.append("<selected>");
				strRequest.append("1");
				strRequest.append("</selected>");	
				strRequest.append("</ContentCount>");
			}
		}
		strRequest.append("</ContentCountList>");
		strRequest.append("</AddToCartInBatchReq>");
		strRequest.append("</Request>");
		return strRequest.toString();		
	}

	/**
	 * Returns what the storage reports, or false if clearing throws. operation is set before the call, so it changes
	 * even if clearing throws.
	 */
	public static boolean clearCart() {
		boolean bSucceed = true;
		try {
			operation = ACTION_CLEAR;
			bSucceed = cartStorage.clear();
		} catch (Exception exception) {
			exception.printStackTrace();
			bSucceed = false;
		}
		return bSucceed;
	}

	public static ArrayList getCartItems() {
		ArrayList results = null;

		try {
			// In database mode this is the storage's shared list, refilled in place on each call,
			// so an earlier result changes too.
			results = cartStorage.getItems();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return results;
	}

	static public int getOperation() {
		return operation;
	}
	
	public final String getContentId() {
		return contentId;
	}

	public final void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public final String getCount() {
		return count;
	}

	public final void setCount(String count) {
		this.count = count;
	}

	public final boolean update() {
		// Operation is set before storage is called, so it records the attempt even when storage
		// returns false.
		operation = ACTION_UPDATE;
		return cartStorage.update(this);
	}
	
	public final boolean remove() {
		operation = ACTION_REMOVE;
		// Removal matches on content id alone; the count is ignored.
		return cartStorage.remove(contentId);
	}

	public final boolean add() {
		operation = ACTION_ADD;
		return cartStorage.add(this);
	}

}
