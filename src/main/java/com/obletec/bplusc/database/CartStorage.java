/*
 * Stores the cart either in an SQLite table named shoppingcart (mode 0) or only in an in-memory
 * list (mode 1), and every operation branches on the static mode field. A singleton is created
 * lazily from the LocalMainActivity instance, and getInstance returns null until that activity
 * exists. Both modes share the static cartItems list: in mode 0 it is a cache that getItems
 * refills, and in mode 1 it is the store itself. Database exceptions are swallowed and reported as
 * false, except in isEmpty, which reports them as empty.
 */
package com.obletec.bplusc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obletec.bplusc.bookshelf.LocalMainActivity;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * 阅读器购物车数据库表
 * 表shoppingcart
 * 列 contentId (书的ID), count (数量)
 */
public final class CartStorage {
	/**
	 * Read by the constructor and by every operation, so it must be set before the first
	 * getInstance call; any value other than 0 or 1 makes each operation return false or null.
	 */
	public static int mode = 0;
	private static ArrayList cartItems;
	private static CartStorage instance;
	
	private SQLiteOpenHelper dbHelper;
	
	private CartStorage(Context context) {
	        // Mode 1 never creates a database helper and sets up only the list.
	        switch (mode) {
	        case 0:
	        	dbHelper = new ReaderDatabaseHelper(context);
	        	cartItems = new ArrayList();
	        	
	        	try {
	        		SQLiteDatabase database = dbHelper.getWritableDatabase();
		        	String []selectionArgs = new String[] { "shoppingcart", "table" };
					// Queries the SQLite catalog for a table named shoppingcart; a returned row
					// means it exists.
					Cursor cursor = database.rawQuery("select sql from sqlite_master where name=? and type=?", selectionArgs);					
					if (cursor != null && cursor.moveToFirst()) {
						
					} else {
						// table missing: switch to the other helper variant
						dbHelper.close();
						// An exception during this check is ignored and keeps whichever helper was
						// assigned by then.
						dbHelper = new ReaderDatabaseHelper(context, (byte)0);
					}
					
					if (cursor != null) {
						cursor.close();
					}
	        	} catch (Exception exception) {
	        	}
	        	break;
	        case 1:
	        	cartItems = new ArrayList();
	        	break;
	        }
	}

	public static CartStorage getInstance() {
        // Until the activity is available, each call returns null and the next call tries again.
        if (instance == null) {
        	if (LocalMainActivity.getInstance() != null) {
        		instance = new CartStorage(LocalMainActivity.getInstance());
        	}
    	}

        return instance;
    }

	public final boolean add(CartItem item) {
		boolean bSucceed = false;

		if (item == null)
			return false;

		switch (mode) {
		case 0:
			try {
				String []bindArgs = new String[] { item.getContentId(), item.getCount() };
		        SQLiteDatabase database = dbHelper.getWritableDatabase();
		        // Mode 0 does no duplicate check of its own; a repeated id fails only if the
		        // insert throws.
		        database.execSQL("insert into shoppingcart (contentId,count) values(?,?)", bindArgs);
		        bSucceed = true;
			} catch (Exception exception) {
			}
			break;
		case 1:
			bSucceed = true;
			Iterator iterator = cartItems.iterator();
			while (iterator.hasNext()) {
				CartItem temp = (CartItem)iterator.next();
				// Ids compare case-insensitively, so adding "AB" while "ab" is present returns
				// false and leaves the list unchanged.
				if (temp.getContentId().equalsIgnoreCase(item.getContentId())) {
					bSucceed = false;
					break;
				}
			}
    
			if (bSucceed) {
				bSucceed = cartItems.add(item);
			}
			break;
		}
        
		return bSucceed;
	}
	
	public final boolean remove(String contentId) {
		boolean bSucceed = false;
		SQLiteDatabase database;

		if (contentId == null)
			return false;

		switch (mode) {
		case 0:
			try {
				String []whereArgs = new String[] { contentId };
				database = null;
				try {
			        database = dbHelper.getWritableDatabase();
			        database.execSQL("delete from shoppingcart where contentId=? ", whereArgs);
			        // Success means the delete ran without throwing, even if no row matched; the
			        // database is closed after each call.
			        bSucceed = true;
				} catch (Exception exception) {
				} finally {
					try {
						database.close();
					} catch (Exception exception) {
					}
				}
			} catch (Exception exception) {
			}
			break;
		case 1:
			Iterator iterator = cartItems.iterator();
			while (iterator.hasNext()) {
				CartItem current_cartitem = (CartItem)iterator.next();
				if (!current_cartitem.getContentId().equalsIgnoreCase(contentId)) {
					continue;
				}
				
				bSucceed = cartItems.remove(current_cartitem);
				break;
			}
			break;
		}

		return bSucceed;
	}
	
