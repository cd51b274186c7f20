/*
 * Drives an animation of the owner HotSearchBlockView by sending a message about every 20 ms to
 * the given handler. Each message carries a rising counter under "time" and the owner's
 * animationMode as what. The constructor clears the owner's animating flag; the thread sets it
 * again and ends once the counter passes a tenth of the screen width. For example, a 720-pixel
 * screen gives buttonWidth 72, so messages carry times 1 to 72 and the thread stops on pass 73.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ProgressThread extends Thread {
    private final HotSearchBlockView owner;
    
    public int counter;
    
    public Handler handler;
    
    public ProgressThread(HotSearchBlockView owner, Handler handler) {
        this.owner = owner;
        this.counter = 0;
        this.handler = handler;
        this.counter = 0;
        this.owner.animating = false;
    }

    @Override
    public final void run() {
        while (true) {
            // Recomputed on each pass from displayMetrics and written back to the owner.
            this.owner.buttonWidth = this.owner.displayMetrics.widthPixels / 10;
            ++this.counter;
            if (this.counter > this.owner.buttonWidth) {
                this.owner.animating = true;
                super.run();
                return;
            }
            
            try {
                sleep(20L);
            } catch (InterruptedException e) {
                // An interrupt is printed and the loop carries on, still sending this step's
                // message.
                e.printStackTrace();
            }
            
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putInt("time", this.counter);
            msg.setData(b);
            msg.what = this.owner.animationMode;
            this.handler.sendMessage(msg);
        }
    }
}
