package zct.hsgd.component.protocol.p6xx;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;
import zct.hsgd.component.protocol.p6xx.model.M67101Request;
import zct.hsgd.component.protocol.p6xx.model.M67101Response;

/**
 * 一个品牌大分类下的品牌，分页
 */
public class WinProtocol67101 extends NewProtocolBase<M67101Response> {
    private final M67101Request mRequest;

    public WinProtocol67101(M67101Request request) {
        mRequest = request;
    }

    @Override
    protected String getApiName() {
        return "67101";
    }

    @Override
    protected Object getRequest() {
        return mRequest;
    }

    @Override
    protected Type getDataType() {
        return M67101Response.class;
    }
}
