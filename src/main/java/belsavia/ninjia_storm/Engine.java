/*
 * GameCanvas calls initGame to reset a run, then runGame and drawGame once per frame. runGame
 * scrolls the map by the sprite's speed and adds that speed to several distance counters; each
 * counter spawns a road, enemy, boss or pickup, scores, or shows the foreground when it passes its
 * threshold. After that the sprite, bullets, enemies, souls and effects step in that order. All
 * lists and counters are static and shared with the entity classes and GameCanvas, and endGame
 * folds the run into aNum, achievements and gold before saving.
 */
package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Runs a game: the sprite on the roads, bullets, enemies, souls and effects, and the state that
 * is saved between games (gold, shop levels, achievements and their counters).
 */
public class Engine {

	public static GameSprite sprite;
	public static Map map;
	public static Vector<Road> roads = new Vector<Road>();
	public static Vector<Enemy> enemys = new Vector<Enemy>();
	public static Vector<Bullet> bullets = new Vector<Bullet>();
	public static Vector<Effect> effects = new Vector<Effect>();
	public static Vector<Soul> souls = new Vector<Soul>();

	public static int gold;                                   // 金币
	public static int score;                                  // 本局得分
	public static int mode;
	public static boolean[][] achievement = new boolean[Data.ach.length][2]; // 获得，已领奖
	public static int[] aNum = new int[4];                    // 局数、米数、击败敌人、击败首领
	public static int achIndex;
	/**
	 * One level per shop item in UP_PRICE's row order, 0 to 5, used as an index into the matching
	 * Data.UP_* table.
	 */
	public static byte[] up_lev = new byte[6];                // 商店等级

	public static int roadLine = 320;                         // 主角奔跑的y
	public static short roadW = 300;                          // 每块地面的宽
	public static int runDistance;                            // 到下一块地面
	public static int runDistance2;                           // 本局奔跑距离
	public static int runDistance3;                           // 到下一次加分
	/**
	 * These counters grow by the sprite's speed each frame and drop back when runGame spawns at
	 * their thresholds: 900 enemy, 6000 foreground, 8000 and 20000 bosses, 2500 pickup.
	 */
	public static int enemyDistance;
	public static int fgDistance;
	public static int bossDistance;
	public static int bossDistance2;
	public static int soulDistance;

	public static int injureTime;
	public static int injureNum;
	/**
	 * Counted in milliseconds, not frames: it drops by GameTools.sleepTime per frame.
	 */
	public static int yiShanTime;
	public static boolean[] touch = new boolean[2];           // 0 跳跃，1 攻击
	public static boolean isShooting;
	public static boolean isSkill;
	/**
	 * Set to SKILL_COOL by spriteSkill, reduced by one per frame in runGame, and drawn as a shade
	 * of cool/SKILL_COOL over the button.
	 */
	public static int skill2Time;                             // 三个技能的冷却
	public static int skill3Time;
	public static int skill4Time;
	static final int SKILL_COOL = 100;
	/**
	 * Starts at UP_BIAO[up_lev[0]], loses one per shuriken thrown during ST_PLAY, and gains 5 per
	 * shuriken pickup.
	 */
	public static int[] bulletNum2 = new int[2];              // [1] 剩余飞镖

	// GameCanvas draws what it runs into its buffer
	public Engine(GameCanvas gameCanvas) {
	}

	public void initGame() {
		map = new Map((byte) 0, 854, 480);
		sprite = new GameSprite(200, roadLine - 200, (byte) 1, (byte) 0);
		roads = new Vector<Road>();
		enemys = new Vector<Enemy>();
		bullets = new Vector<Bullet>();
		effects = new Vector<Effect>();
		souls = new Vector<Soul>();
		score = 0;
		bulletNum2[1] = Data.UP_BIAO[up_lev[0]];
		skill2Time = skill3Time = skill4Time = 0;
		injureTime = injureNum = yiShanTime = 0;
		isShooting = isSkill = false;
		// Roads at x 0, 300, 600 and 900 are laid, stopping when x reaches 1154, so the ground
		// reaches 1200, past the 854 px screen.
		for (int x = 0; x < 854 + roadW; x += roadW) {
			addRoad((byte) 0, x);
		}
	}

	static void addRoad(byte type, float x) {
		Road road = new Road();
		road.initRoad(type, x, roadLine);
		road.moveRoad();
		roads.addElement(road);
	}

