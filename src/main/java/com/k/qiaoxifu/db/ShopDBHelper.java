/*
 * Stores shop items in the SQLite table "shop" through the database helper it extends, each row
 * holding Name, SpecPrice, Id and Count as text. getAll and getID read rows back into Shop objects
 * or an id, the insert methods add rows, and update, updateCount and the delete methods change
 * rows matched on the Id column. Every method catches its own exceptions, logs them under the
 * ShopDB tag and returns a fallback such as an empty or partial list, null or 0 in place of
 * throwing. The read, update and delete methods close the helper when done.
 */
package com.k.qiaoxifu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.k.qiaoxifu.model.Shop;

import java.util.ArrayList;

public class ShopDBHelper extends AbsDBHelper {

    public static final String TAG = "ShopDB";

    public static final String TABLE_NAME = "shop";

    public static final String NAME = "Name";
    public static final String SPECPRICE = "SpecPrice";
    public static final String ID = "Id";
    public static final String COUNT = "Count";

    public ShopDBHelper(Context context) {
        super(context);
    }

    /**
     * Reads every row, with no where clause, into a new Shop each. Columns are looked up by name,
     * so a missing column makes getColumnIndex return -1, the read throws, and the list collected
     * so far is returned.
     */
    public ArrayList<Shop> getAll() {
        ArrayList<Shop> ds = new ArrayList<Shop>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String where = null;
            String[] whereArgs = null;
            c = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String Name = c.getString(c.getColumnIndex(NAME));
                String SpecPrice = c.getString(c.getColumnIndex(SPECPRICE));
                String Id = c.getString(c.getColumnIndex(ID));
                String Count = c.getString(c.getColumnIndex(COUNT));
                Shop mShop = new Shop();
                mShop.Name = Name;
                mShop.SpecPrice = SpecPrice;
                mShop.Id = Id;
                mShop.Count = Count;
                ds.add(mShop);
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            if (null != c) {
                c.close();
            }
            // Closing the helper after each read means the next call opens the database again.
            this.close();
        }
        return ds;
    }

    /**
     * Works as an existence check: returns the Id of the first row matching id, or null when none
     * matches or the query fails.
     */
    public String getID(String id) {
        Cursor c = null;String result = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String where = ID + " = ?";
            String[] whereArgs = new String[]{id};
            c = db.query(TABLE_NAME, null, where, whereArgs, null, null, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                result = c.getString(c.getColumnIndex(ID));
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            if (null != c) {
                c.close();
            }
            this.close();
        }
        return result;
    }

    /**
     * Inserts one row per Shop. The return holds the result of the last insert, the new row id or
     * -1, rather than how many rows were added; an empty list returns 0.
     */
    public long insertAll(ArrayList<Shop> cs) {
        long count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (Shop cc : cs) {
                ContentValues c = new ContentValues();
                c.put(NAME, cc.Name);
                c.put(SPECPRICE, cc.SpecPrice);
                c.put(ID,cc.Id);
                c.put(COUNT,cc.Count);
                count = db.insert(TABLE_NAME, null, c);
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return count;
    }

    /**
     * Returns the new row id, -1 if SQLite rejects the row, or 0 if an exception is thrown first.
     */
    public long insert(Shop cc) {
        long count = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues c = new ContentValues();
            c.put(NAME, cc.Name);
            c.put(SPECPRICE, cc.SpecPrice);
            c.put(ID,cc.Id);
            c.put(COUNT,cc.Count);
            count = db.insert(TABLE_NAME, null, c);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return count;
    }

    /**
     * Writes all four fields, cc.Id included, to the rows whose Id equals the id argument, so a
     * different cc.Id moves those rows to a new key. Returns how many rows changed; the finally
     * block closes the helper after that count is taken, and 0 is returned on error.
     */
    public int update(Shop cc,String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues c = new ContentValues();
            c.put(NAME, cc.Name);
            c.put(SPECPRICE, cc.SpecPrice);
            c.put(ID,cc.Id);
            c.put(COUNT,cc.Count);
            String where = ID + " = ?";
            String[] whereArgs = new String[]{id};
            return db.update(TABLE_NAME, c, where, whereArgs);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            this.close();
        }
        return 0;
    }

    /**
     * Changes only Count on matching rows and leaves the other columns as they are; returns the
     * rows changed, or 0.
     */
    public int updateCount(String count, String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues c = new ContentValues();
            c.put(COUNT,count);
            String where = ID + " = ?";
            String[] whereArgs = new String[]{id};
            return db.update(TABLE_NAME, c, where, whereArgs);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            this.close();
        }
        return 0;
    }

    /**
     * Returns how many rows with that Id were removed: 0 if none matched or on error.
     */
    public int delete(String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String where = ID + " = ?";
            String[] whereArgs = new String[]{id};
            return db.delete(TABLE_NAME, where, whereArgs);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            this.close();
        }
        return 0;
    }

    public int deleteAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String where = null;
            String[] whereArgs = null;
            // A null where clause deletes every row of the table, and SQLite reports how many were
            // removed.
            return db.delete(TABLE_NAME, where, whereArgs);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            this.close();
        }
        return 0;
    }
}
