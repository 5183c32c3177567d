package cn.evvevo.v1_5.mediaplay;

/**
 * Builds renderers for ExoMediaPlayer. The player cancels any current build before starting a new
 * one, so at most one build reports back.
 */
public interface RenderBuilder {

    /**
     * Builds any renderers required for playback. Implementers must call
     * {@link ExoMediaPlayer#onRenderers(TrackRenderer[], BandwidthMeter)} when
     * built, or {@link ExoMediaPlayer#onRenderersError(Exception)} if an error occurs
     *
     * @param player The player calling this method.
     */
    void buildRenderers(ExoMediaPlayer player);

    /**
     * Cancels building renderers.
     * This method must prevent {@link ExoMediaPlayer#onRenderers(TrackRenderer[], BandwidthMeter)} and
     * {@link ExoMediaPlayer#onRenderersError(Exception)} from being called.
     */
    void cancel();

}