	// 该地面在x处没有落脚点：陷阱在1类地面的中间
	public static boolean checkTrap(float x, float y, Road road) {
		// Only type 1 has a trap, and the 60 px at each end stay solid; a road at sx 100, w 300
		// drops the sprite for x strictly between 160 and 340.
		return road.type == 1 && x > road.sx + 60 && x < road.sx + road.w - 60;
	}

	public static void addEffectToEffects(byte type, float x, float y, byte dir) {
		Effect effect = new Effect();
		effect.initEffect(type, x, y, dir);
		effects.addElement(effect);
	}

	static void addBullet(byte type, float speed) {
		Bullet bullet = new Bullet();
		// Spawns 40 px ahead of the sprite and 37 px above its feet, converted from screen to map
		// coordinates by adding the offsets.
		bullet.initBullet(type, Map.setOffX + sprite.sx + 40, Map.setOffY + sprite.sy - 37,
				speed);
		bullets.addElement(bullet);
	}

	// 0 斩击，1 飞镖（游戏中用掉一枚）
	public static void spriteShoot() {
		// The slash has speed 0, so it moves 20 per frame; the shuriken adds 20 for 40 per frame.
		if (sprite.weaponType == 0) {
			addBullet((byte) 0, 0);
			GameCanvas.sound.startSoundPool(0);
		} else {
			addBullet((byte) 1, 20);
			if (GameCanvas.gameStatus == GameCanvas.ST_PLAY) {
				bulletNum2[1]--;
			}
			GameCanvas.sound.startSoundPool(1);
		}
	}

	public static void spriteSkill() {
		GameCanvas.sound.startSoundPool(15);
		// skillType 0 falls through to 1, so both fire the water dragon.
		switch (sprite.skillType) {
		case 0:
		case 1: // 水遁-爆裂水龙弹
			addBullet((byte) 2, 10);
			skill2Time = SKILL_COOL;
			break;
		case 2: // 火遁-万象天火：屏幕内的敌人都受伤
			addEffectToEffects((byte) 19, Map.setOffX + 427, Map.setOffY + 240, (byte) 1);
			for (int i = enemys.size() - 1; i >= 0; i--) {
				// Walks backwards because hurtEnemy may remove the enemy; only enemies left of the
				// screen's right edge (sx < 854) take 10 damage.
				if (enemys.elementAt(i).sx < 854) {
					hurtEnemy(enemys.elementAt(i), 10);
				}
			}
			skill3Time = SKILL_COOL;
			break;
		case 3: // 雷遁-雷旋护盾
			// While wdTime > 0, runEnemys skips contact damage, so the shield protects for 100
			// frames.
			sprite.wdTime = SKILL_COOL;
			addEffectToEffects((byte) 20, Map.setOffX + sprite.sx, Map.setOffY + sprite.sy - 37,
					(byte) 1);
			skill4Time = SKILL_COOL;
			break;
		}
	}

	static void hurtEnemy(Enemy enemy, int num) {
		enemy.hp -= num;
		GameCanvas.sound.startSoundPool(8);
		// y - h/2 is the body's centre, since enemy y is at the feet.
		addEffectToEffects((byte) 21, enemy.x, enemy.y - enemy.h / 2, (byte) 1);
		if (enemy.hp <= 0) {
			enemys.removeElement(enemy);
			// Worth 100 for a ninja, and 1000 times the type for a boss: 1000 for type 1, 2000 for
			// type 2.
			score += enemy.type == 0 ? 100 : enemy.type * 1000;
			aNum[enemy.type == 0 ? 2 : 3]++;
			GameCanvas.sound.startSoundPool(enemy.type == 0 ? 3 : enemy.type + 4);
			// 掉落飞向主角的MP
			for (int i = 0; i < (enemy.type == 0 ? 2 : 5); i++) {
				Soul soul = new Soul();
				soul.initSoul((byte) (enemy.type == 0 ? 0 : 1), enemy.sx + i * 20,
						enemy.sy - enemy.h / 2 - i * 10, (byte) 1);
				souls.addElement(soul);
			}
		}
	}

