/*
 * Wraps one image resource id, fixed at construction and returned unchanged.
 */
package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * 分享的图片：应用内的图片资源
 */
public class Image {
    private final int mImageResource;

    public Image(int imageResource) {
        mImageResource = imageResource;
    }

    public int getImageResource() {
        return mImageResource;
    }
}
