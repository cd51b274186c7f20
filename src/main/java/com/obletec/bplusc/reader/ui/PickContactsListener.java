/*
 * Opens a contact picker from PresentBook and expects a result back from it.
 */
package com.obletec.bplusc.reader.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.obletec.bplusc.contacts.PickContactsNew;
import com.obletec.bplusc.contacts.PickContactsNew20;

final class PickContactsListener implements View.OnClickListener {

  final PresentBook book;
  
  PickContactsListener(PresentBook book) {
    this.book = book;
  }
  
  @Override
  public final void onClick(View v) {
    // Only API level 4 (DONUT) gets PickContactsNew, with request code 1; every other level gets
    // PickContactsNew20, with code 2, so each picker has its own request code.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.DONUT) {
        Intent nearbycontacts = new Intent(book, PickContactsNew.class);
        book.startActivityForResult(nearbycontacts, 1);
    } else {
        Intent nearbycontacts = new Intent(book, PickContactsNew20.class);
        book.startActivityForResult(nearbycontacts, 2);
    }
  }
}
