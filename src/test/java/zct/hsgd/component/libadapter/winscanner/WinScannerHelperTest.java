/*
 * Exercises WinScannerHelper under Robolectric: building scanner intents from a ScannerParam,
 * reading the scanned text back out of a result intent, and drawing QR and one-dimensional code
 * bitmaps. Each generated bitmap is checked by decoding it again with a ZXing reader, so a test
 * passes only if the image is a readable code that carries the same text. Invalid requests are
 * expected to give null rather than throw.
 */
package zct.hsgd.component.libadapter.winscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import zct.hsgd.winbase.libadapter.winscannersdk.ScannerParam;
import zct.hsgd.winbase.utils.UtilsScreen;

@RunWith(RobolectricTestRunner.class)
public class WinScannerHelperTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets its own set-up
     * activity to use as the Context for intents and screen size.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Copies the ARGB pixels into a row-major array with a stride equal to the width, wraps them
     * as a luminance source, binarizes that and lets the given reader decode it; if the reader
     * finds no code, decode throws and the test fails.
     */
    private static String decode(Bitmap bitmap, Reader reader) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void scannerIntentResultAndCodeImages() throws Exception {
        ScannerParam param = new ScannerParam();
        param.scanQR = true;
        param.tipMsg = "扫描门店二维码";
        param.formats = new ArrayList<>(WinScannerHelper.QR_CODE_TYPES);
        // The third argument selects the target screen: 6 leads to the QR-only scanner and 2 to
        // the general scanner, as asserted below.
        Intent intent = WinScannerHelper.getIntent(mActivity, param, 6);
        assertEquals("zct.hsgd.winscanner.WinScannerForQrCode", intent.getComponent().getClassName());
        assertEquals("扫描门店二维码", intent.getStringExtra("scan.tip"));
        // The format list is passed as one serializable extra and must come back equal to the list
        // in the param.
        assertEquals(param.formats, intent.getSerializableExtra("SCAN_FORMATS"));
        assertEquals("zct.hsgd.winscanner.WinScannerActivity",
                WinScannerHelper.getIntent(mActivity, param, 2).getComponent().getClassName());

        assertEquals("6901234567892", WinScannerHelper.getScanResult(new Intent().putExtra("SCAN_RESULT", "6901234567892")));
        // When both extras are present, "content" takes precedence over "SCAN_RESULT".
        assertEquals("S1", WinScannerHelper.getScanResult(new Intent().putExtra("content", "S1").putExtra("SCAN_RESULT", "x")));

        assertEquals("https://shop.example/s/13800000000",
                decode(WinScannerHelper.createQrCodeBitmap("https://shop.example/s/13800000000", 300), new QRCodeReader()));
        // EAN13Reader verifies the check digit, so the drawn bars must encode all 13 digits
        // exactly.
        assertEquals("6901234567892",
                decode(WinScannerHelper.createODBitmap("6901234567892", 400, 120, 0, 0, false), new EAN13Reader()));
    }

    @Test
    public void scanWindowFollowsTheScreenAndBadRequestsGiveNull() {
        // The 2015 window size is derived from this width; for example, a 480 px screen gives 240
        // × 240 with only QR on, and 380 × 160 once one-dimensional codes are on as well.
        int width = UtilsScreen.getScreenWidth(mActivity);
        ScannerParam param = new ScannerParam();
        param.scanQR = true;
        param.formats = new ArrayList<>(Arrays.asList("QR_CODE", "EAN_13"));
        Intent intent = WinScannerHelper.getIntent2015(mActivity, param);
        assertEquals("zct.hsgd.winscanner.WinScannerActivity2015", intent.getComponent().getClassName());
        assertEquals(width / 2, intent.getIntExtra("scan.width", 0));
        assertEquals(width / 2, intent.getIntExtra("scan.height", 0));
        // For the 2015 screen the formats are joined with commas into a single string extra
        // instead of being passed as a list.
        assertEquals("QR_CODE,EAN_13", intent.getStringExtra("SCAN_FORMATS"));
        assertEquals("将二维码/条码放入框内，即可自动扫描", intent.getStringExtra("PROMPT_MESSAGE"));
        // with both kinds the one-dimensional window wins
        param.scan1Dim = true;
        intent = WinScannerHelper.getIntent2015(mActivity, param);
        assertEquals(width - 100, intent.getIntExtra("scan.width", 0));
        assertEquals(width / 3, intent.getIntExtra("scan.height", 0));

        // Screen selector 3 gives null even though the param asks for both kinds of code.
        assertNull(WinScannerHelper.getIntent(mActivity, param, 3));
        param.scanQR = false;
        param.scan1Dim = false;
        // With neither scanQR nor scan1Dim set, no intent is built.
        assertNull(WinScannerHelper.getIntent(mActivity, param, 0));
        // Five-digit content gives null instead of a bitmap, and so does null as the last
        // argument.
        assertNull(WinScannerHelper.createODBitmap("12345", 400, 120, 0, 0, false));
        assertNull(WinScannerHelper.createODBitmap("12345", 400, 120, 0, 0, null));
    }
}