	public final ArrayList getItems() {
		ArrayList list = null;

        Cursor cursor;
		switch (mode) {
		case 0:
			try {
				String[] selectionArgs = new String[] { };
				SQLiteDatabase database2 = null;
				try {
			        database2 = dbHelper.getReadableDatabase();
			        // distinct merges only rows with the same id and count, so one id with two
			        // different counts comes back twice.
			        cursor = database2.rawQuery("select distinct contentId , count from shoppingcart", selectionArgs);
			        if (cursor != null) {
			        	// If the query throws before this point, the previous list contents are
			        	// returned unchanged.
			        	cartItems.clear();
			        	while (cursor.moveToNext()) {
		                	CartItem temp = new CartItem();
		                	temp.setContentId(cursor.getString(cursor.getColumnIndex("contentId")));
		                	temp.setCount(cursor.getString(cursor.getColumnIndex("count")));
	                    	cartItems.add(temp);
						}

			            cursor.close();
			        }
			        database2.close();
				} catch (Exception exception) {
				}
			} catch (Exception exception) {
			}
			list = cartItems;
			break;
		case 1:
			list = cartItems;
			break;
		}
		
		return list;
	}

	public final boolean update(CartItem item) {
		boolean bSucceed = false;
		
		if (item == null)
			return false;
		
		String contentId = item.getContentId();
		String count = item.getCount();

		switch (mode) {
		case 0:
			try {
				String []bindArgs = new String[] { item.getCount(), item.getContentId() };
		        SQLiteDatabase database2 = null;
		        try {
					database2 = dbHelper.getWritableDatabase();
					database2.execSQL("update shoppingcart set count=? where contentId=? ", bindArgs);			
					// Returns true whenever the statement runs, even if no row has that id,
					// whereas mode 1 returns false when nothing matches.
					bSucceed = true;
		        } finally {
		        	try {
						database2.close();
					} catch (Exception exception) {
					}
		        }
			} catch (Exception exception) {
			}
			break;
		case 1:
			Iterator iterator = cartItems.iterator();
			while (iterator.hasNext()) {
				CartItem current_cartItem = (CartItem)iterator.next();
				if (!current_cartItem.getContentId().equalsIgnoreCase(contentId)) {
					continue;
				}
				
				// Only the first case-insensitive match gets the new count.
				current_cartItem.setCount(count);
				bSucceed = true;
				break;
			}
			break;
		}
		return bSucceed;
	}
	
	public final boolean clear() {
		boolean bSucceed = false;

		switch (mode) {
		case 0:
			try {
				SQLiteDatabase database = null;
		        try {
					database = dbHelper.getWritableDatabase();
					database.execSQL("delete from shoppingcart");
		        } finally {
		        	try {
		        		if (database != null) {
		        			database.close();
		        		}
					} catch (Exception exception) {
					}
		        }
			} catch (Exception exception) {
			}
			// The result comes from re-checking emptiness rather than from the delete, so it is
			// true whenever isEmpty reports true, including when isEmpty's own query fails.
			bSucceed = isEmpty();
			break;
		case 1:
			cartItems.clear();
			bSucceed = cartItems.isEmpty();
			break;
		}
		return bSucceed;
	}
	
	public final boolean isEmpty() {
		boolean bSucceed = false;

		switch (mode) {
		case 0:
			try {
				String []selectionArgs = new String[] { };
				Cursor cursor = null;
				SQLiteDatabase database = null;
		        try {
		        	database = dbHelper.getReadableDatabase();
			        cursor = database.rawQuery("select *  from shoppingcart", selectionArgs);
			        if (cursor != null) {
			        	int count = cursor.getCount();
			        	// Any row makes the cart non-empty; a null cursor or any exception counts
			        	// as empty.
			        	if (count <= 0) {
			        		bSucceed = true;
			        	}
			        	try {
			        		cursor.close();
					        database.close();
						} catch (Exception exception) {
						}
			        } else {
			        	bSucceed = true;
			        	try {
			        		database.close();
			        	} catch (Exception exception) {
			        	}
			        }
		        } catch (Exception exception) {
			        bSucceed = true;
		        }
			} catch (Exception exception) {
				bSucceed = true;
			}
			break;
		case 1:
			bSucceed = cartItems.isEmpty();
			break;
		}

		return bSucceed;
	}
}
