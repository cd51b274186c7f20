/*
 * Hosts the chapter list. onCreate hides the title bar, builds a FascicleDownloadView from the
 * DownloadEntry passed under the "DownloadData" extra and makes that view the content. Lifecycle
 * callbacks are forwarded to the view before each super call: onResume to onLoad, onRestart to
 * onDataChanged, onStop to onEdit and onDestroy to onDeleteAll. Context menu creation and item
 * selection are delegated as well, and both start and finish play slide animations.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.melderio.client.dsxs.R;

/**
 * 章节列表入口Activity
 */
public class FascicleActivity extends CMActivity {
    /**
     * 章节列表主页面FascicleDownloadView对象
     */
    private FascicleDownloadView fascicleView;
    /**
     * 与章节列表对应的DownloadEntry对象
     */
    private DownloadEntry downloadInfo;

    @Override
    public void finish() {
        super.finish();
        // 关闭Activity时播放动画
        this.overridePendingTransition(R.anim.out_anim_left_to_right,
                R.anim.out_anim_left_to_right);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        this.fascicleView.onContextItemSelected(item);

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 获取intent中传入的DownloadEntry对象
        this.downloadInfo = (DownloadEntry) this.getIntent()
                .getSerializableExtra("DownloadData");
        // 创建FascicleDownloadView对象并设置为ContentView
        this.fascicleView = new FascicleDownloadView(this, this.downloadInfo);
        // requestWindowFeature runs first because Android requires window features to be requested
        // before content is set. If the extra is missing, null is passed on to the view.
        this.setContentView(this.fascicleView);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        this.fascicleView.onCreateItemContextMenu(menu, menuInfo);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected void onDestroy() {
        this.fascicleView.onDeleteAll();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // After a restart Android continues through onStart and onResume, so the view gets
        // onDataChanged and then onLoad.
        this.fascicleView.onDataChanged();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        this.fascicleView.onLoad();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 打开Activity时设置动画
        this.overridePendingTransition(R.anim.in_anim_left_to_right,
                R.anim.in_anim_left_to_right);
    }

    @Override
    protected void onStop() {
        this.fascicleView.onEdit();
        super.onStop();
    }
}
