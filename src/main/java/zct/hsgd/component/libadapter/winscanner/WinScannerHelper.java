/*
 * Builds launch intents for scanner activities and renders QR and one-dimensional barcode bitmaps.
 * Every scanner class is reached by name through Class.forName and reflection. When a class or
 * method is absent, the failure is logged through WinLog and the caller gets null instead of an
 * exception. getIntent and getIntent2015 copy ScannerParam fields into extras the scanner screens
 * read, and getScanResult reads the decoded text back from the result intent. The static
 * collections hold fixed barcode format names.
 */
package zct.hsgd.component.libadapter.winscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import zct.hsgd.component.R;
import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;

public class WinScannerHelper {

    /**
     * Picks the activity by type: 0 WinScannerForSample, 1 WinScannerForCustomize, 2
     * WinScannerActivity, 5 WinScannerForSearch, 6 WinScannerForQrCode, 7
     * WinScannerForCustomizeNew. It returns null for any other type, for a class that cannot be
     * loaded, or when neither QR nor 1D scanning is requested.
     */
    public static Intent getIntent(Activity activity, ScannerParam params, int type) {

        if (!params.scanQR && !params.scan1Dim) {
            return null;
        }
        Intent intent = null;
        try {
            switch (type) {
                case 0: {
                    intent = new Intent(activity, Class.forName("zct.hsgd.winscanner.WinScannerForSample"));
                    break;
                }
                case 1: {
                    intent = new Intent(activity, Class.forName("zct.hsgd.winscanner.WinScannerForCustomize"));
                    break;
                }
                case 2: {
                    intent = new Intent(activity, Class.forName("zct.hsgd.winscanner.WinScannerActivity"));
                    break;
                }
                case 5: {
                    intent = new Intent(activity, Class.forName("zct.hsgd.winscanner.WinScannerForSearch"));
                    break;
                }
                case 6: {
                    intent = new Intent(activity, Class.forName("zct.hsgd.winscanner.WinScannerForQrCode"));
                    break;
                }
                case 7: {
                    intent = new Intent(activity, Class.forName("zct.hsgd.winscanner.WinScannerForCustomizeNew"));
                    break;
                }
                default:
                    return null;
            }

            // CLEAR_TOP reuses a scanner already in the task and finishes the activities above it
            // instead of stacking another. CLEAR_WHEN_TASK_RESET drops the scanner when the task
            // is reset.
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Each ScannerParam field goes under a fixed extra key that the scanner activity
            // reads, so renaming a key here breaks that link.
            intent.putExtra("scan.qrcode", params.scanQR);
            intent.putExtra("scan.1dim", params.scan1Dim);
            intent.putExtra("scan.tip", params.tipMsg);
            intent.putExtra("scan.lightbutton.show", params.showLightButton);
            intent.putExtra("scan.finishOnSuccess", params.finishWhenSuccess);
            intent.putExtra("scan.height", params.height);
            intent.putExtra("scan.width", params.width);
            intent.putExtra("scan.scanner.layout.resid", params.scanner_layout_id);
            intent.putExtra("scan.forwardclass", params.backCls);
            intent.putExtra("SCAN_FORMATS", params.formats);
            return intent;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }


    /**
     * Prefers the "content" extra and falls back to "SCAN_RESULT" when "content" is missing or
     * empty. It returns null if neither is set.
     */
    public static String getScanResult(Intent data) {
        String content = data.getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            content = data.getStringExtra("SCAN_RESULT");
        }
        return content;
    }

    /**
     * An unmodifiable list of one-dimensional format names, so add, remove and set throw
     * UnsupportedOperationException.
     */
    public static final Collection<String> ONE_D_CODE_TYPES =
            list("UPC_A", "UPC_E",
                    "EAN_8", "EAN_13",
                    "CODE_39", "CODE_93",
                    "CODE_128", "ITF",
                    "RSS_14", "RSS_EXPANDED");

    /**
     * An immutable one-element set holding only the QR format name.
     */
    public static final Collection<String> QR_CODE_TYPES = Collections.singleton("QR_CODE");

    public static final Collection<String> ONE_D_CODE_TYPES_SIMPLE =
            list("UPC_A", "UPC_E",
                    "EAN_8", "EAN_13",
                    "CODE_39", "CODE_93",
                    "CODE_128", "ITF",
                    "RSS_14", "RSS_EXPANDED");

