/*
 * Callbacks that MusicPlayer uses to report start, pause and completion.
 */
package zct.hsgd.component.audio;

/**
 * 播放器状态，position为调用play时给的位置
 */
public interface IPlayerEventListener {
    void onCompletion(int position);

    void onPlayerStart(int position);

    void onPlayerPause(int position);
}