	/**
	 * Boxes overlap when the centre distances are below the half-size sums, strictly. A 30x30 box
	 * at (500, 280) against a 50x70 enemy at sx 520, sy 320 (centre y 285): 20 < 40 and 5 < 50, so
	 * it hits.
	 */
	static boolean hits(float x, float y, float w, float h, Enemy enemy) {
		return Math.abs(x - enemy.sx) < (w + enemy.w) / 2
				&& Math.abs(y - (enemy.sy - enemy.h / 2)) < (h + enemy.h) / 2;
	}

	public void runGame() {
		// In st 3, death, the map and all distance counters stop.
		if (sprite.st != 3) {
			short speed = sprite.spriteSpeed;
			map.moveScreen(speed);
			map.runBg();
			map.runFg();
			runDistance += speed;
			runDistance2 += speed;
			runDistance3 += speed;
			enemyDistance += speed;
			fgDistance += speed;
			bossDistance += speed;
			bossDistance2 += speed;
			soulDistance += speed;
		}
		// At most one road is added per frame, and the remainder is kept in the counter.
		if (runDistance >= roadW) {
			runDistance -= roadW;
			Road last = roads.lastElement();
			// A trap road never follows another trap; otherwise nextInt(3) gives 0 to 3, so a trap
			// comes 1 time in 4.
			addRoad((byte) (last.type != 1 && GameTools.nextInt(3) == 0 ? 1 : 0),
					last.x + roadW);
		}
		if (runDistance3 >= 100) {
			runDistance3 -= 100;
			score += 50;
		}
		// Backwards, so removing index i leaves the roads not yet visited in place.
		for (int i = roads.size() - 1; i >= 0; i--) {
			Road road = roads.elementAt(i);
			road.moveRoad();
			if (road.sx + road.w < 0) {
				roads.removeElementAt(i);
			}
		}

		sprite.spriteMotion();
		sprite.spriteMove();
		// Only while running: the last road spanning sprite.sx counts, and no road or a trap there
		// starts a fall (st 2).
		if (sprite.st == 0) {
			Road under = null;
			for (int i = 0; i < roads.size(); i++) {
				Road road = roads.elementAt(i);
				if (sprite.sx >= road.sx && sprite.sx <= road.sx + road.w) {
					under = road;
				}
			}
			if (under == null || checkTrap(sprite.sx, sprite.sy, under)) {
				sprite.setST((byte) 2);
			}
		}
		// One-shot requests from touch input; each is cleared before it is served, so it fires
		// once.
		if (isShooting) {
			isShooting = false;
			spriteShoot();
		}
		if (isSkill) {
			isSkill = false;
			spriteSkill();
		}
		// 松开的手指让出跳跃和攻击
		if (GameCanvas.releaseTouch[0]) {
			GameCanvas.releaseTouch[0] = false;
			for (int s = 0; s < 2; s++) {
				GameCanvas.pointsId[s] = -1;
				touch[s] = false;
			}
		}
		for (int k = 1; k < 3; k++) {
			if (GameCanvas.releaseTouch[k]) {
				GameCanvas.releaseTouch[k] = false;
				for (int s = 0; s < 2; s++) {
					if (GameCanvas.pointsId[s] == k - 1) {
						GameCanvas.pointsId[s] = -1;
						touch[s] = false;
					}
				}
			}
		}

		runBullets();
		runEnemys();
		runSouls();
		for (int i = effects.size() - 1; i >= 0; i--) {
			Effect effect = effects.elementAt(i);
			effect.effectMove();
			if (++effect.index > effect.frameData.length - 1) {
				effects.removeElementAt(i);
			}
		}
		if (enemyDistance >= 900) {
			// The reset to -0..-600 spaces ninjas 900 to 1500 units apart.
			enemyDistance = -GameTools.nextInt(600);
			addEnemy((byte) 0);
		}
		if (bossDistance >= 8000) {
			bossDistance = 0;
			addEnemy((byte) 1);
			GameCanvas.sound.startSoundPool(13);
		}
		if (bossDistance2 >= 20000) {
			bossDistance2 = 0;
			addEnemy((byte) 2);
			GameCanvas.sound.startSoundPool(14);
		}
		if (soulDistance >= 2500) {
			soulDistance = 0;
			Soul soul = new Soul();
			// nextInt(1) gives 0 or 1, so type 2 (shuriken) or 3 (life) comes at even odds, 900 px
			// right of the view, 90 above the road line.
			soul.initSoul((byte) (2 + GameTools.nextInt(1)), Map.setOffX + 900, roadLine - 90,
					(byte) 0);
			souls.addElement(soul);
		}
		if (fgDistance >= 6000) {
			fgDistance = 0;
			Map.isFg = true;
		}

		// Cooldowns stop at 0, so drawGame's shade never goes negative.
		skill2Time = Math.max(0, skill2Time - 1);
		skill3Time = Math.max(0, skill3Time - 1);
		skill4Time = Math.max(0, skill4Time - 1);
		yiShanTime = Math.max(0, yiShanTime - GameTools.sleepTime);
		if (sprite.wdTime > 0) {
			sprite.wdTime--;
		}
		// injureNum clears only when injureTime counts down to exactly 0, not while it is already
		// 0.
		if (injureTime > 0 && --injureTime == 0) {
			injureNum = 0;
		}
		// 死亡显示片刻后结束本局
		if (sprite.st == 3 && sprite.index > 20) {
			endGame();
		}
	}

