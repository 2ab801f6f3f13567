/*
 * Saves one UserInfo per user id in a local SQLite table by Java-serializing the object into a
 * BLOB column, and reads it back. saveUserInfo opens a fresh helper, deletes any row for the id
 * and inserts the new one in a single transaction, then closes the database and helper.
 * getUserInfo queries by id and deserializes the first matching row. getByte and getObject form
 * the serialization pair. SaveDataBaseHelp creates the table, and on any version change drops and
 * recreates it, which discards stored rows.
 */
package com.zaldeno.skininstrument.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zaldeno.skininstrument.util.dto.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 存储一些数据的数据库
 */
public class SkininstrumentDbhelp {
    private static final String TAG = "SaveDataBase";

    /**
     * DB数据保存参数
     */
    public static synchronized void saveUserInfo(Context mContext, UserInfo userInfo,
                                                 String userid) {

        // A new helper is built per call and closed in the finally block, so no connection
        // outlives the method.
        SaveDataBaseHelp dbHelper = new SaveDataBaseHelp(mContext);
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // Deleting and inserting inside one transaction means a failure in either step rolls
            // back, and the previous row for this id stays intact.
            sqLiteDatabase.beginTransaction();
            deleteUser(sqLiteDatabase, userid);
            insertUserInfo(mContext, sqLiteDatabase, userInfo, userid);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are only logged. The caller gets no signal that nothing was saved.
            Log.e(TAG, "Save data failes!!!");
        } finally {
            if (null != sqLiteDatabase) {
                // Ending a transaction that never reached setTransactionSuccessful rolls it back.
                // The inTransaction check skips this when getWritableDatabase or beginTransaction
                // threw first.
                if (sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction();
                }
                sqLiteDatabase.close();
            }
            if (null != dbHelper) {
                dbHelper.close();
            }
        }
    }

    public static void insertUserInfo(Context context, SQLiteDatabase db, UserInfo userInfo,
                                      String userid) {
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("obj", getByte(userInfo));
        // CONFLICT_REPLACE only acts on a constraint. The table created below declares none, so
        // one row per id relies on deleteUser running first, as saveUserInfo does.
        NBSSQLiteInstrumentation.insertWithOnConflict(db, SaveDataBaseHelp.TABLE_NAME_SAVE_DATA,
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * 删除用户的相应数据
     *
     * @param db     ：执行sql语句的数据库
     * @param userid :用户id
     */
    public static void deleteUser(SQLiteDatabase db, String userid) {
        String delete_sql = "delete from db_userinfo where userid=?";
        db.execSQL(delete_sql, new Object[] {userid});
    }

    /**
     * On IOException it returns whatever the buffer holds so far, possibly only a stream header,
     * and callers then store that as the blob.
     */
    public static byte[] getByte(Object obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            buf = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (IOException ex) {
            buf = bos.toByteArray();
            ex.printStackTrace();
        }
        return buf;
    }

    /**
     * DB数据获取参数
     */
    public static UserInfo getUserInfo(Context mContext, String userId) {
        SaveDataBaseHelp dbHelper = new SaveDataBaseHelp(mContext);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor c = NBSSQLiteInstrumentation.rawQuery(database, "select * from db_userinfo where userid=?", new String[] {
                userId
        });
        // An empty UserInfo is the default, so callers get a non-null object even when no row
        // matches.
        UserInfo userInfo = new UserInfo();
        if (c != null && c.getColumnCount() != 0) {
            if (c.getCount() != 0 && c.moveToFirst()) {
                System.out.println(c.getCount());
                byte[] buf = c.getBlob(c.getColumnIndex("obj"));
                // If deserialization fails, getObject hands back the fresh UserInfo passed in, so
                // the result is still empty rather than null.
                userInfo = (UserInfo) getObject(buf, new UserInfo());
            }
        }
        c.close();
        database.close();
        System.out.println(userInfo.toString());
        return userInfo;
    }

    /**
     * The object argument is the fallback: it is returned unchanged when reading the stream fails.
     */
    public static Object getObject(byte[] buf, Object object) {
        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            object = ois.readObject();
            ois.close();
            bis.close();
        } catch (StreamCorruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        return object;

    }

    public static class SaveDataBaseHelp extends SQLiteOpenHelper {
        public static final String TABLE_NAME_SAVE_DATA = "db_userinfo";

        public SaveDataBaseHelp(Context context) {
            // The database file is named after the table, at schema version 1. Raising the version
            // triggers onUpgrade.
            super(context, TABLE_NAME_SAVE_DATA, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTableSaveUserInfo(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_NAME_SAVE_DATA);
            onCreate(db);
        }

        // 在数据库中创建表
        public void createTableSaveUserInfo(SQLiteDatabase db) {
            // Two columns: userid as text and obj holding the serialized UserInfo bytes. There is
            // no key or uniqueness constraint.
            String create_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SAVE_DATA + "(" +
                    "  userid   varchar(3) " +
                    ",obj BLOB" + ");";
            NBSSQLiteInstrumentation.execSQL(db, create_table);
        }
    }
}
