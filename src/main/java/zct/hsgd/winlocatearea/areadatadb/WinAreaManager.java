/*
 * Singleton that answers child-region lookups from a JSON asset. getAreas(code, listener) runs on
 * a BackTask thread and reads the whole asset into one JSONObject on first use. It then takes the
 * array under the parent code and maps each [code, name] pair to an AreaDataEntity. Either the
 * list or a failure message is posted to the main thread. A code with no key gives an empty list,
 * reported as the last level.
 */
package zct.hsgd.winlocatearea.areadatadb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.IAreaPickerListener;

/**
 * 地区数据：随应用发布的assets/area.json，按上级代码列出下级地区(""为省级)，
 * 省、市、区县、乡镇、村五级。在后台线程读取，结果在主线程回调
 */
public class WinAreaManager {
    private static final String AREA_FILE = "area.json";
    private static WinAreaManager sInstance;
    // 上级代码 -> [[代码, 名称], …]，首次使用时读入
    private JSONObject mAreas;

    private WinAreaManager() {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized WinAreaManager getInstance() {
        if (sInstance == null) {
            sInstance = new WinAreaManager();
        }
        return sInstance;
    }

    /**
     * @param parentRegionCode 上级地区代码，""取省级
     */
    public void getAreas(final String parentRegionCode, final IAreaPickerListener listener) {
        new BackTask() {
            @Override
            public void onBack() {
                final ArrayList<AreaDataEntity> list = new ArrayList<>();
                try {
                    // optJSONArray returns null for a missing key, and the loop guard then leaves
                    // the list empty, so isEnd comes back true.
                    JSONArray children = getAreas().optJSONArray(parentRegionCode);
                    for (int i = 0; children != null && i < children.length(); i++) {
                        JSONArray area = children.getJSONArray(i);
                        // Index 0 is the code and index 1 the name. An entry that is too short or
                        // not an array throws, the list built so far is dropped, and onGetFailed
                        // is called.
                        list.add(new AreaDataEntity(area.getString(0), area.getString(1)));
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                    UtilsThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetFailed(WinBase.getApplicationContext().getString(R.string.area_loading_error));
                        }
                    });
                    // Returning here keeps the success callback from also running, so the listener
                    // gets exactly one call.
                    return;
                }
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onIAreaPicker(list, list.isEmpty());
                    }
                });
            }
        }.start();
    }

    /**
     * Synchronized, so concurrent first lookups read the file only once. If reading fails, mAreas
     * stays null and the next call tries again.
     */
    private synchronized JSONObject getAreas() throws Exception {
        if (mAreas == null) {
            InputStream in = null;
            try {
                in = WinBase.getApplicationContext().getAssets().open(AREA_FILE);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                // Reads in 8 KB chunks until read reports no more bytes.
                while ((len = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, len);
                }
                // The bytes are decoded explicitly as UTF-8 before parsing.
                mAreas = new JSONObject(bytes.toString("UTF-8"));
            } finally {
                UtilsClose.close(in);
            }
        }
        return mAreas;
    }
}
