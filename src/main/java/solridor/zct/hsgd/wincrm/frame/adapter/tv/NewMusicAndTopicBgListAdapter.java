/*
 * Adds nothing to NewTvListAdapter: the music and topic pages use the same video cell binding and
 * navigation.
 */
package solridor.zct.hsgd.wincrm.frame.adapter.tv;

import android.app.Activity;

import java.util.List;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;

/**
 * 音乐、话题页面的视频网格，格子与标签页相同
 */
public class NewMusicAndTopicBgListAdapter extends NewTvListAdapter {

    public NewMusicAndTopicBgListAdapter(Activity activity, List<ITvListAdapterIml> list) {
        super(activity, list);
    }
}
