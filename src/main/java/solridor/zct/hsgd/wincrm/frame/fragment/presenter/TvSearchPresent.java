/*
 * Backs the TV search screen: it keeps a local keyword history, fetches hot topics from the
 * server, and blends two colours by a fraction. History rows go into the shared
 * ProductHistoryManager store and are kept apart from other rows by HUI_TV_SEARCH_KEY in the
 * dealer id field, which is also the key used to read them back and to delete them. onDestroy
 * drops the view reference, and each method that calls the view checks for that null first.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvSearchImpl;
import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;
import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryManager;

import zct.hsgd.component.protocol.huitv.TopicProtocol;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvSearchPresent extends WRPBasePresenter {

    private IHuiTvSearchImpl mImpl;
    // 惠TV搜索关键字
    private static final String HUI_TV_SEARCH_KEY = "hui_tv_search_key";

    public TvSearchPresent(IHuiTvSearchImpl view) {
        super(view);
        this.mImpl = view;
        // The history manager is a singleton; it is initialised with the application context here,
        // before any history method of this presenter uses it.
        ProductHistoryManager.getInstance().init(WinBase.getApplicationContext());
    }

    /**
     * 从数据库获取历史数据
     */
    public void getHistoryFromDb() {
        if (mImpl != null) {
            // Passes the TV search key and a limit of 10 to the history query and forwards the
            // result unchanged.
            mImpl.showHistoryFromDb(ProductHistoryManager.getInstance().searchHistory(HUI_TV_SEARCH_KEY, 10));
        }
    }

    /**
     * 获取惠TV热点话题
     */
    public void getHotTopics() {
        TopicProtocol topicProtocol = new TopicProtocol("", "1");

        // The callback is attached before sendRequest, so the response has a handler whenever it
        // arrives.
        topicProtocol.setCallback(getWRP(new IProtocolCallback<List<TopicPojo>>() {
            @Override
            public void onSuccessful(ResponseData<List<TopicPojo>> responseData) {
                // The topic list is forwarded as received, null included.
                List<TopicPojo> topicList = responseData.getData();
                if (mImpl != null) {
                    mImpl.showHotTopics(topicList);
                }
            }

            @Override
            public void onFailure(ResponseData errRsp) {
                if (mImpl != null) {
                    mImpl.errorMsg(errRsp.getSubMessage());
                }
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
        topicProtocol.sendRequest();
    }

    /**
     * 向数据库添加搜索历史
     */
    public void addHistoryToDb(String key) {
        ProductHistoryEntity productHistoryEntity = new ProductHistoryEntity();
        productHistoryEntity.setmName(key);
        // The dealer id field holds the fixed TV search key, which is how getHistoryFromDb and
        // delHistoryFromDb find these rows.
        productHistoryEntity.setmDealerId(HUI_TV_SEARCH_KEY);
        productHistoryEntity.setmUpdatetime(String.valueOf(System.currentTimeMillis()));
        // The data id joins key and keyword, so searching "tea" gives "hui_tv_search_key_tea", and
        // the same keyword always maps to the same id.
        productHistoryEntity.setDataId(HUI_TV_SEARCH_KEY + "_" + key);
        ProductHistoryManager.getInstance().addHistory(productHistoryEntity);
    }

    /**
     * 清空搜索历史
     */
    public long delHistoryFromDb() {
        // Asks the manager to delete the rows stored under the TV search key and returns whatever
        // long deleteHistory gives back.
        return ProductHistoryManager.getInstance().deleteHistory(HUI_TV_SEARCH_KEY);
    }

    /**
     * RGB颜色变化逻辑
     */
    public int blendARGB(@ColorInt int from, @ColorInt int to, @FloatRange(from = 0.0, to = 1.0) float fraction) {
        // Each channel is mixed linearly and truncated: from black 0xFF000000 to white 0xFFFFFFFF
        // at fraction 0.5 gives 127.5 per colour channel, cut to 127, so the result is 0xFF7F7F7F.
        // Fraction 0 returns from, and fraction 1 returns to.
        final float inverseFraction = 1f - fraction;
        float a = Color.alpha(from) * inverseFraction + Color.alpha(to) * fraction;
        float r = Color.red(from) * inverseFraction + Color.red(to) * fraction;
        float g = Color.green(from) * inverseFraction + Color.green(to) * fraction;
        float b = Color.blue(from) * inverseFraction + Color.blue(to) * fraction;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    @Override
    public void onDestroy() {
        // Cleared before the parent teardown so any callback arriving later skips the view.
        mImpl = null;
        super.onDestroy();
    }
}
