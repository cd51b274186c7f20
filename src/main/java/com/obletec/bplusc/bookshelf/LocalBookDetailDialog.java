/*
 * Shows a local book's name, author, format and reading progress in a dialog, with a delete
 * button. A click on that button goes through DeleteClickListener3 to the OnDeleteListener given
 * at construction. onCreate builds the layout at four fifths of the screen width with skin colours
 * and drawables. The author is taken from the last parenthesised part of the entry's author field,
 * and rows with nothing to show are hidden.
 */
package com.obletec.bplusc.bookshelf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

/**
 * 文件点击后的详情提示框，带有删除操作项
 */

public final class LocalBookDetailDialog extends AlertDialog {
    
    private Context context;
    
    private DownloadEntry localBook;
    
    /**
     * May be null; the delete listener then ignores the click.
     */
    OnDeleteListener callback;
    
    public LocalBookDetailDialog(Context context, DownloadEntry localBook, OnDeleteListener callback) {
        super(context);
        this.context = context;
        this.localBook = localBook;
        this.callback = callback;
    }
    
    /**
     * Returns the trimmed text between the last '(' and the last ')', so "Title (Someone) " gives
     * "Someone". Empty input or a missing bracket gives an empty string. When the last ')' comes
     * before the last '(', substring throws and the catch also returns an empty string.
     */
    private static String extractParenthesizedText(String input){
        String author = "";
        try{
            if (!StringUtils.isEmpty(input)){
                int openIndex = input.lastIndexOf("(");
                int closeIndex = input.lastIndexOf(")");
                if (openIndex == -1 || closeIndex == -1) {
                    author = "";
                }
                else {
                    author = input.substring(openIndex + 1, closeIndex).trim();
                }
            }
        }
        catch (StringIndexOutOfBoundsException e) {
            author = "";
        }
        return author;
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Touching outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        
        // The search key is consumed so it never reaches the dialog's default key handling.
        setOnKeyListener(new SearchKeyListener2(this));
        
        Resources res = context.getResources();
        
        int width = context.getResources().getDisplayMetrics().widthPixels;
        
        // The dialog width is the screen width minus a fifth: at 1080 pixels, 1080 - 216 = 864.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - width / 5,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout detailLayout = (LinearLayout) LayoutInflater.from(context).inflate(
            R.layout.local_book_detial_dialog, null);
        
        setContentView(detailLayout, params);
        
        LinearLayout mainLayout = (LinearLayout) detailLayout
            .findViewById(R.id.local_file_detial_dialog_layout);
        mainLayout.setBackgroundDrawable(SkinManager
            .getDrawable(R.drawable.cmcc_reader_hint_dialog_background));
        
        TextView bookName = (TextView) detailLayout.findViewById(R.id.book_name);
        bookName.setTextColor(SkinManager.getColor(R.color.white));
        TextView author = (TextView) detailLayout.findViewById(R.id.author);
        author.setTextColor(SkinManager.getColor(R.color.white));
        TextView type = (TextView) detailLayout.findViewById(R.id.type);
        type.setTextColor(SkinManager.getColor(R.color.white));
        LinearLayout progressLayout = (LinearLayout) detailLayout.findViewById(R.id.progress_layout);
        TextView progressTitle = (TextView) detailLayout.findViewById(R.id.progress_title);
        progressTitle.setTextColor(SkinManager.getColor(R.color.white));
        TextView progress = (TextView) detailLayout.findViewById(R.id.progress_text);
        progress.setTextColor(SkinManager.getColor(R.color.white));
        Button delete = (Button) detailLayout.findViewById(R.id.delete);
        delete.setTextColor(SkinManager.getColor(R.color.white));
        delete.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        delete.setOnClickListener(deleteClickListener);
        
        bookName.setText(localBook.name);
        
        String authorName = extractParenthesizedText(localBook.author);
        
        // The author row is hidden when no name was found or when BookTypeUtil.hidesAuthor rejects
        // the content type.
        if (StringUtils.isEmpty(authorName) || BookTypeUtil.hidesAuthor(localBook.contentType)) {
            author.setText("");
            author.setVisibility(View.GONE);
        }
        else {
            author.setText(res.getString(R.string.local_book_author) + " " + authorName);
            author.setVisibility(View.VISIBLE);
        }
        
        // Codes 1, 2, 3, 5 and 6 become localised names; any other non-empty code is shown as it
        // is.
        String typeName = localBook.contentType;
        if ("1".equals(typeName)) {
            typeName = context.getResources().getString(R.string.local_type_book);
        }
        else if ("2".equals(typeName)) {
            typeName = context.getResources().getString(R.string.local_type_comic);
        }
        else if ("3".equals(typeName)) {
            typeName = context.getResources().getString(R.string.local_type_magazine);
        }
        else if ("5".equals(typeName)) {
            typeName = context.getResources().getString(R.string.local_type_listen);
        }
        else if ("6".equals(typeName)) {
            typeName = context.getResources().getString(R.string.local_type_image);
        }
        
        // Only an empty type hides the row; otherwise the row keeps the visibility set in the
        // layout.
        if (StringUtils.isEmpty(typeName)) {
            type.setText("");
            type.setVisibility(View.GONE);
        }
        else {
            type.setText(res.getString(R.string.local_book_format) + " " + typeName);
        }
        
        // With no stored progress, a page of -1 shows "0.0%" and any other page hides the progress
        // row.
        if (StringUtils.isEmpty(localBook.readProgress)) {
            if (localBook.page == -1) {
                progress.setText("0.0%");
                progressLayout.setVisibility(View.VISIBLE);
            }
            else {
                progress.setText("");
                progressLayout.setVisibility(View.GONE);
            }
        }
        else {
            progress.setText(localBook.readProgress);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Initialised before the constructor body runs, so it is already set when onCreate attaches it
     * to the button.
     */
    protected View.OnClickListener deleteClickListener = new DeleteClickListener3(this);
}
