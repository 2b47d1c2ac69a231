/*
 * Calls API 67101 with an M67101Request as the JSON body and parses the reply's data into
 * M67101Response.
 */
package zct.hsgd.component.protocol.p6xx;

import zct.hsgd.component.protocol.newprotocol.NewProtocolBase;
import zct.hsgd.component.protocol.p6xx.model.M67101Request;
import zct.hsgd.component.protocol.p6xx.model.M67101Response;

/**
 * 一个品牌大分类下的品牌，分页
 */
public class WinProtocol67101 extends NewProtocolBase<M67101Response> {
    public WinProtocol67101(M67101Request request) {
        super("67101", request, M67101Response.class);
    }
}
