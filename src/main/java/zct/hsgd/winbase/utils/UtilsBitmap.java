/*
 * Watermark and text drawing work on a mutable ARGB_8888 copy, so the input bitmap is left
 * unchanged. The transforming methods return null for a null input. Encoding always uses JPEG,
 * which drops transparency, and bitmapToString and stringToBitmap reverse each other through
 * Base64. loadBitmapFromFile uses power-of-two sampling to save memory, then zoomImage for an
 * exact fit within the limits.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 图片处理：缩放、水印、文字、与字节/Base64字符串/文件之间的转换；图片一律按JPEG保存
 */
public class UtilsBitmap {
    /**
     * 100 is the highest JPEG quality, trading larger files for the least compression loss.
     */
    private static final int JPEG_QUALITY = 100;
    // 水印、文字离图片边缘的距离(dp)
    private static final int MARGIN_DP = 6;
    private static final int TEXT_SIZE_DP = 12;

    private UtilsBitmap() {
    }

    /**
     * 把mark画在src的右下角，返回与src同尺寸的新图
     */
    public static Bitmap createWaterMaskImage(Bitmap src, Bitmap mark) {
        if (src == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (mark != null) {
            // The margin is one fortieth of the shorter side, e.g. 15 px for an 800x600 image, so
            // the mark sits 15 px in from the right and bottom edges.
            int margin = Math.min(src.getWidth(), src.getHeight()) / 40;
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(mark, src.getWidth() - mark.getWidth() - margin,
                    src.getHeight() - mark.getHeight() - margin, null);
        }
        return result;
    }

    /**
     * 缩放为newWidth x newHeight(像素)
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) Math.round(newWidth), (int) Math.round(newHeight), true);
    }

    /**
     * 在图片左下角画两行文字：时间、位置
     */
    public static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String time, String location, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(UtilsScreen.dip2px(context, TEXT_SIZE_DP));
        int margin = UtilsScreen.dip2px(context, MARGIN_DP);
        // The time line is placed one font spacing above the location line.
        float lineHeight = paint.getFontSpacing();
        // y is the text baseline, margin above the bottom edge; when location is empty, the time
        // takes this bottom line.
        float y = result.getHeight() - margin;
        if (!TextUtils.isEmpty(location)) {
            canvas.drawText(location, margin, y, paint);
            y -= lineHeight;
        }
        if (!TextUtils.isEmpty(time)) {
            canvas.drawText(time, margin, y, paint);
        }
        return result;
    }

    public static byte[] getByteFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * JPEG字节的Base64字符串
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Base64.DEFAULT wraps long output in lines; stringToBitmap decodes with the same flag.
        return Base64.encodeToString(getByteFromBitmap(bitmap), Base64.DEFAULT);
    }

    /**
     * bitmapToString的逆转换，无法解码时返回null
     */
    public static Bitmap stringToBitmap(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, while malformed Base64
            // throws IllegalArgumentException, which is caught below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }

    /**
     * 读入图片并按比例缩小到maxWidth x maxHeight以内，文件不能解码时返回null
     */
    public static Bitmap loadBitmapFromFile(File file, double maxWidth, double maxHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // 先以2的幂采样减少内存，再精确缩放
        int sample = 1;
        // Example: a 4000x3000 file limited to 1000x1000 gets sample 2, since 2000 and 1500 both
        // reach the limits, but not 4, since 750 falls short. It decodes at about 2000x1500, and
        // scale 0.5 then gives 1000x750, so the decoded image is never smaller than the target.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        double scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        // Images already within the limits are returned as decoded and never enlarged.
        if (scale >= 1) {
            return bitmap;
        }
        return zoomImage(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }

    /**
     * 保存为JPEG；fileName为null时dir即完整的文件路径。失败时返回null
     */
    public static File saveFile(Bitmap bitmap, String dir, String fileName) {
        File file = fileName == null ? new File(dir) : new File(dir, fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the parent directories cannot be created, opening the stream throws and null is
            // returned.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return file;
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        } finally {
            UtilsClose.close(out);
        }
    }
}
