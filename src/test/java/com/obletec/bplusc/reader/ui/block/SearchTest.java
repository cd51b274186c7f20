package com.obletec.bplusc.reader.ui.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;
import com.obletec.bplusc.reader.ui.mainscreen.BlockTypesTest;
import com.obletec.bplusc.reader.ui.mainscreen.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The paper-book channel's search block: a word's results from the stand-in, paged by the "more"
 * row; super search opens the hot-search page, whose hot words search.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AtHomeTest {

    /** Searches the paper-book channel's search block for a word. */
    private PhySearchResult search(String word) throws Exception {
        openStore("47");
        host.run("type key_word " + word + "\ntap search\nwait 2000\n");
        return (PhySearchResult) host.top();
    }

    /** The result rows' names, in order. */
    private static String names(PhySearchResult result) {
        StringBuilder sb = new StringBuilder();
        for (Object item : result.resultItems) {
            sb.append(((PhySearchContentInfo) item).getContentName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void aWordFindsItsBooksPagedAndSuperSearchOffersHotWords() throws Exception {
        PhySearchResult result = search("花");
        host.run("shot target/search-result.png\n");
        assertTrue(host.screen(), host.screen().contains("共找到21条结果") && host.screen().contains("花谱"));
        assertEquals(20, result.resultItems.size());
        // the list scrolled to its end shows the "more" row, which loads the next page
        ((ListView) host.find("lv_physical_search_result")).setSelection(20);
        host.run("wait 500\ntap 更多\nwait 2000\n");
        assertEquals(21, result.resultItems.size());
        List<Activity> opened = new ArrayList<Activity>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new BlockTypesTest.Opened(opened));
        host.run("tap 花开有声\nwait 1000\n");
        assertEquals(PhysicalBookAbstract.class, opened.get(0).getClass());
        assertEquals("1080", opened.get(0).getIntent().getStringExtra("CONTENT_ID_TAG"));
        // a sort tab after "more" starts again from the first page, in its order
        for (int i = 0; i < 3 && host.top() != result; i++) {
            host.run("back\nwait 500\n");
        }
        host.run("tap 人气\nwait 1500\n");
        assertEquals(20, result.resultItems.size());
        assertEquals("花窗", first(result));

        // super search: the hot words are the most-hit books' names; one of them searches
        // back to the store (the book's page may have closed at once on its request)
        for (int i = 0; i < 3 && !(host.top() instanceof MainScreen); i++) {
            host.run("back\nwait 500\n");
        }
        // the server refuses at first (upgrading): the menu's 刷新 asks it again
        server.portal.upgrading = true;
        host.run("tap super_search\nwait 3000\n");
        assertEquals(SearchMainActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("网络异常"));
        server.portal.upgrading = false;
        host.run("menu\ntap 刷新\nwait 3000\n");
        host.run("shot target/search-hot.png\n");
        assertTrue(host.screen(), host.screen().contains("花窗"));
        host.run("tap animation_01\nwait 2000\n");
        result = (PhySearchResult) host.top();
        assertEquals(1, result.resultItems.size());
        assertEquals(result.keyword, names(result));
    }

    /** The first result row's name. */
    private static String first(PhySearchResult result) {
        return ((PhySearchContentInfo) result.resultItems.get(0)).getContentName();
    }

    @Test
    public void sortRulesOrderTheResultsAndTheCategoryFilterIsKept() throws Exception {
        // a blank word is refused on the search block
        openStore("47");
        host.run("tap search\nwait 500\n");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(MainScreen.class, host.top().getClass());

        PhySearchResult result = search("花");
        // 人气 (rule 6: hits), 出版时间 (rule 1: date), 销量 (rule 3: copies sold), highest first
        host.run("tap 人气\nwait 1500\n");
        assertEquals("6", result.mSortRuleID);
        assertEquals("花窗", first(result));
        host.run("tap 出版时间\nwait 1500\n");
        assertEquals("花与果", first(result));
        host.run("tap 销量\nwait 1500\n");
        assertEquals("花园日志", first(result));

        // the category chosen is kept in the preferences and goes with the next sort
        result.catalogSpinner.setSelection(2);
        host.waitFor(1500);
        assertEquals("62", ReaderPreferences.getSearchCatagoryFilter());
        assertTrue(host.screen(), host.screen().contains("共找到7条结果"));
        host.run("tap 人气\nwait 1500\n");
        assertEquals(7, result.resultItems.size());
        assertEquals("一树花开", first(result));

        // a word nothing holds: the empty result's words
        host.run("type key_word 无此书\ntap search\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("没有找到相关结果"));
        assertEquals(0, ((PhySearchResult) host.top()).resultItems.size());
    }
}
