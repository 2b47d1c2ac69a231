package zct.hsgd.winscanner.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the scanner module's QR code drawer, done with ZXing core.
 */
public class QRCodeHelper {
    public static Bitmap createQRBitmap(String content, int width, int height, int bgColor, int fgColor)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return BitMatrixBitmap.toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints),
                bgColor, fgColor);
    }
}
