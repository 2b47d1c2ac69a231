package zct.hsgd.winscanner;

/**
 * Stand-in for the scanner module's WinScannerForQrCode screen (see ScannerStandInActivity); returns "content".
 */
public class WinScannerForQrCode extends ScannerStandInActivity {
}
