/*
 * Plays looping background music and short sound effects, all through static state set up by init.
 * init stores the context, creates the looping music player, and loads each effect into a
 * SoundPool keyed by its raw resource id. The other methods assume init ran first and would hit
 * null fields otherwise. musicEnabled gates the music and soundEnabled gates the effects.
 */
package com.talnero.whoisspy;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	
	private static Context context;
	
	private static MediaPlayer bgMusicPlayer;
	private static boolean musicEnabled = true;
	private static boolean soundEnabled = true;
	
	private static SoundPool soundPool;
	/**
	 * Maps a raw resource id to the id that SoundPool.load returned for it, so callers pass R.raw
	 * values to playSound.
	 */
	private static Map<Integer, Integer> soundIds;
	
	private static final int[] bgMusicRes = {R.raw.beijing};
	
	public static void init(Context context) {
		SoundManager.context = context;
		initMusic();
		loadSounds();
	}
	
	private static void loadSounds() {
		// At most 15 effects play at once, on the music stream whose volume playSound reads.
		soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(R.raw.xuanzerenshu, soundPool.load(context, R.raw.xuanzerenshu, 1));
		soundIds.put(R.raw.kaiguan, soundPool.load(context, R.raw.kaiguan, 1));
		soundIds.put(R.raw.anjian1, soundPool.load(context, R.raw.anjian1, 1));
		soundIds.put(R.raw.anjian2, soundPool.load(context, R.raw.anjian2, 1));
		soundIds.put(R.raw.fanti, soundPool.load(context, R.raw.fanti, 1));
		soundIds.put(R.raw.gengduotika, soundPool.load(context, R.raw.gengduotika, 1));
		soundIds.put(R.raw.huadong, soundPool.load(context, R.raw.huadong, 1));
		soundIds.put(R.raw.paizhao, soundPool.load(context, R.raw.paizhao, 1));
		soundIds.put(R.raw.pingmingying, soundPool.load(context, R.raw.pingmingying, 1));
		soundIds.put(R.raw.pingminshu, soundPool.load(context, R.raw.pingminshu, 1));
		soundIds.put(R.raw.wodishu, soundPool.load(context, R.raw.wodishu, 1));
		soundIds.put(R.raw.wodiying, soundPool.load(context, R.raw.wodiying, 1));
		soundIds.put(R.raw.huandongold, soundPool.load(context, R.raw.huandongold, 1));
		soundIds.put(R.raw.tuimumen, soundPool.load(context, R.raw.tuimumen, 1));
	}
	
	private static void initMusic() {
		bgMusicPlayer = MediaPlayer.create(context, bgMusicRes[0]);
		bgMusicPlayer.setLooping(true);
	}
	
	public static void playSound(int soundId) {
		if (soundEnabled) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Effects follow the device's media volume as a fraction: at 6 of 15 the volume is
			// 6/15 = 0.4 on both channels.
			float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
			// A resource id not loaded in loadSounds finds no entry and plays nothing.
			Integer soundIdInt = soundIds.get(soundId);
			if (soundIdInt != null) {
				// Plays at priority 1 with loop 0, so the sound plays once at normal rate.
				soundPool.play(soundIdInt.intValue(), volume, volume, 1, 0, 1.0f);
			}
		}
	}
	
	public static void pauseMusic() {
		// Pauses whatever musicEnabled says; when nothing is playing it does nothing.
		if (bgMusicPlayer.isPlaying()) {
			bgMusicPlayer.pause();
		}
	}
	
	public static void playMusic() {
		if (musicEnabled) {
			bgMusicPlayer.start();
		}
	}
	
	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		if (enabled) {
			bgMusicPlayer.start();
		} else {
			// pause rather than stop, so the player can be started again
			bgMusicPlayer.pause();
		}
	}
	
	public static void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

}
