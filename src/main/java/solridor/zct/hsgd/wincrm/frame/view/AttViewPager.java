/*
 * Drives a banner carousel in a header view. startViewCreator stores the caller's list on the
 * BannerPager and copies it into the pager's own mShown snapshot. It then sets an adapter that
 * inflates one image-and-title page per snapshot entry, and binds the circle indicator. On each
 * measure, BannerPager compares the snapshot with the caller's list; if they differ, it recopies
 * the list and notifies the adapter. The adapter returns POSITION_NONE, so every page is rebuilt.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.widget.CirclePageIndicator;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 标签页头部的视频轮播：图片和标题，下方圆点页码
 */
public class AttViewPager {
    private final Activity mActivity;
    private final BannerPager mViewPager;
    private final CirclePageIndicator mIndicator;

    public AttViewPager(Activity activity, View headView) {
        mActivity = activity;
        mViewPager = (BannerPager) headView.findViewById(R.id.huitv_banner_pager);
        mIndicator = (CirclePageIndicator) headView.findViewById(R.id.huitv_banner_indicator);
    }

    /**
     * 轮播这个列表；调用方之后原地更新同一列表时，轮播在下次测量时跟着更新
     */
    public void startViewCreator(final List<BannerVideoPojo> banners) {
        // Keeps the caller's list by reference, which is how later in-place edits are seen in
        // onMeasure.
        mViewPager.mBanners = banners;
        // addAll appends without clearing. For example, a first call with [A,B] then a second with
        // [C] leaves mShown as [A,B,C]; the next onMeasure finds it differs from [C] and resyncs
        // it to [C].
        mViewPager.mShown.addAll(banners);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewPager.mShown.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BannerVideoPojo banner = mViewPager.mShown.get(position);
                View page = LayoutInflater.from(mActivity).inflate(R.layout.saler_item_huitv_banner, container, false);
                ImageManager.getInstance().displayImage(banner.getImgUrl(), (ImageView) page.findViewById(R.id.iv_huitv_banner));
                ((TextView) page.findViewById(R.id.tv_huitv_banner_title)).setText(banner.getTitle());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead
                // of keeping existing ones.
                return POSITION_NONE;
            }
        });
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * 轮播用的ViewPager：测量前发现列表已变，先换上新内容
     */
    public static class BannerPager extends ViewPager {
        private List<BannerVideoPojo> mBanners;
        /**
         * The snapshot the adapter reads. It changes only here or in onMeasure, so getCount stays
         * consistent between notifications.
         */
        private final List<BannerVideoPojo> mShown = new ArrayList<>();

        public BannerPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // List.equals compares size and elements in order, so [A,B] against [A,B,C] differs
            // and triggers a reload. A null adapter means startViewCreator has not installed one
            // yet.
            if (mBanners != null && getAdapter() != null && !mShown.equals(mBanners)) {
                mShown.clear();
                mShown.addAll(mBanners);
                // Notifying before super.onMeasure lets the pager measure with the new page count.
                getAdapter().notifyDataSetChanged();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
