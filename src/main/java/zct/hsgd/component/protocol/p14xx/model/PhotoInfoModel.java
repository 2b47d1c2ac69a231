/*
 * Read-only model of one order photo, with its address and position as text.
 */
package zct.hsgd.component.protocol.p14xx.model;

/**
 * 订单的一张照片：地址及拍照位置("0" 门店，"1"~"3" 商品)
 */
public class PhotoInfoModel {
    private String photoUrl;
    private String photoPosition;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoPosition() {
        return photoPosition;
    }
}
