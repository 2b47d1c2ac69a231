/*
 * Holds image-loading options built once as static constants for reuse across pages.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;

/**
 * 各页面共用的图片显示选项
 */
public class HomeDisplayImageOption {
    // 订单照片：加载中和加载失败时显示占位图
    public static final ImageOptions IMAGE_OPTION_ORDER = new ImageOptions.Builder()
            .showImageOnLoading(R.drawable.dealer_icon_order_photo_loading)
            .showImageOnFail(R.drawable.dealer_icon_order_photo_fail)
            .build();

    /**
     * Private so the holder is never instantiated.
     */
    private HomeDisplayImageOption() {
    }
}
