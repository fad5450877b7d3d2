/*
 * Static tables read by the game objects: shop prices and per-level values, achievement texts,
 * rewards and goals, and per-type animation tables for the sprite, souls, bullets, effects and
 * enemies. clips and frames build the common case of one whole image per clip. In the static
 * initializer, effect fills the three effect arrays type by type, so an effect type with no call
 * stays null in all three.
 */
package belsavia.ninjia_storm;

/**
 * The game's tables. An animation is three tables that GameTools.drawRoleFrame reads: image
 * numbers (imgIndex[slot][0]), clips {slot, srcX, srcY, w, h}, and frames of {clip, dx, dy}.
 */
public class Data {

	// 加载小提示
	static String[] loadingTip = { "按左下角跳跃，在空中再按一次可以二段跳。",
			"按右下角攻击，斩杀敌人可以获得MP。", "MP足够时可以释放技能，技能释放后需要冷却。",
			"掉进陷阱或者跌下悬崖都会死亡，记得提前起跳。", "在商店里升级，可以获得更多飞镖、MP和生命。" };

	// 数字图片中每个数字的宽和高
	static short[] number_01 = { 16, 24 };
	static short[] number_02 = { 24, 34 };
	static short[] number_05 = { 20, 30 };

	// 商店：0 开局飞镖数，1 初始MP，2到4 三个技能消耗的MP，5 生命上限
	static int[][] UP_PRICE = { { 200, 400, 800, 1600, 3200 }, { 300, 600, 1200, 2400, 4800 },
			{ 500, 1000, 2000, 4000, 8000 }, { 500, 1000, 2000, 4000, 8000 },
			{ 500, 1000, 2000, 4000, 8000 }, { 300, 600, 1200, 2400, 4800 } };
	/**
	 * Indexed by the shop level in Engine.up_lev, which runs from 0 to 5: six values per table
	 * against five prices per row; initGame gives UP_BIAO[up_lev[0]] shurikens, so level 0 starts
	 * with 5.
	 */
	static int[] UP_BIAO = { 5, 10, 15, 20, 25, 30 };
	static int[] UP_MP = { 0, 20, 40, 60, 80, 100 };
	/**
	 * MP cost of a skill falls by 10 per level, e.g. 100 at level 0 down to 50 at level 5.
	 */
	static int[] UP_SKILL2 = { 100, 90, 80, 70, 60, 50 };
	static int[] UP_SKILL3 = { 150, 140, 130, 120, 110, 100 };
	static int[] UP_SKILL4 = { 120, 110, 100, 90, 80, 70 };
	static int[] UP_HP = { 100, 120, 140, 160, 180, 200 };

	// 成就：名称、条件、奖励金币，以及条件 {Engine.aNum 的计数, 目标}
	static String[] ach = { "初出茅庐", "小有名气", "身经百战", "忍者之魂", "健步如飞", "日行千里",
			"追风少年", "万里长征", "初试锋芒", "斩将夺旗", "以一当百", "千人斩", "挑战首领", "首领克星",
			"首领猎人", "天下无双" };
	static String[] ach2 = { "完成1局游戏", "完成5局游戏", "完成20局游戏", "完成50局游戏", "累计奔跑1000米",
			"累计奔跑5000米", "累计奔跑20000米", "累计奔跑100000米", "累计击败10个敌人", "累计击败50个敌人",
			"累计击败200个敌人", "累计击败1000个敌人", "击败1个首领", "击败5个首领", "击败20个首领",
			"击败50个首领" };
	/**
	 * Gold paid by Engine.deelShowAchievement, one entry per achievement in the order of ach.
	 */
	static short[] achNum = { 50, 100, 200, 500, 50, 100, 200, 500, 50, 100, 200, 500, 100, 200,
			500, 1000 };
	/**
	 * endGame marks achievement i once aNum[ACH_GOAL[i][0]] >= ACH_GOAL[i][1]; e.g. {1, 1000}
	 * needs aNum[1], which grows by runDistance2 / 10 each game, to reach 1000.
	 */
	static int[][] ACH_GOAL = { { 0, 1 }, { 0, 5 }, { 0, 20 }, { 0, 50 }, { 1, 1000 },
			{ 1, 5000 }, { 1, 20000 }, { 1, 100000 }, { 2, 10 }, { 2, 50 }, { 2, 200 },
			{ 2, 1000 }, { 3, 1 }, { 3, 5 }, { 3, 20 }, { 3, 50 } };

	// 主角：st 0 跑，1 跳，2 落，脚下为坐标点
	static int[][] S_IMG_INDEX01_01 = { { 1 }, { 2 }, { 3 }, { 4 }, { 5 }, { 6 } };
	/**
	 * Six 40x74 clips; clip i uses image slot i, and S_IMG_INDEX01_01 maps slot i to image i + 1.
	 */
	static short[][] S_C_G01_01 = clips(40, 74, 40, 74, 40, 74, 40, 74, 40, 74, 40, 74);
	/**
	 * Indexed by st: running has four frames, jumping and falling one each. With anchor 3 the clip
	 * is centred, so dy -37 (half of 74) puts its bottom edge on the feet.
	 */
	static short[][][] S_F_G01_01 = { { { 0, 0, -37 }, { 1, 0, -37 }, { 2, 0, -37 },
			{ 3, 0, -37 } }, { { 4, 0, -37 } }, { { 5, 0, -37 } } };

