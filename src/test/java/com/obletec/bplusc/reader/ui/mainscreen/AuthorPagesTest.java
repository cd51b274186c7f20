package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.reader.ui.block.AuthorIntroduce;
import com.obletec.bplusc.reader.ui.block.AuthorRecommendBlock;
import com.obletec.bplusc.reader.ui.block.HotWordsIntroduce;
import com.obletec.bplusc.view.BaseBlockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An author block's "more" opens the author's page with the author's books; a hot word opens the
 * hot word's page with its books.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorPagesTest extends AtHomeTest {

    @Test
    public void authorAndHotWordPagesListTheirBooks() throws Exception {
        openStore("1");
        host.run("tap 精选\nwait 2000\n");
        // the page's first "more" is another block's: the author block's own
        for (Object item : MainPageView.getInstance().pageItems) {
            if (item instanceof AuthorRecommendBlock) {
                ((BaseBlockView) item).getContainer().findViewById(R.id.more).performClick();
            }
        }
        host.waitFor(2000);
        assertEquals(AuthorIntroduce.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("山间小路") && host.screen().contains("茶馆里的侦探"));

        host.run("back\ntap 侦探\nwait 2000\n");
        assertEquals(HotWordsIntroduce.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("茶馆里的侦探") && host.screen().contains("城南旧事新编"));
        assertFalse(host.screen(), host.screen().contains("北方的冬天"));
    }
}
