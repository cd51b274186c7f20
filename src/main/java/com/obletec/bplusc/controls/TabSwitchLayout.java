/*
 * Keeps a scrolling row of tab labels in step with a paging control by showing and hiding two
 * marker labels, leftTipView and rightTipView, that copy the text and size of the tab crossing an
 * edge. updateTabsForScroll takes the scroll direction, the drag and settle flags and the offset.
 * It reads the top tab's current index, maps it to slots in tabViews, and compares each slot's
 * on-screen rectangle with the scroll view's measured width. updateRightTab repeats only the
 * right-hand check. The four forwarding methods hand touch events to the scroll view or the top
 * tab. Each method uses its fields without null checks.
 */
package com.obletec.bplusc.controls;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletec.bplusc.util.Logger;

import java.util.List;

/**
 * 文件描述: 带滚动的TAB切换控件
 */
public final class TabSwitchLayout extends LinearLayout {

    /** 可以滚动的View组 */
    private CMHScrollViews scrollView;

    /** 上面可以移动的Tab */
    private CMTopMoveTabView topMoveTab;

    /** 包含所有View对象的列表 */
    private List tabViews;

    /** 向左移动时，标记左侧view的控件 */
    private TabTextView leftTipView;

    /** 向右移动时，标记右侧view的控件 */
    private TabTextView rightTipView;

    protected TabSwitchLayout() {
        super(null);
    }

