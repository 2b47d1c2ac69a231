package zct.hsgd.winscanner.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

/**
 * Stand-in for the scanner module's one-dimensional code drawer, done with ZXing core:
 * CODE_128 when isEncode128, else EAN_13 (12 or 13 digits, the goods' code).
 */
public class ODCodeHelper {
    public static Bitmap createODBitmap(String content, int width, int height, int bgColor, int fgColor,
                                        boolean isEncode128) throws WriterException {
        BarcodeFormat format = isEncode128 ? BarcodeFormat.CODE_128 : BarcodeFormat.EAN_13;
        return BitMatrixBitmap.toBitmap(new MultiFormatWriter().encode(content, format, width, height),
                bgColor, fgColor);
    }
}
