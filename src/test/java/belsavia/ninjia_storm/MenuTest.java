/*
 * Taps through the menu and its pages while the game loop runs, checking the status, the sound
 * state and the drawn colours. The last two tests call the sound and drawing helpers directly.
 */
package belsavia.ninjia_storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;

public class MenuTest extends Game {

	/**
	 * Reads GameCanvas's private static index2 by reflection; the shop and achievement tests read
	 * it as the current page number.
	 */
	static int page() throws Exception {
		java.lang.reflect.Field field = GameCanvas.class.getDeclaredField("index2");
		field.setAccessible(true);
		return field.getInt(null);
	}

	@Test
	public void aTapOnTheOpeningShowsTheMenuWithItsMusic() throws Exception {
		// After 35 frames the opening still shows; only the tap at (400, 300) leads to the menu.
		Device.frames(35);
		assertEquals(GameCanvas.ST_OPEN, GameCanvas.gameStatus);
		Device.tap(400, 300);
		Device.frames(2);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		assertTrue(GameCanvas.sound.players[0].isPlaying());
		assertTrue(pool().wasResourcePlayed(R.raw.click));
		assertColor(0xc03030, 420, 10); // 开始游戏
	}

	@Test
	public void theSwitchesShowTheirOffMarkAndStopWhatTheySwitch() throws Exception {
		menu();
		// (53, 53) switches the music: off stops player 0 and draws a red mark, and on restarts it
		// without waiting for a frame.
		Device.tap(53, 53);
		Device.frames(2);
		assertFalse(GameCanvas.sound.music);
		assertFalse(GameCanvas.sound.players[0].isPlaying());
		assertColor(0xe02020, 53, 53);
		Device.tap(53, 53);
		assertTrue(GameCanvas.sound.players[0].isPlaying());

		Device.tap(149, 53);
		Device.frames(2);
		assertFalse(GameCanvas.sound.soundEffects);
		assertColor(0xe02020, 149, 53);
		// Sound effects are still off when the second tap at (149, 53) lands, so that tap plays no
		// click even though it turns them back on.
		pool().clearPlayed();
		Device.tap(149, 53);
		assertFalse(pool().wasResourcePlayed(R.raw.click));
		assertTrue(GameCanvas.sound.soundEffects);
	}

	@Test
	public void theShopSellsALevelForItsPriceAndRefusesWithoutTheGold() throws Exception {
		// 250 gold buys level 1 and leaves 50, adding effect 13; the next tap cannot pay from 50,
		// so only effect 14 is added.
		Engine.gold = 250;
		menu();
		Device.tap(700, 120);
		assertEquals(GameCanvas.ST_SHOP, GameCanvas.gameStatus);
		Device.tap(425, 175);
		assertEquals(1, Engine.up_lev[0]);
		assertEquals(50, Engine.gold);
		assertEquals(13, GameCanvas.effects2.lastElement().type);
		Device.tap(425, 175);
		assertEquals(1, Engine.up_lev[0]);
		assertEquals(50, Engine.gold);
		assertEquals(14, GameCanvas.effects2.lastElement().type);

		// Left (50, 240) and right (804, 240) page the shop between pages 0 and 1, wrapping in
		// either direction.
		Device.tap(50, 240);
		assertEquals(1, page());
		Device.tap(804, 240);
		assertEquals(0, page());
		Device.tap(804, 240);
		assertEquals(1, page());
		Device.frames(2);
		assertColor(0xf8c0c0, 140, 360); // 生命上限
		// (800, 430) goes back on each page tested here.
		Device.tap(800, 430);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void eachPageReturnsToTheMenuAndItsPagesWrap() throws Exception {
		menu();
		Device.tap(495, 200);
		assertEquals(GameCanvas.ST_TOP, GameCanvas.gameStatus);
		Device.tap(800, 430);
		Device.frames(3);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);

		Device.tap(670, 280);
		assertEquals(GameCanvas.ST_ACH, GameCanvas.gameStatus);
		// The achievement list has two pages, and they wrap like the shop's.
		assertEquals(2, GameCanvas.achPageNum);
		Device.tap(50, 240);
		assertEquals(1, page());
		Device.tap(804, 240);
		assertEquals(0, page());
		Device.tap(800, 430);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);

		Device.tap(590, 357);
		assertEquals(GameCanvas.ST_HELP, GameCanvas.gameStatus);
		// Help pages use the private static index instead; left from 0 gives 7, and right from 7
		// gives 0.
		java.lang.reflect.Field index = GameCanvas.class.getDeclaredField("index");
		index.setAccessible(true);
		Device.tap(50, 240);
		assertEquals(7, index.getInt(null));
		Device.tap(804, 240);
		assertEquals(0, index.getInt(null));
		Device.tap(800, 430);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);

		Device.tap(713, 437);
		assertEquals(GameCanvas.ST_ABOUT, GameCanvas.gameStatus);
		Device.frames(2);
		assertTrue(redIn(250, 200, 350, 24)); // the about lines
		Device.tap(800, 430);
		Device.frames(3);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void soundsAreNumberedAsTheCodeMeansThem() {
		// Clearing the played sounds first means the checks see only numbers 4, 16 and 21, which
		// map to dead, yigeqi and z_useno.
		pool().clearPlayed();
		GameCanvas.sound.startSoundPool(4);
		GameCanvas.sound.startSoundPool(16);
		GameCanvas.sound.startSoundPool(21);
		assertTrue(pool().wasResourcePlayed(R.raw.dead));
		assertTrue(pool().wasResourcePlayed(R.raw.yigeqi));
		assertTrue(pool().wasResourcePlayed(R.raw.z_useno));
	}

	@Test
	public void theDrawingKitAnchorsMirrorsAndFillsOpaque() {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// image 0 is a 90x90 arrow pointing left; anchor 40 puts its bottom right at the point
		GameTools.drawImage(canvas, paint, 0, 100, 90, 0, 40);
		assertNotEquals(0, bitmap.getPixel(20, 45));
		assertEquals(0, bitmap.getPixel(105, 45));
		GameTools.drawImage(canvas, paint, 0, 100, 0, 4, 20);
		assertNotEquals(0, bitmap.getPixel(112, 45));
		assertEquals(0, bitmap.getPixel(185, 45));

		// The colour is given without alpha, yet the pixel reads 0xff00ff00, so the fill is drawn
		// opaque.
		GameTools.qy_fillRect(canvas, paint, 0x00ff00, 0, 95, 10, 5);
		assertEquals(0xff00ff00, bitmap.getPixel(5, 97));

		boolean top = false;
		// Over 500 draws, nextInt(6) must stay within 0 to 6 and hit 6 at least once, so its upper
		// bound is inclusive.
		for (int i = 0; i < 500; i++) {
			int n = GameTools.nextInt(6);
			assertTrue(n >= 0 && n <= 6);
			top |= n == 6;
		}
		assertTrue(top);
		// 150 is 100 + (200 - 100) * 5 / 10.
		assertEquals(150f, GameTools.setLoction(100, 200, 10, 5), 0.001f);
	}
}
