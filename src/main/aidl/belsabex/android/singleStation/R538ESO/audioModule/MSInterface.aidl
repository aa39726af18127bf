package belsabex.android.singleStation.R538ESO.audioModule;

// Control of musicService's player and alarm from the screens
interface MSInterface {
	int playStatus();
	void pausePlay();
	void resumePlay();
	int startPlay(String url);
	void stopService();
	void stopPlay();
	void updateAlarm(int year, int month, int day, int hour, int minute, boolean alarmActive);
}
