/*
 * Abstract factory holding a context; each subclass builds a new content view from it in
 * createContentView.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.view.View;

/**
 * 主界面内容View的工厂，由主界面宿主Activity用来创建其内容View
 */
public abstract class ContentViewFactory {

    /** 创建View所用的上下文 */
    protected final Context context;

    public ContentViewFactory(Context context) {
        this.context = context;
    }

    /**
     * 创建内容View
     * 
     * @return 新创建的内容View
     */
    public abstract View createContentView();
}
