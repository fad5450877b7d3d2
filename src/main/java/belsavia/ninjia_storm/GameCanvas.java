/*
 * Runs every screen of the game on one surface. The static gameStatus byte picks which screen
 * onDraw paints into a fixed 854x480 off-screen bitmap, and that bitmap is then drawn onto the
 * surface at the activity's size. setST is the normal way to switch screens, and it also resets
 * the shared per-screen counters. A GameThread started by stateSleep calls onDraw in a loop and
 * advances the gameIndex frame counter, which blinking and demo timing read. Touch input is scaled
 * into 854x480 space, and most buttons act only when pressed and released inside the same
 * rectangle. Progress is kept in Engine statics and written to or read from a private file in a
 * fixed field order.
 */
package belsavia.ninjia_storm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cn.cmgame.billing.api.GameInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class GameCanvas extends GameTools
		implements SurfaceHolder.Callback {

	/**
	 * Shared by every instance and created by the first constructor that finds it null.
	 */
	static Engine engine = null;

	/**
	 * Every screen draws through buffercanvas into this one 854x480 bitmap, so all coordinates in
	 * this class are in that space; onDraw copies the finished frame to the surface each tick.
	 */
	private static Bitmap bufferMap;
	public static Canvas buffercanvas;
	public static Paint gamepaint;
	public static Sound sound;

	/**
	 * Screen-level effects painted after the current screen. onDraw advances each one by a frame;
	 * type 12 loops until drawLoad removes it, and other types are dropped after their last frame.
	 */
	static Vector<Effect> effects2 = null;
	/**
	 * setST updates both fields, and lastStatus is what the ST_PHONE release handler restores.
	 * That restore writes gameStatus directly, so it skips setST's resets.
	 */
	public static byte gameStatus = 0;
	public static byte lastStatus = 0;
	public static final byte ST_OPEN = 0;
	public static final byte ST_MENU = 1;
	public static final byte ST_LOAD = 2;
	public static final byte ST_TOP = 3;
	public static final byte ST_HELP = 4;
	public static final byte ST_ABOUT = 5;
	public static final byte ST_PLAY = 6;
	public static final byte ST_RANK_CHOOSE = 7; // 关卡选择
	public static final byte ST_MID_MENU = 8; // 暂停
	public static final byte ST_SCORE = 9; // 单局结束，显示成绩
	public static final byte ST_ACH = 10;
	public static final byte ST_SHOP = 11; // 商店
	public static final byte ST_ACHIEVEMENT = 12; // 领取成就奖励
	public static final byte ST_TIP = 13; // 操作提示
	public static final byte ST_PAUSE = 16; // 暂停
	public static final byte ST_PHONE = 17;
	public static final byte ST_SET_FREE = 18; // 返回主菜单

	/**
	 * Index into Data.loadingTip, picked in setST when a loading screen starts and read by
	 * drawLoad.
	 */
	static byte loadTipIndex = 0;
	/**
	 * Last touch position, already scaled from screen pixels into the 854x480 buffer space.
	 */
	private float touchX;
	private float touchY;

	/**
	 * Counts frames. GameThread increments it after each sleep, and it wraps to 0 after 99999999.
	 * Nothing else in this class resets it, so the splash timing in drawOpen counts from the first
	 * frame ever drawn.
	 */
	public static int gameIndex = 0;

	/**
	 * Set by the back key on the main menu or by the menu's exit button; the render thread sees
	 * it, opens the exit dialog and ends its loop.
	 */
	private static boolean isexit = false;

	/**
	 * Counters that setST resets, and whose meaning depends on the screen. index is the frame
	 * counter in drawLoad and the page number (0 to 7) on the help and tip screens. index2 is the
	 * page number in the shop and the achievement list.
	 */
	private static int index, index2;
	/**
	 * gifIndex is the running figure's animation frame on the loading screen.
	 */
	private static int gifIndex, gifIndex2;

	public static GameCanvas me;
	/**
	 * Set by the pause menu's third button; the render thread opens the confirm dialog and stops
	 * until a button starts a new thread.
	 */
	private static boolean isBackToMenu = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GameCanvas(Context context)
	{
		// The shared statics are built only when still null, so a later GameCanvas reuses the
		// existing engine, buffer, paint, sound and effect list, and only me is replaced. loadRMS
		// runs last and goes through GameActivity.instance, which must already be set.
		super(context);
		getHolder().addCallback(this);
		setFocusableInTouchMode(true);

		me = this;
		if (engine == null) {
			engine = new Engine(me);
		}
		if (bufferMap == null) {
			bufferMap = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		}
		if (buffercanvas == null) {
			buffercanvas = new Canvas(bufferMap);
		}

		if (gamepaint == null) {
			gamepaint = new Paint();
			gamepaint.setAntiAlias(true);
			gamepaint.setTextSize(FONT_SIZE);
		}

		if (sound == null) {
			sound = new Sound(context, 2, 22);
		}
		if (effects2 == null) {
			effects2 = new Vector<Effect>();
		}

		loadRMS();
	}

	/**
	 * Besides switching screens, this zeroes index, index2, the gif counters and every waitTime
	 * slot. Re-entering the same state therefore also restarts its counters; for example, calling
	 * setST(ST_HELP) again returns help to page 0.
	 */
	public static void setST(byte st) {
		index = 0;
		index2 = 0;
		gifIndex = 0;
		gifIndex2 = 0;

		lastStatus = gameStatus;
		gameStatus = st;
		// Clearing waitTime here stops a countdown from an earlier screen from firing on the new
		// one.
		for (int i = 0; i < waitTime.length; i++) {
			waitTime[i] = 0;

		}
		switch (gameStatus) {
		case ST_MENU:
			Map.setOffX = 0;
			Map.setOffY = 0;
			// The menu uses player 0 and play uses player 1, so each case pauses the other player
			// before starting its own.
			sound.paused(1);
			sound.startPlayer(0);
			break;
		
		case ST_SET_FREE:
		case ST_LOAD:
			Map.setOffX = 0;
			Map.setOffY = 0;
			// The chosen tip stays fixed for the whole loading screen, because drawLoad only reads
			// it.
			loadTipIndex = (byte) GameTools
					.nextInt(Data.loadingTip.length - 1);
			break;
		case ST_HELP:
		case ST_TIP:
			// Both the help screen and the in-game tip screen need the demo sprite and lists that
			// page 6 paints and runs.
			initHelp();
			break;
		case ST_PLAY:
			sound.paused(0);
			sound.startPlayer(1);
			break;

		}

	}

	/**
	 * Draws one page of achievements, with index2 as the page and achNumOfPage rows per page. Row
	 * i uses i % achNumOfPage for its height, so every page starts at the top. For example, with
	 * 10 rows per page, index2 = 1 draws items 10 through min(20, length) - 1. Each name and
	 * status is green when achievement[i][0] is true and red otherwise.
	 */
	private void drawAch(int x, int y) {
		drawComonBg(x, y);
		// 副标题
		GameTools
				.drawImage(buffercanvas, gamepaint, 129, x + 215, y + 90, 0, 33);
		for (int i = GameCanvas.achNumOfPage * index2; i < Math.min(
				GameCanvas.achNumOfPage * index2 + GameCanvas.achNumOfPage,
				Engine.achievement.length); i++) {
			// 成就名称
			GameTools.drawString(buffercanvas, gamepaint, Data.ach[i] + " "
					+ Data.ach2[i], Engine.achievement[i][0] ? 0x00ff00
					: 0xff0000, x + 125, y + 130 + FONT_SIZE + FONT_SIZE
					+ i % (GameCanvas.achNumOfPage) * (FONT_SIZE + 10), 36);
			// 成就状态：已获得或未获得
			GameTools.drawString(buffercanvas, gamepaint,
					Engine.achievement[i][0] ? "获得" : "未获得",
					Engine.achievement[i][0] ? 0x00ff00 : 0xff0000, x
							+ 854 - 135, y + 130
							+ FONT_SIZE + FONT_SIZE + i
							% (GameCanvas.achNumOfPage) * (FONT_SIZE + 10), 40);

		}
		// 左右键
		GameTools.drawImage(buffercanvas, gamepaint, 0, x + 50, y + 240, 0, 3);
		GameTools.drawImage(buffercanvas, gamepaint, 0, x
				+ 854 - 50, y + 240,
				4, 3);
		GameTools.drawImage(buffercanvas, gamepaint, 120, x
				+ 854, y + 480,
				0, 40);

	}

	/**
	 * Draws the shop page index2, with shopNumOfPage items per page out of shopNumOfPage *
	 * shopPageNum. Item i uses image i + 262, and its row is chosen by i % shopNumOfPage with 92
	 * pixels between rows. For example, page 1 shows items 3, 4 and 5 at y + 176, y + 268 and y +
	 * 360.
	 */
	private void drawShop(int x, int y) {
		drawComonBg(x, y);

		GameTools
				.drawImage(buffercanvas, gamepaint, 125, x + 215, y + 90, 0, 33);
		// 显示当前页的商品
		for (int i = shopNumOfPage * index2; i < Math.min(shopNumOfPage
				* index2 + shopNumOfPage, shopNumOfPage * shopPageNum); i++) {
			GameTools.drawImage(buffercanvas, gamepaint, i + 262, x + 427, y
					+ 176 + i % shopNumOfPage * 92, 0, 3);

			// An item still has a next price while its level is at most the last index of its
			// price row; once past it, image 268 is drawn in place of the level strip and the
			// price.
			if (Engine.up_lev[i] <= Data.UP_PRICE[i].length - 1) {

				// Cuts a 64x34 strip from image 134 at y = up_lev * 34, one strip per level; level
				// 2, for example, uses source rows 68 to 102.
				GameTools.drawImage(buffercanvas, gamepaint, 134, 0,
						Engine.up_lev[i] * 34, 64, 34, x + 660, y + 180 + i
								% shopNumOfPage * 92, 0, 33);

				GameTools.drawNumber(buffercanvas, gamepaint, 135,
						Data.number_01,
						Data.UP_PRICE[i][Engine.up_lev[i]], x + 610, y + 206
								+ i % GameCanvas.shopNumOfPage * 92, 0, 36);
			} else {
				GameTools.drawImage(buffercanvas, gamepaint, 268, x + 630, y
						+ 180 - 8 + i % GameCanvas.shopNumOfPage * 92, 0, 3);
			}

		}
		// 左右键
		GameTools.drawImage(buffercanvas, gamepaint, 0, x + 50, y + 240, 0, 3);
		GameTools.drawImage(buffercanvas, gamepaint, 0, x
				+ 854 - 50, y + 240,
				4, 3);

		GameTools.drawImage(buffercanvas, gamepaint, 133, x + 15, y + 480 - 10,
				0, 36);

		// The player's gold is drawn beside image 133 in the bottom-left corner.
		GameTools.drawNumber(buffercanvas, gamepaint, 135,
				Data.number_01, Engine.gold, x + 75, y + 480 - 8,
				0, 36);

		GameTools.drawImage(buffercanvas, gamepaint, 120, x
				+ 854, y + 480,
				0, 40);

		GameTools.drawImage(buffercanvas, gamepaint, 270, x
				+ 854, 0.0F, 0, 24);
	}

	/**
	 * A popup drawn over the score screen for Engine.achIndex, showing its name, its description
	 * and the reward from Data.achNum.
	 */
	public void drawAchievement(int x, int y) {
		GameTools.drawImage(buffercanvas, gamepaint, 124, x + 427, y + 249, 0,
				3);
		GameTools
				.drawImage(buffercanvas, gamepaint, 118, x + 427, y + 185, 0, 33);
		GameTools.drawString(buffercanvas, gamepaint, Data.ach[Engine.achIndex],
				0x00ff00, x + 427, y + FONT_SIZE + 235, 33);
		GameTools.drawString(buffercanvas, gamepaint,
				Data.ach2[Engine.achIndex], 0x000000, x + 427,
				y + FONT_SIZE + 300, 33);
		GameTools.drawString(buffercanvas, gamepaint, "奖励："
				+ Data.achNum[Engine.achIndex], 0xff0000, x + 427, y
				+ FONT_SIZE + 365, 33);

	}

	/**
	 * Draws the same eight help pages as drawHelp, but over the game scene that onDraw has already
	 * painted. It has no background, title, back button or waitTime countdown.
	 */
	public void drawTip(int x, int y) {
		GameTools
				.drawImage(buffercanvas, gamepaint, index + 85, x+ 427, y + 271, 0,
						3);
		GameTools.drawImage(buffercanvas, gamepaint, 0, x + 50, y + 240, 0, 3);
		GameTools.drawImage(buffercanvas, gamepaint, 0, x
				+ 854 - 50, y + 240,
				4, 3);

		if (index == 4) {
			// gameIndex % 6 == 0 shows the hint marker for one frame in six, so it blinks.
			if (gameIndex % 6 == 0) {
				GameTools.drawImage(buffercanvas, gamepaint, 93, x + 427 - 230,
						y + 105 + 290, 0, 33);
			}
		} else if (index == 5) {
			if (gameIndex % 6 == 0) {
				GameTools.drawImage(buffercanvas, gamepaint, 93, x + 427 + 173,
						y + 105 + 270, 0, 33);
			}
		} else if (index == 6) {
			if (gameIndex % 6 == 0) {

				GameTools.drawImage(buffercanvas, gamepaint, 93, x + 427 + 230,
						y + 105 + 290, 0, 33);
			}
			// Only page 6 paints and steps the demo sprite, bullets and effects; the other pages
			// show a static image.
			if (Engine.sprite != null) {
				Engine.sprite.paint(buffercanvas, gamepaint);

			}
			if (Engine.bullets != null) {
				for (int i = Engine.bullets.size() - 1; i >= 0; i--) {

					Bullet bullet = Engine.bullets.elementAt(i);

					bullet.paint(buffercanvas, gamepaint);

				}

			}
			if (Engine.effects != null) {
				for (int i = Engine.effects.size() - 1; i >= 0; i--) {
					Effect effect = Engine.effects.elementAt(i);

					effect.paint(buffercanvas, gamepaint);
				}
				
			}
			// The demo is stepped after painting, so each move shows on the next frame.
			runHelp();
		}
	}

	/**
	 * Clears the buffer, paints the current screen, adds the pause or phone overlay, then the
	 * effects2 layer, and finally copies the buffer to c. ST_PAUSE and ST_PHONE have no case of
	 * their own, so they show black with image 219 on top.
	 */
	@Override
	public void onDraw(Canvas c) {
		// Text size is set again each frame so every screen starts from FONT_SIZE.
		gamepaint.setTextSize(FONT_SIZE);
		this.drawClearScreen(0, 0, 0x000000);

		switch (gameStatus) {
		case ST_OPEN:
			drawOpen(0, 0);
			break;
		case ST_MENU:
			drawMenu(0, 0);
			break;
		case ST_LOAD:
		case ST_SET_FREE:
			drawLoad(0, 0);
			break;
		case ST_TOP:
			drawTop(0, 0);
			break;
		case ST_HELP:
			drawHelp(0, 0);
			break;
		case ST_ABOUT:
			drawAbout(0, 0);
			break;
		case ST_PLAY:
			// The scene is drawn before runGame advances it, so each frame shows the state left by
			// the previous step.
			engine.drawGame();
			engine.runGame();
			break;

		case ST_RANK_CHOOSE:
			drawRankChoose(0, 0);
			break;

		case ST_MID_MENU:
			drawMidMenu(0, 0);
			break;

		case ST_SCORE:
			drawScore(0, 0);
			break;
		case ST_ACH:
			drawAch(0, 0);
			break;
		case ST_SHOP:
			drawShop(0, 0);
			break;

		case ST_ACHIEVEMENT:
			// The score screen is the backdrop, and the achievement popup is drawn over it.
			drawScore(0, 0);
			drawAchievement(0, 0);
			break;
		case ST_TIP:
			engine.drawGame();
			drawTip(0, 0);
			break;
		}

		if (gameStatus == GameCanvas.ST_PAUSE
				|| gameStatus == GameCanvas.ST_PHONE) {
			GameTools.drawImage(buffercanvas, gamepaint, 219,
					427, 240, 0, 3);

		}

		if (effects2 != null) {
			// Walking backwards lets an effect be removed without skipping the one after it.
			for (int i = effects2.size() - 1; i >= 0; i--) {
				Effect effect = effects2.elementAt(i);
				effect.paint(buffercanvas, gamepaint);

				// The frame index is advanced after painting, so the last frame is shown once
				// before the effect loops (type 12) or is removed.
				if (++effect.index > effect.frameData.length - 1) {
					// 加载动画循环播放
					if (effect.type == 12) {
						effect.index = 0;
					} else {
						effects2.removeElement(effect);
					}
				}

			}
		}

		if (bufferMap != null) {
			// Passes the activity's width and height, the same factors onTouchEvent uses to map
			// touches back into 854x480.
			drawImage(c, gamepaint, bufferMap, GameActivity.actWidth,
					GameActivity.actHeight);
		}
	}

	/**
	 * Fills the whole 854x480 buffer, so nothing from the previous frame remains.
	 */
	private void drawClearScreen(int offx, int offy, int color) {
		GameTools.qy_fillRect(buffercanvas, gamepaint, color, offx, offy, 854,
				480);
	}

	/**
	 * The five best scores, highest first, kept in order by sortTop. top[0] is the best score
	 * shown on the score screen, and saveRMS and loadRMS store the whole array.
	 */
	static int[] top = new int[5];

	/**
	 * The shared panel image centred on the buffer at (427, 240), used by most menu-style screens.
	 */
	public void drawComonBg(int x, int y) {
		
		drawImage(buffercanvas, gamepaint, 113, x + 427, y + 240, 0, 3);
	}

	/**
	 * Shows Engine.score, the best score top[0], and score / 1000 as points, using integer
	 * division, so 12345 gives 12.
	 */
	public void drawScore(int x, int y) {
		drawComonBg(x, y);

		GameTools
				.drawImage(buffercanvas, gamepaint, 131, x + 215, y + 90, 0, 33);
		// 成绩所显示的位置
		int deepth = 49;
		GameTools.drawImage(buffercanvas, gamepaint, 117, x + 160, y + 130, 0,
				20);
		// 本次得分
		GameTools.drawNumber(buffercanvas, gamepaint, 138,
				Data.number_02, Engine.score, x + 340, y + 179,
				0, 36);

		// 最高得分
		GameTools.drawNumber(buffercanvas, gamepaint, 137,
				Data.number_02, top[0], x + 340, y + deepth + 191,
				0, 36);

		// 积分
		GameTools.drawNumber(buffercanvas, gamepaint, 136,
				Data.number_02, Engine.score / 1000, x + 412, y
						+ deepth + 256, 0, 36);

		// Runs only while the screen really is ST_SCORE, not when drawScore is drawn as the
		// backdrop of ST_ACHIEVEMENT.
		if (gameStatus == ST_SCORE) {
			Engine.deelShowAchievement();
		}

	}

	/**
	 * The pause menu: a panel of three buttons in the middle and music and sound icons at the top
	 * right. Image 123 is drawn over an icon when that setting is off.
	 */
	public void drawMidMenu(int x, int y) {

		drawComonBg(x, y);

		GameTools
				.drawImage(buffercanvas, gamepaint, 130, x + 215, y + 90, 0, 33);

		GameTools
				.drawImage(buffercanvas, gamepaint, 116, x + 427, y + 270, 0, 3);
		GameTools.drawImage(buffercanvas, gamepaint, 121, x
				+ 854 - 10 - 86 - 43, y + 5 + 43, 0, 3);

		if (!sound.music) {
			GameTools.drawImage(buffercanvas, gamepaint, 123, x
					+ 854 - 10 - 86 - 43, y + 5 + 43, 0,
					3);
		}

		GameTools.drawImage(buffercanvas, gamepaint, 122, x
				+ 854 - 5 - 43, y + 5 + 43, 0, 3);

		if (!sound.soundEffects) {
			GameTools.drawImage(buffercanvas, gamepaint, 123, x
					+ 854 - 5 - 43, y + 5 + 43, 0, 3);
		}

	}

	public void drawRankChoose(int x, int y) {

	}

	/**
	 * 绘制字符串，每行超过 maxNum 个字符时自动换行
	 */
	public static void drawString(String str, int x, int y, int col, int anchor,
			int maxNum) {

		// Splits by character count, not by word: each piece holds up to maxNum characters and
		// sits FONT_SIZE lower than the one before. For example, 25 characters with maxNum 10 give
		// pieces 0 to 10, 10 to 20 and 20 to 25 at y, y + F and y + 2F. The do-while draws one
		// empty line for an empty string. maxNum must be positive, because with 0 end never moves
		// past start.
		int start = 0;
		int count = 0;
		int len = str.length();
		int end = 0;
		String content = null;
		do {
			end = Math.min(start + maxNum, len);
			content = str.substring(start, end);
			GameTools.drawString(buffercanvas, gamepaint, content, col, x, y
					+ (FONT_SIZE * count++), anchor);
			start = end;
		} while (end < len);

	}

	/**
	 * The loading screen runs for addTime + 1 frames, with index counting frames. The runner's x
	 * is index * 854 / addTime, so frame 25 puts it at 427, the middle of the screen. Its steps
	 * are tied to frame numbers, so they run once each in order. ST_SET_FREE tears a game down and
	 * ends on the menu, while ST_LOAD builds a game and ends on play or the tip screen.
	 */
	private void drawLoad(int x, int y) {
		// 加载过程的总帧数
		final int addTime = 50;
		// 背景图片，全屏不变
		GameTools.drawImage(buffercanvas, gamepaint, 98, x
				+ 427, y
				+ 240, 0, 3);
		// 角色从左到右奔跑
		GameTools.drawRoleFrame(buffercanvas, gamepaint,
				Data.S_IMG_INDEX01_01, index * 854
						/ addTime + x, 480.0F, gifIndex,
				Data.S_C_G01_01, Data.S_F_G01_01[0], 3, false);
		// 切换奔跑动画帧
		if (++gifIndex > Data.S_F_G01_01[0].length - 1) {
			gifIndex = 0;
		}
		// 绘制小贴示
		drawString("小提示：" + Data.loadingTip[loadTipIndex],
				x + 427, y + 30 + FONT_SIZE
						+ FONT_SIZE / 2, 0xffffff, 33, (854 - FONT_SIZE * 2)
						/ FONT_SIZE);

		if (gameStatus == GameCanvas.ST_SET_FREE) {
			switch (index) {
			case 0:
				// 绘制动画效果
				addEffectToEffects((byte) 12, x + 427,
						y + 480 - 100, (byte) 1);
				break;
			case 1:
				// Frame 1 drops the finished game's map and sprite and gives Engine empty lists,
				// before the menu is shown.
				Engine.map = null;
				Engine.sprite = null;
				Engine.enemys = new Vector<>();
				Engine.bullets = new Vector<Bullet>();
				Engine.effects = new Vector<Effect>();
				Engine.roads = new Vector<>();
				Engine.souls = new Vector<>();
				break;

			}

			// The test runs after frame addTime has been drawn, so the switch happens on the 51st
			// frame.
			if (++index > addTime) {
				if (effects2 != null) {
					// Only type-12 effects are removed, so other effects on the layer keep playing
					// over the next screen.
					for (int i = effects2.size() - 1; i >= 0; i--) {
						Effect effect = effects2.elementAt(i);
						if (effect.type == 12) {
							effects2.removeElement(effect);
						}
					}
				}
				// setST also sets index back to 0 for the next screen.
				setST(ST_MENU);
				GameTools.removeAllBitmap();
			}
		} else {
			switch (index) {
			case 0:
				// 绘制动画效果
				addEffectToEffects((byte) 12, x + 427,
						y + 480 - 100, (byte) 1);
				break;
			case 9:
				// -1 marks the jump and attack slots as free; onTouchEvent claims a slot only when
				// it holds -1.
				pointsId[0] = -1;
				pointsId[1] = -1;
				break;
			case 19:
				// The game is built at frame 19, after the loading image has been on screen for
				// several frames.
				engine.initGame();
				break;

			}
			if (++index > addTime) {
				if (effects2 != null) {
					for (int i = effects2.size() - 1; i >= 0; i--) {
						Effect effect = effects2.elementAt(i);
						if (effect.type == 12) {
							effects2.removeElement(effect);
						}
					}
				}
				// isTip starts true, so only the first load after launch goes to the tip screen;
				// clearing it sends later loads straight to play.
				setST(isTip ? ST_TIP : ST_PLAY);
				isTip = false;
				GameTools.removeAllBitmap();
			}

		}
	}

	/**
	 * Adds to effects2, which onDraw paints above whatever screen is showing. effects2 must
	 * already exist; the constructor creates it.
	 */
	public static void addEffectToEffects(byte type, float x, float y,
			byte dir) {
		Effect effect = new Effect();
		effect.initEffect(type, x, y,dir);
		effects2.addElement(effect);
	}

	/**
	 * Splash screen: image 141 is added after 20 frames and image 219 after 40. A release counts
	 * only after frame 30.
	 */
	private void drawOpen(int x, int y) {
		GameTools.drawImage(buffercanvas, gamepaint, 140, x
				+ 427, y + 240, 0, 3);

		if (gameIndex > 20) {
			drawImage(buffercanvas, gamepaint, 141, x + 854
					, y + 240, 0, 10);
		}
		if (gameIndex > 40) {
			GameTools.drawImage(buffercanvas, gamepaint, 219, x
					+ 427, y + 480,
					0, 33);

		}
	}

	/**
	 * Puts a demo sprite at (200, 305) and creates empty bullet and effect lists for help page 6.
	 * The help back button sets all three to null again.
	 */
	public static void initHelp() {
		Engine.sprite = new GameSprite(200, 305, (byte) 1, (byte) 0);
		Engine.sprite.setST((byte) 0);
		Engine.bullets = new Vector<Bullet>();
		Engine.effects = new Vector<Effect>();
	}

	/**
	 * A scripted demo. Every 90 frames it casts a skill, otherwise every 60 it fires weapon 0,
	 * otherwise every 30 weapon 1. Because the checks run in that order, frame 180 casts, 120
	 * fires weapon 0, and 150 fires weapon 1 (150 % 60 = 30). The first three branches use
	 * Engine.sprite without a null check, so the sprite must exist whenever this runs.
	 */
	public void runHelp() {
		if (gameIndex != 0 && gameIndex % 90 == 0) {
			Engine.sprite.skillType = 0;
			Engine.spriteSkill();
		} else if (gameIndex != 0 && gameIndex % 60 == 0) {
			Engine.sprite.weaponType = 0;
			Engine.spriteShoot();
		} else if (gameIndex != 0 && gameIndex % 30 == 0) {
			Engine.sprite.weaponType = 1;
			Engine.spriteShoot();
		}
		if (Engine.sprite != null) {
			Engine.sprite.spriteMotion();
		}

		if (Engine.bullets != null) {
			for (int i = Engine.bullets.size() - 1; i >= 0; i--) {

				Bullet bullet = Engine.bullets.elementAt(i);

				// Every bullet except type 1 has its speed set to -20 on each step.
				if (bullet.type != 1
						&& bullet.speed != -20.0F) {
					bullet.speed = -20.0F;
				}
				bullet.bulletMove();

				// After its last frame a non-type-1 bullet is removed, while a type-1 bullet loops
				// its animation.
				if (++bullet.index > bullet.frameData.length - 1) {
					if (bullet.type != 1) {
						Engine.bullets.removeElement(bullet);
					} else {
						bullet.index = 0;
					}

				}

				// A type-1 bullet is removed once its sx reaches 530; it cannot have been removed
				// just above, so it is never removed twice.
				if (bullet.type == 1 && bullet.sx >= 530.0F) {
					Engine.bullets.removeElement(bullet);
				}
			}

		}

		if (Engine.effects != null) {
			for (int i = Engine.effects.size() - 1; i >= 0; i--) {
				Effect effect = Engine.effects.elementAt(i);
				effect.effectMove();
				if (++effect.index > effect.frameData.length - 1) {
					Engine.effects.removeElement(effect);
				}
			}
		}
	}

	/**
	 * Help has eight pages, index 0 to 7, drawing images 85 to 92. Pages 4 to 6 blink a marker,
	 * and page 6 also paints and runs the demo. Unlike drawTip, it adds the back button and the
	 * countdown check.
	 */
	private void drawHelp(int x, int y) {
		drawComonBg(x, y);

		GameTools
				.drawImage(buffercanvas, gamepaint, 128, x + 215, y + 90, 0, 33);
		GameTools.drawImage(buffercanvas, gamepaint, index + 85, x+ 427, y + 271, 0,
				3);
		if (index == 4) {
			if (gameIndex % 6 == 0) {
				GameTools.drawImage(buffercanvas, gamepaint, 93, x + 427 - 230,
						y + 105 + 290, 0, 33);
			}
		} else if (index == 5) {
			if (gameIndex % 6 == 0) {
				GameTools.drawImage(buffercanvas, gamepaint, 93, x + 427 + 173,
						y + 105 + 270, 0, 33);
			}
		} else if (index == 6) {
			if (gameIndex % 6 == 0) {

				GameTools.drawImage(buffercanvas, gamepaint, 93, x + 427 + 230,
						y + 105 + 290, 0, 33);
			}
			if (Engine.sprite != null) {
				Engine.sprite.paint(buffercanvas, gamepaint);

			}
			if (Engine.bullets != null) {
				for (int i = Engine.bullets.size() - 1; i >= 0; i--) {

					Bullet bullet = Engine.bullets.elementAt(i);

					bullet.paint(buffercanvas, gamepaint);

				}

			}
			if (Engine.effects != null) {
				for (int i = Engine.effects.size() - 1; i >= 0; i--) {
					Effect effect = Engine.effects.elementAt(i);

					effect.paint(buffercanvas, gamepaint);
				}
			}

			runHelp();

		}

		GameTools.drawImage(buffercanvas, gamepaint, 0, x + 50, y + 240, 0, 3);
		GameTools.drawImage(buffercanvas, gamepaint, 0, x
				+ 854 - 50, y + 240,
				4, 3);

		GameTools.drawImage(buffercanvas, gamepaint, 120, x
				+ 854, y + 480,
				0, 40);

		// A countdown that is started by a release handler and cleared by setST; when it reaches 0
		// the menu is shown.
		if (waitTime[0] > 0) {
			waitTime[0]--;
			if (waitTime[0] == 0) {
				setST(GameCanvas.ST_MENU);
			}
		}
	}

	/**
	 * Keeps a descending array descending. A new score replaces the last entry only if it is
	 * strictly greater, then bubbles up. For example, {500, 300, 200, 100, 50} with 250 becomes
	 * {500, 300, 250, 200, 100}. A score equal to the last entry is not inserted. The loop does
	 * not stop early, but once the new value has settled the remaining comparisons swap nothing.
	 */
	public static void sortTop(int top[], int socre) {
		if (socre > top[top.length - 1]) {

			top[top.length - 1] = socre;
			for (int i = top.length - 1; i > 0; i--) {
				if (top[i] > top[i - 1]) {
					int temp = top[i - 1];
					top[i - 1] = top[i];
					top[i] = temp;
				}
			}
		}

	}

	private void drawTop(int x, int y) {

		drawComonBg(x, y);

		GameTools
				.drawImage(buffercanvas, gamepaint, 126, x + 215, y + 90, 0, 33);
		// 副标题
		GameTools.drawImage(buffercanvas, gamepaint, 221, x + 210, y + 180, 0,
				33);
		GameTools
				.drawImage(buffercanvas, gamepaint, 220, x + 705, y + 180, 0, 40);

		// One row per entry, 50 pixels apart: the rank i + 1 on the left and the score on the
		// right.
		for (int i = 0; i < top.length; i++) {
			GameTools.drawNumber(buffercanvas, gamepaint, 139,
					Data.number_05, (i + 1), x + 210 + 13, y
							+ 220 + i * 50, 0, 40);

			// score
			GameTools.drawNumber(buffercanvas, gamepaint, 139,
					Data.number_05, top[i], x + 700, y + 220 + i
							* 50, 0, 40);

		}
		GameTools.drawImage(buffercanvas, gamepaint, 120, x
				+ 854, y + 480,
				0, 40);
		// The back button sets this to 2, so the menu appears two frames later: 2 becomes 1, then
		// 0 triggers setST(ST_MENU).
		if (waitTime[0] > 0) {
			waitTime[0]--;
			if (waitTime[0] == 0) {
				setST(GameCanvas.ST_MENU);
			}
		}

	}

	/**
	 * Lines drawn by drawAbout, centred, one every 60 pixels starting at y = 210.
	 */
	static String about[] = { "公司名称：示例信息技术有限公司", "业务名称：天天小忍者", "客服电话：10000000000",
			"客服邮箱：support@mail.example",

	};

	private void drawAbout(int x, int y) {
		drawComonBg(x, y);

		GameTools
				.drawImage(buffercanvas, gamepaint, 127, x + 215, y + 90, 0, 33);
		GameTools
				.drawImage(buffercanvas, gamepaint, 120, x + 854, y + 480, 0, 40);

		for (int i = 0; i < about.length; i++) {

			GameTools.drawString(buffercanvas, gamepaint, about[i], 0xffff0000,
					427, i * 60 + 210, 3);
		}

		if (waitTime[0] > 0) {
			waitTime[0]--;
			if (waitTime[0] == 0) {
				setST(GameCanvas.ST_MENU);
			}
		}
	}

	/**
	 * Main menu: background, button artwork, and the music and sound icons at the top left. Image
	 * 123 is drawn over an icon that is off. The matching touch areas are in posMenu.
	 */
	private void drawMenu(int x, int y) {
		GameTools.drawImage(buffercanvas, gamepaint, 140, x + 427, y + 240, 0,
				3);
		GameTools.drawImage(buffercanvas, gamepaint, 142, x + 358, y, 0, 20);
		GameTools.drawImage(buffercanvas, gamepaint, 143, x, y + 480, 0, 36);
		// 音乐开关
		GameTools.drawImage(buffercanvas, gamepaint, 121, x + 10 + 43, y + 10
				+ 43, 0, 3);
		GameTools.drawImage(buffercanvas, gamepaint, 269, x + 5, y + 10 + 86
				+ 20, 0, 20);
		if (!sound.music) {
			GameTools.drawImage(buffercanvas, gamepaint, 123, x + 10 + 43, y
					+ 10 + 43, 0, 3);
		}
		GameTools.drawImage(buffercanvas, gamepaint, 122, x + 20 + 86 + 43, y
				+ 10 + 43, 0, 3);
		if (!sound.soundEffects) {
			GameTools.drawImage(buffercanvas, gamepaint, 123, x + 20 + 86
					+ 43, y + 10 + 43, 0, 3);
		}
	}

	/**
	 * Pointer count of the latest event seen in ST_PLAY.
	 */
	static int points = 0;
	/**
	 * Pointer ids that hold jump [0] and attack [1]; -1 means the slot is free. drawLoad frees
	 * both at frame 9.
	 */
	static int pointsId[] = new int[2];
	/**
	 * Set to true at the end of onTouchEvent when a pointer lifts; nothing in this class sets them
	 * back to false.
	 */
	static boolean releaseTouch[] = new boolean[3];
	/**
	 * True until the first loading screen has finished.
	 */
	static boolean isTip = true;

	/**
	 * Button rectangles as {x, y, width, height} in 854x480 space. A button's row index is the
	 * value stored in bottonIndex; for example, {764, 390, 90, 90} ends exactly at the corner
	 * (854, 480).
	 */
	private static final float posTop[][] = { { 764, 390, 90, 90 }, // 0返回
	};
	private static final float posHelp[][] = { { 5, 195, 90, 90 }, // 0 左边钮
			{ 759, 195, 90, 90 }, // 1 右边钮
			{ 764, 390, 90, 90 }, // 2 返回钮
	};
	private static final float posAbout[][] = { { 764, 390, 90, 90 }, // 返回钮
	};
	private static final float posMenu[][] = { { 404, 0, 252, 77 }, // 0 开始新游戏
			{ 577, 84, 250, 70 }, // 1 商店
			{ 369, 162, 252, 75 }, // 2 历史排名
			{ 546, 244, 252, 70 }, // 3 成就
			{ 463, 321, 252, 72 }, // 4 游戏说明
			{ 587, 401, 252, 72 }, // 5 关于游戏
			{ 10, 10, 86, 86 }, // 6 音乐开关
			{ 106, 10, 86, 86 }, // 7 音效开关
			{ 0, 374, 292, 106 }, // 8 退出游戏
			{ 10, 116, 220, 66 }, // 9 精品推荐
	};
	private static final float posShop[][] = { { 130, 135, 590, 80 }, // 0 商品一
			{ 130, 230, 590, 80 }, // 1 商品二
			{ 130, 322, 590, 80 }, // 2 商品三
			{ 5, 195, 90, 90 }, // 3 上翻页
			{ 759, 195, 90, 90 }, // 4 下翻页
			{ 764, 390, 90, 90 }, // 5 返回钮
			{ 634, 0, 220, 66 }, // 6 获取金币
	};
	private static final float posAch[][] = { { 5, 195, 90, 90 }, // 0 上翻页
			{ 759, 195, 90, 90 }, // 1 下翻页
			{ 764, 390, 90, 90 }, // 2 返回钮
	};

	/**
	 * The button under the finger at ACTION_DOWN. ACTION_UP acts only if the finger lifts inside
	 * that same button, so sliding off cancels the press. When rectangles overlap, the last match
	 * in the loop wins.
	 */
	private byte bottonIndex = 0;

	/**
	 * The back key, when not repeating, only sets isexit on the main menu; on other screens it is
	 * consumed with no effect. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean loop = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			if (gameStatus == GameCanvas.ST_MENU) {
				isexit = true;
			}

		} else {
			loop = super.onKeyDown(keyCode, event);
		}

		return loop;
	}

	/**
	 * Shows purchase prompts on the thread whose Looper this Handler was bound to. Messages 0 to 2
	 * come from the three skill buttons in play, 3 offers a revive, and 4 lists the gold packs.
	 * None of the dialogs can be dismissed without a button. Cancel on messages 0 to 3 returns to
	 * ST_PLAY, undoing the ST_MID_MENU switch made by the touch.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setTitle("水遁-爆裂水龙弹");
				buider.setMessage("立即获得且释放水遁-爆裂水龙弹，仅需1元，即可拥有!");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(1);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setST(ST_PLAY);
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);

			}
				break;

			case 1: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("立即获得且释放火遁-万象天火，仅需1元，即可拥有!");
				buider.setTitle("火遁-万象天火");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(2);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setST(ST_PLAY);
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);

			}
				break;
			case 2: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("立即获得且释放雷遁-雷旋护盾，仅需1元，即可拥有!");

				buider.setTitle("雷遁-雷旋护盾");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(3);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setST(ST_PLAY);
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);

			}
				break;
			case 3: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("死亡后原地复活，仅需0.1元，即可拥有!");

				buider.setTitle("原地复活");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(10);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setST(ST_PLAY);
								// Cancelling the revive also puts the sprite into state 3, one of
								// the two states that block the play buttons.
								Engine.sprite.setST((byte) 3);
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);
			}
				break;
			case 4: {

				String[] infoStr1 = { "获取1000金币", "获取2000金币", "获取4000金币",
						"获取8888金币", "获取18888金币", "获取58888金币","取消" };

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);
				buider.setTitle("获取金币");
				buider.setCancelable(false);
				// Items 0 to 5 forward the same index to handler2; the last item matches no case,
				// so it only closes the list.
				buider.setItems(infoStr1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							handler2.sendEmptyMessage(0);
							break;
						case 1:
							handler2.sendEmptyMessage(1);
							break;
						case 2:
							handler2.sendEmptyMessage(2);
							break;
						case 3:
							handler2.sendEmptyMessage(3);
							break;
						case 4:
							handler2.sendEmptyMessage(4);
							break;
						case 5:
							handler2.sendEmptyMessage(5);
							break;
						}
					}
				});

				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);
			}
				break;

			}
		}
	};
	/**
	 * One confirm dialog per gold pack, where message n calls GameActivity.pay(n + 4). Cancel does
	 * nothing, so the shop stays on screen.
	 */
	public static Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setTitle("获取1000金币");
				buider.setMessage("立即获取1000金币，仅需2元，即可拥有！");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(4);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);

			}
				break;

			case 1: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("立即获取2000金币，仅需3元，即可拥有！");
				buider.setTitle("获取2000金币");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(5);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);

			}
				break;
			case 2: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("立即获取4000金币，仅需4元，即可拥有！");

				buider.setTitle("获取4000金币");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(6);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);

			}
				break;
			case 3: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("立即获取8888金币，仅需6元，即可拥有！");

				buider.setTitle("获取8888金币");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(7);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();
				super.handleMessage(msg);
			}
				break;
			case 4: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("立即获取18888金币，仅需10元，即可拥有！");

				buider.setTitle("获取18888金币");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(8);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();
				super.handleMessage(msg);
			}
				break;
			case 5: {

				AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

				buider.setMessage("立即获取58888金币，仅需20元，即可拥有！");

				buider.setTitle("获取58888金币");
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										GameActivity.pay(9);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(GameActivity.instance);
				ad.show();

				super.handleMessage(msg);

			}
				break;
			}
		}
	};

	/**
	 * Each instance renders until a dialog flag ends its loop. A new thread is created by
	 * stateSleep, not by restarting this one.
	 */
	class GameThread extends Thread {
		private SurfaceHolder surfaceHolder;
		private GameCanvas gameView;

		public GameThread(SurfaceHolder surfaceHolder, GameCanvas gameView) {
			this.surfaceHolder = surfaceHolder;
			this.gameView = gameView;
		}

		public void run() {
			while (threadrun) {
				// The exit and back-to-menu dialogs are opened from this thread, and the loop ends
				// here. Rendering resumes only when a dialog button calls stateSleep(), which
				// starts a new GameThread.
				if (isexit) {
					DialogExit();
					break;
				}
				if (isBackToMenu) {

					DialogBackToMenu();
					break;
				}
				// lockCanvas can return null when the surface is not ready; that frame is skipped
				// but the sleep and counter still run.
				Canvas c = surfaceHolder.lockCanvas();
				if (c != null) {
					gameView.onDraw(c);
				}
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
				try {
					Thread.sleep(sleepTime);

					// The counter advances only after a completed sleep. An interrupted sleep goes
					// to the empty catch, so that frame is not counted.
					if (++gameIndex > 99999999) {
						gameIndex = 0;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Set to true by stateSleep; nothing in this class sets it to false.
	 */
	static boolean threadrun;
	static GameThread gamethread;

	/**
	 * Called from the render thread, which ends its loop right after. GameInterface.exit shows the
	 * exit prompt. Confirming ends the process, while cancelling clears isexit before stateSleep,
	 * so the new thread does not reopen the prompt at once.
	 */
	public void DialogExit() {

		GameInterface.exit(GameActivity.instance, new GameInterface.GameExitCallback() {

			@Override
			public void onConfirmExit() {
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
				isexit = false;
				stateSleep();
			}
		});
	}

	public void DialogBackToMenu() {

		// This runs on the render thread, which has no Looper of its own. prepare() lets the
		// dialog be built here, and loop() blocks until a button quits it. The thread then ends,
		// as the button has started a new one.
		Looper.prepare();
		AlertDialog.Builder buider = new AlertDialog.Builder(GameActivity.instance);

		buider.setMessage("确定返回主菜单?");
		buider.setCancelable(false);
		buider.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is cleared before the new thread starts, so that thread does not open
				// the dialog again. setST runs after it has started.
				isBackToMenu = false;
				stateSleep();
				setST(ST_SET_FREE);
				Looper.myLooper().quitSafely();
			}
		});
		buider.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isBackToMenu = false;
				stateSleep();
				setST(ST_MID_MENU);
				Looper.myLooper().quitSafely();
			}
		});
		AlertDialog ad = buider.create();
		ad.setOwnerActivity(GameActivity.instance);
		ad.show();
		Looper.loop();

	}

	/**
	 * Routes the volume keys to the music stream and starts a fresh GameThread. Each call starts
	 * its own thread; the dialog callbacks call it only after the old thread has left its loop.
	 */
	public void stateSleep() {
		GameActivity.instance.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		threadrun = true;
		gamethread = new GameThread(getHolder(), this);
		gamethread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// No render thread is started while the activity reports a pause.
		if (!GameActivity.isPause) {
			stateSleep();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Per-screen countdown slots, cleared by setST; only slot 0 is used here, as the delayed
	 * return to the menu.
	 */
	public static byte waitTime[] = new byte[10];
	/**
	 * As many rows of FONT_SIZE + 10 pixels as fit in 300; with a FONT_SIZE of 20 that is 10.
	 */
	static byte achNumOfPage = (byte) (300 / (FONT_SIZE + 10));// 成就页中一页显示的项数
	/**
	 * Ceiling division: for example, 23 achievements at 10 per page give 3 pages. It depends on
	 * achNumOfPage being set first, which its earlier declaration ensures.
	 */
	static byte achPageNum = (byte) (Engine.achievement.length
			% achNumOfPage == 0 ? Engine.achievement.length / achNumOfPage
			: Engine.achievement.length / achNumOfPage + 1);// 成就页的页数
	/**
	 * With 2 pages that gives 6 shop items; shop slot i on page index2 is item index2 * 3 + i in
	 * up_lev and Data.UP_PRICE.
	 */
	static byte shopNumOfPage = 3;// 商店页布中一页显示的项数
	static byte shopPageNum = 2;

	/**
	 * Writes, in order: gold as an int, every achievement flag row by row, each aNum int, each
	 * up_lev byte, then the five top scores. loadRMS reads the same sequence, so the two must
	 * change together, and changing an array length shifts every field read after it. Errors are
	 * printed and otherwise ignored.
	 */
	public static void saveRMS() {

		FileOutputStream fos = null;
		try {
			fos = GameActivity.instance.openFileOutput(
					"belsavia_ninjia_storm_save", Context.MODE_PRIVATE);
		} catch (Exception e) {
			System.out.println("FileOutputStream 出错");
		}
		DataOutputStream dos = new DataOutputStream(fos);

		try {
			dos.writeInt(Engine.gold);
			for (int i = 0; i < Engine.achievement.length; i++) {
				for (int j = 0; j < Engine.achievement[i].length; j++)
					dos.writeBoolean(Engine.achievement[i][j]);
			}
			for (int i = 0; i < Engine.aNum.length; i++) {
				dos.writeInt(Engine.aNum[i]);
			}
			for (int i = 0; i < Engine.up_lev.length; i++) {
				dos.writeByte(Engine.up_lev[i]);
			}
			for (int i = 0; i < top.length; i++) {
				dos.writeInt(top[i]);
			}
			dos.close();
			fos.close();
		} catch (Exception ex) {
			System.out.println("writeInt 出错");
		}

	}

	/**
	 * Reads fields in the order saveRMS writes them. On a first run there is no file, so reading
	 * fails at once and the Engine defaults stay. A failure partway leaves the fields read so far
	 * set and the rest unchanged. Errors while closing are ignored.
	 */
	public static void loadRMS() {
		FileInputStream fis = null;
		try {
			fis = GameActivity.instance.openFileInput("belsavia_ninjia_storm_save");
		} catch (Exception e) {
			System.out.println("FileInputStream 出错");
		}
		DataInputStream dis = new DataInputStream(fis);
		try {

			Engine.gold = dis.readInt();
			for (int i = 0; i < Engine.achievement.length; i++) {
				for (int j = 0; j < Engine.achievement[i].length; j++) {
					Engine.achievement[i][j] = dis.readBoolean();
				}
			}
			for (int i = 0; i < Engine.aNum.length; i++) {
				Engine.aNum[i] = dis.readInt();
			}
			for (int i = 0; i < Engine.up_lev.length; i++) {
				// Levels are stored as one signed byte, so only values from -128 to 127 survive a
				// save and load.
				Engine.up_lev[i] = dis.readByte();
			}
			for (int i = 0; i < top.length; i++) {
				top[i] = dis.readInt();
			}

		} catch (Exception ex) {
			System.out.println("readInt 出错");
		} finally {
			try {
				dis.close();
				fis.close();
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * Works in three passes. First, the action type drives menu buttons and the play-screen
	 * buttons. Next, in ST_PLAY, any press claims the jump and attack slots for multitouch. Last,
	 * pointer releases set releaseTouch. Every path returns true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int act = event.getAction();

		switch (act) {

		case MotionEvent.ACTION_DOWN: {
			// Maps screen pixels into buffer space; on a 1280x720 display, a touch at (640, 360)
			// becomes (427, 240).
			touchX = event.getX() * 854 / GameActivity.actWidth;
			touchY = event.getY() * 480 / GameActivity.actHeight;

			switch (GameCanvas.gameStatus) {
			case GameCanvas.ST_MENU:
				for (int i = 0; i < posMenu.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posMenu[i][0], posMenu[i][1], posMenu[i][2],
							posMenu[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;

			case GameCanvas.ST_TOP:
				for (int i = 0; i < posTop.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posTop[i][0], posTop[i][1], posTop[i][2],
							posTop[i][3])) {
						bottonIndex = 0;
					}
				}
				break;

			case GameCanvas.ST_HELP:
				for (int i = 0; i < posHelp.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posHelp[i][0], posHelp[i][1], posHelp[i][2],
							posHelp[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;

			case GameCanvas.ST_ABOUT:
				for (int i = 0; i < posAbout.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posAbout[i][0], posAbout[i][1], posAbout[i][2],
							posAbout[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;

			case GameCanvas.ST_ACH:
				for (int i = 0; i < posAch.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posAch[i][0], posAch[i][1], posAch[i][2],
							posAch[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;
			case GameCanvas.ST_SHOP:
				for (int i = 0; i < posShop.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posShop[i][0], posShop[i][1], posShop[i][2],
							posShop[i][3])) {
						bottonIndex = (byte) i;
					}
				}
				break;
			// Three skill buttons, 83 pixels square, at x = 459, 544 and 629 and y = 390. A skill
			// fires only if the sprite is not in state 3 or 4, its cooldown is 0 and mpTotal
			// covers the cost at the current upgrade level (up_lev[2] to up_lev[4]). Otherwise a
			// sound plays, a purchase dialog is queued and play moves to the pause menu behind it.
			case GameCanvas.ST_PLAY: {
				// 技能按钮：条件不足时弹出购买提示
			if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 

					459, 390, 83, 83)) {
				if (Engine.sprite.st != 3
						&& Engine.sprite.st != 4
						&& Engine.skill2Time == 0
						&& Engine.sprite.mpTotal >= Data.UP_SKILL2[Engine.up_lev[2]]) {
					Engine.isSkill = true;
					Engine.sprite.skillType = 1;
					Engine.sprite.reduceMp(Data.UP_SKILL2[Engine.up_lev[2]]);

				} else {
					sound.startSoundPool(21);
					// The dialog appears when the handler's thread processes the message; setST
					// has already switched the screen by then.
					this.handler.sendEmptyMessage(0);
					setST(ST_MID_MENU);
				}
			}
			if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 544, 390,
					83, 83)) {

				if (Engine.sprite.st != 3
						&& Engine.sprite.st != 4
						&& Engine.skill3Time == 0
						&& Engine.sprite.mpTotal >= Data.UP_SKILL3[Engine.up_lev[3]]) {
					Engine.isSkill = true;
					Engine.sprite.skillType = 2;
					Engine.sprite.reduceMp(Data.UP_SKILL3[Engine.up_lev[3]]);

				} else {
					sound.startSoundPool(21);
					this.handler.sendEmptyMessage(1);
					setST(ST_MID_MENU);
				}

			}
			
				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 629,
						390, 83, 83)) {
					
					if (Engine.sprite.st != 3
							&& Engine.sprite.st != 4
							&& Engine.skill4Time == 0
							&& Engine.sprite.mpTotal >= Data.UP_SKILL4[Engine.up_lev[4]]) {
						Engine.isSkill = true;
						Engine.sprite.skillType = 3;
						Engine.sprite.reduceMp(Data.UP_SKILL4[Engine.up_lev[4]]);

					} else {
						sound.startSoundPool(21);
						this.handler.sendEmptyMessage(2);
						setST(ST_MID_MENU);
					}
				}

				// The fourth button switches to weapon 1, but only while bulletNum2[1] is
				// positive.
				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 771,
						257, 83, 83)) {
					if (Engine.sprite.st != 3
							&& Engine.sprite.st != 4
							&& Engine.bulletNum2[1] > 0) {
						Engine.isShooting = true;
						Engine.sprite.weaponType = 1;
					}else{
						sound.startSoundPool(21);
					}
				}
				
			}
				break;
			// The pause menu's three stacked buttons at x = 342 and y = 133, 230 and 327, plus the
			// music and sound icons at x = 672 and 763.
			case ST_MID_MENU:
				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 342,
						133, 170, 77)) {
					bottonIndex = 0;
				} else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 342,
						230, 170, 77)){
					bottonIndex = 1;

				}else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 342,
						327, 170, 77)){

					bottonIndex = 2;

				}else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 672,
						5, 68, 68)){

					bottonIndex = 3;

				}else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 763,
						5, 68, 68)){

					bottonIndex = 4;

				}

				break;
			case ST_SCORE:
				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 188,
						325, 170, 78)) {
					bottonIndex = 0;
				} else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 495,
						325, 170, 78)){
					bottonIndex = 1;
				}
				break;
			}
		}
			break;
		case MotionEvent.ACTION_UP:

			touchX = event.getX() * 854 / GameActivity.actWidth;
			touchY = event.getY() * 480 / GameActivity.actHeight;

			switch (GameCanvas.gameStatus) {
			case GameCanvas.ST_OPEN:
				// Releases during the first 30 frames are ignored.
				if (gameIndex > 30) {
					GameCanvas.setST(GameCanvas.ST_MENU);
					sound.startSoundPool(2);
				}
				break;

			case GameCanvas.ST_MENU: {
				for (int i = 0; i < posMenu.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posMenu[i][0], posMenu[i][1], posMenu[i][2],
							posMenu[i][3])
							&& bottonIndex == i) {
						sound.startSoundPool(2);

						// Each case is reached only when release and press fall on the same
						// button. Cases 6 and 7 flip a setting and leave the screen as it is.
						switch (bottonIndex) {
						case 0:
							GameCanvas.setST(GameCanvas.ST_LOAD);
							Engine.mode = 1;
							break;
						case 1:
							GameCanvas.setST(GameCanvas.ST_SHOP);

							break;

						case 2:
							GameCanvas.setST(GameCanvas.ST_TOP);
							break;

						case 3:
							GameCanvas.setST(GameCanvas.ST_ACH);
							break;

						case 4:
							GameCanvas.setST(GameCanvas.ST_HELP);
							break;

						case 5:
							GameCanvas.setST(GameCanvas.ST_ABOUT);
							break;

						case 6:
							sound.music = !(sound.music);
							// The menu toggle controls player 0, the menu music; the pause menu's
							// toggle controls player 1 instead.
							if (sound.music) {
								sound.startPlayer(0);
							} else {
								sound.paused(0);
							}
							break;

						case 7:
							sound.soundEffects = !(sound.soundEffects);

							break;

						case 8:
							isexit = true;
							break;

						case 9:
							GameInterface
									.viewMoreGames(GameActivity.instance);

							break;
						}

					}
				}
			}
				break;

			case GameCanvas.ST_TOP: {

				if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
						posTop[0][0], posTop[0][1], posTop[0][2], posTop[0][3])
						&& bottonIndex == 0) {
					// The return is delayed through waitTime rather than happening at once;
					// drawTop counts it down.
					waitTime[0] = 2;
					sound.startSoundPool(2);
				}
			}
				break;

			case GameCanvas.ST_HELP: {

				for (int i = 0; i < posHelp.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posHelp[i][0], posHelp[i][1], posHelp[i][2],
							posHelp[i][3])
							&& bottonIndex == i) {
						switch (i) {
						case 0:
							// Pages wrap around: left from page 0 goes to 7, and right from 7 goes
							// to 0.
							if (--index < 0) {
								index = 7;
							}
							break;

						case 1:
							index++;
							if (index > 7) {
								index = 0;
							}
							break;

						case 2:
							setST(ST_MENU);
							// Clears the demo objects; drawHelp checks them for null before
							// painting.
							Engine.bullets = null;
							Engine.effects = null;
							Engine.sprite = null;
							break;

						}
						sound.startSoundPool(2);

					}
				}
			}
				break;

			case GameCanvas.ST_ABOUT: {

				if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
						posAbout[0][0], posAbout[0][1], posAbout[0][2],
						posAbout[0][3]) && bottonIndex == 0) {
					waitTime[0] = 2;
					sound.startSoundPool(2);
				}
			}
				break;

			case GameCanvas.ST_PLAY:
				// Pause touch areas at the top-left corner: (0, 100, 48, 48) and (0, 0, 75, 98).
				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 0, 100,
						48, 48)
						|| GameTools.qy_pointHitRect(this.touchX, this.touchY,
								0, 0, 75, 98)) {
					setST(ST_MID_MENU);

					sound.startSoundPool(2);
				}

				// Every release during play adds a type-15 effect, even one on the pause button.
				// Adding the map offset places it in world coordinates rather than screen
				// coordinates.
				Engine.addEffectToEffects((byte) 15, Map.setOffX
						+ touchX, Map.setOffY + touchY, (byte) 0);
				break;

			case ST_MID_MENU:
				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 342,
						133, 170, 77)
						&& bottonIndex == 0) {

					setST(ST_PLAY);
					sound.startSoundPool(2);
				} else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 342,
						230, 170, 77)
				&& bottonIndex == 1){
					setST(ST_LOAD);
					Engine.mode = 1;
					sound.startSoundPool(2);
				}else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 342,
						327, 170, 77)
						&& bottonIndex == 2){
					// The render thread opens the confirm dialog on its next loop.
					isBackToMenu=true;
					sound.startSoundPool(2);
				}else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 672,
						5, 68, 68)
						&& bottonIndex == 3){
					sound.music = !(sound.music);
					if (sound.music) {
						sound.startPlayer(1);
					} else {
						sound.paused(1);
					}
					sound.startSoundPool(2);
				}else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 763,
						5, 68, 68)
						&& bottonIndex == 4){
					sound.soundEffects = !(sound.soundEffects);
					sound.startSoundPool(2);
				}
				break;

			case GameCanvas.ST_SCORE:
				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 188,
						325, 170, 78) && bottonIndex==0 ) {

					// Retry reloads through ST_LOAD and leaves Engine.mode as it is, while the
					// second button tears the game down through ST_SET_FREE.
					GameCanvas.setST(ST_LOAD);
					sound.startSoundPool(2);
				}else if(GameTools.qy_pointHitRect(this.touchX, this.touchY, 495,
						325, 170, 78) && bottonIndex==1){
					GameCanvas.setST(ST_SET_FREE);
					sound.startSoundPool(2);
				}
				break;

			case GameCanvas.ST_ACH: {
				for (int i = 0; i < posAch.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posAch[i][0], posAch[i][1], posAch[i][2],
							posAch[i][3])
							&& bottonIndex == i) {
						switch (i) {
						case 0:
							// Pages wrap within 0 to achPageNum - 1.
							index2--;
							if (index2 < 0) {
								index2 = achPageNum - 1;
							}
							break;

						case 1:
							index2++;
							if (index2 > achPageNum - 1) {
								index2 = 0;
							}
							break;

						case 2:
							setST(ST_MENU);
							break;

						}
						sound.startSoundPool(2);

					}
				}

			}
				break;

			case GameCanvas.ST_SHOP: {
				for (int i = 0; i < posShop.length; i++) {
					if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
							posShop[i][0], posShop[i][1], posShop[i][2],
							posShop[i][3])
							&& bottonIndex == i) {
						switch (i) {
						case 0:
						case 1:
						case 2:

							// Slot i on page index2 is item k = index2 * 3 + i; for example, page
							// 1, slot 2 is item 5. A purchase needs a next price to exist and gold
							// of at least UP_PRICE[k][up_lev[k]]. On success the price is
							// deducted, the level rises by one and effect 13 plays; otherwise
							// effect 14 plays and nothing changes.
							if (Engine.up_lev[index2 * shopNumOfPage + i] <= Data.UP_PRICE[index2
									* shopNumOfPage + i].length - 1
									&& Engine.gold >= Data.UP_PRICE[index2
											* shopNumOfPage + i][Engine.up_lev[index2
											* shopNumOfPage + i]]) {
								Engine.gold -= Data.UP_PRICE[index2
										* shopNumOfPage + i][Engine.up_lev[index2
										* shopNumOfPage + i]];
								Engine.up_lev[index2 * shopNumOfPage + i]++;
								addEffectToEffects((byte) 13,
										427,
										240, (byte) 1);
								// Saved right away, so the purchase and the spent gold persist
								// even if the game ends before the next save.
								saveRMS();
							} else {
								addEffectToEffects((byte) 14,
										427,
										240, (byte) 1);
							}
							break;
							// 上翻页
						case 3:
							index2--;
							if (index2 < 0) {
								index2 = shopPageNum - 1;
							}
							break;
						// 下翻页
						case 4:
							index2++;
							if (index2 > shopPageNum - 1) {
								index2 = 0;
							}
							break;

						case 5:
							setST(ST_MENU);
							break;

						case 6:

							// Opens the gold pack list; each choice then goes through handler2.
							handler.sendEmptyMessage(4);

							break;
						}

						sound.startSoundPool(2);

					}
				}

			}
				break;

			// Any release closes the achievement popup and returns to the score screen.
			case GameCanvas.ST_ACHIEVEMENT:
				setST(ST_SCORE);
				sound.startSoundPool(2);
				break;

			case GameCanvas.ST_PAUSE:
				setST(GameCanvas.ST_PLAY);
				sound.startSoundPool(2);
				break;
			case GameCanvas.ST_PHONE:

				// The previous screen comes back without setST, so its counters keep their values.
				// The music restarted is player 1 for play or pause and player 0 for any other
				// screen.
				gameStatus = lastStatus;
				switch (lastStatus) {
				case GameCanvas.ST_PLAY:
				case GameCanvas.ST_PAUSE:
					sound.startPlayer(1);
					break;
				default:
					sound.startPlayer(0);
					break;
				}
				sound.startSoundPool(2);
				break;

			// The left and right zones page through the tips; a touch anywhere else starts play
			// with a new sprite at (200, roadLine - 200) and empty bullet and effect lists.
			case ST_TIP:

				if (GameTools.qy_pointHitRect(this.touchX, this.touchY, 5, 195,
						90, 90)) {
					if (--index < 0) {
						index = 7;
					}
					sound.startSoundPool(2);
				} else if (GameTools.qy_pointHitRect(this.touchX, this.touchY,
						759, 195, 90, 90)) {
					if (++index > 7) {
						index = 0;
					}
					sound.startSoundPool(2);

				} else {
					// setST(ST_PLAY) only changes the music, so the objects built after it are the
					// ones used in play.
					GameCanvas.setST(ST_PLAY);
					Engine.bullets = new Vector<Bullet>();
					Engine.effects = new Vector<Effect>();
					Engine.sprite = new GameSprite(200, Engine.roadLine - 200,
							(byte) 1, (byte) 0);
					GameTools.removeAllBitmap();
					sound.startSoundPool(2);
				}

				break;
			}

			break;
		case MotionEvent.ACTION_MOVE:

			// A move only updates the stored coordinates; no button acts on it.
			touchX = event.getX() * 854 / GameActivity.actWidth;
			touchY = event.getY() * 480 / GameActivity.actHeight;

			break;

		}

		switch (GameCanvas.gameStatus) {
		case GameCanvas.ST_PLAY:

			points = event.getPointerCount();
			// Every pointer in the event is checked, not only the one that just went down, but a
			// slot is claimed only while it still holds -1.
			for (int z = 0; z < points; z++) {
				// 按下与多点按下 (ACTION_POINTER_DOWN % 5 == 0)
				switch ((act & MotionEvent.ACTION_MASK) % 5) {

				case MotionEvent.ACTION_DOWN:
					touchX = event.getX(z) * 854 / GameActivity.actWidth;
					touchY = event.getY(z) * 480 / GameActivity.actHeight;

					// With three or more pointers the method returns early, skipping jump, attack
					// and the release flags below.
					if (points > 2) {
						return true;
					}

					// 跳跃
					if (pointsId[0] == -1
							&& GameTools.qy_pointHitRect(touchX, touchY, 0,
									319, 141, 161)) {
						pointsId[0] = event.getPointerId(z);
						// A jump needs jumpTimes > 0, and its sound plays only when jumpTimes is
						// exactly 2.
						if (Engine.sprite.jumpTimes > 0) {
							Engine.sprite.setST((byte) 1);
							if (Engine.sprite.jumpTimes == 2) {
								sound.startSoundPool(10);
							}
							Engine.touch[0] = true;
						}
					}
					// 攻击
					if (pointsId[1] == -1
							&& GameTools.qy_pointHitRect(touchX, touchY, 713,
									333, 141, 147)) {
						pointsId[1] = event.getPointerId(z);
						// An attack is blocked in sprite states 3 and 4, the same states that
						// block the skill buttons.
						if (Engine.sprite.st != 3
								&& Engine.sprite.st != 4) {
							Engine.yiShanTime = 600;
							Engine.isShooting = true;
							Engine.sprite.weaponType = 0;
							Engine.touch[1] = true;
						}
					}
					break;
				}
			}

			break;
		}

		// act is the raw action, pointer index included: ACTION_POINTER_UP alone is pointer index
		// 0 lifting, and 262 (6 + (1 << 8)) is ACTION_POINTER_UP for pointer index 1. points is
		// only refreshed in ST_PLAY, so in other states it keeps the last count seen during play.
		if (points == 1) {
			if (act == MotionEvent.ACTION_UP) {
				releaseTouch[0] = true;
			}
		} else if (act == MotionEvent.ACTION_POINTER_UP) {
			releaseTouch[1] = true;
		} else if (act == 262) {
			releaseTouch[2] = true;
		}
		return true;
	}
}
