/*
 * Carries the fields of a registration request as strings. It has only setters and does no
 * checking, so any field left unset stays null.
 */
package zct.hsgd.winbase.libadapter.winkeep;

/**
 * 注册请求(协议103)
 */
public class M103Request {
    private String mobile;
    private String password;
    private String smCode;
    /**
     * The two coordinate pairs are separate fields, each set on its own; nothing in this class
     * keeps them consistent.
     */
    private String longitude;
    private String latitude;
    private String latCurrent;
    private String lonCurrent;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmCode(String smCode) {
        this.smCode = smCode;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLatCurrent(String latCurrent) {
        this.latCurrent = latCurrent;
    }

    public void setLonCurrent(String lonCurrent) {
        this.lonCurrent = lonCurrent;
    }
}
