/*
 * Builds a full-screen XHTML image viewer for an ImageGroup. Each image becomes a slide: a
 * table-centered img with a caption and a description line from describe. The slides go inside a
 * strip that starts hidden and is wrapped by two outer divs, with a back link that calls goBack.
 * After the body, a script counts the slides, sizes them to the window, widens the strip to fit
 * all of them, shows it, and copies data-src into src for the first two images. Any exception
 * makes buildHtml return null.
 */
package com.obletec.bplusc.reader.paper;

import java.util.ArrayList;

public final class PicViewPageBuilder
{
	private ImageGroup imageGroup = null;

	public PicViewPageBuilder(ImageGroup imageGroup)
	{
		this.imageGroup = imageGroup;
	}

	private StringBuilder	html	= null;

	public String buildHtml()
	{
		String content = null;

		try
		{
			html = new StringBuilder();

			html.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" "
					+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">"
				  + "<html xmlns=\"http://www.w3.org/1999/xhtml\">");
			html.append("<head><title>" + escapeHtml(imageGroup.getTitle()) + "</title>");
			html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
						+ "<meta http-equiv=\"Cache-control\" content=\"no-cache\" />" 
						+ "<meta name=\"viewport\" content=\"width=device-width, " 
						+ "initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0, user-scalable=yes\" />");
			
			html.append("</head>");
			html.append("<body class=\"viewpicbody\">");
			html
					.append("<style type=\"text/css\">body { background-color:#191919;}</style>");
			html.append("<div id=\"bgColor\">");
			html.append("<div class=\"viewpicback\"><div class=\"bgicon\"><a href=\"javascript:goBack(token);\"></a></div></div>");
			html.append("<div id=\"content_tj\">");
			// The strip starts hidden with no offset; the onload script makes it visible only
			// after sizing.
			html
					.append("<div id=\"imgs_tj\" style=\"-webkit-transition: 0ms; -webkit-transform: translate3d(0, 0, 0);visibility:hidden;\">");

			appendImages();

			// The three closes end imgs_tj, content_tj and bgColor, in that order.
			closeDiv();
			closeDiv();
			closeDiv();
			html.append("</body>");

			html.append("<script src=\"file:///android_asset/js/jquery-1.8.2.min.js\"></script><script src=\"file:///android_asset/js/js_all_paper.js\"></script>");
			// maxImages counts the ImgUrlStr images and is written into .picinfo2. The strip width
			// is 100 % per slide, so 4 slides give "400%".
			html.append("<script charset=\"utf-8\">"
					+ "\r\n"
					+ "var IMG_WIDTH;\r\n"
					+ "var imgs = document.getElementsByName(\"ImgUrlStr\");\r\n"
					+ "var maxImages = imgs.length;\r\n"
					+ "$(\".picinfo2\").html(maxImages);\r\n"
					+ "window.onload = function() {\r\n"
					+ " IMG_WIDTH = $(window).width();\r\n"
					+ "\t$('#imgs_tj .nav_content_list').css(\"width\", IMG_WIDTH);\r\n"
					+ "\t$('#imgs_tj .pictitle').css(\"width\", IMG_WIDTH - 20);\r\n"
					+ "\tvar winHeight = $(window).height();\r\n"
					+ "\t$('#imgs_tj').width(100 * $(\".nav_content_list\").size() + \"%\");\r\n"
					+ "\t$(\"#bgColor\").addClass(\"viewpicbody\");\r\n"
					+ "\t$(\"#bgColor\").css(\"width\", IMG_WIDTH);\r\n"
					+ "\t$(\"#bgColor\").css(\"height\", winHeight);\r\n"
					+ "\t$(\".tableBox\").css(\"height\", winHeight - 40);\r\n"
					+ " $(\"#imgs_tj img\").css(\"max-width\", IMG_WIDTH);\r\n"
					+ " $(\"#imgs_tj img\").css(\"max-height\", winHeight);\r\n"
					+ "\t$('#imgs_tj').css(\"visibility\", \"visible\");\r\n"
					+ "\tvar imgS = $(\"img[name='ImgUrlStr']\", \".nav_content_list\");\r\n"
					+ "\tfor (t = 0; t < 2; t++) {\r\n"
					+ "\t\timgS.eq(t).attr(\"src\", imgS.eq(t).attr(\"data-src\"));\r\n"
					+ "\t}\r\n" + "}\r\n" + "</script>");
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

	private void appendImages()
	{
		
		ArrayList<ImageItem> items = imageGroup.images;
		
		// A null or empty list writes no slides, which leaves the strip empty and makes the
		// script's count 0.
		if (null != items)
		{
			int size = items.size();
			if (size > 0)
			{
				ImageItem item = null;

				for (int i = 0; i < size; i++)
				{
					item = items.get(i);
			
					 html.append("<div class=\"nav_content_list\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"tableBox\"><tr>");
					 html.append("<td align=\"center\" valign=\"center\">");
					         
					 // src and data-src both carry the image source, and alt and the picinfo line
					 // both come from describe.
					 html.append("\t<img src=\"" + escapeHtml(item.getSrc())
					     + "\" alt=\"" + escapeHtml(describe(item)) + "\"\t");
										 
					 html.append("class=\"mw95\" data-src=\""
					     + escapeHtml(item.getSrc()) + "\" name=\"ImgUrlStr\" onclick=\"javascript:toggleZoom()\" />");
					 
				   html.append("<div class=\"pictitle\">\t"
					     + "<span> " + escapeHtml(item.getCaption())
					     + "</span>" 
					     + "<div class=\"picinfo\">");

					 html.append(escapeHtml(describe(item)));
					 html.append("</div></div></td></tr></table></div>");
				}
			}
		}
	}
	
	/**
	 * Prefers the content text and falls back to alt when content is null, "null" or empty. An alt
	 * that is null or "null" becomes empty. Text longer than 60 characters is cut to its first 60
	 * plus "……", so a 75-character text shows 60, while exactly 60 stays unchanged.
	 */
	private static String describe(ImageItem item){
		String desc = item.getContent();
		
		if (desc == null || "null".equalsIgnoreCase(desc) || "".equals(desc))
		{
			desc = item.getAlt();

			if (desc == null || "null".equalsIgnoreCase(desc))
			{
				desc = "";
			}
		}
		
		if(desc.length() > 60){
			desc = desc.substring(0, 60)+"……";
		}
		return desc;
	}

	private void closeDiv()
	{
		html.append("</div>");
	}

	/**
	 * & is replaced first so later entities are not escaped twice; null becomes the text "null".
	 */
	private static String escapeHtml(Object value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
		    .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
