package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.BookDetail;
import com.obletec.bplusc.presenter.chapter.BookDraft;
import com.obletec.bplusc.presenter.chapter.ContactInfo;
import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.presenter.chapter.ItemGroup;
import com.obletec.bplusc.presenter.chapter.ItemGroup2;
import com.obletec.bplusc.presenter.chapter.KeyValue;
import com.obletec.bplusc.presenter.chapter.MediaItem;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.StringUtils;
import java.util.ArrayList;

//解析实体图书类内容信息
public final class PhysicalContentParser 
{
	/**
	 * Lazily created single instance; parse and its helpers are static, so they do not depend on
	 * it.
	 */
	private static PhysicalContentParser instance;
	
	private PhysicalContentParser()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PhysicalContentParser getInstance()
	{
		if (instance == null)
		{
			instance = new PhysicalContentParser();
		}
		return instance;
	}
	
	/**
	 * Returns null for a null document and otherwise a BookDetail, which has no fields set when no
	 * ContentInfo node exists. An exception while reading one field is printed, and it leaves that
	 * node's later fields and all five lists unset.
	 */
	public static BookDetail parse(ResponseDocument response) 
	{
		BookDetail detail = null;
		try 
		{
			if (response != null) 
			{
				detail = new BookDetail();
				ArrayList details = response.getNodes(
						"Response.GetPhysicalContentInfoRsp.ContentInfo");
				
				if (details != null) 
				{
					int num = details.size();
					if (num > 0) 
					{
						for (int i = 0; i < num; i++) 
						{
							ResponseNode detailNode = (ResponseNode) details.get(i);
							// Each field reads only the first matching child. With several
							// ContentInfo nodes the same BookDetail is overwritten, so the last
							// node's values win for the tags it carries.
							ArrayList list = detailNode.getChildren("contentId");// 内容ID
							if (list != null && list.size() > 0) 
							{
								detail.setTitle(((ResponseNode) list.get(0))
										.getText());// 存放内容ID
							}
							list = detailNode.getChildren("contentName");
							if (list != null && list.size() > 0) 
							{
								detail.setAuthor(((ResponseNode) list.get(0))
										.getText());// 存放内容名称
							}
							list = detailNode.getChildren("authorName");
							if (list != null && list.size() > 0) 
							{
								detail.setCategory(((ResponseNode) list
										.get(0)).getText());// 存放作者名称
							}
							list = detailNode.getChildren("description");
							if (list != null && list.size() > 0) 
							{
								detail.setDescription(((ResponseNode) list
										.get(0)).getText());// 存放描述
							}
							list = detailNode.getChildren("shortRecommend");
							if (list != null && list.size() > 0) 
							{
								detail.setImageUrl(((ResponseNode) list
										.get(0)).getText());// 存放短推荐语
							}
							list = detailNode.getChildren("longRecommend");
							if (list != null && list.size() > 0) 
							{
								detail.setPublishTime(((ResponseNode) list
										.get(0)).getText());// 存放长推荐语
							}
							list = detailNode.getChildren("bigLogo");
							if (list != null && list.size() > 0) 
							{
								detail.setCoverUrl(((ResponseNode) list
										.get(0)).getText());// 存放大LOGO
							}
							list = detailNode.getChildren("smallLogo");
							if (list != null && list.size() > 0) 
							{
								detail.setStatus(((ResponseNode) list.get(0))
										.getText());// 存放小LOGO
							}
							list = detailNode
									.getChildren("physicalChargeDesc");
							if (list != null && list.size() > 0) 
							{
								detail.setLanguage(((ResponseNode) list
										.get(0)).getText());// 收费描述
							}
							list = detailNode.getChildren("totalChapterCount");
							if (list != null && list.size() > 0) {

								String count = ((ResponseNode) list.get(0))
								.getText();
								// Only null text is skipped here; empty or non-numeric text is
								// still handed to StringUtils.parseInt with 0 as the second
								// argument.
								if(count != null)
								{
									detail.setPageCount(StringUtils.parseInt(count, 0));// 总章节数
								}
							}
							list = detailNode.getChildren("contentMark");
							if (list != null && list.size() > 0) 
							{
								detail.setLastChapter(((ResponseNode) list.get(0))
										.getText());// 存放内容标记
							}
							list = detailNode.getChildren("clickNum");
							if (list != null && list.size() > 0) 
							{
								detail.setUpdateTime(((ResponseNode) list.get(0))
										.getText());// 存放点击次数
							}
							list = detailNode.getChildren("lowestPrice");
							if (list != null && list.size() > 0) 
							{
								detail.setTags(((ResponseNode) list.get(0))
										.getText());// 最低价格
							}
							
							list = detailNode.getChildren("discount");
							if (list != null && list.size() > 0) 
							{
								detail.setRating(((ResponseNode) list.get(0))
										.getText());// 折扣
							}
							
							
							list = detailNode.getChildren("paymentMeans");
							if (list != null && list.size() > 0) 
							{
								detail.setSummary(((ResponseNode) list.get(0))
										.getText());// 存放支付方式
							}
							
							list = detailNode.getChildren("wapURL");
							if (list != null && list.size() > 0) 
							{
								detail.setSource(((ResponseNode) list.get(0))
										.getText());// 存放WAP地址
							}
							
							list = detailNode.getChildren("buyNum");
							if (list != null && list.size() > 0) 
							{
								detail.setSeries(((ResponseNode) list.get(0))
										.getText());// 存放购买数量
							}
							// These helpers query absolute paths from the document root, not from
							// detailNode. They therefore run once per ContentInfo node and build
							// the same results each time, and the lists from the last run are the
							// ones kept. They must run before the finally block releases the
							// document.
							detail.setPublisherInfo(parseCopyright(response));
							detail.setChapters(parseVolumns(response));
							detail.setReviews(parseBlocks(response));
							detail.setFascicles(parseCpPrices(response));
							detail.setRelatedBooks(parseComments(response));
						}
					}
				}
				
			}
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace(); 
		}
		finally
		{
			// The document is released by this method on every path, including after an exception,
			// so the caller gets it back already released.
			if (response != null)
			{
				response.release();
			}
		}
		return detail;
	}

