/*
 * Calls the "prodDealers" endpoint with only a product id and decodes the reply as a list of
 * WinProdInfoEntity offers.
 */
package zct.hsgd.component.protocol.prodsearch;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;

/**
 * 销售同一商品的各经销商的报价，按价格从低到高
 */
public class WinProdDealerProtocol extends NewProtocolBase<List<WinProdInfoEntity>> {
    static class RequestPara {
        final String prodId;

        RequestPara(String prodId) {
            this.prodId = prodId;
        }
    }

    public WinProdDealerProtocol(String prodId) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which
        // List.class alone would lose, so each entry becomes a WinProdInfoEntity.
        super("prodDealers", new RequestPara(prodId), new TypeToken<List<WinProdInfoEntity>>() {
        }.getType());
    }
}
