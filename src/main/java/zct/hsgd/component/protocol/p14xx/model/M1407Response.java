/*
 * Parses the 1407 reply into its list of PhotoInfoModel entries.
 */
package zct.hsgd.component.protocol.p14xx.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * 订单照片(协议1407)的应答 {"photoList":[{"photoUrl":…,"photoPosition":…}]}
 */
public class M1407Response {
    private List<PhotoInfoModel> photoList;

    /**
     * Parses into a temporary instance and copies its list; a null result, as from empty input,
     * leaves the current list unchanged.
     */
    public void instance(String json) {
        M1407Response response = new Gson().fromJson(json, M1407Response.class);
        if (response != null) {
            photoList = response.photoList;
        }
    }

    public List<PhotoInfoModel> getPhotoList() {
        return photoList;
    }
}
