/*
 * Lazily created singleton wrapping one MediaPlayer. play resets the player, sets the URL and
 * prepares asynchronously; onPrepared then starts playback and reports onPlayerStart. mPrepared
 * gates playPause, so pausing or resuming before preparation does nothing. mPosition tags every
 * callback with the caller's index. release frees the MediaPlayer, and the next play creates a new
 * one.
 */
package zct.hsgd.component.audio;

import android.media.MediaPlayer;
import android.net.Uri;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 音乐播放(MediaPlayer)：同一时间只播一首，状态交给设置的监听
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static MusicPlayer sInstance;
    private MediaPlayer mPlayer;
    private IPlayerEventListener mListener;
    /**
     * -1 until the first play, and again after release.
     */
    private int mPosition = -1;
    private boolean mPrepared;

    private MusicPlayer() {
    }

    public static synchronized MusicPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new MusicPlayer();
        }
        return sInstance;
    }

    public void setPlayerEvent(IPlayerEventListener listener) {
        mListener = listener;
    }

    public void removePlayerEvent() {
        mListener = null;
    }

    /**
     * 从头播放url(准备好后开始，回调onPlayerStart)
     */
    public void play(String url, int position) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
        }
        // reset returns the player to idle, so a new data source can be set even while another
        // track plays.
        mPlayer.reset();
        mPrepared = false;
        mPosition = position;
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 播放中则暂停，暂停中则继续
     */
    public void playPause() {
        if (mPlayer == null || !mPrepared) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onPlayerPause(mPosition);
            }
        } else {
            // After completion the player is still prepared, so start replays the track from the
            // beginning.
            mPlayer.start();
            if (mListener != null) {
                mListener.onPlayerStart(mPosition);
            }
        }
    }

    /**
     * url对应的本地文件名(地址的最后一段)
     */
    public String getFileName(String url) {
        // For example, a URL ending in /music/a.mp3 yields a.mp3; a URL with no path segments
        // yields null.
        return Uri.parse(url).getLastPathSegment();
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPosition = -1;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mp.start();
        if (mListener != null) {
            mListener.onPlayerStart(mPosition);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion(mPosition);
        }
    }
}
