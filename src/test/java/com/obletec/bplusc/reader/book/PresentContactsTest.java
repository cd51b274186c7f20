package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.contacts.PickContactsNew20;
import com.obletec.bplusc.reader.ui.PresentBook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Presenting a book from the reader's more-menu to contacts picked from the device's contacts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PresentContactsTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void pickedContactsGetTheGiftOncePaid() throws Exception {
        AppHost host = ReaderOpenTest.home();
        host.addContact("林小雨", "139-0000-0002");
        host.addContact("周大川", "139 0000 0003");
        host.addContact("沈青", "13900000004");
        ReaderMoreMenuTest.openMore(host);
        host.run("tap 赠送\nwait 1500\n");
        PresentBook present = (PresentBook) host.top();

        // the picker this platform level gets lists the device's contacts; two are checked
        host.run("tap 联系人\nwait 500\n");
        assertEquals(PickContactsNew20.class, host.top().getClass());
        host.run("shot target/pick-contacts.png\ntap 林小雨\ntap 周大川\ntap 确定\nwait 500\n");
        assertTrue(host.top() == present);
        assertEquals("13900000002;13900000003", ((EditText) host.find("接收人手机号码")).getText().toString());

        // billing is unpaid until the test pays: then the gift goes to both and is confirmed
        host.run("tap 确定\nwait 1500\n");
        assertTrue(!server.portal.userActions("100001").toString().contains("presentBook"));
        server.portal.setPaid("13900000001");
        host.run("tap 确定\nwait 1500\n");
        assertTrue(server.portal.userActions("100001").contains("presentBook 1001 13900000002;13900000003"));
        assertNotNull(host.find("山间小路"));

        // a message taller than the field, dragged past its end and let go, is scrolled back into range
        EditText message = (EditText) ((ViewGroup) ((ViewGroup) present.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        message.setText(new String(new char[40]).replace("\0", "一行赠言\n"));
        host.settle();
        assertTrue(message.getHeight() > 0 && message.getLineCount() * message.getLineHeight() > message.getHeight());
        message.scrollTo(0, 100000);
        message.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        message.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(message.getLineCount() * message.getLineHeight() - message.getHeight() + message.getLineHeight(), message.getScrollY());
    }
}
