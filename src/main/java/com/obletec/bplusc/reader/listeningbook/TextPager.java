package com.obletec.bplusc.reader.listeningbook;

import android.text.TextPaint;

import com.obletec.bplusc.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Public Utility class that provides functionality for splitting strings
 * into multiple lines
 */
final class TextPager 
{
	private boolean truncated = false;
	private ArrayList lineRanges = new ArrayList();

	// The width of the last line of text
    private float lastLineWidth;

	// The width of the prefix string
    private float prefixWidth;

    // The width of the suffix string
    private float suffixWidth;

	/**
	 * Constructs an instance of the TextPager class
	 */
	public TextPager() 
	{
	}
	
	/**
	 * Text counts as wide when the default charset encodes it to more bytes than it has chars.
	 * With UTF-8, any non-ASCII character does this.
	 */
	private static boolean containsWideChars(String content)
	{
		boolean b = false;
		int byteLen = content.getBytes().length;
		int contentLen = content.length();
		if((byteLen != contentLen))
		{
			b = true;
		}
		return b;
	}
	
	/**
	 * Paginates the text
	 * @param text the text to be paginated
	 * @param prefix the prefix to be put before the last line of text
	 * @param suffix the suffix to be put after the last line of text
	 * @param numLines the number of lines to paginate
	 * @param pixelWidth the length of the line in pixels
	 * @param paint the paint used to measure the text
	 * @return int the width of the text in pixels
	 */
	public final int paginate(String text, String prefix, String suffix, int numLines, int pixelWidth, TextPaint paint) 
	{
		int actualTextLength = 0;
		if (text == null)
		{
			actualTextLength = 0;
		}
		else
		{
			lineRanges.clear();
			truncated = false;
			lastLineWidth = 0;
			prefixWidth = 0;
			suffixWidth = 0;
			
			// A pixelWidth of -1 disables wrapping. The whole text becomes one line and its
			// rounded width is returned.
			if (pixelWidth == -1)
			{
				lineRanges.add(new int[] {0, text.length()});
				actualTextLength = (int)(paint.measureText(text) + 0.5F);
			}
			else
			{
				// lineStart is -1 between lines and is set at the first character of the next
				// line.
				int lineStart = -1;  			// The first offset of the current line
				float currLineWidth = 0;
		        boolean doWordWrap = true;
				
		        // Calculate the prefix and suffix width
				if (prefix != null) 
					prefixWidth = paint.measureText(prefix);

				if (suffix != null)
					suffixWidth = paint.measureText(suffix);
				
				float letterWidth = 0.0f;
				for (int i = 0; i < text.length(); i++)
				{
					String letter = String.valueOf(text.charAt(i));
					// Mark the beginning of a line
					if (lineStart == -1)
						lineStart = i;
					
					// Break from for loop as we have determined the # of lines
					if (lineRanges.size() == numLines) 
					{
						truncated = true;
						break;
					}
					
					letterWidth = paint.measureText(letter);

					boolean end = false;
					// Narrow text wraps at spaces. Wide text breaks at any character.
					if(!containsWideChars(text)) // not contain widechar
					{
						// Wrap text on '\n'
						if (text.charAt(i) == '\n')
						{
							end = true;
							// Ranges are inclusive [start, end]. A newline ends the line before it
							// and belongs to neither line.
							lineRanges.add(new int[]{lineStart, i-1});
						}
						else if(currLineWidth + letterWidth >= pixelWidth)
						{
							// This backs up to the previous space so the whole word moves to the
							// next line. The loop increment then starts that line after the space.
							if (text.charAt(i) != ' ' &&
								doWordWrap)
							{
								Logger.verbose("*******","*********************************now char = " + text.charAt(i));
								int j = i;
								while (j >= lineStart && text.charAt(j) != ' ') 
								{
									j--;
								}
								if (j >= lineStart)
									i = j;
								else if (i > lineStart)
									i--;
								end = true;
								lineRanges.add(new int[]{lineStart, i});
							}
							else 
							{
								// Stepping back makes the overflowing character begin the next
								// line.
								i--;
								end = true;
								lineRanges.add(new int[]{lineStart, i});
							}
						}
					}// the text contain wide char
					else
					{
						if (text.charAt(i) == '\n')
						{
							end = true;
							lineRanges.add(new int[]{lineStart, i-1});
						}
						else if(currLineWidth + letterWidth >= pixelWidth)
						{
							end = true;
							// In wide text, the overflowing character is kept as the last one of
							// this line.
							lineRanges.add(new int[]{lineStart, i});
						}
					}
					if(end)
					{
						lineStart = -1;
						currLineWidth = 0.0f;
						// Modify the pixelWidth if there is a prefix or suffix
						if (lineRanges.size() == numLines - 1)
						{
						    pixelWidth -= prefixWidth + suffixWidth;
						    doWordWrap = false;
							currLineWidth = 0.0f;
						}
					}
					else
					{
						if(!containsWideChars(text))
							currLineWidth += letterWidth;
						else
							currLineWidth += letterWidth + 0.5F;
						// Last line of text
						if (i == text.length() - 1)
							lineRanges.add(new int[]{lineStart, i});
					}
				}
				
				// Get the width of the last line of text
				if (truncated) 
				{
					// Only a truncated last line is measured. Otherwise lastLineWidth stays 0.
					int[] lineRange = (int[]) lineRanges.get(lineRanges.size() - 1);
					lastLineWidth = paint.measureText(text.substring(lineRange[0], lineRange[1]+1));
				}
				if (lineRanges.size() == 0)
				{
					actualTextLength = 0;
				}
				else if (lineRanges.size() == 1) 
				{
					actualTextLength = (int)(paint.measureText(text) + 0.5F);
				}
				else
				{
					// Multi-line text reports the line width, possibly reduced by the prefix and
					// suffix, rather than the measured text width.
					actualTextLength = pixelWidth;
				}
			}
		}
		return actualTextLength;
	}
	
	/**
	 * @return boolean whether the text has been truncated
	 */
	public final boolean isTruncated() 
	{
		return truncated;
	}
	
	/**
	 * @return List<int[]> the different line ranges of the text pages
	 */
	public final List getLineRanges() 
	{
	    return lineRanges;
	}  
	
	/**
	 * @return float the width of the last line in pixels
	 */
	public final float getLastLineWidth()
    {
		return lastLineWidth;
	}

	/**
	 * @return float the width of the last line in pixels plus the width of the prefix
	 */
	public final float getTotalWidth() 
	{
		return lastLineWidth + prefixWidth;
	}
	
	/**
	 * @return float the width of the suffix
	 */
	public final float getSuffixWidth() 
	{
		return suffixWidth;
	}
}
