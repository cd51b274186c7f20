package com.obletec.bplusc.httpservice.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 消息处理队列基类，维护一个处理线程HandlerThread
 * <p>
 * Requests sent to handler are processed one at a time on the queue's own thread. A subclass
 * either names the thread in the constructor and overrides handleMessage, or calls initQueue with
 * its own callback.
 * </p>
 */
public abstract class BaseMessageQueue implements Handler.Callback {

    // 队列线程
    private HandlerThread queueThread;

    private Looper looper;

    // 向队列线程发送消息的Handler
    protected Handler handler;

    /**
     * The queue starts only once the subclass calls initQueue.
     */
    protected BaseMessageQueue() {
    }

    /**
     * Starts the queue thread with this object as the message callback.
     */
    protected BaseMessageQueue(String threadName) {
        initQueue(threadName, this);
    }

    /**
     * Starts a HandlerThread named threadName and routes its messages to callback.
     */
    protected final void initQueue(String threadName, Handler.Callback callback) {
        queueThread = new HandlerThread(threadName);
        queueThread.start();
        looper = queueThread.getLooper();
        handler = new Handler(looper, callback);
    }

    /**
     * Leaves the message unhandled; queues that use their own callback do not override it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
