package zct.hsgd.wingui.winactivity;

/**
 * 标记接口：实现者的协议回调经由WinWeakReferenceHelper以弱引用交给网络层
 */
public interface IShareWinWeakReferenceHelper {
}
