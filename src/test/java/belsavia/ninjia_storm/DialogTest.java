/*
 * Drives the game's purchase and confirm dialogs with Device taps and button clicks, then checks
 * the status, the dialog's text and the saved values. Game's reset starts each test unpaid and
 * with no gold, and a setPaidForTest call before a positive click decides the billing answer.
 * play() stops the game thread, so after it only step draws frames.
 */
package belsavia.ninjia_storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class DialogTest extends Game {

	static CharSequence title() {
		return shadowOf(Device.dialog()).getTitle();
	}

	/**
	 * True when any bullet has type 2, the type PlayTest sees the skill at (500, 431) fire.
	 */
	static boolean skillBullet() {
		return Engine.bullets.stream().anyMatch(bullet -> bullet.type == 2);
	}

	@Test
	public void aSkillWithoutMpOffersItsPurchase() throws Exception {
		menu();
		play();
		step(20);
		// Without mp, touching that skill plays z_useno and pauses into the mid menu with its
		// purchase offer; an unpaid yes resumes play with nothing fired.
		Device.touch(MotionEvent.ACTION_DOWN, 500, 431);
		assertTrue(pool().wasResourcePlayed(R.raw.z_useno));
		assertEquals(GameCanvas.ST_MID_MENU, GameCanvas.gameStatus);
		assertEquals("水遁-爆裂水龙弹", title());
		Device.click("positive"); // unpaid
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		step(1);
		assertFalse(skillBullet());

		Device.touch(MotionEvent.ACTION_DOWN, 585, 431);
		assertEquals("火遁-万象天火", title());
		Device.click("negative");
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);

		Device.touch(MotionEvent.ACTION_DOWN, 500, 431);
		// Paid is set between opening the offer and clicking, because doBilling reads the flag at
		// the moment the click bills.
		GameInterface.setPaidForTest(true);
		Device.click("positive");
		step(1);
		assertTrue(skillBullet());
	}

	@Test
	public void aPaidReviveGoesOnAndAnUnpaidOneEndsTheRun() throws Exception {
		menu();
		play();
		step(20);
		Engine.sprite.reduceHp(9999);
		assertEquals("原地复活", title());
		GameInterface.setPaidForTest(true);
		Device.click("positive");
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		// A paid revive sets hp to 100 and puts the sprite 200 above the road line; 15 frames
		// later it is back in state 0.
		assertEquals(Engine.roadLine - 200, Engine.sprite.y, 0);
		assertEquals(100, Engine.sprite.hp);
		step(15);
		assertEquals(0, Engine.sprite.st);

		Engine.sprite.reduceHp(9999);
		GameInterface.setPaidForTest(false);
		Device.click("positive");
		// Unpaid, the sprite enters state 3, and 25 frames later the score page has been set.
		assertEquals(3, Engine.sprite.st);
		step(25);
		assertEquals(GameCanvas.ST_SCORE, GameCanvas.lastStatus);
	}

	@Test
	public void goldIsBoughtFromTheShopsListAndKept() throws Exception {
		menu();
		Device.tap(700, 120);
		Device.tap(744, 33);
		// (744, 33) in the shop lists seven items; item 6 closes with no offer, and item 5 unpaid
		// leaves gold at 0.
		assertEquals(7, shadowOf(Device.dialog()).getItems().length);
		Device.click("6");
		assertNull(Device.dialog());
		Device.tap(744, 33);
		Device.click("5");
		assertEquals("获取58888金币", title());
		Device.click("positive");
		assertEquals(0, Engine.gold);
		Device.tap(744, 33);
		Device.click("0");
		GameInterface.setPaidForTest(true);
		Device.click("positive");
		assertEquals(1000, Engine.gold);
		assertEquals(GameCanvas.ST_SHOP, GameCanvas.gameStatus);
		// Zeroing gold and reloading shows that the paid 1000 was saved, not only held in memory.
		Engine.gold = 0;
		GameCanvas.loadRMS();
		assertEquals(1000, Engine.gold);
	}

	@Test
	public void backOnTheMenuAsksBeforeExitAndNoDrawsTheMenuAgain() throws Exception {
		menu();
		Device.tap(120, 149);
		assertTrue(ShadowLog.getLogsForTag("GameInterface").get(0).msg.contains("viewMoreGames"));
		// Back asks through GameInterface.exit; the test expects frames(3) to be false while the
		// question is up and true after no.
		Device.back();
		assertFalse(Device.frames(3));
		assertEquals("确定退出游戏?", shadowOf(Device.dialog()).getMessage());
		Device.click("negative");
		assertTrue(Device.frames(3));
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void theMidMenusMainMenuAsksFirst() throws Exception {
		menu();
		play();
		step(5);
		Device.tap(37, 49);
		assertEquals(GameCanvas.ST_MID_MENU, GameCanvas.gameStatus);
		GameCanvas.me.stateSleep();
		// (427, 365) in the mid menu asks before going to the main menu; no stays in the mid menu,
		// and yes reaches the menu within 60 frames.
		Device.tap(427, 365);
		assertFalse(Device.frames(3));
		assertEquals("确定返回主菜单?", shadowOf(Device.dialog()).getMessage());
		Device.click("negative");
		assertTrue(Device.frames(3));
		assertEquals(GameCanvas.ST_MID_MENU, GameCanvas.gameStatus);
		Device.tap(427, 365);
		Device.frames(3);
		Device.click("positive");
		Device.frames(60);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
	}

	@Test
	public void pausingJoinsTheLoopAndATapAfterResumingReturns() throws Exception {
		menu();
		// Pausing ends the game thread, stops the music and sets the phone status; after resume, a
		// tap returns to the menu with the music playing.
		Device.controller.pause();
		assertFalse(GameCanvas.gamethread.isAlive());
		assertEquals(GameCanvas.ST_PHONE, GameCanvas.gameStatus);
		assertFalse(GameCanvas.sound.players[0].isPlaying());
		Device.controller.resume();
		assertTrue(Device.frames(3));
		Device.tap(400, 300);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		assertTrue(GameCanvas.sound.players[0].isPlaying());
	}

	@Test
	public void aNewActivityReadsWhatTheLastOneSaved() throws Exception {
		Engine.gold = 321;
		Engine.up_lev[5] = 2;
		Engine.achievement[3][0] = true;
		Engine.aNum[2] = 7;
		GameCanvas.top[0] = 9000;
		GameCanvas.saveRMS();
		Engine.gold = 0;
		Engine.up_lev[5] = 0;
		Engine.achievement[3][0] = false;
		Engine.aNum[2] = 0;
		GameCanvas.top[0] = 0;
		// A fresh GameActivity must restore every value saveRMS wrote before they were zeroed.
		Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals(321, Engine.gold);
		assertEquals(2, Engine.up_lev[5]);
		assertTrue(Engine.achievement[3][0]);
		assertEquals(7, Engine.aNum[2]);
		assertTrue(Arrays.equals(new int[] { 9000, 0, 0, 0, 0 }, GameCanvas.top));
	}
}
