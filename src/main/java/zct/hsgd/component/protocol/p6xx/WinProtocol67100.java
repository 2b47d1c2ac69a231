package zct.hsgd.component.protocol.p6xx;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;

/**
 * 品牌大分类列表
 */
public class WinProtocol67100 extends NewProtocolBase<M67100Response> {
    public WinProtocol67100() {
        // An empty Object serializes to {}, so the body carries no parameters.
        super("67100", new Object(), M67100Response.class);
    }
}
