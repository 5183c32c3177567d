package cn.evvevo.v1_5.dialog;

/**
 * What NetworkStatusFragment's buttons ask of the player.
 */
public interface NetworkStatusCallback {

	void onBackToDetail();

	void onContinuePlay();
}
