package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 图片加载：在后台线程按地址下载并解码，在主线程设置到ImageView，解码后的图片缓存在内存中
 */
public class ImageManager {
    private static final int TIMEOUT = 15000;
    private static ImageManager sInstance;
    // 缓存上限为可用内存的1/8(按字节计)
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageManager() {
    }

    public static synchronized ImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageManager();
        }
        return sInstance;
    }

    /**
     * 同一个ImageView先后加载多个地址时，只显示最后一个
     */
    public void displayImage(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        imageView.setTag(url);
        Bitmap cached = mCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new BackTask() {
            @Override
            public void onBack() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                mCache.put(url, bitmap);
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        } finally {
            UtilsClose.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
