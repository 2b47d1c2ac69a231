/*
 * Parses the protocol 774 reply text into a list of inviters.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 邀请人列表(774)的应答 {"businessInfoList":[…]}
 */
public class M774Response {
    @SerializedName("businessInfoList")
    private List<BusinessInfoList> mBusinessInfoList;

    public M774Response(String json) {
        try {
            // Gson creates a throwaway instance without this constructor, since there is no
            // no-argument one, and only its list is copied.
            mBusinessInfoList = new Gson().fromJson(json, M774Response.class).mBusinessInfoList;
        } catch (Exception e) {
            // Null or malformed input is logged and leaves the list null, so callers must
            // null-check getBusinessInfoList.
            WinLog.e(e);
        }
    }

    public List<BusinessInfoList> getBusinessInfoList() {
        return mBusinessInfoList;
    }
}
