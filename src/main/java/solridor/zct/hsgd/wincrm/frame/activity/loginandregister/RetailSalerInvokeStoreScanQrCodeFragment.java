/*
 * Shows a camera QR scanner for activating a store, reads the scanned text from a local broadcast,
 * and sends what it finds, together with the current location, to the server. onCreateView sets up
 * the title bar and registers ScanResultReceiver. It then either builds the scan view or asks for
 * camera permission, and starts location. The receiver pulls phone numbers out of the scanned text
 * through getPhone and hands two of them to onScanSuccess, which checks them against the phone
 * from the previous screen and a non-zero location before calling WinProtocol138. Success opens
 * RetailSalerInvokeCheckInfoFragment; a bad code, a failed scan or a missing location shows a
 * toast and goes back, while a server error only shows a toast.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsScan;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol138;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

/**
 * 扫描门店二维码
 */
public class RetailSalerInvokeStoreScanQrCodeFragment extends WinResBaseFragment {

    /**
     * Container whose children are replaced by the scanner view in showScanView.
     */
    private LinearLayout mLlScanContent;

    /**
     * Hosts the scanner that UtilsScan builds; created in onCreateView and driven by this
     * fragment's resume, pause and destroy overrides.
     */
    private LocalActivityManager mActMng;
    private ScanResultReceiver mScanReceiver;

    /**
     * Phone passed in under the extra "preUserName"; a scan is accepted only when its second
     * number equals this value.
     */
    private String mPreUserPhone;

