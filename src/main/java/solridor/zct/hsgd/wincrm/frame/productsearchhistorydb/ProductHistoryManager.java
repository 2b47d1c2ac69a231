/*
 * Keeps search history in a local SQLite table behind a single shared instance. init must run
 * before any query, since every method uses the helper it creates; later calls to init do nothing.
 * Rows are grouped by the dealer_id column, which searchHistory and deleteHistory use as their
 * key. addHistory replaces any row that has the same data_id.
 */
package solridor.zct.hsgd.wincrm.frame.productsearchhistorydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，存在本地数据库中；同一dataId只保留一条(再次搜索时更新时间)
 */
public class ProductHistoryManager {
    private static final String DB_NAME = "win_product_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "product_history";
    private static final String COL_DATA_ID = "data_id";
    private static final String COL_NAME = "name";
    private static final String COL_DEALER_ID = "dealer_id";
    private static final String COL_UPDATE_TIME = "update_time";
    private static ProductHistoryManager sInstance;
    private SQLiteOpenHelper mHelper;

    private ProductHistoryManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized ProductHistoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProductHistoryManager();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mHelper == null) {
            // Uses the application context so the long-lived singleton does not hold on to the
            // caller's Activity.
            mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // data_id is the primary key, which lets addHistory replace a row rather than
                    // duplicate it.
                    db.execSQL("CREATE TABLE " + TABLE + " (" + COL_DATA_ID + " TEXT PRIMARY KEY, " + COL_NAME + " TEXT, "
                            + COL_DEALER_ID + " TEXT, " + COL_UPDATE_TIME + " INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * 键为key的历史，最新的在前，最多limit条
     */
    public List<ProductHistoryEntity> searchHistory(String key, int limit) {
        List<ProductHistoryEntity> list = new ArrayList<>();
        // Filters on dealer_id, sorts by update_time descending and passes limit as the row limit.
        // Example: with 15 rows for the key and a limit of 10, the 10 newest are returned.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, COL_DEALER_ID + "=?", new String[]{key},
                null, null, COL_UPDATE_TIME + " DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                ProductHistoryEntity entity = new ProductHistoryEntity();
                entity.setDataId(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATA_ID)));
                entity.setmName(cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME)));
                entity.setmDealerId(cursor.getString(cursor.getColumnIndexOrThrow(COL_DEALER_ID)));
                entity.setmUpdatetime(cursor.getString(cursor.getColumnIndexOrThrow(COL_UPDATE_TIME)));
                list.add(entity);
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 按dataId新增或更新
     */
    public void addHistory(ProductHistoryEntity entity) {
        ContentValues values = new ContentValues();
        values.put(COL_DATA_ID, entity.getDataId());
        values.put(COL_NAME, entity.getmName());
        values.put(COL_DEALER_ID, entity.getmDealerId());
        values.put(COL_UPDATE_TIME, entity.getmUpdatetime());
        // On a clashing data_id the old row is replaced with these values, so re-adding an entry
        // with a newer time moves it to the top of searchHistory.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 删除键为key的全部历史，返回删除的条数
     */
    public long deleteHistory(String key) {
        // Returns 0 when the key has no rows.
        return mHelper.getWritableDatabase().delete(TABLE, COL_DEALER_ID + "=?", new String[]{key});
    }
}
