package zct.hsgd.qcloudsdk.videoeditor;

import zct.hsgd.qcloudsdk.videorecord.TCVideoRecordActivity;

/**
 * Stand-in for the Tencent QCloud short-video editor screen that WinQCloudHelper opens by name:
 * like the recorder stand-in, it only shows the WinRecordInfo it was given.
 */
public class TCVideoEditerActivity extends TCVideoRecordActivity {

    @Override
    protected String getScreenName() {
        return "编辑视频";
    }
}
