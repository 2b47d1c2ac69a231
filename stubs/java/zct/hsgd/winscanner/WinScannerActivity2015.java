package zct.hsgd.winscanner;

/**
 * Stand-in for the scanner module's WinScannerActivity2015 screen (see ScannerStandInActivity);
 * returns "SCAN_RESULT" as ZXing's scanner does.
 */
public class WinScannerActivity2015 extends ScannerStandInActivity {
    @Override
    protected String getResultKey() {
        return "SCAN_RESULT";
    }
}
