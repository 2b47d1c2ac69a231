/*
 * Full-screen image viewer built on WinResBaseFragment. onCreateView sets the layout so that the
 * base class returns the wrapped root. The base onViewCreated then calls onInitTitleBar to set the
 * title, and initFragment to load the URL from the host Intent's extra through ImageManager.
 */
package zct.hsgd.component.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 查看大图：整页显示"bitmapUrl"的图片
 */
public class ShowImagePageFragment extends WinResBaseFragment {
    private ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.component_frgt_show_image);
        // The lookup works this early because the base findViewById searches the root built by
        // setContentView.
        mImageView = (ImageView) findViewById(R.id.show_image_iv);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.show_image_title));
    }

    @Override
    protected void initFragment() {
        ImageManager.getInstance().displayImage(getIntent().getStringExtra("bitmapUrl"), mImageView);
    }
}
