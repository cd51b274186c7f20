/*
 * Regular expression strings for splitting reader text into paragraphs and for matching HTML tags,
 * punctuation and whitespace classes. The fields are public, static and not final, so any code can
 * replace a pattern.
 */
package com.obletec.bplusc.reader.text;

/**
 * Each field holds pattern source text rather than a compiled Pattern.
 */
public final class TextPatterns {
	// Paragraph tag RegExp pattern
	public static String paragraphPattern = "(([\u201c\u300c\uff08{\u3010\u2018\u300a\u3008\uff5b(\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]*)((([\u2026\u2500]{2})|([\\x21-\\x7e]+)|(.))?)([\uff0c\u3002\u3001\uff1b\uff1a\uff1f\uff01\uff09}\u3011\u300d\u2026\uff5e\u2014\u2019\u300b\u201d,.;:?!\uff0e)\u3009\uff5d>\uff3d]*))\n?";

	/**
	 * 结尾标点。
	 */
	public static String trailingPunctuation = "[\uff0c\u3002\u3001\uff1b\uff1a\uff1f\uff01\uff09}\u3011\u2026\uff5e\u2014\u2019\u300b\u201d,.;:?!\uff0e)\u3009\uff5d\uff3d\u300d]";

	/**
	 * 开始标点。
	 */
	public static String leadingPunctuation = "[\u201c\uff08{\u3010\u2018\u300a\u3008\u300c\uff5b(]";

	/**
	 * 可见字符。
	 */
	public static String visibleChar = "[\\x21-\\x7e]";

	/**
	 * 拉丁字母。
	 */
	public static String latinLetter = "[a-zA-Z]";

	/**
	 * 控制字符。
	 */
	public static String controlChar = "[\\x00-\\x1f\\x7f-\\x9f]";

	/**
	 * 空格字符。
	 */
	public static String spaceChar = "[\\xa0\\x20\\u3000\\ue004]";

	/**
	 * 省略号及长破折号。
	 */
	public static String ellipsisDash = "[\u2026\u2014]";

	/**
	 * Tab键。
	 */
	public static String tab = "\t";

	/**
	 * 空格字符。
	 */
	public static String whitespaceChar = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x7f-\\x9f]";

	/**
	 * 段尾空格字符。
	 */
	public static String trailingWhitespace = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x7f-\\x9f]+$";

	/**
	 * 图片标签头。
	 */
	public static String imgTag = "(<img.*?/>)";

	/**
	 * 强调标签。
	 */
	public static String boldSpanTag = "(<strong>.*?</strong>)|(<span.*?>.*?</span>)";

	// no space control character
	public static String controlCharNoSpace = "[\\x00-\\x1f\\x80-\\x9f\\x7f\\ue004]";

	/**
	 * Html块状标签。
	 */
	public static String htmlBlockTag = "(<img)|(<p)|(</p>)|(<div)|(</div>)|(<!--)|(-->)|(<h1)|(</h1>)|(<h2)|(</h2>)|(<h3)|(</h3>)|(<h4)|(</h4>)|(<h5)|(</h5>)|(<h6)|(</h6>)" + "|(<li>)|(</li>)|(<dt>)|(<dd>)";

	// Html common text style
	public static String htmlStyleTag = "(<p></p>)|(<p>)|(<p\\s+?.*?>)|(<!--.*?-->)|(<br\\s*?/>)|((<b>)|(</b>))|(<div>)|(<div\\s+?.*?>)|(<h\\d>)|(<h\\d\\s+?.*?>)|(<li>)|(<li\\s+?.*?>)|(<dt>)|(<dt\\s+?.*?>)|(<dd>)|(<dd\\s+?.*?>)|(<span>)|(<span\\s+?.*?>)|(</span>)|(<strong>)|(<strong\\s+?.*?>)|(</strong>)|(<small>)|(<small\\s+?.*?>)|(</small>)";
	public static String htmlBreakTag = "(</p>\n|</p>)|(<br>)|(<br */>)|(</div>\n|</div>)|(</h\\d>\n|</h\\d>)|(</li>\n|</li>)|(</dt>\n|</dt>)|(</dd>\n|</dd>)";

	// RegExp pattern of Html paragraph text.
	public static String paragraphContent = "<p.*?>(.*?)</p>";

	// RegExp pattern of image source url.
	public static String imgSrc = "<img.*?src\\s*?=\\s*?[\"'](.*?)[\"'](.*?)>";
}
