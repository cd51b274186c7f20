/*
 * Turns a list of ChapterItems into one XHTML page string. buildHtml writes the head with meta
 * tags, scripts and an escaped title, and opens the body with a night class when requested. It
 * then calls appendItems, which writes the list and closes the body. Each item becomes a link that
 * calls startNewsReader with its id, and a subtitle header goes before an item whose localPath
 * differs from the previous header. The html builder and lastSubTitle are instance fields;
 * lastSubTitle is never reset, so it carries over into later calls on the same builder. Any
 * exception makes buildHtml return null.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;

import com.obletec.bplusc.download.model.ChapterItem;
import com.obletec.bplusc.util.ErrorMessages;

import java.util.ArrayList;

public final class ListPageBuilder
{
	private ArrayList items = null;

	private Context context = null;
	
	private String title = null;
	
	private boolean nightMode = false;
	
	public ListPageBuilder(ArrayList items, Context context, String title, boolean nightMode)
	{
		this.items = items;
		this.context = context;
		this.title = title;
		this.nightMode = nightMode;
	}

	private StringBuilder	html	= null;
	private String lastSubTitle = null;
	
	public String buildHtml()
	{
		String content = null;

		try
		{
			html = new StringBuilder();

			html.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			
			html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" "
					+ "\"DTD/xhtml1-strict.dtd\">"
					+ "<html lang=\"en\" xml:lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">");

			html.append("<head>");
			html
			    .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
			        + "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" /><meta name=\"viewport\" content=\"width=device-width, "
			        + "inital-scale=1.0, minimum-scale=1.0, maximum-scale=2.0\" />");
			
			html.append("<script src=\"file:///android_asset/js/jquery-1.8.2.min.js\"></script><script src=\"file:///android_asset/js/js_all_paper.js\"></script>");
			
			// A null title, or the text "null" in any case, becomes an empty title.
			title = title != null && !"null".equalsIgnoreCase(title)? title : "";
			html.append("<title>" + escapeHtml(title) + "</title>");
			html.append("</head>");

			
			if(nightMode){
				html.append("<body class='night'>");
			} else {
				html.append("<body>");
			}
			

			// appendItems closes the body itself, so only the closing html tag follows here.
			appendItems();
			


			html.append("</html>");

			content = html.toString();

			
			html.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return content;
	}
	
	private void appendItems()
	{
		
		html.append("<ul class=\"tw_list4\">"); 
		
		ChapterItem item = null;
		int size = items.size();
		for (int i = 0; i < size; i++)
		{
			item = (ChapterItem) items.get(i);
			String subTitle = item.localPath;
			// Headers group only consecutive items. For example, localPaths A, A, B, A give the
			// headers A, B, A, and a null, "null" or empty path gives no header.
			if(subTitle != null && !"null".equals(subTitle) && !"".equals(subTitle) && !subTitle.equals(lastSubTitle)){
				html.append("<div class=\"subTitle\">")
						.append("<div class=\"Title\">")
						.append(escapeHtml(subTitle))
						.append("</div>")
						.append("</div>");
				
				lastSubTitle = subTitle;
			}
			
			// The onclick attribute is single-quoted, so the script arguments use double quotes.
			// item.id is written without escaping after "content_id:".
			html.append("<a onclick='startNewsReader(\"")
					.append("content_id:").append(item.id).append("\",");
			html.append("\"content\",window.location.href,")
					.append("\"\",")
					.append("\"")
					.append("share paper")
					.append("\",[\"cid\", \"bid\"],")
					.append("[").append( 0)
					.append(", ").append( 0).append("],")
					.append("\"\",\"").append(ErrorMessages.getNewsReaderParam()).append("\")'>");

			html.append("<li>");
	
			html.append("<div class=\"twtitle\">"
					+ escapeHtml(item.token) + "</div>");
			
			html.append("<div class=\"twbox\">");
			
			String intro = new String(item.encryptKey);
			
			html.append("<div class=\"twimg\" style=\"position:relative;\">");
			
			String img = item.version;
			if (img != null && !"".equals(img))
			{
				html.append("<img src=\"").append(escapeHtml(img)).append("\" alt=\"\">");
			}
			html.append("</div>");
			// Without an image, the twcon block gets a 10 px left margin in place of the image
			// column.
			if (img != null && !"".equals(img))
			{
				html.append("<div class=\"twcon\">");
			}
			else
			{
				html.append("<div class=\"twcon\" style=\"margin-left:10px;\">");
			}
			
			html.append("<div class=\"intro\">");
			html.append(escapeHtml(intro))
			    .append("</div>");

			html.append("</div>");

			html.append("</div>"); 
			
			html.append("</li>");
			html.append("</a>");
		}
		
		html.append("</ul>");
		
		// The body is closed here rather than in buildHtml.
		html.append("</body>");
	}

	/**
	 * & is replaced first so the entities added after it are not escaped again, and null becomes
	 * the text "null". For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(Object value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
		    .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
