/*
 * Caches the resource tree that login stores in SharedPreferences and answers lookups by tree code
 * or by parent code. saveTree writes the raw JSON array text. Each getTree call rereads that text
 * and rebuilds the node list only when the text differs from the last parsed one, so lookups after
 * a new login see the new tree. Each node exposes its page class name or URL, its string
 * parameters as a Bundle, and its business fields in ResData.
 */
package zct.hsgd.component.resmgr.object;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 服务器下发的资源树中的一个节点：按树编码(treeCode)打开应用内页面(page，类名)或网页(url)
 */
public class ResourceObject extends ResourceObjBase {
    private static final String SHARED_NAME = "win_resource";
    private static final String KEY_TREE = "tree";
    /**
     * Parsed nodes and the text they came from; both change together inside getTree, under the
     * class lock.
     */
    private static ArrayList<ResourceObject> sTree;
    private static String sTreeText;

    private String mTreeCode;
    private String mParent;
    private String mTitle;
    private String mPage;
    private String mUrl;
    private JSONObject mBundleData;
    /**
     * Filled only by getTree; the nested class's fields are private but still reachable from here.
     */
    private final ResData mResData = new ResData();

    /**
     * 节点的业务参数
     */
    public static class ResData {
        private String mSpec;
        private String mProductCode;
        private String mSapCode;

        public String getSpec() {
            return mSpec;
        }

        public String getProductCode() {
            return mProductCode;
        }

        public String getSapCode() {
            return mSapCode;
        }
    }

    /**
     * 登录时保存服务器下发的资源树(节点数组)
     */
    public static synchronized void saveTree(String jsonArray) {
        // commit writes synchronously, so a getTree call right after this already reads the new
        // text.
        WinBase.getApplicationContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_TREE, jsonArray).commit();
    }

    /**
     * 保存的资源树，文本变化时重新解析
     */
    private static synchronized ArrayList<ResourceObject> getTree() {
        String text = WinBase.getApplicationContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
                .getString(KEY_TREE, "[]");
        // Parses on first use or when the stored text changed; otherwise the same list and node
        // objects come back.
        if (sTree == null || !text.equals(sTreeText)) {
            sTree = new ArrayList<>();
            sTreeText = text;
            // A parse error stops at the bad node. Nodes added before it stay, and because
            // sTreeText is already set, the same text is not parsed again.
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject node = array.getJSONObject(i);
                    ResourceObject obj = new ResourceObject();
                    // A missing treeCode, parent or title becomes an empty string, so a node
                    // without a parent matches getChildNodes(""). Missing page, url and business
                    // fields stay null.
                    obj.mTreeCode = node.optString("treeCode");
                    obj.mParent = node.optString("parent");
                    obj.mTitle = node.optString("title");
                    obj.mPage = node.optString("page", null);
                    obj.mUrl = node.optString("url", null);
                    obj.mBundleData = node.optJSONObject("bundledata");
                    obj.mResData.mSpec = node.optString("spec", null);
                    obj.mResData.mProductCode = node.optString("productCode", null);
                    obj.mResData.mSapCode = node.optString("sapCode", null);
                    sTree.add(obj);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return sTree;
    }

    /**
     * 按树编码查找节点，没有时为null
     */
    public static ResourceObject getResourceObject(String treeCode) {
        // Linear scan in stored order; when codes are duplicated, the first node wins.
        for (ResourceObject obj : getTree()) {
            if (TextUtils.equals(obj.mTreeCode, treeCode)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * 节点的子节点，按下发的顺序
     */
    public static ArrayList<ResourceObject> getChildNodes(String nodeId) {
        ArrayList<ResourceObject> children = new ArrayList<>();
        for (ResourceObject obj : getTree()) {
            if (TextUtils.equals(obj.mParent, nodeId)) {
                children.add(obj);
            }
        }
        return children;
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 应用内页面的类名，网页节点为null
     */
    public String getPage() {
        return mPage;
    }

    /**
     * 网页地址(相对服务器地址)，应用内页面为null
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 节点交给页面的参数(bundledata)，没有时为null
     */
    public Bundle getBundle() {
        if (mBundleData == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Iterator<String> it = mBundleData.keys(); it.hasNext(); ) {
            String key = it.next();
            // Every value is stored as text, so a number 5 arrives as "5" and a nested object as
            // its JSON text; a new Bundle is built on each call.
            bundle.putString(key, mBundleData.optString(key));
        }
        return bundle;
    }

    public ResData getResData() {
        return mResData;
    }
}
