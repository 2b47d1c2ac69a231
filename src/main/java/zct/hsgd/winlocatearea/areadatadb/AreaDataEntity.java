/*
 * Serializable pair of region code and name; WinAreaManager builds one for each area entry it
 * reads. The fields are public and also returned by getters.
 */
package zct.hsgd.winlocatearea.areadatadb;

import java.io.Serializable;

/**
 * 一个地区：行政区划代码和名称
 */
public class AreaDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mRegionCode;
    public String mName;

    public AreaDataEntity(String regionCode, String name) {
        mRegionCode = regionCode;
        mName = name;
    }

    public String getmRegionCode() {
        return mRegionCode;
    }

    public String getmName() {
        return mName;
    }
}