	private static ContactInfo parseCopyright(ResponseDocument response) 
	{
		ContactInfo info = null;  
		ArrayList nodes;
		try {
			nodes = response.getNodes(
					"Response.GetPhysicalContentInfoRsp.ContentInfo.Copyright");

			if (nodes != null) 
			{
				int num = nodes.size();
				if (num > 0) 
				{
					info = new ContactInfo();
					for (int i = 0; i < num; i++) 
					{
						ResponseNode node = (ResponseNode) nodes.get(i);
						ArrayList list = node.getChildren("publisher");//出版社
						if (list != null && list.size() > 0) 
						{
							info.setName(((ResponseNode) list.get(0)).getText());// 存放名称
						}
						list = node.getChildren("isbn");
						if (list != null && list.size() > 0) 
						{
		
							info.setPhone(((ResponseNode) list.get(0))
									.getText());// 存放ISBN
						}
						
						list = node.getChildren("publishDate");
						if (list != null && list.size() > 0) 
						{
		
							info.setAddress(((ResponseNode) list.get(0))
									.getText());// 存放出版日期
						}
					}
				}
			}	
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return info;

	}

	/**
	 * Returns one ItemGroup2 per VolumnInfo node, in document order, or null when the path is
	 * missing or empty. A volume with no chapters still appears, with null items rather than an
	 * empty list. If an exception occurs midway, the volumes added so far are returned.
	 */
	private static ArrayList parseVolumns(ResponseDocument response) 
	{
		ArrayList volumns = null;
		ArrayList nodes;
		try {
			nodes = response
					.getNodes("Response.GetPhysicalContentInfoRsp.ContentInfo.VolumnInfoList.VolumnInfo");

			if (nodes == null) 
			{
				return null;
			}

			int num1 = nodes.size();
			if (num1 <= 0) 
			{
				return null;
			}

			volumns = new ArrayList();
			for (int i = 0; i < num1; i++) 
			{
				ResponseNode node = (ResponseNode) nodes.get(i);
				ItemGroup2 volumn = new ItemGroup2();

				ArrayList list = node.getChildren("volumnName");// 卷名称
				if (list != null && list.size() > 0) 
				{
					volumn.setName(((ResponseNode) list.get(0)).getText());// 存放卷名称
				}
				
				list = node.getChildren("ChapterInfoList.ChapterInfo");
				ArrayList items = null;
				if (list != null) 
				{
					int num2 = list.size();
					if (num2 > 0) 
					{
						items = new ArrayList();
						for (int j = 0; j < num2; j++) 
						{
							DownloadItem item = new DownloadItem();
							// This reuses the outer node variable; the volume name has already
							// been read above, so nothing after this inner loop may read from node
							// expecting the volume.
							node = (ResponseNode) list.get(j);
							ArrayList items1 = node.getChildren("chapterID");
							if (items1 != null && items1.size() > 0) 
							{
								item.setName(((ResponseNode) items1.get(0))
										.getText());// 存放章节id
							}
							items1 = node.getChildren("chapterName");
							if (items1 != null && items1.size() > 0) 
							{
								item.setCode(((ResponseNode) items1.get(0))
										.getText());// 存放章节名称
							}
							// Every chapter node adds one DownloadItem, even when both its ID and
							// its name are missing.
							items.add(item);
						}
					} 
				}
				volumn.setItems(items);
				volumns.add(volumn);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return volumns;
		
	}

	/**
	 * Same shape as parseVolumns: one ItemGroup per Block node, null for a missing or empty path,
	 * null items for a block with no content entries, and a partial list if an exception occurs
	 * midway.
	 */
	private static ArrayList parseBlocks(ResponseDocument response) 
	{
		ArrayList block = null;
		ArrayList nodes;
		
		try 
		{
			nodes = response
					.getNodes("Response.GetPhysicalContentInfoRsp.ContentInfo.BlockList.Block");

			if (nodes == null) 
			{
				return null;
			}

			int num1 = nodes.size();
					
			if (num1 <= 0) 
			{
				return null;
			}
			
			block = new ArrayList();

			for (int i = 0; i < num1; i++) 
			{
				ResponseNode node = (ResponseNode) nodes.get(i);
				ItemGroup blocks = new ItemGroup();

				ArrayList list = node.getChildren("blockName");// 块名称
				if (list != null && list.size() > 0) 
				{
					blocks.setName(((ResponseNode) list.get(0)).getText());// 存放块名称
				}
				list = node.getChildren("BlockContentList.BlockContent");
				ArrayList items = null;
				if (list != null) 
				{
					int num2 = list.size();
					if (num2 > 0) 
					{
						items = new ArrayList();
						for (int j = 0; j < num2; j++) {

							KeyValue item = new KeyValue();
							// As in parseVolumns, node is reassigned to the content entry only
							// after the block name has been read.
							node = (ResponseNode) list.get(j);
							ArrayList items1 = node.getChildren("contentId");
							if (items1 != null && items1.size() > 0) 
							{
								item.setKey(((ResponseNode) items1.get(0))
										.getText());// 存放内容id
							}
							items1 = node.getChildren("contentName");
							if (items1 != null && items1.size() > 0) 
							{
								item.setValue(((ResponseNode) items1.get(0))
										.getText());// 存放内容名称
							}
							// Price text, when present, goes to setUnit; an entry without it
							// leaves the unit unset.
							items1 = node.getChildren("conentPrice");
							if (items1 != null && items1.size() > 0)
							{
								item.setUnit(((ResponseNode) items1.get(0))
										.getText());// 存放内容价格
							}
							items.add(item);
						}
					}
				}
				blocks.setItems(items);
				block.add(blocks);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return block;
		
	}

	/**
	 * Reads CpPrice nodes from the CpPriceList that sits directly under GetPhysicalContentInfoRsp
	 * rather than inside ContentInfo, making one MediaItem for each, and returns null when none
	 * exist. The price goes to setUrl and the discount to setSize as raw text, with no numeric
	 * parsing.
	 */
	private static ArrayList parseCpPrices(ResponseDocument response) 
	{
		ArrayList list = null;
		ArrayList details;

		try 
		{

			details = response
					.getNodes("Response.GetPhysicalContentInfoRsp.CpPriceList.CpPrice");

			if (details != null) 
			{
				int num = details.size();
				if (num > 0) 
				{
					list = new ArrayList();
					for (int i = 0; i < num; i++) 
					{
						ResponseNode detailNode = (ResponseNode) details.get(i);
						MediaItem item = new MediaItem();
						ArrayList tmp = detailNode.getChildren("cpId");// CP ID
						if (tmp != null && tmp.size() > 0) 
						{
							item.setCode(((ResponseNode) tmp.get(0))
									.getText());// 存放CP ID
						}
						tmp = detailNode.getChildren("cpName");// CP名称
						if (tmp != null && tmp.size() > 0) 
						{
							item.setName(((ResponseNode) tmp.get(0))
									.getText());// 存放CP名称
						}
						tmp = detailNode.getChildren("bookPrice");// 书籍价格
						if (tmp != null && tmp.size() > 0) 
						{
							item.setUrl(((ResponseNode) tmp.get(0)).getText());// 书籍价格
						}
						tmp = detailNode.getChildren("cpDiscount");// CP折扣
						if (tmp != null && tmp.size() > 0) 
						{

							item.setSize(((ResponseNode) tmp.get(0)).getText());// 存放CP折扣
						}
						list.add(item);
					}
				}
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return list;

	}

	/**
	 * Returns one BookDraft per Comment node, or null when there are none. flowerValue, eggValue
	 * and order are parsed as integers with 0 as the second argument of StringUtils.parseInt; only
	 * null text skips the call, and an absent tag leaves its field unset.
	 */
	private static ArrayList parseComments(ResponseDocument response)
	{
		ArrayList list = null;
		ArrayList nodes;
		try {
			nodes = response
					.getNodes("Response.GetPhysicalContentInfoRsp.ContentInfo.CommentList.Comment");

			if (nodes != null) 
			{
				int num = nodes.size();
				if (num > 0)
				{
					list = new ArrayList();
					for (int i = 0; i < num; i++) 
					{
						ResponseNode node = (ResponseNode) nodes.get(i);
						BookDraft desc = new BookDraft();
						ArrayList tmp = node.getChildren("commentID");// 评论ID
						if (tmp != null && tmp.size() > 0) 
						{
							desc.setTitle(((ResponseNode) tmp.get(0)).getText());// 存放评论ID
						}
						tmp = node.getChildren("fromUser");// 评论用户
						if (tmp != null && tmp.size() > 0) 
						{
							desc.setAuthor(((ResponseNode) tmp.get(0))
									.getText());// 存放评论用户
						}
						tmp = node.getChildren("time");// 评论时间
						if (tmp != null && tmp.size() > 0) 
						{
							desc.setCoverUrl(((ResponseNode) tmp.get(0))
									.getText());// 存放评论时间
						}
						tmp = node.getChildren("content");// 评论内容
						if (tmp != null && tmp.size() > 0) 
						{
							desc.setDescription(((ResponseNode) tmp.get(0)).getText());// 存放评论内容
						}
						tmp = node.getChildren("flowerValue");// 鲜花
						if (tmp != null && tmp.size() > 0) 
						{
							String flower = ((ResponseNode) tmp.get(0)).getText();// 存放鲜花
							if(flower != null)
							{
								desc.setPageCount(StringUtils.parseInt(flower,
										0));
							}
						}
						tmp = node.getChildren("eggValue");// 臭蛋
						if (tmp != null && tmp.size() > 0) 
						{
							String egg = ((ResponseNode) tmp.get(0)).getText();// 存放臭蛋
							if(egg != null)
							{
								desc.setFileSize(StringUtils.parseInt(egg, 0));
							}
						}
						tmp = node.getChildren("order");// 评论顺序标识
						if (tmp != null && tmp.size() > 0) 
						{
							String orders = ((ResponseNode) tmp.get(0)).getText();// 存放评论顺序标识
							if(orders != null)
							{
								desc.setRatingCount(StringUtils.parseInt(orders, 0));
							}
						}
						// Each comment is added even when all of its child tags are missing, so
						// the list length matches the number of Comment nodes processed before any
						// exception.
						list.add(desc);
					}
				}
			}	
		} 
		catch (Exception e) 
		{
			// On failure the comments parsed so far are returned, not null, unless the failure
			// came before the list was created.
			e.printStackTrace();
		}	
		return list;
	}

}
