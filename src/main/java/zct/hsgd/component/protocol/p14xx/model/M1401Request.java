/*
 * Request body for uploading one order photo; setters fill private fields, and the image bytes are
 * stored as Base64 text rather than raw bytes.
 */
package zct.hsgd.component.protocol.p14xx.model;

import android.util.Base64;

/**
 * 上传订单照片(协议1401)：照片按订单和拍照位置(0 门店，1~3 商品)保存
 */
public class M1401Request {
    // 照片JPEG字节的Base64文本
    private String fileByte;
    private String userId;
    private String orderId;
    private String filename;
    private String photoTime;
    private String latitude;
    private String longitude;
    private String photoPosition;

    /**
     * NO_WRAP keeps the Base64 text free of line breaks, so it stays a single JSON string value; a
     * null array makes encodeToString throw.
     */
    public void setFileByte(byte[] fileByte) {
        this.fileByte = Base64.encodeToString(fileByte, Base64.NO_WRAP);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Time, latitude and longitude are passed through as text, unchanged.
     */
    public void setPhotoTime(String photoTime) {
        this.photoTime = photoTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhotoPositon(String photoPosition) {
        this.photoPosition = photoPosition;
    }
}
