/*
 * Stores pending order photos in one SQLite table keyed by photoName. Writes replace the whole
 * row, reads map each row into a WinPhotoInfoEntity in COLUMNS order sorted by photoPosition, and
 * deletes remove one row by name. Every call goes through getWritableDatabase on a single
 * SQLiteOpenHelper, which creates the table on first use.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsClose;

/**
 * 待上传订单照片的本地库(SQLite)
 */
public class WinPhotoInfoDbManager {
    private static final String DB_NAME = "win_photo_info.db";
    private static final String TABLE = "photo_info";
    /**
     * Order matters: query reads these columns by index 0 to 8.
     */
    private static final String[] COLUMNS = {"photoName", "orderId", "photoPosition", "photoTime", "latitude",
            "longitude", "photo", "cameraType", "photoUri"};
    private final DbHelper mHelper = new DbHelper(WinBase.getApplicationContext());

    private SQLiteDatabase getDb() {
        return mHelper.getWritableDatabase();
    }

    /**
     * 保存一张照片，同名(同订单同位置)的替换
     */
    public boolean addPhotoInfo(WinPhotoInfoEntity entity) {
        ContentValues values = new ContentValues();
        values.put("photoName", entity.photoName);
        values.put("orderId", entity.orderId);
        values.put("photoPosition", entity.photoPosition);
        values.put("photoTime", entity.photoTime);
        values.put("latitude", entity.latitude);
        values.put("longitude", entity.longitude);
        values.put("photo", entity.photo);
        values.put("cameraType", entity.cameraType);
        values.put("photoUri", entity.photoUri);
        // Because photoName is the primary key, REPLACE drops an existing row with the same name
        // before inserting, so a retaken photo overwrites the old one; -1 means the insert failed.
        return getDb().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * 该订单暂存的照片
     */
    public List<WinPhotoInfoEntity> queryOrderPhoto(String orderNo) {
        return query("orderId = ?", new String[]{orderNo});
    }

    /**
     * 全部暂存的照片
     */
    public List<WinPhotoInfoEntity> queryAllPhoto() {
        // A null selection returns every row.
        return query(null, null);
    }

    public boolean deletePhoto(String photoName) {
        // Returns false when no row had that name.
        return getDb().delete(TABLE, "photoName = ?", new String[]{photoName}) > 0;
    }

    private List<WinPhotoInfoEntity> query(String selection, String[] args) {
        List<WinPhotoInfoEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // photoPosition is TEXT, so sorting compares strings: "0" to "3" come out in order,
            // but "10" would sort before "2".
            cursor = getDb().query(TABLE, COLUMNS, selection, args, null, null, "photoPosition");
            while (cursor.moveToNext()) {
                WinPhotoInfoEntity entity = new WinPhotoInfoEntity();
                entity.photoName = cursor.getString(0);
                entity.orderId = cursor.getString(1);
                entity.photoPosition = cursor.getString(2);
                entity.photoTime = cursor.getString(3);
                entity.latitude = cursor.getString(4);
                entity.longitude = cursor.getString(5);
                entity.photo = cursor.getString(6);
                entity.cameraType = cursor.getInt(7);
                entity.photoUri = cursor.getString(8);
                list.add(entity);
            }
        } finally {
            // The cursor is closed even when reading throws.
            UtilsClose.close(cursor);
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Schema version 1; onCreate builds the table only when the database file is new.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (photoName TEXT PRIMARY KEY, orderId TEXT, photoPosition TEXT,"
                    + " photoTime TEXT, latitude TEXT, longitude TEXT, photo TEXT, cameraType INTEGER, photoUri TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
