/*
 * Holds one projectile. initBullet copies its type's animation tables from Data and places it on
 * the map. bulletMove steps it right each frame, and paint draws its current frame. The screen
 * position is the map position minus Map.setOffX/setOffY and is refreshed on init and on every
 * move, so Engine's hit tests read it only after bulletMove.
 */
package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Bullet {

	float x;                    // 地图x坐标
	float y;                    // 地图y坐标
	float sx;                   // 屏幕x坐标
	float sy;                   // 屏幕y坐标
	short w;
	short h;
	byte type;                  // 0 斩击，1 飞镖，2 水龙弹
	float speed;                // 相对奔跑的速度
	int index;

	int[][] imgIndex;
	short[][] clipData;
	short[][] frameData;

	public void initBullet(byte type, float x, float y, float speed) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.speed = speed;
		index = 0;
		imgIndex = Data.BULLET_IMG[type];
		clipData = Data.BULLET_C[type];
		frameData = Data.BULLET_F[type];
		// The size comes from clip 0 (fields 3 and 4), and Engine.hits uses it as the bullet's
		// box; for type 1 that is 30x30.
		w = clipData[0][3];
		h = clipData[0][4];
		sx = x - Map.setOffX;
		sy = y - Map.setOffY;
	}

	// 与灵魂一样每步 20 + speed，speed 为 0 时跟随奔跑的主角
	public void bulletMove() {
		x += 20 + speed;
		sx = x - Map.setOffX;
		sy = y - Map.setOffY;
	}

	public void paint(Canvas canvas, Paint paint) {
		GameTools.drawRoleFrame(canvas, paint, imgIndex, sx, sy, index, clipData, frameData,
				3, false);
	}
}
