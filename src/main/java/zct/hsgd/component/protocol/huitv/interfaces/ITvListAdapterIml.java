package zct.hsgd.component.protocol.huitv.interfaces;

/**
 * 慧推视频列表(两列网格)的列表项
 */
public interface ITvListAdapterIml {
}
