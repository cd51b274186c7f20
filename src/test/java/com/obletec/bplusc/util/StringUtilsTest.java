/*
 * Checks how StringUtils reads numbers with a fallback, shows prices given in cents, cleans
 * chapter names of tags and some entities, and escapes characters for a quoted LIKE keyword. The
 * default locale is pinned around each test so that formatted prices are predictable.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StringUtilsTest {

    private Locale savedLocale;

    @Before
    public void setUp() {
        // Prices are shown with the default locale's decimal separator, as in the callers.
        savedLocale = Locale.getDefault();
        // US uses '.' as the decimal separator, which the expected strings such as "19.99" rely
        // on.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        // Puts back the JVM-wide default so that other tests keep their own locale.
        Locale.setDefault(savedLocale);
    }

    @Test
    public void parseIntGivesDefaultForMissingOrBadText() {
        assertEquals(3125, StringUtils.parseInt("3125", -1));
        // Surrounding spaces are ignored rather than treated as bad text.
        assertEquals(12, StringUtils.parseInt(" 12 ", -1));
        assertEquals(-1, StringUtils.parseInt(null, -1));
        assertEquals(-1, StringUtils.parseInt("", -1));
        assertEquals(0, StringUtils.parseInt("12a", 0));
        // 99999999999 is above the int maximum of 2147483647, so the default 1 comes back.
        assertEquals(1, StringUtils.parseInt("99999999999", 1));
    }

    @Test
    public void parseNumberReadsCentsAndSizesAndGivesZeroForBadText() {
        assertEquals(12.5, StringUtils.parseNumber("1250") / 100d, 0);
        assertEquals(1024.0, StringUtils.parseNumber("1024"), 0);
        assertEquals(0.0, StringUtils.parseNumber(null), 0);
        assertEquals(0.0, StringUtils.parseNumber("free"), 0);
    }

    @Test
    public void formatPriceShowsCentsAsUnitsWithTwoDecimals() {
        assertEquals("19.99", StringUtils.formatPrice("1999"));
        // 5 cents becomes 0.05, padded to two decimals.
        assertEquals("0.05", StringUtils.formatPrice("5"));
        assertEquals("12.50", StringUtils.formatPrice("1250"));
        assertEquals("1234.00", StringUtils.formatPrice("123400"));
        assertEquals("0.00", StringUtils.formatPrice("0"));
        assertEquals("0.00", StringUtils.formatPrice(null));
        assertEquals("0.00", StringUtils.formatPrice("n/a"));
    }

    @Test
    public void chapterNamesLoseTagsAndBasicEntitiesButKeepOthers() {
        String name = StringUtils.unescapeHtml(StringUtils.stripTags(
                "<b>Ch&#49; &lt;A&gt;</b> &amp; &quot;B&quot;&nbsp;&mdash;"));
        // The numeric &#49; becomes '1' and &lt;, &gt;, &amp; and &quot; are decoded, while &nbsp;
        // and &mdash; stay as written.
        assertEquals("Ch1 <A> & \"B\"&nbsp;&mdash;", name);
        // Only one pass of unescaping is made, so the doubled "&amp;amp;" becomes "&amp;", not
        // "&".
        assertEquals("&amp;", StringUtils.unescapeHtml("&amp;amp;"));
        assertEquals("a & b; &bogus;", StringUtils.unescapeHtml("a & b; &bogus;"));
    }

    @Test
    public void escapeCharPreparesLikeKeywordForQuotedLiteral() {
        String keyword = "50%_it's";
        keyword = StringUtils.escapeChar(keyword, '%');
        keyword = StringUtils.escapeChar(keyword, '_');
        keyword = StringUtils.escapeChar(keyword, '\'');
        // Traced: '%' and '_' each get a newline put before them, and the quote is doubled, so
        // "50%_it's" becomes "50\n%\n_it''s".
        assertEquals("50\n%\n_it''s", keyword);
    }
}
