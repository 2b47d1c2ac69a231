package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * 图片显示选项：加载中、加载失败(含地址为空)时显示的图片资源，0为不显示
 */
public class ImageOptions {
    private final int mImageOnLoading;
    private final int mImageOnFail;

    private ImageOptions(Builder builder) {
        mImageOnLoading = builder.mImageOnLoading;
        mImageOnFail = builder.mImageOnFail;
    }

    public int getImageOnLoading() {
        return mImageOnLoading;
    }

    public int getImageOnFail() {
        return mImageOnFail;
    }

    public static class Builder {
        private int mImageOnLoading;
        private int mImageOnFail;

        public Builder showImageOnLoading(int resId) {
            mImageOnLoading = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            mImageOnFail = resId;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
