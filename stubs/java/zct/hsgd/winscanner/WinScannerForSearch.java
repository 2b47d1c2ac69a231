package zct.hsgd.winscanner;

/**
 * Stand-in for the scanner module's WinScannerForSearch screen (see ScannerStandInActivity); returns "content".
 */
public class WinScannerForSearch extends ScannerStandInActivity {
}