	static void addEnemy(byte type) {
		Enemy enemy = new Enemy();
		// Placed 100 px past the right edge with its feet on the road line.
		enemy.initEnemy(type, Map.setOffX + 854 + 100, roadLine);
		enemys.addElement(enemy);
	}

	void runBullets() {
		for (int i = bullets.size() - 1; i >= 0; i--) {
			Bullet bullet = bullets.elementAt(i);
			bullet.bulletMove();
			// 飞镖击中即消失，斩击和水龙弹穿过敌人
			for (int j = enemys.size() - 1; j >= 0; j--) {
				Enemy enemy = enemys.elementAt(j);
				if (hits(bullet.sx, bullet.sy, bullet.w, bullet.h, enemy)) {
					hurtEnemy(enemy, bullet.type == 1 ? 2 : 1);
					if (bullet.type == 1) {
						bullets.removeElement(bullet);
						break;
					}
				}
			}
			// Frames advance one per tick, and once the last is passed the slash goes while the
			// other types restart at 0.
			if (++bullet.index > bullet.frameData.length - 1) {
				if (bullet.type == 0) {
					bullets.removeElement(bullet);
				} else {
					bullet.index = 0;
				}
			}
			if (bullet.sx > 854 + bullet.w) {
				bullets.removeElement(bullet);
			}
		}
	}

	void runEnemys() {
		for (int i = enemys.size() - 1; i >= 0; i--) {
			Enemy enemy = enemys.elementAt(i);
			enemy.moveEnemy();
			// Contact costs 10 HP from a ninja or 30 from a boss and sets 20 frames of wdTime, so
			// one enemy can't hit again each frame.
			if (sprite.st != 3 && sprite.wdTime == 0
					&& hits(sprite.sx, sprite.sy - 37, sprite.w, sprite.h, enemy)) {
				sprite.reduceHp(enemy.type == 0 ? 10 : 30);
				sprite.wdTime = 20;
				GameCanvas.sound.startSoundPool(17);
			}
			// Removed only once its whole width is past the left edge.
			if (enemy.sx < -enemy.w) {
				enemys.removeElementAt(i);
			}
		}
	}

	void runSouls() {
		for (int i = souls.size() - 1; i >= 0; i--) {
			Soul soul = souls.elementAt(i);
			soul.soulMove();
			soul.moveSoul();
			// MP souls (types 0 and 1) are collected once index2 passes 10 and give 10 or 20 MP;
			// pickups need to come within 50 px across and 70 px up or down of the body centre.
			if (soul.type < 2) {
				// MP 飞到主角身上
				if (soul.index2 > 10) {
					sprite.addMp(soul.type == 0 ? 10 : 20);
					GameCanvas.sound.startSoundPool(7);
					souls.removeElementAt(i);
				}
			} else if (Math.abs(soul.sx - sprite.sx) < 50
					&& Math.abs(soul.sy - (sprite.sy - 37)) < 70) {
				if (soul.type == 2) {
					bulletNum2[1] += 5;
				} else {
					sprite.addHp(30);
				}
				GameCanvas.sound.startSoundPool(7);
				souls.removeElementAt(i);
			} else if (soul.sx < -soul.w) {
				souls.removeElementAt(i);
			}
		}
	}

