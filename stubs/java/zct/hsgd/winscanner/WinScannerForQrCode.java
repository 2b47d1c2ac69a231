package zct.hsgd.winscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the scanner module's camera QR-code screen (see ScannerStandInActivity), opened by
 * WinScannerHelper or embedded through UtilsScan.getScanViewQr. There is no camera and no decoding:
 * a typed code is returned as "content", or, embedded, handed on as {@link #read(String)} does; the text that the camera "reads" in the open screen is fed
 * in by a run or a test through {@link #read(String)} and handed on as the local broadcast
 * "zct.hsgd.scan.result" with the String extra "content", as the module does.
 */
public class WinScannerForQrCode extends ScannerStandInActivity {
    private static final String ACTION_SCAN_RESULT = "zct.hsgd.scan.result";
    private static WeakReference<WinScannerForQrCode> sCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCode(String code) {
        if (isChild()) {
            read(code);
        } else {
            super.onCode(code);
        }
    }

    /**
     * The camera reads this text in the scanner screen that is open now.
     *
     * @return false when no scanner screen is open
     */
    public static boolean read(String content) {
        WinScannerForQrCode scanner = sCurrent == null ? null : sCurrent.get();
        if (scanner == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_SCAN_RESULT);
        intent.putExtra("content", content);
        LocalBroadcastManager.getInstance(scanner).sendBroadcast(intent);
        return true;
    }
}
