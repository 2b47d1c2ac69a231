/*
 * Lists the orders placed on the store's behalf. onCreateView builds the recycler view, the
 * presenter and the adapter. initFragment asks the presenter for the orders, which come back
 * through getReplaceOrdersSuccess. That method fills the adapter and toggles the empty-state view.
 * onDestroy closes any dialog and tears down the presenter.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderNewImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderNewPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.RecyclerReplaceOrderAdapter;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * 替下单：业务员替本门店下的订单，可查看或取消；从"我的"页面进入
 */
public class RetailSalerReplaceOrderFragment extends WinResBaseFragment implements IOrderNewImpl {
    private OrderNewPresenter mPresenter;
    private RecyclerReplaceOrderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_replace_orders);
        mPresenter = new OrderNewPresenter(mActivity, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.replace_orders_recycleview);
        mEmptyView = findViewById(R.id.tv_replace_order_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter gets the same presenter as this page; its third argument is null.
        mAdapter = new RecyclerReplaceOrderAdapter(mActivity, mPresenter, null);
        mRecyclerView.setAdapter(mAdapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle(getString(R.string.replace_order_title));
    }

    @Override
    protected void initFragment() {
        mPresenter.getReplaceOrders();
    }

    @Override
    public void getReplaceOrdersSuccess(List<M7311Response> orders) {
        mAdapter.setDatas(orders);
        // The empty-state text is shown when isEmpty reports the list empty, and hidden otherwise.
        // The adapter receives the list either way.
        mEmptyView.setVisibility(UtilsCollections.isEmpty(orders) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Any progress dialog still open is closed before the presenter is released.
        hideProgressDialog();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
