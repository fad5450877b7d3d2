package belsavia.ninjia_storm;

import static org.robolectric.Shadows.shadowOf;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;

/** Each test starts the app afresh, as a new process would, with nothing saved. */
@RunWith(RobolectricTestRunner.class)
public abstract class Game {

	@Before
	public void startApp() {
		GameTools.sleepTime = 5;
		GameCanvas.gameStatus = GameCanvas.ST_OPEN;
		GameCanvas.gameIndex = 0;
		GameCanvas.isTip = true;
		GameActivity.isPause = false;
		Engine.gold = 0;
		Arrays.fill(Engine.up_lev, (byte) 0);
		Arrays.fill(Engine.aNum, 0);
		Arrays.fill(GameCanvas.top, 0);
		for (boolean[] got : Engine.achievement) {
			Arrays.fill(got, false);
		}
		GameInterface.setPaidForTest(false);
		if (GameCanvas.effects2 != null) {
			GameCanvas.effects2.clear();
		}
		Device.start();
	}

	@After
	public void stopApp() throws InterruptedException {
		GameCanvas.threadrun = false;
		GameCanvas.gamethread.join(3000);
	}

	static ShadowSoundPool pool() {
		return shadowOf(GameCanvas.sound.soundPool);
	}

	static int pixel(int x, int y) {
		Device.holder.lock.lock();
		try {
			return Device.holder.screen.getPixel(x, y);
		} finally {
			Device.holder.lock.unlock();
		}
	}

	/** The screen shows about this colour at (x, y). */
	static void assertColor(int rgb, int x, int y) {
		int p = pixel(x, y);
		for (int shift = 0; shift < 24; shift += 8) {
			org.junit.Assert.assertEquals("colour at " + x + "," + y + ": " + Integer.toHexString(p),
					(rgb >> shift) & 0xff, (p >> shift) & 0xff, 12);
		}
	}

	/** Some red (text) stands in the rectangle. */
	static boolean redIn(int x, int y, int w, int h) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				int p = pixel(i, j);
				if (((p >> 16) & 0xff) > 200 && ((p >> 8) & 0xff) < 60 && (p & 0xff) < 60) {
					return true;
				}
			}
		}
		return false;
	}

	/** Stops the loop, so that a test draws each frame itself with step. */
	static void hold() throws InterruptedException {
		GameCanvas.threadrun = false;
		GameCanvas.gamethread.join(3000);
		Device.idle();
	}

	/** n frames as the loop draws them. */
	static void step(int n) {
		for (int i = 0; i < n; i++) {
			android.graphics.Canvas canvas = Device.holder.lockCanvas();
			GameCanvas.me.onDraw(canvas);
			Device.holder.unlockCanvasAndPost(canvas);
			GameCanvas.gameIndex++;
		}
		Device.idle();
	}

	/** n frames of play on roads with no traps, so that the sprite lives. */
	static void run(int n) {
		for (int i = 0; i < n; i++) {
			for (Road road : Engine.roads) {
				road.type = 0;
			}
			step(1);
		}
	}

	/** From the menu into a game, held. */
	static void play() throws InterruptedException {
		Device.tap(530, 40);
		hold();
		step(51);
		if (GameCanvas.gameStatus == GameCanvas.ST_TIP) {
			Device.tap(400, 200);
		}
	}

	/** From the opening to the menu. */
	static void menu() throws InterruptedException {
		Device.frames(35);
		Device.tap(400, 300);
		Device.frames(2);
	}
}
