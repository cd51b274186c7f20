/*
 * Renders a Paper as an XHTML string for a reader view. The output has a header with the title and
 * two tabs, then one block per content item chosen by its type. Paragraphs become indented lines,
 * images and image groups become links to startLocalPicReader that carry an entity-escaped HTML
 * fragment, and video and audio become a play link plus a radio list of quality modes. Everything
 * goes into the shared html builder in order. After the body come scripts that cap image widths
 * and call setFontLevel, and any exception makes buildHtml return null.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;

import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class PaperPageBuilder
{
	private Paper	paper	= null;

	private int	fontLevel	= 0;

	private Context context = null;
	
	private boolean nightMode = false;

	public PaperPageBuilder(Paper paper, int fontLevel, Context context,
	    boolean nightMode)
	{
		this.paper = paper;
		this.fontLevel = fontLevel;
		this.context = context;
		this.nightMode = nightMode;
	}

	private StringBuilder	html	= null;
	private ArrayList	contents	= null;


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

			// The title and meta tags are written straight after the html tag, with no head
			// element.
			html.append("<title>" + escapeHtml(paper.getTitle()) + "</title>");
			html
	        .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
	            + "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" /><meta name=\"viewport\" content=\"width=device-width, "
	            + "inital-scale=1.0, minimum-scale=1.0, maximum-scale=2.0\" />");
			
			if(nightMode){
				html.append("<body class='night'>");
			} else {
				html.append("<body>");
			}
			
			html.append("<div class=\"newstop\">");
		  html.append("<div class=\"newsname\">" + escapeHtml(paper.getTitle()) + "</div>");
		  html.append("<div><span class=\"newstab\">" + escapeHtml(paper.getNewsTab()) + "</span><span class=\"newstablocal01 fr\">"
		      + escapeHtml(paper.getNewsTabLocal()) + "</span></div>");
		  html.append("</div>"); 
		  // appendContents also closes read_box and the body.
		  appendContents();

			// The scripts come after the body, so the images already exist when their max-width is
			// set to the window width minus 20, for example 340 px in a 360 px window.
			html.append("<script src=\"file:///android_asset/js/jquery-1.8.2.min.js\"></script><script src=\"file:///android_asset/js/js_all_paper.js\"></script>");
			html.append("<script charset=\"utf-8\">\r\n"
			    + "\tvar winWidth = $(window).width();\r\n"
			    + "\t$(\".read_imggrp img\").css(\"max-width\", winWidth - 20);\r\n"
			    + "\t$(\".read_img img\").css(\"max-width\", winWidth - 20);\r\n"
			    + "</script>\r\n");
			// setFontLevel gets an empty first argument and fontLevel as a quoted string, for
			// example '3'.
			html.append("<script charset=\"utf-8\">setFontLevel('','" + fontLevel
			    + "')</script>");



			html.append("</html>");


			content = html.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return content;
	}

	private void appendContents()
	{
		html.append("<div class=\"read_box\">");
		contents = paper.getContents();

		int size = contents.size();
		ContentItem item = null;
		TextParagraph text = null;
		ImageItem image = null;

		for (int i = 0; i < size; i++)
		{
			item = (ContentItem) contents.get(i);

			// Items of any other type produce no markup.
			switch (item.type)
			{
			case paragraph:
				text = (TextParagraph) item;
				
				html.append("<div class=\"read_text\">");
				
				String[] lines = text.getLines();
				for ( int j = 0; j < lines.length; j++ )
					{
						// Each line gets four non-breaking spaces before it and a line break after
						// it.
						html.append("&nbsp;&nbsp;&nbsp;&nbsp;" +escapeHtml(lines[j])+ "<br/>");
					}
				
				
				closeDiv();

				break;
			case img:

				image = (ImageItem) item;
				// This div is the real wrapper; the read_img div inside body only exists as text
				// passed to the script.
				html.append("<div class=\"read_img\">");
				
				String body = "<div class=\"read_img\"><img class=\""
				    + escapeHtml(image.getStyleClass()) + "\" src=\"" + escapeHtml(image.getSrc())
				    + "\" width=\"" + image.getWidth() + "\" height=\""
				    + image.getHeight() + "\" alt=\"" + escapeHtml(image.getAlt())
				    + "\"></img></div>";
				
				// Replaces & first so the entities added next are not changed again. The &amp;
				// already made by escapeHtml becomes &amp;amp;. Both quote kinds become ”, so
				// class="x" turns into class=”x” and cannot end the single-quoted JS string or the
				// double-quoted href.
				body = body.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "”").replaceAll("'", "”");
        
				html.append("<a href=\"javascript:startLocalPicReader('")
				.append(body)
				.append("', token, true)\">");
				
        // The visible image shown inside the link; the closing tag ends the anchor opened above.
        html.append("<img src=\"")
                    .append(escapeHtml(image.getSrc()))
                    .append("\" alt=\"")
                    .append(escapeHtml(image.getAlt()))
                    .append("\" class=\"blockcenter\" /></a>");
				html.append("</div>");
				break;
			case imggroup:
				// This label from the resources is written into the badge without escaping.
				String sMultiPic = context.getResources().getString(R.string.img_group);
	
				ImageGroup imageGroup = (ImageGroup) item;
				// groupHtml returns a fragment that is already entity-escaped and has no straight
				// quotes, so it fits inside the single-quoted script argument.
				html.append("<div class=\"read_imggrp\" >")
						.append("<a href=\"javascript:startLocalPicReader('")
						.append(groupHtml(imageGroup))
						.append("', token, true)\">");
				html.append("<img src=\"");

				html.append(escapeHtml(imageGroup.getSrc()))
				    .append("\" alt=\"")
				    .append(escapeHtml(imageGroup.getTitle()))
				    .append("\" class=\"w330\" />"); 
				html.append("<span class=\"read_tab01\">"+sMultiPic +"</span></a>");

				closeDiv();
				break;
			case video:
				appendVideo(item);
				break;
			case audio:
				// Audio items use appendVideoSection, which writes the same markup as appendVideo.
				appendVideoSection(item);
				break;
			default:
				break;
			}
		}

		// Closes the read_box div opened at the start of this method.
		closeDiv();

		html.append("</body>");
	}
	
	/**
	 * Builds a fragment with the cover image and a hidden xml element. That element holds
	 * groupimgnum and one groupimg per image, with src, alt, title and content. Text fields pass
	 * through escapeText and escapeHtml, then the whole string is entity-escaped again and both
	 * quote kinds become ”, as for single images. images must not be null.
	 */
	private static String groupHtml(ImageGroup imageGroup){
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"read_groupimg\">")
        .append("<img  src=\"");

        sb.append(escapeHtml(imageGroup.getSrc()))
        .append("\" alt=\"").append(escapeHtml(escapeText(imageGroup.getTitle()))).append("\">")
            .append("<xml style='display:none'>")
            .append("\t<groupimgnum>")
            .append(imageGroup.getImageCount())
            .append("</groupimgnum>");

		ArrayList<ImageItem> items = imageGroup.images;
		ImageItem item = null;
		int size = items.size();
		for ( int i = 0; i < size; i++ )
		{
			item = items.get(i);
			
			sb.append("<groupimg>")
			   .append("<img src=\"")
			   .append(escapeHtml(item.getSrc()))
			   .append("\"")
			   .append(" alt=\"")
			   .append(escapeHtml(escapeText(item.getAlt()))).append("\"></img>")
			   .append("<title>")
			   .append(escapeHtml(escapeText(item.getTitle())))
			   .append("</title>")
			   .append("<content>")
			   .append(escapeHtml(escapeText(item.getContent())))
			   .append("</content>")
			   .append("</groupimg>"); 
		}			  
		
		sb.append("</xml>").append("</img>")
        .append("</div>");
		return sb.toString().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "”").replaceAll("'", "”");
	}
	
	/**
	 * null or "null" in any case becomes empty. Curly quotes become "－－－", so the text's own
	 * quotes are not left as ” beside the ones groupHtml substitutes for straight quotes.
	 */
	private static String escapeText(String text){
		if(text == null || "null".equalsIgnoreCase(text)){
			return "";
		} else {
			return text.replaceAll("”", "－－－").replaceAll("“", "－－－");
		}
	}

	/**
	 * The cover URL goes into an inline CSS background. The play link id is built from the item
	 * id, for example v7_videoUrl for id 7, and the mode buttons below are numbered from 1.
	 */
	private void appendVideo(ContentItem contentItem)
	{
		VideoItem videoItem = (VideoItem) contentItem;
		ArrayList<VideoMode> backupModes = videoItem.getModes();
		html.append("<div class=\"read_video\" style=\"background:url("
		    + escapeHtml(videoItem.getCoverUrl()) + ") no-repeat center;\">");

		html.append("<a href=\"javascript:startVideoPlayer('")
		    .append(escapeHtml(escapeScript(videoItem.getUrl()))).append("',token)\" id=\"")
		    .append(idPrefix(contentItem.getId())).append("videoUrl\" class=\"play\">")
		    .append("</a>"); 
		html.append("</div>");


		html.append("<ul class=\"read_videomode\">");

		VideoMode videoMode = null;
		for (int i = 0; i < backupModes.size(); i++)
		{
			videoMode = backupModes.get(i);
			appendVideoMode(videoMode, i + 1, contentItem.getId(), videoItem.getUrl());
		}

		closeList();
	}

	/**
	 * Returns nothing; it appends one radio item per mode. A quality of "high" or "mid" picks its
	 * label, and anything else, including null, falls back to the low label. currentUrl must not
	 * be null because equals is called on it.
	 */
	private void appendVideoMode(VideoMode videoMode, int id, int videoid,
	    String currentUrl)
	{
		String rate = "";
		String checked = "";
		String checkedClass = "";

		String videoUrl = videoMode.url;

		if ("high".equals(videoMode.quality))
		{
			rate = this.context.getResources().getString(R.string.video_high);
		}
		else if ("mid".equals(videoMode.quality))
		{
			rate = this.context.getResources().getString(R.string.video_mid);
		}
		else
		{
			rate = this.context.getResources().getString(R.string.video_low);
		}

		// Only the mode whose url matches the item's current URL starts checked.
		if (currentUrl.equals(videoUrl))
		{
			checked = " checked=\"checked\"";
			checkedClass = " class=\"checked\"";
		}

		// For video id 7 and mode 2, this writes the input v7_radio_input_2 and the label
		// v7_radio_2. Clicking the label calls changeRadio("v7_", 2, 4) and
		// changeUrl("v7_videoUrl", url). rate is written without escaping.
		html.append("<li><input name=\"video_mode\" type=\"radio\" ").append("value=\"")
				.append(rate).append("\" ").append("id=\"")
				.append(idPrefix(videoid)).append("radio_input_")
				.append(id).append("\" class=\"checkbox\" ").append(checked)
				.append(">")
				.append("<label id=\"").append(idPrefix(videoid)).append("radio_").append(id)
				.append("\" ").append("for=\"").append(idPrefix(videoid)).append("radio_input_")
				.append(id).append("\"").append(checkedClass)
				.append(" onclick='changeRadio(\"").append(idPrefix(videoid)).append("\", ").append(id).append(",4)")
				.append(";changeUrl(\"").append(idPrefix(videoid)).append("videoUrl\"")
				.append(", \"").append(escapeHtml(escapeScript(videoUrl))).append("\")'>")
				.append(rate).append("</label></li> ");
	}

	private void appendVideoSection(ContentItem contentItem)
	{
		VideoItem videoItem = (VideoItem) contentItem;

		ArrayList<VideoMode> backupModes = videoItem.getModes();
		html.append("<div class=\"read_video\" style=\"background:url("
		    + escapeHtml(videoItem.getCoverUrl()) + ") no-repeat center;\">");

		html.append("<a href=\"javascript:startVideoPlayer('")
		    .append(escapeHtml(escapeScript(videoItem.getUrl()))).append("',token)\" id=\"")
		    .append(idPrefix(contentItem.getId())).append("videoUrl\" class=\"play\">")
		    .append("</a>"); 
		html.append("</div>");


		html.append("<ul class=\"read_videomode\">");

		VideoMode videoMode = null;
		for (int i = 0; i < backupModes.size(); i++)
		{
			videoMode = backupModes.get(i);
			appendVideoMode(videoMode, i + 1, contentItem.getId(), videoItem.getUrl());
		}

		closeList();
	}

	private void closeList()
	{
		html.append("</ul>");
	}

	private void closeDiv()
	{
		html.append("</div>");
	}

	/**
	 * For example, 12 gives "v12_", which keeps element ids from different videos apart.
	 */
	private static String idPrefix(int nBid)
	{
		return "v"+nBid+"_";
	}

	private static String escapeHtml(Object value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
		    .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String escapeScript(Object value)
	{
		// Backslashes are doubled first so the ones added next stay single. For example, it's
		// becomes it\'s, and escapeHtml then turns that into it\&#39;s, which the attribute
		// decodes back to it\'s.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
		    .replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
	}
}
