/*
 * Holds one customer address and converts it to and from the JSON object kept in the customer
 * record's address list.
 */
package zct.hsgd.component.usermgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户的一个地址：address1 详细地址，address2 地区
 */
public class UserAddress {
    private String mAddress1;
    private String mAddress2;
    private String mFirstName;
    private String mLastName;
    private String mMobile;
    private boolean mDefault;
    private String mRegionCode;

    public String getAddress1() {
        return mAddress1;
    }

    public void setAddress1(String address1) {
        mAddress1 = address1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public void setAddress2(String address2) {
        mAddress2 = address2;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

    /**
     * org.json drops a key whose value is null, so unset text fields are left out; fromJSON reads
     * them back as null. default is always written as true or false.
     */
    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("address1", mAddress1).put("address2", mAddress2).put("firstName", mFirstName)
                .put("lastName", mLastName).put("mobile", mMobile).put("default", mDefault)
                .put("regionCode", mRegionCode);
    }

    /**
     * Package-private like toJSON and used by WinUserInfo. A missing default reads as false, so
     * {"address1":"A"} gives address1 "A", every other text field null and default false.
     */
    static UserAddress fromJSON(JSONObject json) {
        UserAddress address = new UserAddress();
        address.mAddress1 = json.optString("address1", null);
        address.mAddress2 = json.optString("address2", null);
        address.mFirstName = json.optString("firstName", null);
        address.mLastName = json.optString("lastName", null);
        address.mMobile = json.optString("mobile", null);
        address.mDefault = json.optBoolean("default");
        address.mRegionCode = json.optString("regionCode", null);
        return address;
    }
}
