/*
 * Reads a physical-book description from a response document into a single ChapterInfo. The
 * constructor stores the document, and parse() walks every Response.GetPhysicalBookDescRsp node,
 * copying the text of the first child with each known tag into a ChapterInfo setter.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.ChapterInfo;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.StringUtils;
import java.util.ArrayList;

public final class PhysicalBookDescParser 
{
	/**
	 * Source document; when it is null, parse() returns null.
	 */
	private ResponseDocument response;

	public PhysicalBookDescParser(ResponseDocument response) 
	{
		super();
		this.response = response;
	}

	/**
	 * Returns null only when the document is null; otherwise it returns a ChapterInfo, even when
	 * no description node exists. Every node writes into the same object, so with two nodes the
	 * second node's values replace the first's for the tags it carries, while tags that only the
	 * first node carries keep their values.
	 */
	public final ChapterInfo parse() 
	{
		ChapterInfo chapter = null;
		try
		{
			if (response != null)
			{
				chapter = new ChapterInfo();
				ArrayList chapters = response
						.getNodes("Response.GetPhysicalBookDescRsp");
				
				if (chapters != null) 
				{
					int num = chapters.size();
					if (num > 0) 
					{
						for (int i = 0; i < num; i++) 
						{
							ResponseNode chapterNode = (ResponseNode) chapters
									.get(i);
							// Only the first child with a given tag is read, and further children
							// with that tag are ignored; a tag missing from the node leaves the
							// matching field as it was.
							ArrayList list = chapterNode.getChildren("isbn");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setChapterId(((ResponseNode) list.get(0))
												.getText());
							}
							list = chapterNode.getChildren("publishdate");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setChapterName(((ResponseNode) list
												.get(0)).getText());
							}
							list = chapterNode.getChildren("publisher");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setContent(((ResponseNode) list.get(0))
												.getText());
							}
							list = chapterNode.getChildren("author");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setPrevChapterId(((ResponseNode) list
												.get(0)).getText());
							}
							list = chapterNode.getChildren("edition");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setNextChapterId(((ResponseNode) list
												.get(0)).getText());
							}
							list = chapterNode.getChildren("printDate");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setProductId(((ResponseNode) list.get(0))
												.getText());
							}
							list = chapterNode.getChildren("printOrder");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setFeeDescription(((ResponseNode) list
												.get(0)).getText());
							}
							list = chapterNode.getChildren("pageNum");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setFascicleId(((ResponseNode) list.get(0))
												.getText());
							}
							list = chapterNode.getChildren("format");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setPrice(((ResponseNode) list.get(0))
												.getText());
							}
							list = chapterNode.getChildren("chrNum");
							if (list != null && list.size() > 0) 
							{
								String text = ((ResponseNode) list.get(0))
										.getText();
								// Blank or whitespace-only chrNum text skips setType entirely; any
								// other text goes to StringUtils.parseInt with -1 as its second
								// argument.
								if (text != null && !"".equals(text.trim())) 
								{
									chapter.setType(StringUtils.parseInt(text,
											-1));
								}
							}
							list = chapterNode.getChildren("paper");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setChargeMode(((ResponseNode) list
												.get(0)).getText());
							}
							
							list = chapterNode.getChildren("package");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setOrderNum(((ResponseNode) list.get(0))
												.getText());
							}
							
							list = chapterNode.getChildren("language");
							if (list != null && list.size() > 0) 
							{
								chapter
										.setPageOrder(((ResponseNode) list.get(0))
												.getText());
							}
						}
					}
				}
				
			}
		}
		catch (Exception e)
		{
			// The exception is printed and swallowed, so the caller gets the fields set before the
			// failure rather than an error.
			e.printStackTrace();
		}
		
		return chapter;
	}
}
