package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An enemy on the road: type 0 walks at the sprite, types 1 and 2 (the bosses) come in, keep
 * pace with the sprite for a while, then charge.
 */
public class Enemy {

	float x;                    // 地图x坐标，脚下
	float y;                    // 地图y坐标，脚下
	float sx;                   // 屏幕x坐标
	float sy;                   // 屏幕y坐标
	short w;
	short h;
	byte type;
	int hp;
	int time;

	int[][] imgIndex;
	short[][] clipData;
	short[][] frameData;

	public void initEnemy(byte type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;
		w = Data.ENEMY_SIZE[type][0];
		h = Data.ENEMY_SIZE[type][1];
		hp = Data.ENEMY_HP[type];
		time = 0;
		imgIndex = Data.ENEMY_IMG[type];
		clipData = Data.clips(w, h);
		frameData = new short[][] { { 0, 0, (short) (-h / 2) } };
		sx = x - Map.setOffX;
		sy = y - Map.setOffY;
	}

	public void moveEnemy() {
		if (type == 0) {
			x -= 4;
		} else if (sx > 650 && time == 0) {
			x += 10;                                         // 入场
		} else if (++time < 60) {
			x += 20;                                         // 与主角同速
		} else {
			if (time == 60) {
				GameCanvas.sound.startSoundPool(type == 1 ? 11 : 12);
			}
			x -= 10;                                         // 冲锋
		}
		sx = x - Map.setOffX;
		sy = y - Map.setOffY;
	}

	public void paint(Canvas canvas, Paint paint) {
		GameTools.drawRoleFrame(canvas, paint, imgIndex, sx, sy, 0, clipData, frameData, 3,
				true);
	}
}