    /**
     * Numbers found by getPhone in the last scanned text, in the order they appear.
     */
    private ArrayList mPhones;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_store_scan_qr_code);
        mPreUserPhone = getIntent().getStringExtra("preUserName");
        mActMng = new LocalActivityManager(mActivity, true);
        mActMng.dispatchCreate(savedInstanceState);
        // Must run before requestPermission, because showScanView may run straight away there and
        // reads the title bar text and mLlScanContent.
        initView();
        mScanReceiver = new ScanResultReceiver(this);
        IntentFilter intentFilter = new IntentFilter("zct.hsgd.scan.result");
        // Registered here and unregistered in onDestroy; the receiver holds the fragment only
        // weakly, so a broadcast arriving after the fragment is gone is ignored.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, intentFilter);
        requestPermission();
        // Started early so BaiduMapHelper can have coordinates by the time a code is scanned;
        // onScanSuccess treats 0.0 as no fix.
        startLocation();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mTitleBarView.setTitle(getString(R.string.invoke_scan_qr_coke_));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mLlScanContent = (LinearLayout) findViewById(R.id.scanContentLayout);

    }

    /**
     * 开始定位
     */
    private void startLocation() {
        BaiduMapHelper.startLocationService(mActivity);
    }

    /**
     * 初始化扫码界面
     */
    private void showScanView() {
        String tips = getString(R.string.retail_scan_qrcode_tips);
        String title = mTitleBarView.getCenterTitle();
        // The scanner view gets the tips text and the current title; if it returns null the
        // container is left untouched.
        View view = UtilsScan.getScanViewQr(mActivity, mActMng, tips, title,
                "scan_layout");
        if (view != null) {
            mLlScanContent.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLlScanContent.addView(view, params);
        }
    }

    /**
     * Accepts a scan only when preUserPhone matches mPreUserPhone, srMobile has 11 characters, and
     * neither coordinate equals 0.0. The coordinates are read once, so the request and the next
     * screen receive the same String.valueOf text.
     */
    private void onScanSuccess(final String preUserPhone, final String srMobile) {
        final double latitude = BaiduMapHelper.getLatitude();
        final double longitude = BaiduMapHelper.getLongitude();
        if (TextUtils.equals(preUserPhone, mPreUserPhone) && srMobile.length() == 11) {
            if (!UtilsFloat.equals(latitude, 0.0) && !UtilsFloat.equals(longitude, 0.0)) {
                final WinProtocol138 protocol = new WinProtocol138(mActivity, srMobile,
                        mPreUserPhone, String.valueOf(latitude), String.valueOf(longitude));
                protocol.setCallback(getWRP(new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int result, final Response response, String tip) {
                        removeStrongReference(this);
                        // An mError of 0 means success, and the next screen gets both phones and
                        // the same coordinates as extras. Any other code is turned into a message
                        // by ErrorInfoConstants and shown on the UI thread, and the user stays on
                        // this screen.
                        if (response.mError == 0) {
                            Intent intent = new Intent(mActivity,
                                    RetailSalerInvokeCheckInfoFragment.class);
                            intent.putExtra("srMobile", srMobile);
                            intent.putExtra("preUserPhone", mPreUserPhone);
                            intent.putExtra("latitude", String.valueOf(latitude));
                            intent.putExtra("longitude", String.valueOf(longitude));
                            NaviEngine.doJumpForward(mActivity, intent);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                                }
                            });
                        }
                        // The callback is detached after either outcome.
                        protocol.removeCallback();
                    }
                }));
                protocol.sendRequest(false);
            } else {
                WinToast.show(mActivity, getString(R.string.no_location_info));
                NaviEngine.doJumpBack(mActivity);
            }
        } else {
            WinToast.show(mActivity, getString(R.string.invoke_store_qr_code_err));
            NaviEngine.doJumpBack(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        // isFinishing tells the manager whether this screen is closing for good rather than only
        // leaving the foreground.
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mActMng.dispatchDestroy(mActivity.isFinishing());
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
        super.onDestroy();
    }

    /**
     * Handles the scanner's "zct.hsgd.scan.result" broadcast; the weak reference keeps the
     * registration from holding the fragment alive.
     */
    private static class ScanResultReceiver extends BroadcastReceiver {

        private final WeakReference<RetailSalerInvokeStoreScanQrCodeFragment> mFragmentRef;

        public ScanResultReceiver(RetailSalerInvokeStoreScanQrCodeFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RetailSalerInvokeStoreScanQrCodeFragment fragment = mFragmentRef.get();
            if (fragment == null) {
                return;
            }
            if ("zct.hsgd.scan.result".equals(intent.getAction())) {
                String msg = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(msg)) {
                    // Example: text with two 11-digit runs gives two entries, the first taken as
                    // srMobile and the second as preUserPhone. Any other count, zero or three
                    // included, is treated as a wrong store code.
                    fragment.mPhones = (ArrayList) fragment.getPhone(msg);
                    if (fragment.mPhones != null && fragment.mPhones.size() == 2) {
                        String srMobile = fragment.mPhones.get(0).toString();
                        String preUserPhone = fragment.mPhones.get(1).toString();
                        fragment.onScanSuccess(preUserPhone, srMobile);
                    } else {
                        WinToast.show(fragment.mActivity,
                                fragment.getString(R.string.invoke_store_qr_code_err));
                        NaviEngine.doJumpBack(fragment.mActivity);
                    }
                } else {
                    // Empty scanned content counts as a failed scan, as does any other action
                    // below.
                    fragment.scanFail();
                }
            } else {
                fragment.scanFail();
            }
        }
    }

    /**
     * Finds runs of digits and dots in msg, keeps only runs exactly 11 characters long, and then
     * keeps those accepted by UtilsUserAccountMatcher.isPhoneNum. A 12-digit run is dropped whole,
     * not split, and a dot inside a run counts toward the 11. When nothing matches it returns an
     * empty list, never null.
     */
    private List getPhone(String msg) {
        List phoneList = new ArrayList();
        String regex = "[0-9\\.]+";
        Matcher matcher = Pattern.compile(regex).matcher(msg);
        while (matcher.find()) {
            if (matcher.group().length() == 11) {
                String phone = matcher.group();
                if (UtilsUserAccountMatcher.isPhoneNum(phone)) {
                    phoneList.add(phone);
                }
            }
        }
        return phoneList;
    }

    /**
     * Shows the scan failure message and leaves the screen.
     */
    private void scanFail() {
        WinToast.show(mActivity, getString(R.string.scan_fail));
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * Builds the scan view at once when the camera permission is already held; otherwise the
     * answer comes back to onRequestPermissionsResult under the same code.
     */
    private void requestPermission() {
        if (mActivity.needPermission(UtilsPermission.CODE_CAMERA)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CODE_CAMERA);
        } else {
            showScanView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case UtilsPermission.CODE_CAMERA:
                // Same request code as in requestPermission. A grant builds the scan view; a
                // refusal shows a dialog whose negative button finishes the screen.
                if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                    showScanView();
                } else {
                    UtilsPermission.permissionDialog(mActivity,
                            getResources().getString(R.string.permission_camera),
                            new UtilsPermission.IPermissionDialogCallback() {
                                @Override
                                public void onNegativieButtonClick() {
                                    finish();
                                }
                            });
                }
                break;
        }
    }
}
