/*
 * Presenter base that hands callback wrapping to its own WinWeakReferenceHelper. Callbacks from
 * getWRP stay strongly held until removeStrongReference or onDestroy, while those from
 * getWRPFromField are held only weakly.
 */
package zct.hsgd.wingui.winactivity;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;

/**
 * Presenter基类：协议回调以弱引用交给网络层，onDestroy后不再回调视图
 */
public class WRPBasePresenter {
    private final WinWeakReferenceHelper mWeakReferenceHelper = new WinWeakReferenceHelper();

    /**
     * @param view 视图，其回调经本presenter的弱引用代理交付
     */
    public WRPBasePresenter(IShareWinWeakReferenceHelper view) {
    }

    public <T> IProtocolCallback<T> getWRP(IProtocolCallback<T> callback) {
        return mWeakReferenceHelper.getWRP(callback);
    }

    public <T> IProtocolCallback<T> getWRPFromField(IProtocolCallback<T> callback) {
        return mWeakReferenceHelper.getWRPFromField(callback);
    }

    public void removeStrongReference(Object callback) {
        mWeakReferenceHelper.removeStrongReference(callback);
    }

    /**
     * The helper's destroyed flag is never reset, so every result after this is dropped for good.
     */
    public void onDestroy() {
        mWeakReferenceHelper.onDestroy();
    }
}
