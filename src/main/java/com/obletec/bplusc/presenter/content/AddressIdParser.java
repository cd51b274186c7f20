/*
 * Reads the first addressId under Response.CheckUserAuthRsp.RecepterInfo and returns its text, or
 * "-1" when the document is null, the node is absent or an exception is caught.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import java.util.ArrayList;

public final class AddressIdParser { 
	 /**
     * 功能:解析邮寄地址ID
     */
	public static String parseAddressId(final ResponseDocument doc){
		String addressId = "-1";
        try { 
                 if (doc != null) {
                	  ArrayList nodes = null; 
                      nodes = doc.getNodes("Response.CheckUserAuthRsp.RecepterInfo.addressId");
                      if (nodes != null && nodes.size() > 0) {
                          ResponseNode node = (ResponseNode) nodes.get(0);
                          // If getText yields null, null is returned instead of the "-1" default.
                          addressId = node.getText();
                      }
                 } 
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addressId;
	}
}
