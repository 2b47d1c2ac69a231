package zct.hsgd.qcloudsdk.videorecord;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.winbase.TempData;

/**
 * Stand-in for the Tencent QCloud short-video recorder screen that WinQCloudHelper opens by name.
 * There is no camera or recording here: the screen shows what it was given, the WinRecordInfo under
 * WinQCloudHelper.RECORD_INFO in TempData (background music with its local path, or the topic), read
 * again on every resume.
 */
public class TCVideoRecordActivity extends Activity {
    private TextView mInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoView = new TextView(this);
        setContentView(mInfoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WinRecordInfo info = (WinRecordInfo) TempData.get(WinQCloudHelper.RECORD_INFO);
        StringBuilder text = new StringBuilder(getScreenName());
        if (info != null) {
            text.append("\n音乐：").append(info.getMusicName()).append(" (").append(info.getId()).append(")")
                    .append("\n音乐地址：").append(info.getMusicUrl())
                    .append("\n音乐文件：").append(info.getMusicPath())
                    .append("\n本地：").append(info.getIsLocal()).append("  录制：").append(info.isRecording())
                    .append("\n话题：").append(info.getTopicName()).append(" (").append(info.getTopicId()).append(")");
        }
        mInfoView.setText(text);
    }

    protected String getScreenName() {
        return "拍摄视频";
    }
}
