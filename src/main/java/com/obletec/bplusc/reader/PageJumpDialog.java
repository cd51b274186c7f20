/*
 * Shows a numeric page-jump dialog for a document of pageCount pages and returns the validated
 * number to callers. The constructor shows the dialog at once; the confirm listener stores the
 * typed text in input and, on bad input, calls showJumpDialog again with an error title. After
 * onConfirm fires, the caller reads the page with getPageNumber, which validates input again and
 * returns -1 when it is invalid. Only one dialog is kept in jumpDialog, and a newer one dismisses
 * the older.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

public final class PageJumpDialog
{
    /**
     * The last trimmed text from the edit box, set by the confirm listener; it is null until the
     * first confirm.
     */
    String input;

    /**
     * Upper bound for valid page numbers, inclusive.
     */
    int pageCount;

    /**
     * Built once in the constructor from two string resources around pageCount and reused by every
     * dialog.
     */
    private String pageText;

    PageJumpCallback confirmListener;

    /**
     * Package-private and assigned only from outside the class; setCallback sets the confirm
     * callback, not this one.
     */
    PageJumpCallback cancelListener;

    private CustomAlertDialog jumpDialog = null;

    /**
     * Replaced each time showJumpDialog runs, so it always refers to the edit box of the newest
     * dialog.
     */
    EditText pageEdit = null;

    protected LayoutInflater inflater;

    private Context context;

    public PageJumpDialog(Context context, int pageCount)
    {
        this.context = context;
        this.pageCount = pageCount;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pageText = this.context.getString(R.string.util_page_jump_tag) + pageCount
                + this.context.getString(R.string.util_page_text);

        confirmListener = null;

        // The dialog appears before the constructor returns, so setCallback runs while it is
        // already on screen; a confirm before then finds confirmListener null and goes unreported.
        showJumpDialog(0);
    }

    /**
     * dialogType 0 uses the jump title, while 1 and 2 use the wrong-input title; other values
     * leave the title unset.
     */
    void showJumpDialog(int dialogType)
    {
        CustomAlertDialog dialog = new CustomAlertDialog(context, 2);
        View view = inflater.inflate(R.layout.page_jump_alert, null);

        TextView head = (TextView) view.findViewById(R.id.page_jump_head);
        switch (dialogType)
        {
            case 0:
                dialog.setTitle(R.string.readoneline_menu_jump);
                head.setVisibility(View.GONE);
                break;
            case 1:
                dialog.setTitle(R.string.page_text_wrong);
                head.setVisibility(View.GONE);
                break;
            case 2:
                dialog.setTitle(R.string.page_text_wrong);
                head.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        TextView next = (TextView) view.findViewById(R.id.page_jump_next);
        next.setText(pageText);
        pageEdit = (EditText) view.findViewById(R.id.page_jump_edit);
        // The number input type gives a digit keyboard, but checkPageNumber still checks every
        // character.
        pageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        pageEdit.setOnFocusChangeListener(new PageJumpFocusListener(this));

        dialog.addContentView(view);

        dialog.setPositiveButton(R.string.button_confirm, new PageJumpConfirmListener(this, dialog));
        dialog.setNegativeButton(R.string.button_cancel, new PageJumpCancelListener(this, dialog));
        dialog.setCancelable(false);

        // An older dialog still on screen is closed before the new one replaces it, so at most one
        // is shown.
        if (jumpDialog != null && jumpDialog.isShowing())
        {
            jumpDialog.dismiss();
            jumpDialog = null;
        }

        jumpDialog = dialog;

        jumpDialog.show();

        // Focus moving down from the edit box goes to the OK button of the dialog just shown.
        Button button = jumpDialog.getOkButton();
        pageEdit.setNextFocusDownId(button.getId());
    }

    /**
     * Accepts one to four ASCII digits whose value lies in 1..pageCount. For pageCount 120, "35"
     * passes, "0" and "121" fail on range, "12a" fails the digit scan, and "12345" fails on length
     * before parsing. Null or empty text returns false.
     */
    static boolean checkPageNumber(String text, int pageCount)
    {
        boolean chuchEnglishMode = false;
        Logger.error("PageJumpAlertDialog",
                "checkPagenumber");
        if (text == null)
        {
            Logger.error("PageJumpAlertDialog",
                    "str null");

        }
        else
        {
            Logger.error("PageJumpAlertDialog",
                    "checkPagenumber 1");

            if (text.length() == 0 || text.length() > 4)
            {
                chuchEnglishMode = false;
                Logger.error("PageJumpAlertDialog",
                        "str len 0");

            }
            else
            {
                chuchEnglishMode = true;
                Logger.error("PageJumpAlertDialog",
                        "checkPagenumber 2");

                for (int i = text.length() - 1; i >= 0; i--)
                {
                    char c = text.charAt(i);
                    if (((c < '0') || (c > '9')))
                    {
                        chuchEnglishMode = false;
                        Logger.error("PageJumpAlertDialog",
                                "str not int");

                        return chuchEnglishMode;
                    }
                }

                Logger.error("PageJumpAlertDialog",
                        "checkPagenumber3");
                chuchEnglishMode = true;
                // Only digits remain here, at most four of them, so parseInt cannot throw or
                // overflow.
                int page = Integer.parseInt(text);
                if (page > pageCount || page <= 0)
                {
                    chuchEnglishMode = false;
                    Logger.error("PageJumpAlertDialog",
                            "str number wrong");

                }

            }

        }

        return chuchEnglishMode;
    }

    /**
     * Returns the page from the last confirm, or -1 when input is null, empty or out of range; it
     * checks the input again instead of relying on the listener's check.
     */
    public final int getPageNumber()
    {
        int jumpPageNumber = -1;
        if (checkPageNumber(input, pageCount))
        {
            jumpPageNumber = Integer.parseInt(input);
        }
        return jumpPageNumber;
    }

    /**
     * Sets only the confirm callback; a later call replaces it, and the latest one is used on the
     * next confirm.
     */
    public final void setCallback(PageJumpCallback callback)
    {
        confirmListener = callback;
    }
}
