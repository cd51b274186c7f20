package com.obletec.bplusc.reader.paper;

import com.obletec.bplusc.download.model.ChapterItem;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a newspaper issue (the file a download stores and the online issue address answers):
 * <pre>
 * &lt;paper id name&gt;
 *   &lt;article id section title tab local image&gt;
 *     &lt;intro&gt;..&lt;/intro&gt; &lt;p&gt;lines&lt;/p&gt; &lt;img src alt title caption class width height&gt;content&lt;/img&gt;
 *     &lt;imggroup id src title&gt; &lt;img ../&gt;.. &lt;/imggroup&gt;
 *   &lt;/article&gt;..
 * &lt;/paper&gt;
 * </pre>
 * Each article becomes a list entry (ChapterItem, in the fields ListPageBuilder reads: token the
 * title, encryptKey the intro, version the image, localPath the section) and a Paper under its id.
 */
final class PaperParser
{
	private PaperParser()
	{
	}

	/**
	 * Fills items and papers from the issue; returns the name, or null when the text is
	 * no issue.
	 */
	static String parse(String text, ArrayList<ChapterItem> items, HashMap<String, Paper> papers)
	{
		Element root;
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(text.getBytes("UTF-8"))).getDocumentElement();
		}
		catch (Exception e)
		{
			return null;
		}
		if (!"paper".equals(root.getTagName()))
		{
			return null;
		}
		for (Element article : children(root, "article"))
		{
			ChapterItem item = new ChapterItem();
			item.id = article.getAttribute("id");
			item.order = items.size() + 1;
			item.name = item.token = article.getAttribute("title");
			item.localPath = article.getAttribute("section");
			item.version = article.getAttribute("image");
			item.encryptKey = "";
			Paper paper = new Paper(item.name, article.getAttribute("tab"), article.getAttribute("local"));
			int id = 0;
			for (Element e : children(article, null))
			{
				String tag = e.getTagName();
				if ("intro".equals(tag))
				{
					item.encryptKey = e.getTextContent().trim();
				}
				else if ("p".equals(tag))
				{
					paper.getContents().add(new TextParagraph(++id, e.getTextContent().trim().split("\\s*\n\\s*")));
				}
				else if ("img".equals(tag))
				{
					paper.getContents().add(image(++id, e));
				}
				else if ("imggroup".equals(tag))
				{
					ImageGroup group = new ImageGroup(++id, e.getAttribute("src"), e.getAttribute("title"));
					for (Element img : children(e, "img"))
					{
						group.images.add(image(++id, img));
					}
					paper.getContents().add(group);
				}
			}
			items.add(item);
			papers.put(item.id, paper);
		}
		return root.getAttribute("name");
	}

	private static ImageItem image(int id, Element e)
	{
		return new ImageItem(id, e.getAttribute("src"), e.getAttribute("alt"), e.getAttribute("title"),
				e.getTextContent().trim(), e.getAttribute("caption"), e.getAttribute("class"),
				number(e.getAttribute("width")), number(e.getAttribute("height")));
	}

	private static int number(String value)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** The element children of parent, all or those of one tag. */
	private static ArrayList<Element> children(Element parent, String tag)
	{
		ArrayList<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node instanceof Element && (tag == null || tag.equals(((Element) node).getTagName())))
			{
				list.add((Element) node);
			}
		}
		return list;
	}
}