	void endGame() {
		// Counters grow before the goals are checked, so this game counts; achievements are only
		// ever set true here.
		aNum[0]++;
		// Distance is stored in metres: runDistance2 12345 adds 1234.
		aNum[1] += runDistance2 / 10;
		for (int i = 0; i < achievement.length; i++) {
			if (aNum[Data.ACH_GOAL[i][0]] >= Data.ACH_GOAL[i][1]) {
				achievement[i][0] = true;
			}
		}
		// One gold per full 1000 points: a score of 2750 gives 2.
		gold += score / 1000;
		// The sound is chosen before sortTop, so score is compared with the old best.
		GameCanvas.sound.startSoundPool(score > GameCanvas.top[0] ? 20 : 19);
		GameCanvas.sortTop(GameCanvas.top, score);
		GameCanvas.saveRMS();
		GameCanvas.setST(GameCanvas.ST_SCORE);
	}

	// 成绩页：逐个领取已获得未领奖的成就
	public static void deelShowAchievement() {
		for (int i = 0; i < achievement.length; i++) {
			if (achievement[i][0] && !achievement[i][1]) {
				gold += Data.achNum[i];
				achievement[i][1] = true;
				achIndex = i;
				GameCanvas.saveRMS();
				GameCanvas.setST(GameCanvas.ST_ACHIEVEMENT);
				GameCanvas.sound.startSoundPool(18);
				return;
			}
		}
	}

	public void drawGame() {
		Canvas c = GameCanvas.buffercanvas;
		Paint p = GameCanvas.gamepaint;
		// Layers are drawn back to front, with bullets and effects over the sprite and the
		// foreground on top.
		map.drawBg(c, p);
		for (int i = 0; i < roads.size(); i++) {
			roads.elementAt(i).paint(c, p);
		}
		for (int i = 0; i < souls.size(); i++) {
			souls.elementAt(i).paint(c, p);
		}
		for (int i = 0; i < enemys.size(); i++) {
			enemys.elementAt(i).paint(c, p);
		}
		sprite.paint(c, p);
		for (int i = 0; i < bullets.size(); i++) {
			bullets.elementAt(i).paint(c, p);
		}
		for (int i = 0; i < effects.size(); i++) {
			effects.elementAt(i).paint(c, p);
		}
		map.drawFg(c, p);

		// 按钮：暂停、跳跃、攻击、飞镖、三个技能
		GameTools.drawImage(c, p, 26, 0, 0, 0, 20);
		GameTools.drawImage(c, p, 27, 70, 400, 0, 3);
		GameTools.drawImage(c, p, 28, 783, 406, 0, 3);
		GameTools.drawImage(c, p, 29, 812, 298, 0, 3);
		GameTools.drawNumber(c, p, 135, Data.number_01, bulletNum2[1], 852, 338, 0, 40);
		int[] cool = { skill2Time, skill3Time, skill4Time };
		for (int i = 0; i < 3; i++) {
			GameTools.drawImage(c, p, 30 + i, 500 + i * 85, 431, 0, 3);
			// The shade is 83 * cool / 100 px tall by integer division: cool 50 gives 41 px.
			GameTools.qy_fillRect(c, p, 0x99000000, 459 + i * 85, 390, 83,
					83 * cool[i] / SKILL_COOL);
		}
		// HP 与 MP（mpNum 个满槽加 mp）
		GameTools.qy_fillRect(c, p, 0x404040, 90, 10, 200, 16);
		// Math.max stops negative HP drawing a bar of negative width.
		GameTools.qy_fillRect(c, p, 0xe02020, 90, 10, 200 * Math.max(0, sprite.hp) / sprite.hpMax,
				16);
		for (int i = 0; i < 2; i++) {
			GameTools.qy_fillRect(c, p, 0x404040, 90 + i * 102, 32, 98, 12);
			// Slots below mpNum are full, slot mpNum shows mp/mpMax, and the rest are empty; mpNum
			// 1, mp 30, mpMax 60 gives a full slot 0 and 49 px in slot 1.
			GameTools.qy_fillRect(c, p, 0x2060ff, 90 + i * 102, 32,
					i < sprite.mpNum ? 98 : i == sprite.mpNum ? 98 * sprite.mp / sprite.mpMax : 0,
					12);
		}
		GameTools.drawNumber(c, p, 139, Data.number_05, score, 844, 10, 0, 24);
	}
}
