/*
 * Entry screen with login, registration and store activation buttons above an auto-scrolling image
 * carousel. The carousel has six pages, and its first and last pages copy the inner ends. When
 * scrolling stops on an end page, the pager jumps silently to the matching inner page, so the loop
 * never ends. A Handler advances one page every five seconds; a touch pauses it and lifting the
 * finger restarts it. onResume restarts the timer and starts a location lookup whose result feeds
 * the activation config request, and a local "ACTION_PREORDER_FINISH" broadcast finishes the
 * screen.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsLocationConfig;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.smhelper.ShuMengHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.testin.WinTestinHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 登录或者注册主页面
 */
public class RetailSalerLoginOrRegistertMainFragment extends WinResBaseFragment implements View.OnClickListener {

    /**
     * Pages in the order 4,1,2,3,4,1: index 0 copies index 4 and index 5 copies index 1.
     * ViewPagerAdapter holds this same list object.
     */
    private List<View> mImageViews;// 滑动的图片集合
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private Bundle mBundle;
    /**
     * Set while an activation config request is pending, so repeated taps on the activate button
     * start only one request.
     */
    private boolean mIsInvoked = false;
    private ShuMengHelper mShuMengHelper;
    private LocationUtils mLocationUtils;
    /**
     * Filled as text by the location callback; both stay null until a result arrives and are sent
     * as they are when activate is tapped.
     */
    private String mLat, mLon;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_login);
        // Called up front; the login button calls it again in release builds if the "smdid"
        // setting is still empty.
        mShuMengHelper = new ShuMengHelper();
        mShuMengHelper.getQueryId();

        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_invoke).setOnClickListener(this);
        // The activate button is hidden whenever WinTestinHelper.isTestin() reports true.
        if (WinTestinHelper.isTestin()) {
            findViewById(R.id.btn_invoke).setVisibility(View.GONE);
        }

        mBundle = getIntent().getExtras();

        // 初始化轮播图
        mViewPager = (ViewPager) findViewById(R.id.fc_ml_110_vp);
        mImageViews = new ArrayList<>();
        mImageViews.add(createImagePage(R.drawable.saler_bg_plateform_indicator_4));
        mImageViews.add(createImagePage(R.drawable.saler_bg_plateform_indicator_1));
        mImageViews.add(createImagePage(R.drawable.saler_bg_plateform_indicator_2));
        mImageViews.add(createImagePage(R.drawable.saler_bg_plateform_indicator_3));
        mImageViews.add(createImagePage(R.drawable.saler_bg_plateform_indicator_4));
        mImageViews.add(createImagePage(R.drawable.saler_bg_plateform_indicator_1));

        mViewPagerAdapter = new ViewPagerAdapter(mImageViews);
        mViewPager.setAdapter(mViewPagerAdapter);

        // Replaces ViewPager's private mScroller with ViewPagerScroller so that animated page
        // changes take 1000 ms. If the field cannot be found or set, the error is logged and the
        // default scroller stays.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);

            ViewPagerScroller scroller = new ViewPagerScroller(mViewPager.getContext());
            field.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }

        // Down and move cancel the pending auto-advance, and up schedules a new one; returning
        // false leaves the touch to the ViewPager, so swiping still works.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopTipCarousel();
                        break;
                    case MotionEvent.ACTION_UP:
                        setImgCarousel();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // With six pages, a limit of 6 keeps all of them attached.
        mViewPager.setOffscreenPageLimit(6);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.fc_ml_110_indicator);
        circlePageIndicator.setFillColor(getResources().getColor(R.color.C42));
        circlePageIndicator.setSelectedColor(getResources().getColor(R.color.C122));
        circlePageIndicator.setVisibility(View.VISIBLE);
        circlePageIndicator.setBottomViewVisiable(true);
        circlePageIndicator.setViewPager(mViewPager);
        circlePageIndicator.setShowPageNum(false);
        circlePageIndicator.setLoop(true);
        // Index 1 is the first inner page, so the carousel starts after the leading copy.
        circlePageIndicator.setCurrentItem(1);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // Wraps at the ends once scrolling stops. With 6 items, stopping on index 5 jumps to 1
            // and stopping on index 0 jumps to 4, both without animation; every branch then
            // restarts the five-second timer.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int curItem = mViewPager.getCurrentItem();
                    int itemCount = mViewPager.getAdapter().getCount();
                    if (curItem == itemCount - 1) {
                        mViewPager.setCurrentItem(1, false);
                        setImgCarousel();
                    } else if (curItem == 0) {
                        mViewPager.setCurrentItem(itemCount - 2, false);
                        setImgCarousel();
                    } else {
                        setImgCarousel();
                    }
                }
            }
        });

        // Created without a Looper, so it posts to the thread running onCreateView; the carousel
        // runnable runs there even when it is scheduled from onResume's worker thread.
        mHandler = new Handler();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("solridor.zct.hsgd.action.ACTION_PREORDER_FINISH");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setImgCarousel only posts to mHandler, so calling it from this worker thread still runs
        // the page change on the handler's thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                setImgCarousel();
                initLocation();
            }
        });
        thread.start();
    }

    /**
     * Each call creates a new LocationUtils and replaces the previous one; the first coordinates
     * delivered are stored as text in mLat and mLon, and then the callback is removed.
     */
    private void initLocation() {
        mLocationUtils = new LocationUtils(mActivity);
        mLocationUtils.setLatCallBack(new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double latitude, Double longitude) {
                mLat = "" + latitude;
                mLon = "" + longitude;
                mLocationUtils.removeCallback();
            }
        });
        mLocationUtils.startLocationService();
    }

    @Override
    public void onDestroy() {
        // Stopping the timer first keeps a queued advance from moving the pager during teardown.
        stopTipCarousel();

        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        }

        // The adapter and mImageViews share one list, so this clear also empties mImageViews.
        mViewPagerAdapter.clear();
        if (mImageViews != null) {
            mImageViews.clear();
        }
        super.onDestroy();
    }

    private Handler mHandler;
    /**
     * Milliseconds between automatic page advances.
     */
    private static final long IMAGE_SWITCH_DELAY = 5000L;
    /**
     * Finishes the hosting activity through delayFinish when the preorder flow reports it is done;
     * registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("solridor.zct.hsgd.action.ACTION_PREORDER_FINISH".equals(intent.getAction())) {
                mActivity.delayFinish();
            }
        }
    };

    /**
     * Inflates one carousel page and stretches the drawable to fill it with FIT_XY.
     */
    private View createImagePage(int resid) {
        View view = mInflater.inflate(R.layout.saler_acvt_verpage_image, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resid);

        return view;
    }

    /**
     * Moves one page forward with animation; on reaching the last page, the idle wrap in
     * onPageScrollStateChanged takes over.
     */
    private Runnable mImgCarouselRunn = new Runnable() {
        @Override
        public void run() {
            int index = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(index, true);
        }
    };

    /**
     * Removing before posting keeps at most one advance pending, so repeated calls from touches
     * and wraps only reset the five-second delay. It does nothing once mImageViews is empty, as it
     * is after onDestroy.
     */
    private void setImgCarousel() {
        if (mHandler != null && !UtilsCollections.isEmpty(mImageViews)) {
            mHandler.removeCallbacks(mImgCarouselRunn);
            mHandler.postDelayed(mImgCarouselRunn, IMAGE_SWITCH_DELAY);
        }
    }

    private void stopTipCarousel() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mImgCarouselRunn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Activation first needs a network connection. It then shows progress, fetches
            // location config with the stored coordinates, and opens the activation screen from
            // the callback, clearing mIsInvoked so a later tap works again.
            case R.id.btn_invoke:
                addClickEvent(mActivity, "RETAIL_ENTRANCE_ACTIVATE_CLICK ", "", "",
                        getString(R.string.RETAIL_ENTRANCE_ACTIVATE_CLICK));
                try {
                    if (UtilsNetwork.isNetworkConnected(getApplicationContext())) {
                        if (!mIsInvoked) {
                            mIsInvoked = true;
                            showProgressDialog();
                            final UtilsLocationConfig locationConfig = new UtilsLocationConfig(mActivity);
                            locationConfig.getLocationConfig(mLat, mLon, "", new UtilsLocationConfig.ILocalConfigCallBack() {
                                @Override
                                public void callback() {
                                    hideProgressDialog();
                                    mIsInvoked = false;
                                    toInvokeActivity();
                                    locationConfig.removeCallback();
                                }
                            });
                        }
                    } else {
                        WinToast.show(mActivity, getString(R.string.no_connect_network_info));
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
                break;
            case R.id.btn_register:
                addClickEvent(mActivity, "RETAIL_ENTRANCE_REGISTER_CLICK ", "", "",
                        getString(R.string.RETAIL_ENTRANCE_REGISTER_CLICK));
                toRegisterActivity();
                break;
            case R.id.btn_login:
                addClickEvent(mActivity, "RETAIL_ENTRANCE_LOGIN_CLICK", "", "",
                        getString(R.string.RETAIL_ENTRANCE_LOGIN_CLICK));
                try {
                    // Both branches open the login screen with the extras this screen received;
                    // release builds also retry the query id when "smdid" has not been stored.
                    if (UtilsConfigProperties.isReleaseCondition()) {
                        if (TextUtils.isEmpty(UtilsSharedPreferencesCommonSetting.getStringValue("smdid"))) {
                            if (mShuMengHelper == null) {
                                mShuMengHelper = new ShuMengHelper();
                            }
                            mShuMengHelper.getQueryId();
                        }
                        Intent intent = new Intent(mActivity, RetailSalerLoginFragment.class);
                        intent.putExtras(mBundle);
                        NaviEngine.doJumpForward(mActivity, intent);
                    } else {
                        Intent intent = new Intent(mActivity, RetailSalerLoginFragment.class);
                        intent.putExtras(mBundle);
                        NaviEngine.doJumpForward(mActivity, intent);
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 激活
     */
    private void toInvokeActivity() {
        try {
            Intent intent = new Intent(mActivity, RetailSalerInvokeStoreFragment.class);
            NaviEngine.doJumpForward(mActivity, intent);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 注册
     */
    private void toRegisterActivity() {
        Intent intent = new Intent(mActivity, WinRetailRegisterStep1Activity.class);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    /**
     * Scroller with a fixed duration: both startScroll overloads pass mScrollDuration, so every
     * animated page change takes the same time, whether it comes from a fling or from
     * setCurrentItem.
     */
    private static class ViewPagerScroller extends Scroller {
        private int mScrollDuration = 1000;// 滑动时长

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context,
                                 Interpolator interpolator) {
            super(context, interpolator);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public ViewPagerScroller(Context context, Interpolator interpolator,
                                 boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }

    /**
     * Serves the prebuilt views from the list it is given, without copying the list.
     * instantiateItem adds the view at a position and returns that view as the page key, which is
     * why isViewFromObject compares by identity; destroyItem removes the view again.
     */
    private static class ViewPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public ViewPagerAdapter(List<View> views) {
            mViewList = views;
        }

        public void clear() {
            mViewList.clear();
        }

        @Override()
        public int getCount() {
            // A null list counts as zero pages.
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override()
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
