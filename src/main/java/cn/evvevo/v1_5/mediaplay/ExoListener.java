/*
 * Callbacks an ExoMediaPlayer raises to its listener, matching the system player's listener set
 * plus an idle event; BeeMediaPlayer implements it to relay them.
 */
package cn.evvevo.v1_5.mediaplay;

public interface ExoListener {

    void onPrepared(ExoMediaPlayer mp);

    void onIdle();

    void onSeekComplete(ExoMediaPlayer mp);

    boolean onError(ExoMediaPlayer mp,int what,int extra);

    void onCompletion(ExoMediaPlayer mp);

    void onVideoSizeChanged(ExoMediaPlayer mp, int width, int height);

    void onBufferingUpdate(ExoMediaPlayer mp,int percent);

	boolean onInfo(ExoMediaPlayer mediaPlayer, int what, int extra);
}
