package zct.hsgd.component.protocol.p6xx;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;

/**
 * 品牌大分类列表
 */
public class WinProtocol67100 extends NewProtocolBase<M67100Response> {
    @Override
    protected String getApiName() {
        return "67100";
    }

    @Override
    protected Object getRequest() {
        return new Object();
    }

    @Override
    protected Type getDataType() {
        return M67100Response.class;
    }
}
