package zct.hsgd.winscanner;

/**
 * Stand-in for the scanner module's WinScannerActivity screen (see ScannerStandInActivity); returns "content".
 */
public class WinScannerActivity extends ScannerStandInActivity {
}