    /**
     * 更新右侧Tab - 更新右侧Tab显示
     */
    public final void updateRightTab() {
        // Checks slot a*3+1 for the current top-tab index a; for example, index 2 gives slot 7.
        // When that slot holds a TabTextView whose visible left edge is at least the scroll view's
        // measured width minus the tab's layout width, the right marker is removed and the real
        // tab shown again. For example, width 480 and tab width 120 need rect.left of at least
        // 360.
        View view = null;
        // 获取上层Tab的当前页序号
        int a = this.topMoveTab.getCurrentIndex();
        // 需要处理的右侧页的序号
        int j = a * 3 + 1;
        // Out-of-range slots, including negative ones, leave view null, and the instanceof test
        // then rejects it, so a short list is tolerated.
        if ((j >= 0) && (j < this.tabViews.size())) {
            view = (View) this.tabViews.get(j);
        }
        // 返回的控件可能是个空对象
        TabTextView ttv = null;
        if (view instanceof TabTextView) {
            ttv = (TabTextView) view;
        }
        if (ttv != null) {
            // rect receives the visible part in screen coordinates; when the tab is entirely
            // clipped, getGlobalVisibleRect returns false and nothing is changed.
            Rect rect = new Rect();
            // 计算合适的位置显示tab
            if (ttv.getGlobalVisibleRect(rect, new Point())) {
                if (rect.left >= (this.scrollView.getMeasuredWidth() - ttv.getLayoutParams().width)) {
                    // 隐藏右侧提示
                    this.rightTipView.setVisibility(View.GONE);
                    // 显示当前页
                    ttv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void interceptScrollTouch(MotionEvent event) {
        // 切换scrollView为拦截模式
        scrollView.prepareInterceptTouch();
        // The boolean from onInterceptTouchEvent is not passed back to the caller.
        scrollView.onInterceptTouchEvent(event);
    }

    /**
     * 更新Tab的滚动状态
     * 
     * @param isFromR2L 方向：true - 从右到左，false - 从左到右
     * @param isPagerDraging pager控件是否在拖动
     * @param isPagerSettling pager控件是否在轻抛滚动
     * @param offset 滚动的偏移量
     */
    public final void updateTabsForScroll(boolean isFromR2L, boolean isPagerDraging, boolean isPagerSettling,
            float offset) {
        // 是否需要处理拖动的偏移量
        boolean needUseOffset = isPagerDraging && isPagerSettling && (offset < 0.7);
        // 获取上层Tab的当前页序号
        int a = this.topMoveTab.getCurrentIndex();
        // needUseOffset needs both the drag and settle flags plus an offset below 0.7. For
        // example, true, true, 0.5 moves a back one page in the right-to-left branch (a-1) and
        // forward one page in the left-to-right branch (a+1). An offset of 0.7 or any false flag
        // leaves a unchanged.
        View view = null;
        // 需要处理的左侧页的序号
        int j = 0;
        // 需要处理的右侧页的序号
        int k = 0;
        // 返回的控件可能是个空对象
        TabTextView ttv = null;

        // Right-to-left branch: five checks run in a fixed order and share view and ttv, so each
        // lookup reassigns or resets them first. A later check can undo what an earlier check did
        // to the same marker within one call.
        if (isFromR2L == true) {
            // 如果在拖动，并偏移量小于0.7，则需要处理前一个Tab
            if (needUseOffset == true) {
                a = a - 1;
            }

            // 处理固定的上面可以滚动Tab的数字
            j = a * 3;
            // Slot a*3 is a container: its TabTextView is looked up by an id equal to the slot
            // number, so a=2 searches slot 6 for id 6, and findViewById returns the slot itself if
            // its own id matches.
            if ((j >= 0) && (j < this.tabViews.size())) {
                view = ((View) this.tabViews.get(j)).findViewById(j);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            // A GONE tab is skipped. Once the tab's visible left edge is at or left of 0, the left
            // marker takes its text and size.
            if ((ttv != null) && (ttv.getVisibility() != View.GONE)) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.left <= 0) {
                        this.leftTipView.setVisibility(View.VISIBLE);
                        this.leftTipView.setText(ttv.getText());
                        // The copy goes through the ViewGroup.LayoutParams constructor, because
                        // that is the static type of getLayoutParams(), so only width and height
                        // carry over.
                        this.leftTipView.setLayoutParams(new RelativeLayout.LayoutParams(ttv.getLayoutParams()));
                    }
                }
            }

            // 处理右侧页
            k = a * 3 + 1;
            Logger.debug("ddd", "fromR2L rightViewPos=" + k);
            view = null;
            // Slot a*3+1 is used directly, without the id lookup. With W as the scroll view's
            // measured width and w as the tab's layout width, a visible left edge at most W - w
            // (360 for 480 and 120) moves the tab's text into the right marker.
            if ((k >= 0) && (k < this.tabViews.size())) {
                view = (View) this.tabViews.get(k);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            if (ttv != null) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.left <= (this.scrollView.getMeasuredWidth() - ttv.getLayoutParams().width)) {
                        // 更新右侧位置
                        this.rightTipView.setText(ttv.getText());
                        // Fresh params with ALIGN_PARENT_RIGHT pin the marker to its parent's
                        // right edge whatever position the tab had. The tab is then made INVISIBLE
                        // rather than GONE, so it keeps its space and the row does not shift.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ttv.getLayoutParams());
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        this.rightTipView.setLayoutParams(params);
                        // 显示右边的页
                        this.rightTipView.setVisibility(View.VISIBLE);
                        // 隐藏当前页
                        ttv.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // 处理前一页
            int a1 = a * 3 - 1;
            // 从右到左，如果在拖动，并回弹时，需要处理后一个Tab左侧的一个Tab的显示问题。
            if ((a1 < 0) && isPagerDraging && isPagerSettling) {
                // At page 0 the previous slot a*3-1 is -1; while dragging and settling it is
                // replaced by (a+1)*3-1, so a=0 gives slot 2.
                a1 = (a + 1) * 3 - 1;
            }
            view = null;
            // The strict a1 > 0 test means slot 0 is never handled by this check.
            if ((a1 > 0) && (a1 < this.tabViews.size())) {
                view = (View) this.tabViews.get(a1);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            if (ttv != null) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.left <= 0) {
                        // 隐藏左边的页
                        this.leftTipView.setVisibility(View.GONE);
                        // 显示当前页
                        ttv.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 处理当前页开始的后2页的显示逻辑
            int a2 = (a + 1) * 3;
            // Slot (a+1)*3 is the next page's container; for example, a=1 gives slot 6, searched
            // for id 6.
            view = null;
            if ((a2 >= 0) && (a2 < this.tabViews.size())) {
                view = ((View) this.tabViews.get(a2)).findViewById(a2);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            // This acts only when the right marker currently shows this tab's text, compared
            // ignoring case, so the marker is retired only by the tab it was copied from. That tab
            // returns, and the slot after it is made visible too.
            if ((ttv != null)
                    && this.rightTipView.getText().toString().equalsIgnoreCase(ttv.getText().toString())) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.left <= (this.scrollView.getMeasuredWidth() - ttv.getLayoutParams().width)) {
                        // 显示当前页
                        ttv.setVisibility(View.VISIBLE);
                        // 隐藏右边的页
                        this.rightTipView.setVisibility(View.GONE);
                        // 显示后一页
                        if (a2 + 1 < this.tabViews.size()) {
                            ((View) this.tabViews.get(a2 + 1)).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The same marker-retiring check runs for the current page's container a*3, and
            // restores slot a*3+1 when the marker came from it.
            int a3 = a * 3;

            view = null;
            if ((a3 >= 0) && (a3 < this.tabViews.size())) {
                view = ((View) this.tabViews.get(a3)).findViewById(a3);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            if ((ttv != null)
                    && this.rightTipView.getText().toString().equalsIgnoreCase(ttv.getText().toString())) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.left <= (this.scrollView.getMeasuredWidth() - ttv.getLayoutParams().width)) {
                        // 显示当前页
                        ttv.setVisibility(View.VISIBLE);
                        // 隐藏右边的页
                        this.rightTipView.setVisibility(View.GONE);
                        // 显示后一页
                        if (a3 + 1 >= 0 && (a3 + 1 < this.tabViews.size())) {
                            ((View) this.tabViews.get(a3 + 1)).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        } else {
            // 在拖动中，并即将到达下一个页时，去掉左边的Tab，显示Tab中心位置的下一个Tab
            if (needUseOffset == true) {
                // Left-to-right branch: it mirrors the checks above using the left marker and
                // right edges.
                a = a + 1;
            }
            // 处理右边的前一页
            int j2 = a * 3 - 1;
            // view is still null from its declaration at this point, so an out-of-range j2 leaves
            // ttv null; slot 0 is excluded by the strict test.
            if ((j2 > 0) && (j2 < this.tabViews.size())) {
                view = (View) this.tabViews.get(j2);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            if (ttv != null) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    // The test rect.right >= w (for example 120) holds when the visible part ends
                    // at least one tab width from the screen's left. The tab then turns INVISIBLE,
                    // keeping its space, and the left marker copies its text and width and height.
                    if (rect.right >= ttv.getLayoutParams().width) {
                        // 隐藏当前页
                        ttv.setVisibility(View.INVISIBLE);
                        // 显示左边的页
                        this.leftTipView.setVisibility(View.VISIBLE);

                        this.leftTipView.setText(ttv.getText());
                        this.leftTipView.setLayoutParams(new RelativeLayout.LayoutParams(ttv.getLayoutParams()));
                    }
                }
            }

            // 处理前一页
            int j3 = (a - 1) * 3;
            view = null;
            if ((j3 >= 0) && (j3 < this.tabViews.size())) {
                view = ((View) this.tabViews.get(j3)).findViewById(j3);
            }

            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            // Marker retirement again depends on matching text. The previous page's container
            // (a-1)*3, for example slot 3 for a=2, restores itself and slot j3-1 when the left
            // marker shows its text and its right edge is at least one tab width in.
            if ((ttv != null)
                    && this.leftTipView.getText().toString().equalsIgnoreCase(ttv.getText().toString())) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.right >= ttv.getLayoutParams().width) {
                        // 显示当前页
                        ttv.setVisibility(View.VISIBLE);
                        // 隐藏左边的页
                        this.leftTipView.setVisibility(View.GONE);
                        if (j3 - 1 >= 0 && (j3 - 1 < this.tabViews.size())) {
                            // 显示前面的页
                            ((View) this.tabViews.get(j3 - 1)).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // 处理当前页的前一页的显示逻辑
            int j4 = a * 3;

            // The same retiring check runs for the current container a*3; a matching tab restores
            // slot a*3-1 before it.
            view = null;
            if ((j4 >= 0) && (j4 < this.tabViews.size())) {
                view = ((View) this.tabViews.get(j4)).findViewById(j4);
            }

            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            if ((ttv != null)
                    && this.leftTipView.getText().toString().equalsIgnoreCase(ttv.getText().toString())) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.right >= ttv.getLayoutParams().width) {
                        // 显示当前页
                        ttv.setVisibility(View.VISIBLE);
                        // 隐藏左边的页
                        this.leftTipView.setVisibility(View.GONE);
                        if (j4 - 1 >= 0 && (j4 - 1 < this.tabViews.size())) {
                            // 显示前面的页
                            ((View) this.tabViews.get(j4 - 1)).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // 处理当前页在右侧边缘的显示
            j3 = a * 3;

            view = null;
            if ((j3 >= 0) && (j3 < this.tabViews.size())) {
                view = ((View) this.tabViews.get(j3)).findViewById(j3);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            // When the current container's tab is not GONE and its visible right edge reaches the
            // scroll view's measured width, the right marker copies it and is pinned to the right.
            // Unlike the right-to-left branch, the tab's own visibility is left unchanged here.
            if ((ttv != null) && (ttv.getVisibility() != View.GONE)) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    if (rect.right >= this.scrollView.getMeasuredWidth()) {
                        this.rightTipView.setText(ttv.getText());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ttv
                                .getLayoutParams());
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        this.rightTipView.setLayoutParams(params);
                        this.rightTipView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 处理下一页
            j3 = a * 3 + 1;

            view = null;
            if ((j3 >= 0) && (j3 < this.tabViews.size())) {
                view = (View) this.tabViews.get(j3);
            }
            if (view instanceof TabTextView) {
                ttv = (TabTextView) view;
            } else {
                ttv = null;
            }
            if (ttv != null) {
                Rect rect = new Rect();
                if (ttv.getGlobalVisibleRect(rect, new Point())) {
                    // This is the same test as in updateRightTab: once slot a*3+1 starts within
                    // the last tab width, the real tab returns and the right marker is hidden.
                    if (rect.left >= (this.scrollView.getMeasuredWidth() - ttv.getLayoutParams().width)) {
                        // 显示当前页
                        ttv.setVisibility(View.VISIBLE);
                        // 隐藏右边的页
                        this.rightTipView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Each forwarding method calls the target's prepare method first and then the matching touch
     * method on the same view, always in that order. The touch method's boolean result is
     * discarded.
     */
    public final void forwardScrollTouch(MotionEvent event) {
        // 将触摸事件交给scrollView处理
        scrollView.prepareTouch();
        scrollView.onTouchEvent(event);
    }

    /**
     * Top-tab counterpart of interceptScrollTouch.
     */
    public final void interceptTopTouch(MotionEvent event) {

        topMoveTab.prepareInterceptTouch();
        topMoveTab.onInterceptTouchEvent(event);
    }

    /**
     * Top-tab counterpart of forwardScrollTouch.
     */
    public final void forwardTopTouch(MotionEvent event) {

        topMoveTab.prepareTouch();
        topMoveTab.onTouchEvent(event);
    }
}
