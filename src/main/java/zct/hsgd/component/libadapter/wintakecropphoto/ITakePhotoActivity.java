package zct.hsgd.component.libadapter.wintakecropphoto;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 拍照/选图的调用方：接收最终图片，并替助手打开相机、相册、裁剪页面
 */
public interface ITakePhotoActivity {

    /**
     * 在主线程调用；bitmap可能为null
     */
    void addPhoto(Bitmap bitmap);

    /**
     * 以requestCode打开页面，结果须转回TakeCropPhoto.onActivityResult
     */
    void jumpActivity(Intent intent, int requestCode);
}
