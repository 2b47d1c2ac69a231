package zct.hsgd.winscanner.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

/**
 * ZXing's BitMatrix drawn as a Bitmap; a colour of 0 means the default (black code on white)
 */
final class BitMatrixBitmap {
    private BitMatrixBitmap() {
    }

    static Bitmap toBitmap(BitMatrix matrix, int bgColor, int fgColor) {
        int bg = bgColor == 0 ? Color.WHITE : bgColor;
        int fg = fgColor == 0 ? Color.BLACK : fgColor;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? fg : bg;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
