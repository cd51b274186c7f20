/*
 * Reads every phone row of the contacts provider and shows it as "name number" in a
 * multiple-choice list. Confirm returns the checked numbers, joined by ";", in the "numbers"
 * extra. The adapter rows and the numbers field are filled in the same loop, so list position i
 * matches numbers index i, and answer() depends on that. Cancel, or confirm with nothing checked,
 * finishes with RESULT_CANCELED.
 */
package com.obletec.bplusc.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Lists the phone numbers of the device's contacts to check one or more of them; its confirm
 * answers with the checked numbers, ";"-separated, in the extra "numbers".
 */
public class PickContactsNew20 extends Activity {

    private ListView list;

    /**
     * Numbers lose their spaces and hyphens, so "555 01-23" is stored as "5550123", while the
     * shown row keeps the raw text.
     */
    private final ArrayList<String> numbers = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
            // A null cursor skips the loop and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Rows without a number are left out of both lists at once, which keeps list
                // positions and number indexes aligned.
                if (number == null) {
                    continue;
                }
                rows.add(cursor.getString(0) + " " + number);
                numbers.add(number.replace(" ", "").replace("-", ""));
            }
        } catch (Exception e) {
            // A failed query is only printed, and the list shows whatever rows were read before
            // the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        // Zero height with weight 1 lets the list fill whatever space the button row leaves below
        // it.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button ok = new Button(this);
        ok.setText(R.string.button_confirm);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        buttons.addView(ok);
        Button cancel = new Button(this);
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel);
        root.addView(buttons);
        setContentView(root);
    }

    /** Answers with the checked numbers, or cancels when none is checked. */
    final void answer() {
        StringBuilder checked = new StringBuilder();
        // The result can be null, so each index is guarded, and the loop walks numbers, which has
        // one entry per list row.
        SparseBooleanArray positions = list.getCheckedItemPositions();
        for (int i = 0; i < numbers.size(); i++) {
            if (positions != null && positions.get(i)) {
                // A separator is added only before the second and later numbers, so checking rows
                // 0 and 2 gives "n0;n2".
                checked.append(checked.length() == 0 ? "" : ";").append(numbers.get(i));
            }
        }
        if (checked.length() == 0) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("numbers", checked.toString()));
        }
        finish();
    }
}
