package com.obletec.bplusc.util;

import java.text.DecimalFormat;

/**
 * 字符串工具类
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "". A string of spaces is not empty; see isBlank.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, "" and a string of whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Parses a decimal integer, ignoring surrounding whitespace. Null or text that does not parse
     * gives def, e.g. parseInt("12", -1) is 12 and parseInt("abc", -1) is -1.
     */
    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Parses a number such as a price in cents ("1999") or a byte size ("1024"). Null or text
     * that does not parse gives 0.
     */
    public static double parseNumber(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Turns a price in cents into units with two decimals: "1999" gives "19.99" and "5" gives
     * "0.05". Null, blank or text that does not parse gives "0.00".
     */
    public static String formatPrice(String cents) {
        return new DecimalFormat("##0.00").format(parseNumber(cents) / 100.0);
    }

    /**
     * Escapes c for a LIKE pattern inside a single-quoted SQL literal whose escape character is
     * '\n': a single quote is doubled, any other character gets '\n' put before it. For example
     * escapeChar("50%", '%') gives "50\n%" and escapeChar("it's", '\'') gives "it''s".
     */
    public static String escapeChar(String s, char c) {
        if (c == '\'') {
            return s.replace("'", "''");
        }
        return s.replace(String.valueOf(c), "\n" + c);
    }

    /**
     * Escapes the XML special characters of text that is sent in a request.
     */
    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Drops the control characters that a request cannot carry. Tab, line feed and carriage
     * return stay.
     */
    public static String filter(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isISOControl(c) || c == '\t' || c == '\n' || c == '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes markup tags, e.g. "<b>Ch1</b>" gives "Ch1".
     */
    public static String stripTags(String s) {
        return s.replaceAll("<[^>]*>", "");
    }

    /**
     * Decodes &lt; &gt; &quot; &apos; &amp; and numeric references such as &#39; or &#x4e2d;.
     * Other named entities (&nbsp;, &mdash; ...) are kept as they are, for the callers that turn
     * them into spaces, and so is an '&' that starts none of these.
     */
    public static String unescapeHtml(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int end = (c == '&') ? s.indexOf(';', i) : -1;
            if (end > i + 1) {
                String decoded = decodeEntity(s.substring(i + 1, end));
                if (decoded != null) {
                    sb.append(decoded);
                    i = end + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /**
     * The text for one entity name (without '&' and ';'), or null when it is not decoded here.
     */
    private static String decodeEntity(String name) {
        if (name.equals("lt")) {
            return "<";
        } else if (name.equals("gt")) {
            return ">";
        } else if (name.equals("quot")) {
            return "\"";
        } else if (name.equals("apos")) {
            return "'";
        } else if (name.equals("amp")) {
            return "&";
        } else if (name.charAt(0) == '#' && name.length() > 1) {
            try {
                int code;
                if (name.charAt(1) == 'x' || name.charAt(1) == 'X') {
                    code = Integer.parseInt(name.substring(2), 16);
                } else {
                    code = Integer.parseInt(name.substring(1));
                }
                if (Character.isValidCodePoint(code)) {
                    return new String(Character.toChars(code));
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * True when the path of url (without query or fragment) ends in an image file extension.
     */
    public static boolean isImageUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url.toLowerCase();
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".bmp");
    }

    /**
     * True for the last resource a paper page loads: the page builders put the
     * js/js_all_paper.js script after all of the content.
     */
    public static boolean isFinishUrl(String url) {
        return url != null && url.endsWith("js/js_all_paper.js");
    }
}
