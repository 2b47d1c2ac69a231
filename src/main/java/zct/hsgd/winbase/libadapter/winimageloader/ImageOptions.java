/*
 * Holds the display choices ImageManager reads straight from these package-private fields, filled
 * through a fluent Builder. Unset resources stay 0, which ImageManager treats as no image; memory
 * caching stays false, and the scale type and config stay null.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;

/**
 * 图片显示选项：加载中、空地址、失败时显示的图片，是否内存缓存，缩放方式和解码格式。
 * 本加载器没有磁盘缓存，也不读EXIF，cacheOnDisk和considerExifParams只为调用方保留
 */
public class ImageOptions {
    int mLoadingRes;
    int mEmptyRes;
    int mFailRes;
    boolean mCacheInMemory;
    ImageScaleType mScaleType;
    Bitmap.Config mConfig;

    public static class Builder {
        /**
         * The builder makes one options object, and build returns that same object, so setters
         * called after build still change it.
         */
        private final ImageOptions mOptions = new ImageOptions();

        public Builder showImageOnLoading(int res) {
            mOptions.mLoadingRes = res;
            return this;
        }

        public Builder showImageForEmptyUri(int res) {
            mOptions.mEmptyRes = res;
            return this;
        }

        public Builder showImageOnFail(int res) {
            mOptions.mFailRes = res;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            mOptions.mCacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            mOptions.mScaleType = type;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            mOptions.mConfig = config;
            return this;
        }

        public ImageOptions build() {
            return mOptions;
        }
    }
}
