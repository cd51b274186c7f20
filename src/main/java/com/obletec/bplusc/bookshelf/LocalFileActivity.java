/*
 * Builds a screen with a path bar, an up button, a scan button and a list of LocalFileItem rows
 * held in rows. setCurrentDir fills rows from one directory, and startScan replaces them with
 * every importable file found below the current directory by a background AsyncTask. A tap on a
 * row opens a folder, or hands the file to the operations callback to import it or to take it off
 * the shelf. The static scanPaths list is rebuilt by refreshStorage, which onCreate runs before it
 * picks the first directory to show. The media and skin receivers registered in onCreate are
 * unregistered in onDestroy.
 */
package com.obletec.bplusc.bookshelf;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Imports local files (txt, epub, umd, pdf and office files) to the bookshelf. The user browses the
 * storage from one of the roots in scanPaths, or scans a whole root for such files. A tap on a
 * file puts it on the shelf, a tap on a file already there takes it off; folders open.
 */
public class LocalFileActivity extends CMActivity {

    /** The roots that can be browsed and scanned. */
    static List scanPaths = new ArrayList();

    /**
     * The activity itself; the adapter uses it to create row views.
     */
    Context context;

    /** The activity the file-list popup opens folders in. */
    LocalFileActivity hostActivity;

    /** 1 after a file was put on the shelf, 2 after one was taken off. */
    Handler handler;

    /**
     * True while a scan task runs; startScan refuses a second scan, and the background walk checks
     * it on every child, so clearing it stops the walk early.
     */
    boolean scanning;

    /**
     * The last scan started; onDestroy cancels it.
     */
    AsyncTask scanTask;

    /**
     * Dismissed by handler whenever it is showing.
     */
    AllImportDialog importDialog;

    /** Scratch list: the roots for the popup, or the rows of the list. */
    List fileItems = new ArrayList();

    /**
     * Dismissed in onDestroy if it is still showing.
     */
    FileListPopupWindow fileListPopup;

    /**
     * Set from BookTypeUtils.isMounted when the screen is created.
     */
    boolean mediaMounted;

    /**
     * The directory last listed by setCurrentDir, and the root of the next scan; after a scan,
     * rows no longer match its listing.
     */
    File currentDir;

    /** The rows shown: folders first, then the files that can be imported. */
    private final List rows = new ArrayList();

    /** Files put on the shelf or taken off while the screen is open. */
    private final List changedItems = new ArrayList();

    /**
     * Decides whether a tapped file is on the shelf, and imports or deletes it.
     */
    private FileOperationCallback operations;

    private TextView pathView;

    private ListView listView;

    private RowAdapter adapter;

    private ProgressDialog scanDialog;

    private MediaStateReceiver mediaReceiver;