    /**
     * Wraps the varargs array as a fixed-size list, then as a read-only view.
     */
    private static List<String> list(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * Unlike getIntent, this method does not check scanQR or scan1Dim. It uses its own extra keys
     * (PROMPT_MESSAGE, scanner_titlebar_text) and sends formats as one joined string.
     */
    public static Intent getIntent2015(Activity activity, ScannerParam params) {
        try {
            Intent intent = new Intent(activity, Class.forName("zct.hsgd.winscanner.WinScannerActivity2015"));
            // Writes the default prompt back into the caller's params object, so the caller sees
            // the filled tipMsg afterwards.
            if (TextUtils.isEmpty(params.tipMsg)) {
                params.tipMsg = activity.getString(R.string.scan_picture_in_aperture);
            }
            intent.putExtra("PROMPT_MESSAGE", params.tipMsg);
            intent.putExtra("scanner_titlebar_text", params.titleBar);
            intent.putExtra("show_scanned_bmp", false);
            int scanWidth = 0;
            int screenWidth = UtilsScreen.getScreenWidth(activity);
            // The scan box is sized from the screen width. At 1080 px, QR gives 540×540 and 1D
            // gives 980×360.
            if (params.scanQR) {
                scanWidth = screenWidth / 2;
                intent.putExtra("scan.width", scanWidth);
                intent.putExtra("scan.height", scanWidth);
            }
            // When both flags are set, this block runs second and its putExtra calls replace the
            // QR size, so the 1D box wins.
            if (params.scan1Dim) {
                scanWidth = screenWidth / 3;
                intent.putExtra("scan.width", screenWidth - 100);
                intent.putExtra("scan.height", scanWidth);
            }

            // Joins the formats with commas and no spaces, e.g. ["QR_CODE", "EAN_13"] becomes
            // "QR_CODE,EAN_13".
            StringBuilder sb = new StringBuilder();
            for (String str : params.formats) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(str);
            }
            String formats = sb.toString();
            intent.putExtra("SCAN_FORMATS", formats);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            return intent;
        } catch (Throwable e) {
            WinLog.e(e);
        }
        return null;
    }

    //生成二维码图片
    public static Bitmap createQrCodeBitmap(String content, int scanWidth) {
        // Makes a square bitmap, scanWidth on both sides, with 0 passed for both color arguments.
        return createQrCodeBitmap(content, scanWidth, scanWidth, 0, 0);
    }

    /**
     * Looks up the static createQRBitmap(String, int, int, int, int) on QRCodeHelper. Each
     * reflection failure is logged and leaves the result null.
     */
    public static Bitmap createQrCodeBitmap(String content, int scanWidth, int scanHeight, int bgColor, int fgColor) {
        Bitmap result = null;
        try {
            Class clz = Class.forName("zct.hsgd.winscanner.utils.QRCodeHelper");
            Method method = clz.getMethod("createQRBitmap", String.class, int.class, int.class, int.class, int.class);
            // The null receiver works only because the target method is static. An exception
            // thrown inside it arrives wrapped as InvocationTargetException.
            result = (Bitmap) method.invoke(null, content, scanWidth, scanHeight, bgColor, fgColor);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        return result;
    }

    /**
     * isEncode128 is unboxed by Method.invoke for the boolean parameter. A null Boolean therefore
     * fails with IllegalArgumentException, which is logged, and null is returned.
     */
    public static Bitmap createODBitmap(String content, int width, int height, int bgColor, int fgColor, Boolean isEncode128) {
        Bitmap result = null;
        try {
            Class clz = Class.forName("zct.hsgd.winscanner.utils.ODCodeHelper");
            Method method = clz.getMethod("createODBitmap", String.class, int.class, int.class, int.class, int.class, boolean.class);
            result = (Bitmap) method.invoke(null, content, width, height, bgColor, fgColor, isEncode128);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
        return result;
    }

    /**
     * Returns the promotion scan activity class for callers to build their own intent, or null
     * after logging when it cannot be loaded.
     */
    public static Class<?> getSalesPromotionScanAcvivity()
    {
        try {
            return Class.forName("zct.hsgd.winscanner.application.scan.SalesPromotionScanAcvivity");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }
}
