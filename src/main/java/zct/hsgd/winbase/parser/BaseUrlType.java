/*
 * Lists server sub-paths, each ending in "/", that NaviHelper appends to the server root address.
 */
package zct.hsgd.winbase.parser;

/**
 * 服务器地址类型，path为其在服务器地址下的路径
 */
public enum BaseUrlType {
    WEB_ADDRESS("web/"),
    ACT_ADDRESS("act/");

    private final String mPath;

    BaseUrlType(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
