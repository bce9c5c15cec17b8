package com.dorlebex.heroplay;

/**
 * Platform hooks for storing settings, scores and progress, and for device actions.
 */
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
	void saveScores(String key,int timeDifference);
	int loadScore(String key);
	//TrackCompleted
	void setTracksCompleted();
	int getTracksCompleted();
	/**
	 * All achievement flags are saved together in a single call.
	 */
	void saveAchievements(boolean lastAchievement,boolean showAllAchievements, boolean notesAchievement2, boolean notesAchievement1, boolean fibonacci15Achievement);
	void loadUrl(String url);
	void vibrate();
	int loadHighScore();
	void showInterstitial();
}
