/*
 * Plays held games frame by frame and checks the engine's rules for roads, jumps, slashes, throws,
 * skills, bosses, pickups, damage and the end of a run. Because play() stops the thread, each step
 * or run call draws exactly the frames asked for, and tests change Engine state between frames.
 * run also resets every road to type 0 first, so long waits don't kill the sprite.
 */
package belsavia.ninjia_storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

public class PlayTest extends Game {

	/**
	 * World x is the map offset plus the screen x, so with setOffX at 400, a screenX of 300 puts
	 * the enemy at x 700, already on screen.
	 */
	static Enemy enemyAt(byte type, float screenX) {
		Engine.addEnemy(type);
		Enemy enemy = Engine.enemys.lastElement();
		enemy.x = Map.setOffX + screenX;
		enemy.sx = screenX;
		return enemy;
	}

	@Test
	public void aNewGameShowsTheTipsThenTheSpriteRunsOverScrollingRoads() throws Exception {
		menu();
		Device.tap(530, 40);
		hold();
		step(51);
		assertEquals(GameCanvas.ST_TIP, GameCanvas.gameStatus);
		Device.tap(400, 200);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		step(20);
		GameSprite sprite = Engine.sprite;
		// Twenty frames in, the sprite runs in state 0 on the road line, the map offset is 400 and
		// five shurikens are stocked.
		assertEquals(0, sprite.st);
		assertEquals(Engine.roadLine, sprite.y, 0);
		assertEquals(400, Map.setOffX);
		assertEquals(5, Engine.bulletNum2[1]);
		Road last = Engine.roads.lastElement();
		// Roads reach from at or before the sprite to past the 854-pixel right edge.
		assertTrue(last.x + last.w >= Map.setOffX + 854);
		assertTrue(Engine.roads.firstElement().sx <= sprite.sx);
		// the background tiles lie side by side
		assertEquals(1024, Math.abs(Map.startX[1] - Map.startX[0]));
		short[] near = Map.startX2.clone();
		java.util.Arrays.sort(near);
		assertEquals(600, near[1] - near[0]);
		assertEquals(600, near[2] - near[1]);
		assertColor(0x8b5a2b, 300, 330); // the road
	}

	@Test
	public void jumpJumpsAgainInTheAirAndAnswersLaterPresses() throws Exception {
		menu();
		play();
		step(20);
		Device.tap(70, 400);
		assertEquals(1, Engine.sprite.st);
		step(2);
		assertTrue(Engine.sprite.y < Engine.roadLine);
		// A second press in the air spends the remaining jump and adds effect type 4.
		Device.tap(70, 400);
		step(1);
		assertEquals(0, Engine.sprite.jumpTimes);
		assertTrue(Engine.effects.stream().anyMatch(effect -> effect.type == 4));
		// Up to 40 trap-free frames let the sprite land; a new press then jumps again.
		for (int i = 0; i < 40 && Engine.sprite.st != 0; i++) {
			run(1);
		}
		assertEquals(0, Engine.sprite.st);
		Device.tap(70, 400);
		assertEquals(1, Engine.sprite.st);
	}

	@Test
	public void aSlashKillsAnEnemyWhoseSoulsFlyToTheSpriteAsMp() throws Exception {
		menu();
		play();
		step(20);
		// A type-0 enemy at screen x 300 dies to the slash within two frames and leaves two souls;
		// 12 frames later both have reached the sprite, giving mpTotal 20.
		enemyAt((byte) 0, 300);
		int score = Engine.score;
		Device.tap(783, 406);
		step(2);
		assertEquals(0, Engine.enemys.size());
		assertEquals(2, Engine.souls.size());
		assertTrue(Engine.score >= score + 100);
		assertEquals(1, Engine.aNum[2]);
		step(12);
		assertEquals(0, Engine.souls.size());
		assertEquals(20, Engine.sprite.mpTotal);
		assertTrue(pool().wasResourcePlayed(R.raw.getsoul));
	}

	@Test
	public void shurikensAreThrownWhileTheyLastThenOnlyPlay21() throws Exception {
		menu();
		play();
		step(20);
		// With one shuriken left, the throw makes a type-1 bullet; with none, the next throw only
		// plays z_useno.
		Engine.bulletNum2[1] = 1;
		Device.tap(812, 298);
		step(1);
		assertEquals(1, Engine.bullets.firstElement().type);
		assertEquals(0, Engine.bulletNum2[1]);
		pool().clearPlayed();
		Device.tap(812, 298);
		step(1);
		assertTrue(pool().wasResourcePlayed(R.raw.z_useno));
		assertFalse(Engine.isShooting);
	}

	@Test
	public void skillsSpendMpFireAndCoolDown() throws Exception {
		menu();
		play();
		step(20);
		Engine.sprite.addMp(200);
		Device.touch(MotionEvent.ACTION_DOWN, 500, 431); // 水遁 costs 100
		assertEquals(1, Engine.sprite.mpNum);
		assertEquals(0, Engine.sprite.mp);
		step(1);
		// The skill's cooldown reads SKILL_COOL - 1 after the frame that fired it.
		assertEquals(2, Engine.bullets.firstElement().type);
		assertEquals(Engine.SKILL_COOL - 1, Engine.skill2Time);

		Enemy enemy = enemyAt((byte) 1, 600);
		Engine.sprite.addMp(100);
		Device.touch(MotionEvent.ACTION_DOWN, 670, 431); // 雷遁 costs 120 and shields
		step(1);
		// 200 - 100 + 100 - 120 = 80.
		assertEquals(80, Engine.sprite.mpTotal);
		enemy.x = Map.setOffX + 200;
		// At screen x 200, where a type-0 enemy at 210 causes damage in another test, the shield
		// keeps hp unchanged and adds effect type 20.
		int hp = Engine.sprite.hp;
		step(1);
		assertEquals(hp, Engine.sprite.hp);
		assertEquals(20, Engine.effects.lastElement().type);
	}

