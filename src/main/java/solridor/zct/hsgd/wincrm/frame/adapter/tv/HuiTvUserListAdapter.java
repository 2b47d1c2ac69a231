package solridor.zct.hsgd.wincrm.frame.adapter.tv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * 慧推用户列表：昵称和关注按钮(已关注/关注)
 */
public class HuiTvUserListAdapter extends BaseRecyclerAdapter {
    private final List<UserPojo> mList = new ArrayList<>();
    private final IFollowClick mFollowClick;

    public interface IFollowClick {
        void onFollowClick(UserPojo user);
    }

    public HuiTvUserListAdapter(IFollowClick followClick) {
        mFollowClick = followClick;
    }

    public void setDataSource(List<UserPojo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        return mList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saler_item_tv_user, parent, false)) {
        };
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserPojo user = mList.get(position);
        holder.itemView.setTag(user);
        ((TextView) holder.itemView.findViewById(R.id.tv_huitv_user_name)).setText(user.getNickName());
        TextView follow = (TextView) holder.itemView.findViewById(R.id.btn_huitv_user_follow);
        follow.setText("1".equals(user.getFollowFlag()) ? R.string.huitv_followed : R.string.huitv_follow);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFollowClick.onFollowClick(user);
            }
        });
    }
}
