/*
 * Loads images from URLs into ImageViews. A cache hit is shown at once; otherwise a placeholder is
 * shown, a BackTask downloads and decodes the image, and the main thread shows the result. Bitmaps
 * go into one shared LRU memory cache keyed by the full URL. mPending remembers the last URL asked
 * for each view, so a late result for an older URL is dropped instead of replacing a newer image
 * on a reused view.
 */
package zct.hsgd.winbase.libadapter.winimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 图片加载：后台下载解码，内存缓存，回到主线程显示；相对地址按服务器地址补全。
 * 不带选项加载失败时图片控件保持原样
 */
public class ImageManager {
    private static final int TIMEOUT = 15000;
    private static ImageManager sInstance;
    /**
     * Capped at 4 MiB counted in bitmap bytes: a 500x500 ARGB_8888 bitmap is 1,000,000 bytes, so
     * four fit and a fifth evicts the least recently used.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // 每个控件最近一次要显示的地址，先到的旧结果不覆盖新图
    private final Map<ImageView, String> mPending = new WeakHashMap<>();

    private ImageManager() {
    }

    /**
     * Creates the one shared instance on first use; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized ImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageManager();
        }
        return sInstance;
    }

    public void displayImage(String url, final ImageView imageView) {
        displayImage(url, imageView, null, 0);
    }

    public void displayImage(String url, ImageView imageView, ImageOptions options) {
        displayImage(url, imageView, options, 0);
    }

    /**
     * 按options显示(为null时：空地址清空图片，加载中为空白，失败时保持原样)
     *
     * @param cornerRadius 圆角半径(像素)，0为直角
     */
    public void displayImage(String url, final ImageView imageView, final ImageOptions options, final int cornerRadius) {
        if (imageView == null) {
            return;
        }
        // Only the stretched scale type changes the view; any other choice leaves its scale type
        // as it is.
        if (options != null && options.mScaleType == ImageScaleType.EXACTLY_STRETCHED) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (TextUtils.isEmpty(url)) {
            // Removing the pending entry stops a load still in flight for this view from
            // overwriting the empty image.
            mPending.remove(imageView);
            showRes(imageView, options == null ? 0 : options.mEmptyRes);
            return;
        }
        // A URL without "://" is treated as relative and the server address is put in front of it,
        // so "/img/a.png" becomes that address followed by "/img/a.png".
        final String fullUrl = url.contains("://") ? url : UtilsConfigProperties.getServerAddress() + url;
        Bitmap cached = mCache.get(fullUrl);
        if (cached != null) {
            // A cache hit is shown at once, and clearing the pending entry discards any older load
            // for this view.
            mPending.remove(imageView);
            show(imageView, cached, cornerRadius);
            return;
        }
        // With no options the loading image is 0, so the view is cleared while the load runs.
        showRes(imageView, options == null ? 0 : options.mLoadingRes);
        mPending.put(imageView, fullUrl);
        new BackTask() {
            @Override
            public void onBack() {
                final Bitmap bitmap = load(fullUrl, options == null ? null : options.mConfig);
                // Without options a failed load changes nothing, so the view stays as the step
                // above left it.
                if (bitmap == null && options == null) {
                    return;
                }
                // Without options every loaded bitmap is cached; with options only if
                // cacheInMemory(true) was set, which the builder leaves false.
                if (bitmap != null && (options == null || options.mCacheInMemory)) {
                    mCache.put(fullUrl, bitmap);
                }
                UtilsThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shown only if this URL is still the latest one asked for the view: if
                        // the view asked for A and then B, and A finishes last, A is dropped.
                        if (fullUrl.equals(mPending.get(imageView))) {
                            mPending.remove(imageView);
                            if (bitmap == null) {
                                // bitmap can only be null here when options is non-null, because
                                // of the early return above, so reading options is fine.
                                showRes(imageView, options.mFailRes);
                            } else {
                                show(imageView, bitmap, cornerRadius);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    private static void showRes(ImageView imageView, int res) {
        // 0 stands for no image and clears the view.
        if (res == 0) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageResource(res);
        }
    }

    private static void show(ImageView imageView, Bitmap bitmap, int cornerRadius) {
        // A radius of 0 or less shows the bitmap as it is; otherwise it is wrapped in a rounded
        // drawable with that radius.
        if (cornerRadius <= 0) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        drawable.setCornerRadius(cornerRadius);
        imageView.setImageDrawable(drawable);
    }

    private static Bitmap load(String url, Bitmap.Config config) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            // Null decode options make BitmapFactory use its defaults; a config only sets the
            // preferred pixel format.
            BitmapFactory.Options decode = null;
            if (config != null) {
                decode = new BitmapFactory.Options();
                decode.inPreferredConfig = config;
            }
            // decodeStream returns null for data it cannot decode, and the caller treats that as a
            // failure.
            return BitmapFactory.decodeStream(in, null, decode);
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
