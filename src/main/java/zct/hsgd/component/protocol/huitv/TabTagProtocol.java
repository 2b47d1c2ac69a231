package zct.hsgd.component.protocol.huitv;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 门店所属渠道的频道标签
 */
public class TabTagProtocol extends NewProtocolBase<TabTagPojo> {
    private final Request mRequest = new Request();

    public TabTagProtocol(String userCode) {
        mRequest.userCode = userCode;
    }

    @Override
    protected String getApiName() {
        return "tvTabTag";
    }

    @Override
    protected Object getRequest() {
        return mRequest;
    }

    @Override
    protected Type getDataType() {
        return TabTagPojo.class;
    }

    private static class Request {
        String userCode;
    }
}
