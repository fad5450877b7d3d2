/*
 * Music players loop and start only when music is on and they are not already playing. Effects
 * share one SoundPool of at most four streams, played by index into soundIds, which are loaded in
 * EFFECTS order. playerNum and soundNum index MUSIC and EFFECTS, so they cannot exceed those
 * lengths.
 */
package belsavia.ninjia_storm;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Looping music players (0 menu, 1 game) and a pool of short effects, numbered in R.raw's order
 * without the music and the opening sound: 2 click, 4 dead, 9 jump, 10 jump2, 16 yigeqi, 21
 * z_useno.
 */
public class Sound {

	public boolean music = true;                // 音乐开关
	public boolean soundEffects = true;         // 音效开关

	static final int[] MUSIC = { R.raw.bgm_open, R.raw.bgm_play };
	static final int[] EFFECTS = { R.raw.att, R.raw.biao, R.raw.click, R.raw.dazui,
			R.raw.dead, R.raw.deadboss, R.raw.deadboss2, R.raw.getsoul, R.raw.hit, R.raw.jump,
			R.raw.jump2, R.raw.runboss, R.raw.runboss2, R.raw.showboss, R.raw.showboss2,
			R.raw.skill, R.raw.yigeqi, R.raw.yiji, R.raw.z_ach, R.raw.z_end, R.raw.z_highscore,
			R.raw.z_useno };

	MediaPlayer[] players;
	SoundPool soundPool;
	int[] soundIds;

	public Sound(Context context, int playerNum, int soundNum) {
		players = new MediaPlayer[playerNum];
		for (int i = 0; i < playerNum; i++) {
			players[i] = MediaPlayer.create(context, MUSIC[i]);
			// MediaPlayer.create returns null when it fails, and each player method checks for
			// that.
			if (players[i] != null) {
				players[i].setLooping(true);
			}
		}
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		soundIds = new int[soundNum];
		for (int i = 0; i < soundNum; i++) {
			// load returns an id at once while decoding goes on in the background.
			soundIds[i] = soundPool.load(context, EFFECTS[i], 1);
		}
	}

	public void startPlayer(int i) {
		if (music && players[i] != null && !players[i].isPlaying()) {
			players[i].start();
		}
	}

	public void paused(int i) {
		if (players[i] != null && players[i].isPlaying()) {
			players[i].pause();
		}
	}

	public void startSoundPool(int i) {
		if (soundEffects) {
			// Plays at full volume on both channels, priority 0, no loop, normal rate.
			soundPool.play(soundIds[i], 1f, 1f, 0, 0, 1f);
		}
	}
}
