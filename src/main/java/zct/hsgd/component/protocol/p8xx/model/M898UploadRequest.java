/*
 * Collects everything needed for an image upload through setters, after which toJSON builds the
 * request body. The file bytes are Base64-encoded with NO_WRAP so the resulting string has no line
 * breaks inside the JSON. Location appears twice, as text in addressLat and addressLon and as
 * numbers in lat and lon. Any field left null is omitted from the body, because JSONObject.put
 * with a null value removes the key.
 */
package zct.hsgd.component.protocol.p8xx.model;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传(898)的请求：文件内容、所属用户、图片类型、说明和拍摄位置
 */
public class M898UploadRequest {
    private String mUserId;
    private String mFilename;
    /**
     * Raw content is held in memory until toJSON encodes it, and Base64 grows it by about a third,
     * turning 3 bytes into 4 characters.
     */
    private byte[] mFileByte;
    private String mDscr;
    private String mBelongsid;
    private String mBelongs;
    private String mAddressLat;
    private String mAddressLon;
    /**
     * Boxed Double lets a missing position stay null and be omitted, unlike a primitive that would
     * send 0.
     */
    private Double mLat;
    private Double mLon;
    private String mBsType;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public void setFileByte(byte[] fileByte) {
        mFileByte = fileByte;
    }

    public void setDscr(String dscr) {
        mDscr = dscr;
    }

    public void setBelongsid(String belongsid) {
        mBelongsid = belongsid;
    }

    public void setBelongs(String belongs) {
        mBelongs = belongs;
    }

    public void setAddressLat(String addressLat) {
        mAddressLat = addressLat;
    }

    public void setAddressLon(String addressLon) {
        mAddressLon = addressLon;
    }

    public void setLat(Double lat) {
        mLat = lat;
    }

    public void setLon(Double lon) {
        mLon = lon;
    }

    /**
     * 图片类型，如身份证正面"salerIdentityFace"；门店照片不设
     */
    public void setBsType(String bsType) {
        mBsType = bsType;
    }

    public String getBelongsid() {
        return mBelongsid;
    }

    public String getBsType() {
        return mBsType;
    }

    /**
     * 请求体，文件内容为Base64
     */
    public JSONObject toJSON() throws JSONException {
        // The order of the put calls does not matter, since each one adds an independent key.
        return new JSONObject()
                .put("userId", mUserId)
                .put("filename", mFilename)
                .put("fileByte", mFileByte == null ? null : Base64.encodeToString(mFileByte, Base64.NO_WRAP))
                .put("dscr", mDscr)
                .put("belongsid", mBelongsid)
                .put("belongs", mBelongs)
                .put("addressLat", mAddressLat)
                .put("addressLon", mAddressLon)
                .put("lat", mLat)
                .put("lon", mLon)
                .put("bsType", mBsType);
    }
}