	@Test
	public void theFireSkillHurtsEveryEnemyOnScreen() throws Exception {
		menu();
		play();
		step(20);
		enemyAt((byte) 0, 500);
		enemyAt((byte) 0, 800);
		Enemy boss = enemyAt((byte) 1, 700);
		// Forcing skillType 2 for one frame kills both type-0 enemies and leaves the boss at hp 5.
		Engine.isSkill = true;
		Engine.sprite.skillType = 2;
		step(1);
		assertEquals(1, Engine.enemys.size());
		assertEquals(5, boss.hp);
	}

	@Test
	public void aBossComesByItsDistanceKeepsPaceThenCharges() throws Exception {
		menu();
		play();
		step(20);
		// At 7990 the boss appears within one frame; it then holds near screen x 650 for 40
		// frames, and within 60 more it plays runboss and charges left of 600.
		Engine.bossDistance = 7990;
		step(1);
		Enemy boss = Engine.enemys.lastElement();
		assertEquals(1, boss.type);
		assertTrue(pool().wasResourcePlayed(R.raw.showboss));
		run(40);
		assertEquals(650, boss.sx, 10);
		assertFalse(pool().wasResourcePlayed(R.raw.runboss));
		run(60);
		assertTrue(pool().wasResourcePlayed(R.raw.runboss));
		assertTrue(boss.sx < 600);
	}

	@Test
	public void pickupsComeByTheirDistanceAndAreTaken() throws Exception {
		menu();
		play();
		step(20);
		Engine.sprite.hp = 50;
		// At 2490 a pickup of type 2 or 3 appears; from hp 50, taking it means either 10 shurikens
		// or hp 80.
		Engine.soulDistance = 2490;
		step(1);
		Soul soul = Engine.souls.lastElement();
		assertTrue(soul.type == 2 || soul.type == 3);
		for (int i = 0; i < 40 && Engine.souls.contains(soul); i++) {
			run(1);
		}
		assertFalse(Engine.souls.contains(soul));
		assertTrue(soul.type == 2 ? Engine.bulletNum2[1] == 10 : Engine.sprite.hp == 80);
	}

	@Test
	public void anEnemyThatReachesTheSpriteHurtsIt() throws Exception {
		menu();
		play();
		step(20);
		enemyAt((byte) 0, 210);
		step(1);
		// Contact costs 10 hp once, and the next frame takes nothing more.
		assertEquals(90, Engine.sprite.hp);
		step(1);
		assertEquals(90, Engine.sprite.hp);
	}

	@Test
	public void aTrapEndsInTheReviveOfferThenTheScorePageAndItsRewards() throws Exception {
		menu();
		play();
		step(20);
		for (Road road : Engine.roads) {
			road.type = 1;
		}
		for (int i = 0; i < 40 && GameCanvas.gameStatus == GameCanvas.ST_PLAY; i++) {
			step(1);
		}
		assertEquals(GameCanvas.ST_MID_MENU, GameCanvas.gameStatus);
		assertEquals("原地复活", org.robolectric.Shadows.shadowOf(Device.dialog()).getTitle());
		Device.click("negative");
		assertEquals(3, Engine.sprite.st);
		int score = Engine.score;
		// Gold after the run is score / 1000 + 50, so 12345 points would give 62.
		step(25);
		assertEquals(GameCanvas.ST_ACHIEVEMENT, GameCanvas.gameStatus);
		assertEquals(score, GameCanvas.top[0]);
		assertEquals(1, Engine.aNum[0]);
		assertEquals(0, Engine.achIndex);
		assertEquals(score / 1000 + 50, Engine.gold);
		assertTrue(Engine.achievement[0][1]);
		Device.tap(400, 300);
		step(1);
		assertEquals(GameCanvas.ST_SCORE, GameCanvas.gameStatus);

		Device.tap(270, 360); // 再来一次
		step(51);
		assertEquals(GameCanvas.ST_PLAY, GameCanvas.gameStatus);
		assertEquals(0, Engine.score);
		// setST returns to the score page so that (580, 360) can pass through ST_SET_FREE to the
		// menu, which leaves Engine.map null.
		GameCanvas.setST(GameCanvas.ST_SCORE);
		Device.tap(580, 360); // 主菜单
		assertEquals(GameCanvas.ST_SET_FREE, GameCanvas.gameStatus);
		step(52);
		assertEquals(GameCanvas.ST_MENU, GameCanvas.gameStatus);
		assertNull(Engine.map);
	}

	@Test
	public void helpPageSixPlaysItsDemo() throws Exception {
		menu();
		Device.tap(590, 357);
		// Two left taps from help page 0 give page 7, then page 6; held, 185 frames of that page's
		// demo play att, biao and skill.
		Device.tap(50, 240);
		Device.tap(50, 240);
		hold();
		pool().clearPlayed();
		step(185);
		assertNotNull(Engine.sprite);
		assertTrue(pool().wasResourcePlayed(R.raw.att));
		assertTrue(pool().wasResourcePlayed(R.raw.biao));
		assertTrue(pool().wasResourcePlayed(R.raw.skill));
	}
}
