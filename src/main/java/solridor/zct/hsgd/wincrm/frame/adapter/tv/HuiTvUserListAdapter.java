/*
 * Binds user rows, each with a nickname and a follow button, using TvBaseListAdapter's single row
 * layout. The button text reflects the user's follow flag. A tap hands the row's user to
 * IFollowClick. The adapter only reads the flag; it changes nothing itself.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.tv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.huitv.model.UserPojo;

/**
 * 慧推用户列表：昵称和关注按钮(已关注/关注)
 */
public class HuiTvUserListAdapter extends TvBaseListAdapter<UserPojo> {
    /**
     * Called on tap without a null check, so it must be supplied non-null.
     */
    private final IFollowClick mFollowClick;

    public interface IFollowClick {
        void onFollowClick(UserPojo user);
    }

    public HuiTvUserListAdapter(IFollowClick followClick) {
        super(R.layout.saler_item_tv_user);
        mFollowClick = followClick;
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserPojo user = mList.get(position);
        holder.itemView.setTag(user);
        ((TextView) holder.itemView.findViewById(R.id.tv_huitv_user_name)).setText(user.getNickName());
        TextView follow = (TextView) holder.itemView.findViewById(R.id.btn_huitv_user_follow);
        // Only the exact string "1" counts as followed; null, "0" or any other value shows
        // huitv_follow.
        follow.setText("1".equals(user.getFollowFlag()) ? R.string.huitv_followed : R.string.huitv_follow);
        // Captures this bind's user and is replaced on every bind, so a recycled row reports the
        // user it now shows.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFollowClick.onFollowClick(user);
            }
        });
    }
}
