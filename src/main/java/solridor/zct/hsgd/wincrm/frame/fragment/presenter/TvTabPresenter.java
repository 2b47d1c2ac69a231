/*
 * Fetches the tab tags of the TV channel screen for the IHuiTvTabImpl view through HuiTvManager,
 * and offers the same colour blend as the search presenter. getTvTab reads the store id afresh on
 * each call and keeps at most one request in flight through mIsReq, which both callback outcomes
 * reset.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvTabImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvTabPresenter extends WRPBasePresenter {

    private IHuiTvTabImpl mTabIml;
    private HuiTvManager mHuiTvManager;

    /**
     * True while a tab request is in flight; further getTvTab calls do nothing until a callback
     * clears it.
     */
    private boolean mIsReq = false;


    public TvTabPresenter(IHuiTvTabImpl impl) {
        super(impl);
        this.mTabIml = impl;
        mHuiTvManager = new HuiTvManager();
    }

    /**
     * Tv Channal tab 数据接口
     */

    public void getTvTab() {
        if (!mIsReq) {
            IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();

            // With no user info nothing is sent and mIsReq stays false, so a later call can try
            // again.
            if (userInfo != null) {
                mIsReq = true;
                String userCode = userInfo.getString("storeid");

                mHuiTvManager.getTabTag(userCode, getWRP(new IProtocolCallback<TabTagPojo>() {
                    @Override
                    public void onSuccessful(ResponseData<TabTagPojo> responseData) {
                        // Reset before the view is called, so the view may start another getTvTab
                        // from onReqComplete or onTabTags.
                        mIsReq = false;
                        mTabIml.onReqComplete();
                        // Tags reach the view only when data is present; otherwise onReqComplete
                        // is the only view call.
                        if (responseData != null && responseData.getData() != null) {
                            mTabIml.onTabTags(responseData.getData());
                        }
                    }

                    @Override
                    public void onFailure(ResponseData errRsp) {
                        mIsReq = false;
                        mTabIml.onReqComplete();
                        mTabIml.onError(errRsp.getSubMessage());
                    }

                    @Override
                    public void onDone() {
                        removeStrongReference(this);
                    }
                }));
            }
        }
    }

    public int blendARGB(@ColorInt int from, @ColorInt int to, @FloatRange(from = 0.0, to = 1.0) float fraction) {
        // Per-channel linear mix, truncated: red 0xFFFF0000 to blue 0xFF0000FF at 0.25 gives red
        // 191.25 and blue 63.75, which become 191 and 63, so the result is 0xFFBF003F.
        final float inverseFraction = 1f - fraction;
        float a = Color.alpha(from) * inverseFraction + Color.alpha(to) * fraction;
        float r = Color.red(from) * inverseFraction + Color.red(to) * fraction;
        float g = Color.green(from) * inverseFraction + Color.green(to) * fraction;
        float b = Color.blue(from) * inverseFraction + Color.blue(to) * fraction;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
