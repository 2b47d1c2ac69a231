package zct.hsgd.winlocatearea;

import java.util.List;

import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;

/**
 * 地区列表的回调，在主线程调用
 */
public interface IAreaPickerListener {
    /**
     * @param list  下一级地区(ArrayList)，空列表表示已是最后一级
     * @param isEnd 已是最后一级
     */
    void onIAreaPicker(List<AreaDataEntity> list, boolean isEnd);

    void onGetFailed(String msg);
}
