/*
 * Sends one product search: wraps the parameters in a new WinSearchProdProtocol, sets the caller's
 * callback and sends it. The results arrive only through that callback.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.prodsearch.WinSearchProdProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;

/**
 * 商品搜索的请求
 */
public class ProdSearchManager {

    public void getSearchProdList(WinSearchProdProtocol.RequestPara para, IProtocolCallback<WinProdSearchEntity> callback) {
        WinSearchProdProtocol protocol = new WinSearchProdProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
}
