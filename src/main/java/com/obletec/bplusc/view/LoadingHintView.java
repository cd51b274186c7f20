/*
 * Full-screen loading overlay inflated from XML. It swallows every touch, so nothing beneath it
 * can be clicked, and it finds its centre spinner after inflation. startLoading posts a
 * LoadingHintRunnable to this view's message queue, so the work runs on the UI thread after the
 * messages already pending. A skin change is passed on to each non-null entry of children.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义一个view, 加载时用一个背景页的提示, 不能点击任何元素;返回键除外。
 */
public class LoadingHintView extends LinearLayout implements UiResourceUpdatable
{
	protected List children = new ArrayList();
    LoadingHintCenterView centerView;

    public LoadingHintView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        children.add(centerView);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // The spinner is found only after inflation, so stopLoading relies on onFinishInflate
        // having run.
        centerView = (LoadingHintCenterView) findViewById(R.id.loading_data_view_anim);
    }

    public final void startLoading()
    {
        this.post(new LoadingHintRunnable(this));
    }

    public final void stopLoading()
    {
        centerView.stopLoading();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true consumes every touch event, so touches never reach the views underneath.
        return true;
    }

    @Override
    public void updateUIResource() 
    {
    	Iterator iterator = children.iterator();
		while (iterator.hasNext())
		{
			UiResourceUpdatable updatable = (UiResourceUpdatable) iterator.next();
			// Entries that are null are skipped rather than updated.
			if (updatable != null)
			{
				updatable.updateUIResource();
			}
		}
	}
}
