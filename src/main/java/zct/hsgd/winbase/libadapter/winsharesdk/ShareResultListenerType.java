package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * 分享结果的类型；BINDING_CANCLE_FAILED的名称同时是微信绑定失败或取消时的本地广播action
 */
public enum ShareResultListenerType {
    // 分享成功
    SHARE_SUCCESS,
    // 分享被取消(分享面板关闭或在客户端中取消)
    FINISH_SHARE_ACTIVITY_BY_CANCEL,
    // 没有安装微信
    WECHAT_UNINSTALL,
    // 选择了分享平台
    SHARE_PLATEFORM,
    // 分享失败
    SHARE_FAILED,
    // 微信绑定失败或取消
    BINDING_CANCLE_FAILED
}
