/*
 * Holds the options for opening the scan page in public fields with no initial values, so flags
 * start false, sizes start at 0 and references start at null until the caller fills them.
 */
package zct.hsgd.winbase.libadapter.winscannersdk;

import java.util.ArrayList;

/**
 * 打开扫码页面的参数
 */
public class ScannerParam {
    // 扫二维码
    public boolean scanQR;
    // 扫条形码
    public boolean scan1Dim;
    // 扫码框下的提示
    public String tipMsg;
    // 标题
    public String titleBar;
    // 显示闪光灯按钮
    public boolean showLightButton;
    // 扫到后关闭扫码页面
    public boolean finishWhenSuccess;
    // 扫码框的高和宽(px)
    public int height;
    public int width;
    // 扫码页面的布局
    public int scanner_layout_id;
    // 扫到后打开的页面
    public Class<?> backCls;
    // 扫码格式，名称同ZXing的BarcodeFormat，如WinScannerHelper.QR_CODE_TYPES
    public ArrayList<String> formats;
}
