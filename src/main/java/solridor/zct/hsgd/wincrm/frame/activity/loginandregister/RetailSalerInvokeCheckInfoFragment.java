/*
 * Read-only page. onCreateView sets the layout and a title bar with a back button. It then copies
 * four string extras (salesperson mobile, store phone, latitude and longitude) into their text
 * views.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

/**
 * 门店激活成功：显示激活所用的业务员手机号、门店手机号和扫码处的经纬度
 */
public class RetailSalerInvokeCheckInfoFragment extends WinResBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_check_info);
        mTitleBarView.setTitle(getString(R.string.invoke_check_info_title));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // A missing extra arrives as null, and its text view then shows empty text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_invoke_sr_mobile)).setText(intent.getStringExtra("srMobile"));
        ((TextView) findViewById(R.id.tv_invoke_store_phone)).setText(intent.getStringExtra("preUserPhone"));
        ((TextView) findViewById(R.id.tv_invoke_latitude)).setText(intent.getStringExtra("latitude"));
        ((TextView) findViewById(R.id.tv_invoke_longitude)).setText(intent.getStringExtra("longitude"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
