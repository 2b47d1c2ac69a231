package zct.hsgd.winbase.libadapter.winimageloader;

/**
 * 图片的缩放方式
 */
public enum ImageScaleType {
    // 拉伸到控件大小
    EXACTLY_STRETCHED
}
