package zct.hsgd.winscanner;

/**
 * Stand-in for the scanner module's WinScannerForCustomize screen (see ScannerStandInActivity); returns "content".
 */
public class WinScannerForCustomize extends ScannerStandInActivity {
}
