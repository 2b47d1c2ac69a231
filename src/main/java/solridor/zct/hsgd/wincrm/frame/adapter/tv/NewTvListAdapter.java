/*
 * Binds video cells with cover, title and author. A music or topic link appears only when the
 * video carries the matching id, and tapping it opens that page through NaviEngine with the id as
 * an extra. Items arrive through the constructor or later setDataSource calls, both stored in the
 * base list.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.tv;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvMusicFragment;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTopicFragment;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * 慧推视频网格：封面、标题、发布者；点音乐进入音乐页面，点话题进入话题页面。可带头部(轮播)
 */
public class NewTvListAdapter extends TvBaseListAdapter<ITvListAdapterIml> {
    private final Activity mActivity;

    /**
     * Copies the caller's items into the base's own list, so later changes to the caller's list
     * are not seen; the list must not be null.
     */
    public NewTvListAdapter(Activity activity, List<ITvListAdapterIml> list) {
        super(R.layout.saler_item_tv_video);
        mActivity = activity;
        mList.addAll(list);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must actually be a CommonVideoPojo; any other ITvListAdapterIml
        // implementation fails this cast.
        final CommonVideoPojo video = (CommonVideoPojo) mList.get(position);
        View view = holder.itemView;
        view.setTag(video);
        ImageManager.getInstance().displayImage(video.getCoverUrl(), (ImageView) view.findViewById(R.id.iv_tv_video_cover));
        ((TextView) view.findViewById(R.id.tv_tv_video_title)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.tv_tv_video_author)).setText(video.getNickName());
        TextView music = (TextView) view.findViewById(R.id.tv_tv_video_music);
        // Shown or hidden by the id, not the name: a null or empty music id hides the link even
        // when a name exists. Visibility is reset every bind for recycled cells.
        music.setVisibility(TextUtils.isEmpty(video.getMusicId()) ? View.GONE : View.VISIBLE);
        music.setText(mActivity.getString(R.string.huitv_video_music, video.getMusicName()));
        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the captured video's music id as the WinCRMConstant.MUSIC_ID extra.
                NaviEngine.doJumpForward(mActivity, new Intent(mActivity, HuiTvMusicFragment.class)
                        .putExtra(WinCRMConstant.MUSIC_ID, video.getMusicId()));
            }
        });
        TextView topic = (TextView) view.findViewById(R.id.tv_tv_video_topic);
        // Follows the same rule as music: an empty topic id hides the link whatever the topic
        // name.
        topic.setVisibility(TextUtils.isEmpty(video.getTopicId()) ? View.GONE : View.VISIBLE);
        topic.setText(mActivity.getString(R.string.huitv_video_topic, video.getTopicName()));
        topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the captured video's topic id as the WinCRMConstant.TOPIC_ID extra.
                NaviEngine.doJumpForward(mActivity, new Intent(mActivity, HuiTvTopicFragment.class)
                        .putExtra(WinCRMConstant.TOPIC_ID, video.getTopicId()));
            }
        });
    }
}
