/*
 * Receives the result of resolving a tree code: the resource object and request code on success,
 * or a failure signal with no details.
 */
package zct.hsgd.component.naviengine;

import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * 树编码解析的结果
 */
public interface LoadCallback {
    void onLoadDone(ResourceObject resourceObject, int requestCode);

    void onLoadFailed();
}
