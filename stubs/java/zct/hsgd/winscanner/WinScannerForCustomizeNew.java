package zct.hsgd.winscanner;

/**
 * Stand-in for the scanner module's WinScannerForCustomizeNew screen (see ScannerStandInActivity); returns "content".
 */
public class WinScannerForCustomizeNew extends ScannerStandInActivity {
}
