/*
 * Plain holder for one pending photo row; the fields map one-to-one to the photo_info columns, all
 * text except cameraType.
 */
package zct.hsgd.wincrm.frame.common.task;

import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;

/**
 * 本地暂存、待上传的一张订单照片
 */
public class WinPhotoInfoEntity {
    // 订单号_拍照位置，同一位置重拍时替换
    @DBPrimaryKey
    public String photoName;
    public String orderId;
    // "0" 门店，"1"~"3" 商品
    public String photoPosition;
    public String photoTime;
    public String latitude;
    public String longitude;
    // 加了水印的照片(JPEG的Base64文本)
    public String photo;
    // 0 应用内相机，1 系统相机
    public int cameraType;
    // 系统相机的照片文件
    public String photoUri;
}
