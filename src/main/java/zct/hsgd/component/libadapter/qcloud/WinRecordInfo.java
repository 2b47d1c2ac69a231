/*
 * Describes what the recording or editing screen starts with: a background track (id, cover image,
 * name, remote address, local path and a local flag), an optional topic, and whether the screen
 * records or edits.
 */
package zct.hsgd.component.libadapter.qcloud;

import java.io.Serializable;

/**
 * 交给短视频录制/编辑页面的信息：背景音乐(及下载后的本地路径)或话题
 */
public class WinRecordInfo implements Serializable {
    private String id;
    private String musicImg;
    private String musicName;
    private String musicUrl;
    /**
     * Volatile so that a path written on one thread is seen by a reader on another.
     */
    private volatile String musicPath;
    /**
     * A string flag, not a boolean; setIsLocal documents the value that marks a local file.
     */
    private String isLocal;
    /**
     * Defaults to true, so a new object asks for recording unless setIsRecording(false) is called.
     */
    private boolean isRecording = true;
    /**
     * The topic fields are independent of the music fields, and either group may be left null.
     */
    private String mTopicId;
    private String mTopicName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusicImg() {
        return musicImg;
    }

    public void setMusicImg(String musicImg) {
        this.musicImg = musicImg;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getIsLocal() {
        return isLocal;
    }

    /**
     * "1" 音乐为本地文件
     */
    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public void setTopicName(String topicName) {
        mTopicName = topicName;
    }
}
