package solridor.zct.hsgd.wincrm.frame.activity.impl;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.M898Response;

/**
 * NewGeneralImgManager的回调(图片上传、查询)
 */
public interface IImgImpl {
    void showError(String error);

    /**
     * 成功或失败之后都会调用
     */
    void requestComplete();

    /**
     * @param belongsId 请求中的所属id
     * @param type      请求中的图片类型，默认类型为null
     * @param responses 每个图片类型一项
     */
    void showImgsSuccess(String belongsId, String type, List<M898Response> responses);
}
