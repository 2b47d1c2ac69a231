/*
 * Posts both results back to the caller on the main thread, so subclasses may call handPhotoBitmap
 * and jumpActivity from any thread.
 */
package zct.hsgd.component.libadapter.wintakecropphoto;

import android.content.Intent;
import android.graphics.Bitmap;

import zct.hsgd.winbase.utils.UtilsThread;

/**
 * 拍照助手的基类：结果在后台线程处理，交给调用方的图片和跳转都转到主线程
 */
public abstract class TakeCropPhotoHelperBase {

    /**
     * Checked inside each posted Runnable, not at post time, so clearing it before the Runnable
     * runs drops that photo or jump.
     */
    protected ITakePhotoActivity mAddPhoto;

    protected void handPhotoBitmap(final Bitmap bitmap) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAddPhoto != null) {
                    mAddPhoto.addPhoto(bitmap);
                }
            }
        });
    }

    protected void jumpActivity(final Intent intent, final int requestCode) {
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAddPhoto != null) {
                    mAddPhoto.jumpActivity(intent, requestCode);
                }
            }
        });
    }
}
