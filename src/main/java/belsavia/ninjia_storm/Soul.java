/*
 * Represents a pickup. initSoul sets the type, size, speed and animation tables. Types 0 and 1 are
 * drawn homing toward the player's screen position, and types 2 and 3 move in map space and are
 * shown through the Map offset. soulMove advances the position and animation frame, and moveSoul
 * then computes where it is drawn.
 */
package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Soul {

	float x;                    // 地图x坐标
	float y;                    // 地图y坐标
	float sx;                   // 屏幕x坐标
	float sy;                   // 屏幕y坐标
	float startY;
	float startX;
	
	short w;
	short h;
	byte type;
	byte dir;
	byte index;
	byte index2;

	int[][] imgIndex;
	short[][] clipData;
	short[][] frameData;
	
	float speed;
	
	

	public void initSoul(byte type, float x, float y, byte dir) {
		this.type = type;
		this.x = x;
		startX = x;
		this.y = y;
		startY = y;
		sx = x - Map.setOffX;
		sy = y - Map.setOffY;
		this.dir = dir;
		index = 0;
		index2 = 0;
		speed = 0f;
		// Every type from 0 to 3 gets speed 20; other types keep null tables.
		switch (type) {
		case 0:
			w = 36;
			h = 36;
			imgIndex = Data.SOUL_IMG_MP;
			frameData = Data.SOUL_F_MP;
			clipData = Data.SOUL_C_MP;
			speed = 20f;
			break;
		case 1:
			w = 36;
			h = 36;
			imgIndex = Data.SOUL_IMG_MP2;
			frameData = Data.SOUL_F_MP2;
			clipData = Data.SOUL_C_MP2;
			speed = 20f;
			break;
		case 2:
			w = 61;
			h = 61;
			imgIndex = Data.SOUL_IMG_BIAO;
			frameData = Data.SOUL_F_BIAO;
			clipData = Data.SOUL_C_BIAO;
			speed = 20f;
			break;
		case 3:
			w = 61;
			h = 61;
			imgIndex = Data.SOUL_IMG_HP;
			frameData = Data.SOUL_F_HP;
			clipData = Data.SOUL_C_HP;
			speed = 20f;
			break;
		}
	}

	public void soulMove() {
		if (type != 0 && type != 1) {
			// With speed 20, dir 0 adds nothing, so the item stays put in map space as the map
			// scrolls; any other dir adds 40 per call.
			x += 20 + (dir == 0 ? -speed : speed);
		}
		if (frameData != null) {
			if (++index > frameData.length - 1) {
				index = 0;
			}
		}
	}

	public void moveSoul() {
		// 类型0、1飞向主角，其他类型随地图移动
		if (type == 0 || type == 1) {
			// Homing starts from the stored x, y as screen coordinates and moves toward the
			// sprite's screen position, with index2 counting the calls.
			sx = x;
			sy = y;
			sx = GameTools.setLoction(sx, Engine.sprite.sx, 10, index2);
			sy = GameTools.setLoction(sy, Engine.sprite.sy, 10, index2);
			index2++;
		}
		if (type != 0 && type != 1) {
			sx = x - Map.setOffX;
			sy = y - Map.setOffY;
		}
	}

	public void paint(Canvas canvas, Paint paint) {
		GameTools.drawRoleFrame(canvas, paint, imgIndex, sx, sy, index, clipData, 
				frameData, 3, dir == 0);
	}
}