    private SkinSwitchReceiver2 skinReceiver;

    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        hostActivity = this;
        operations = new LocalFileOperationHandler(this);
        importDialog = new AllImportDialog(this);
        // Ignores msg.what: any message closes the import dialog and redraws the rows so their
        // check marks are read again.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (importDialog.isShowing()) {
                    importDialog.dismiss();
                }
                adapter.notifyDataSetChanged();
            }
        };

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        pathView = new TextView(this);
        pathView.setOnClickListener(new ShowFileListClickListener(this));
        // A width of 0 with weight 1 lets the path take all the width left over by the two
        // buttons.
        bar.addView(pathView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button upButton = new Button(this);
        upButton.setText(R.string.local_file_parent);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up stops at a root in scanPaths, so browsing never goes above the external
                // storage or the files directory; getParentFile is null at the file-system root.
                if (currentDir != null && currentDir.getParentFile() != null && !isRoot(currentDir)) {
                    setCurrentDir(currentDir.getParentFile());
                }
            }
        });
        bar.addView(upButton);
        Button scanButton = new Button(this);
        scanButton.setText(R.string.menu_local_import);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        bar.addView(scanButton);
        rootLayout.addView(bar);

        listView = new ListView(this);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // position indexes rows, the same list the adapter reads.
                LocalFileItem item = (LocalFileItem) rows.get(position);
                if (item.isDirectory()) {
                    setCurrentDir(item.file);
                } else if (operations.isFileExist(item.getPath())) {
                    operations.deleteFile(item.file);
                } else {
                    operations.importFile(item.file);
                }
            }
        });
        rootLayout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        // Needs rootLayout and pathView to exist; the adapter is already set.
        updateUIResource();

        mediaReceiver = new MediaStateReceiver(this);
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        // Media broadcasts carry a file URI, and a filter without a data scheme would not match
        // them.
        mediaFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, mediaFilter);
        skinReceiver = new SkinSwitchReceiver2(this);
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));

        // refreshStorage must run before the next line, because scanPaths is static and may still
        // hold the roots of an earlier instance.
        mediaMounted = BookTypeUtils.isMounted();
        refreshStorage();
        // refreshStorage always adds the files directory, so the list is never empty here; the
        // external storage is chosen first when mounted.
        setCurrentDir(scanPaths.isEmpty() ? getFilesDir() : new File((String) scanPaths.get(0)));
    }

    private boolean isRoot(File dir) {
        // An exact match of absolute path strings.
        return scanPaths.contains(dir.getAbsolutePath());
    }

    /**
     * Reads the roots again: the external storage when mounted, and the application's own files.
     */
    final void refreshStorage() {
        // Cleared first because the static list outlives each activity; otherwise roots would pile
        // up.
        scanPaths.clear();
        if (BookTypeUtils.isMounted()) {
            scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        scanPaths.add(getFilesDir().getAbsolutePath());
    }

    /**
     * True when the list shows something on the external storage.
     */
    final boolean hasSdcardFiles() {
        if (currentDir == null || !BookTypeUtils.isMounted()) {
            return false;
        }
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A plain string prefix test, e.g. "/mnt/sdcard/Books" starts with "/mnt/sdcard"; it also
        // needs at least one row.
        return currentDir.getAbsolutePath().startsWith(sdcard) && !rows.isEmpty();
    }

    /**
     * Shows the folders and importable files of dir: folders by name, files newest first.
     */
    final void setCurrentDir(File dir) {
        if (dir == null) {
            return;
        }
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        List folders = new ArrayList();
        List files = new ArrayList();
        // listFiles returns null on an I/O error or when dir is not a directory; rows are then
        // simply emptied.
        File[] children = dir.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                File child = children[i];
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (BookTypeUtils.isSupported(child)) {
                    files.add(child);
                }
            }
        }
        // Folders go first, then files; each group is sorted by its own comparator.
        Collections.sort(folders, new FileNameComparator(this));
        Collections.sort(files, new FileModifiedComparator(this));
        rows.clear();
        for (int i = 0; i < folders.size(); i++) {
            rows.add(new LocalFileItem((File) folders.get(i)));
        }
        for (int i = 0; i < files.size(); i++) {
            rows.add(new LocalFileItem((File) files.get(i)));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the list (the storage went away).
     */
    final void clearFileList() {
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans the current root for importable files and lists them by name.
     */
    private void startScan() {
        // Ignored while a scan runs or before any directory was set.
        if (scanning || currentDir == null) {
            return;
        }
        scanning = true;
        scanDialog = new ProgressDialog(this);
        scanDialog.setMessage(getString(R.string.menu_local_import));
        scanDialog.setCancelable(true);
        scanDialog.setOnCancelListener(new ScanCancelListener(this));
        scanDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel),
                (android.content.DialogInterface.OnClickListener) null);
        scanDialog.show();
        // The button exists only after show(); replacing its listener sends the tap to
        // CancelScanClickListener instead of the dialog's default handling.
        scanDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelScanClickListener(this));
        // Captured now, so a setCurrentDir during the scan does not change the tree being walked.
        final File root = currentDir;
        scanTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                List found = new ArrayList();
                scan(root, found, 0);
                Collections.sort(found, new LocalFileItemNameComparator(LocalFileActivity.this));
                return found;
            }

            private void scan(File dir, List found, int depth) {
                File[] children = dir.listFiles();
                // Depth 0 is root, so files are gathered from root down to folders eight levels
                // below it; a folder at depth 9 is not read.
                if (children == null || depth > 8) {
                    return;
                }
                // When scanning is cleared or the task is cancelled, the walk stops and returns
                // what it found so far.
                for (int i = 0; i < children.length && scanning && !isCancelled(); i++) {
                    File child = children[i];
                    if (child.isHidden()) {
                        continue;
                    }
                    if (child.isDirectory()) {
                        scan(child, found, depth + 1);
                    } else if (BookTypeUtils.isSupported(child)) {
                        found.add(new LocalFileItem(child));
                    }
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Runs on the UI thread; rows become a flat list of files with no folders, while
                // currentDir stays the scanned directory, so Up goes to its parent.
                scanning = false;
                if (scanDialog != null && scanDialog.isShowing()) {
                    scanDialog.dismiss();
                }
                rows.clear();
                rows.addAll((List) result);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onCancelled() {
                // A cancelled scan leaves rows as they were.
                scanning = false;
                if (scanDialog != null && scanDialog.isShowing()) {
                    scanDialog.dismiss();
                }
            }
        };
        scanTask.execute();
    }

    /**
     * True when the file at path is on the shelf.
     */
    final boolean isFileExist(String path) {
        // The new DownloadDao is not kept; the lookup goes through the static hasDownloads with a
        // path selection.
        new DownloadDao(this);
        // Runs a database query on the calling thread; getView calls it for each file row it
        // draws.
        return DownloadDao.hasDownloads("path = ?", new String[] { path });
    }

    /** Records a file put on the shelf (called from the import thread). */
    final synchronized void addFileItem(LocalFileItem item) {
        if (!changedItems.contains(item)) {
            changedItems.add(item);
        }
    }

    /** Records a file taken off the shelf (called from the delete thread). */
    final synchronized void updateFileItem(LocalFileItem item) {
        // Removes by path equality, so any item for the same file matches.
        changedItems.remove(item);
    }

    /**
     * Applies the current skin colours; the adapter refresh makes getView read the row text colour
     * again.
     */
    final void updateUIResource() {
        rootLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        pathView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before cancel so the walk loop stops even while its thread is still running.
        scanning = false;
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (fileListPopup != null && fileListPopup.isShowing()) {
            fileListPopup.dismiss();
        }
        unregisterReceiver(mediaReceiver);
        unregisterReceiver(skinReceiver);
        super.onDestroy();
    }

    /** One row per file or folder; files on the shelf are marked. */
    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView; otherwise it creates a new one.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            row.setPadding(20, 20, 20, 20);
            LocalFileItem item = (LocalFileItem) rows.get(position);
            String name = item.isDirectory() ? item.getName() + "/" : item.getName();
            // Folders are never looked up; files on the shelf get a check mark in front of their
            // name.
            if (!item.isDirectory() && isFileExist(item.getPath())) {
                name = "\u2713 " + name;
            }
            row.setText(name);
            row.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            return row;
        }
    }
}
