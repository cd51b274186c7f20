/*
 * Maps a ConfimOrderRsp response onto plain objects. parseConfirmOrder copies order and recipient
 * fields into one BookMeta, and parseCardContentList turns each CardContent entry into a
 * ChapterInfo. Both methods are static and do not release the document. Failures are reported
 * through printed stack traces together with a null or partly filled result.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.BookMeta;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;
import java.util.ArrayList;

public final class OrderParser { 
	/**
	 * Returns null only for a null doc. Otherwise each property is filled from the first node
	 * matching its path and left unset where that node is absent. No value is converted, and an
	 * exception partway keeps the fields set before it.
	 */
	public static BookMeta parseConfirmOrder(ResponseDocument doc){
		BookMeta book = null;
        try {
            if (doc != null) {
                book = new BookMeta();

                ArrayList nodes = null;
                // The order tags map onto differently named setters: msisdn to id, cpId to code,
                // cpName to cover, orderId to title, status to url, receiverType to category,
                // sendType to note, deliverFee to version, isNeedReceipt to rating, receiptName to
                // tags, totalFee to summary.
                nodes = doc.getNodes("Response.ConfimOrderRsp.msisdn");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setId(node.getText());
                }
            
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.cpId");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setCode(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.cpName");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setCover(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.orderId");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setTitle(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.status");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setUrl(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.receiverType");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setCategory(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.sendType");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setNote(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.deliverFee");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setVersion(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.isNeedReceipt");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setRating(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.receiptName");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setTags(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.totalFee");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setSummary(node.getText());
                }
                
                // The RecepterInfo fields fill the remaining setters: name to author, phone to
                // publisher, provinceId and provinceName to edition and isbn, cityId and cityName
                // to series and language, areaId and areaName to size and pageCount, zipCode to
                // format, address to price.
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.name");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setAuthor(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.phone");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setPublisher(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.provinceId");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setEdition(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.provinceName");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setIsbn(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.cityId");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setSeries(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.cityName");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setLanguage(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.areaId");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setSize(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.areaName");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setPageCount(node.getText());
                }

                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.zipCode");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setFormat(node.getText());
                }
                
                nodes = doc.getNodes("Response.ConfimOrderRsp.RecepterInfo.address");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    book.setPrice(node.getText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return book;
	}
	
	
	 /**
     * Get the content list of the book card 获取书卡中的内容
     * 
     * @return the content list, or null if the response has none
     */
    public static ArrayList parseCardContentList(ResponseDocument doc) {
        // There are three outcomes. It returns null when doc is null, when CardContentList is
        // missing or empty, or when any exception is caught. It returns an empty list when the
        // container exists but no CardContent node is found. Otherwise it returns the parsed
        // entries.
        try {
            if (doc != null) {
                ArrayList contentList = null;
                ArrayList contentNodes = null;
                contentList = doc.getNodes("Response.ConfimOrderRsp.CardContentList");
                if (contentList != null && contentList.size() > 0) {
                    // Created only once the CardContentList container is known to exist. This is
                    // what separates an empty result from a null one.
                    ArrayList chapterList = new ArrayList();
                    contentNodes = doc.getNodes("Response.ConfimOrderRsp.CardContentList.CardContent");
                    
                    if (contentNodes!=null && contentNodes.size() > 0){
                        for (int i = 0; i < contentNodes.size(); i++) {
                            ChapterInfo info = new ChapterInfo();
                            ResponseNode contentNode = (ResponseNode) contentNodes.get(i); 
                            ArrayList nodeRet = contentNode.getChildren("singlePrice");
                            // Each entry reads the first child of each tag: singlePrice text
                            // becomes chapterId, count becomes progress, and contentName becomes
                            // chapterName.
                            info.setChapterId(((ResponseNode) nodeRet.get(0)).getText());
                                                                           
                            nodeRet = contentNode.getChildren("count");
                            // A count of "2" gives progress 2. Non-numeric or null text makes
                            // Integer.parseInt throw, and the catch then returns null for the
                            // whole list, dropping the entries already parsed.
                            info.setProgress(Integer.parseInt(((ResponseNode) nodeRet.get(0)).getText()));
                            
                            nodeRet = contentNode.getChildren("contentName");
                            info.setChapterName(((ResponseNode) nodeRet.get(0)).getText()); 
                             
                            // Entries whose contentName text is null are left out, so the list can
                            // be shorter than the number of CardContent nodes.
                            if(info.getChapterName() != null)
                                chapterList.add(info);
                        } 
                        return chapterList;
                    }else{
                        return chapterList;
                    }
                }
            }
        } catch (Exception e) {
            // After a caught exception, control falls through to return null, whatever was
            // collected before.
            e.printStackTrace();
        }
        return null;
    }
}
