package cnc.cad.live;

/**
 * Playback path recorded by HlsPlayController. HlsPlayStop is its initial value.
 */
public enum HlsPlayState {
	HlsPlayStop, // media stop play
	HlsPlayM3u8, // m3u8 format play
	HlsPlayFvod; // fvod format play
}
