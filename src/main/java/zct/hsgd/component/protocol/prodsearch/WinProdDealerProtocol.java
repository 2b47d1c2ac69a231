package zct.hsgd.component.protocol.prodsearch;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;
import zct.hsgd.component.protocol.prodsearch.model.WinProdInfoEntity;

/**
 * 销售同一商品的各经销商的报价，按价格从低到高
 */
public class WinProdDealerProtocol extends NewProtocolBase<List<WinProdInfoEntity>> {
    private final RequestPara mPara = new RequestPara();

    static class RequestPara {
        String prodId;
    }

    public WinProdDealerProtocol(String prodId) {
        mPara.prodId = prodId;
    }

    @Override
    protected String getApiName() {
        return "prodDealers";
    }

    @Override
    protected Object getRequest() {
        return mPara;
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<WinProdInfoEntity>>() {
        }.getType();
    }
}
