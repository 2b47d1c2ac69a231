/*
 * Calls the tvTabTag API for one store and parses the reply's data into TabTagPojo.
 */
package zct.hsgd.component.protocol.huitv;

import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;

/**
 * 门店所属渠道的频道标签
 */
public class TabTagProtocol extends NewProtocolBase<TabTagPojo> {
    public TabTagProtocol(String userCode) {
        // The private Request wraps the single userCode so the body is {"userCode":...}.
        super("tvTabTag", new Request(userCode), TabTagPojo.class);
    }

    private static class Request {
        final String userCode;

        Request(String userCode) {
            this.userCode = userCode;
        }
    }
}