	// 灵魂与道具：0 MP，1 大MP，2 飞镖，3 生命
	static int[][] SOUL_IMG_MP = { { 7 } };
	static short[][] SOUL_C_MP = clips(36, 36);
	/**
	 * Frame offsets dy 0, -2, -4, -6 lift the item a little each frame.
	 */
	static short[][] SOUL_F_MP = frames(4, 0, 0, -2);
	static int[][] SOUL_IMG_MP2 = { { 8 } };
	/**
	 * The big MP reuses the small one's clip and frame arrays by reference, with its own image.
	 */
	static short[][] SOUL_C_MP2 = SOUL_C_MP;
	static short[][] SOUL_F_MP2 = SOUL_F_MP;
	static int[][] SOUL_IMG_BIAO = { { 9 } };
	static short[][] SOUL_C_BIAO = clips(61, 61);
	static short[][] SOUL_F_BIAO = frames(6, 0, 0, -2);
	static int[][] SOUL_IMG_HP = { { 10 } };
	static short[][] SOUL_C_HP = SOUL_C_BIAO;
	static short[][] SOUL_F_HP = SOUL_F_BIAO;

	// 子弹，按类型：0 斩击，1 飞镖，2 水龙弹
	static int[][][] BULLET_IMG = { { { 11 } }, { { 12 } }, { { 13 } } };
	static short[][][] BULLET_C = { clips(80, 100), clips(30, 30), clips(200, 100) };
	/**
	 * The slash has 4 frames and runBullets drops it after the last one; shuriken and water dragon
	 * loop theirs.
	 */
	static short[][][] BULLET_F = { frames(4, 0, 0, 0), frames(2, 0, 0, 3), frames(6, 0, 0, 2) };

	// 特效，按类型：4 二段跳，12 加载，13 购买成功，14 金币不足，15 点击，16到18 技能就绪，
	// 19 万象天火，20 雷旋护盾，21 击中
	static int[][][] EFFECT_IMG = new int[22][][];
	static short[][][] EFFECT_C = new short[22][][];
	static short[][][] EFFECT_F = new short[22][][];

	// 敌人：0 忍者，1 首领，2 首领二 {图片}，大小，生命
	static int[][][] ENEMY_IMG = { { { 20 } }, { { 21 } }, { { 22 } } };
	static short[][] ENEMY_SIZE = { { 50, 70 }, { 120, 140 }, { 140, 160 } };
	static short[] ENEMY_HP = { 1, 15, 30 };

	static {
		// Effect types without a call here (0 to 3, 5 to 11) keep null tables.
		effect(4, 14, 60, 30, frames(4, 0, 0, 4));
		// Four frames of one clip offset 30 px up, right, down and left of the centre in turn.
		effect(12, 15, 20, 20, new short[][] { { 0, 0, -30 }, { 0, 30, 0 }, { 0, 0, 30 },
				{ 0, -30, 0 } });
		effect(13, 16, 200, 50, frames(12, 0, 0, -4));
		effect(14, 17, 200, 50, frames(12, 0, 0, -4));
		effect(15, 18, 40, 40, frames(3, 0, 0, 0));
		for (int type = 16; type <= 18; type++) {
			effect(type, 19, 83, 83, frames(8, 0, 17, 0));
		}
		effect(19, 23, 854, 160, frames(10, 0, 0, 0));
		// 100 frames, one per tick, matches SKILL_COOL, so the shield effect ends in the frame
		// wdTime reaches 0.
		effect(20, 24, 120, 120, frames(100, 0, 0, 0));
		effect(21, 25, 50, 50, frames(3, 0, 0, 0));
	}

	private static void effect(int type, int img, int w, int h, short[][] frames) {
		EFFECT_IMG[type] = new int[][] { { img } };
		EFFECT_C[type] = clips(w, h);
		EFFECT_F[type] = frames;
	}

	// 每块整张图片：第i块取第i张图片，宽高成对给出
	static short[][] clips(int... wh) {
		// Width and height come in pairs, and an odd last value is dropped; clips(40, 74, 40, 74)
		// gives {0,0,0,40,74} and {1,0,0,40,74}.
		short[][] clips = new short[wh.length / 2][];
		for (int i = 0; i < clips.length; i++) {
			clips[i] = new short[] { (short) i, 0, 0, (short) wh[i * 2], (short) wh[i * 2 + 1] };
		}
		return clips;
	}

	// n帧同一块图，(dx0, dy) 起每帧下移 step
	static short[][] frames(int n, int clip, int dx, int step) {
		// Only dy changes across frames: frames(4, 0, 0, -2) gives dy 0, -2, -4, -6, all with clip
		// 0 and dx 0.
		short[][] frames = new short[n][];
		for (int i = 0; i < n; i++) {
			frames[i] = new short[] { (short) clip, (short) dx, (short) (i * step) };
		}
		return frames;
	}
}
