/*
 * Declares the host services the game calls: saving and loading sound, music and vibration
 * switches, keyed scores, completed tracks and achievements, plus opening a URL, vibrating,
 * reading the high score and showing an interstitial.
 */
package com.dorlebex.heroplay;

public interface PreferenceListener {
	//SoundEnabled
	void saveSoundEnabled(boolean soundEnabled);	
	boolean loadSoundEnabled();
	//MusicEnabled
	void saveMusicEnabled(boolean musicEnabled);
	boolean loadMusicEnabled();
	//VibrationEnabled
	void saveVibrationEnabled(boolean vibrationEnabled);
	boolean loadVibrationEnabled();
	//Scores
	void saveScores(String key,int score);
	int loadScore(String key);
	//TrackCompleted
	void setTracksCompleted();
	int getTracksCompleted();
	void saveAchievements(boolean isSurvivor,boolean isFastFingers, boolean isHero, boolean isVeteran, boolean isKing);
	void loadUrl(String url);
	void vibrate();
	int loadHighScore();
	void showInterstitial();
}
