package zct.hsgd.winscanner;

/**
 * Stand-in for the scanner module's WinScannerForSample screen (see ScannerStandInActivity); returns "content".
 */
public class WinScannerForSample extends ScannerStandInActivity {
}
