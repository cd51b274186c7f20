package com.melderio.client.dsxs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts provider, which Robolectric leaves out: it answers queries of the phone
 * numbers (ContactsContract.CommonDataKinds.Phone) with the contacts the host was given
 * (AppHost.addContact), each row with the columns asked for.
 */
public class DeviceContacts extends ContentProvider {

    /** name and number of each contact, in the order given. */
    static final List<String[]> CONTACTS = new ArrayList<String[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] {
                ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < CONTACTS.size(); i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(columns[c]) ? CONTACTS.get(i)[0]
                        : ContactsContract.CommonDataKinds.Phone.NUMBER.equals(columns[c]) ? CONTACTS.get(i)[1]
                        : Integer.valueOf(i + 1);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
