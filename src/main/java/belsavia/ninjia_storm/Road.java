/*
 * Represents one ground segment: its map position, a width from Engine.roadW and a height of 10.
 * initRoad sets up a segment and sometimes attaches a decoration. moveRoad and paint recompute the
 * screen position from the Map offset, and GameSprite.pushed reads sx and w to find the road under
 * the player.
 */
package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Road {

	float x;                    // 地图x坐标
	float y;                    // 地图y坐标
	float sx;                   // 屏幕x坐标
	float sy;                   // 屏幕y坐标

	short w;                    // 创建地面的宽
	short h;

	byte type;
	byte dcType;
	
	public void initRoad(byte type, float x, float y) {
		this.x = x;
		this.y = y;
		this.type = type;
		dcType = -1;
		if (type != 1) {
			// Only roads not of type 1 can get a decoration, and then only when nextInt(100) falls
			// below 50.
			if (GameTools.nextInt(100) < 50) {
				dcType = (byte) GameTools.nextInt(6);
			}
		}
		w = Engine.roadW;
		h = 10;
	}
	
	public void moveRoad() {
		// Keeps sx current, because GameSprite.pushed tests the sprite against sx and sx + w.
		sx = x - Map.setOffX;
		sy = y - Map.setOffY;
	}
	
	public void paint(Canvas canvas, Paint paint) {
		sx = x - Map.setOffX;
		sy = y - Map.setOffY;
		switch (type) {
		case 0:
			GameTools.drawImage(canvas, paint, 103, sx, sy, 0, 20);
			break;
		case 1:
			GameTools.drawImage(canvas, paint, 104, sx, sy, 0, 20);
			break;
		}
		if (dcType != -1) {
			int ay = 0;
			// Decorations sit 68 px below the road top, 3 px lower for type 1 and 3 px higher for
			// types 2 and 5.
			switch (dcType) {
			case 0:
				ay = 68;
				break;
			case 1:
				ay = 68 + 3;
				break;
			case 2:
				ay = 68 - 3;
				break;
			case 3:
				ay = 68;
				break;
			case 4:
				ay = 68;
				break;
			case 5:
				ay = 68 - 3;
				break;
			case 6:
				ay = 68;
				break;
			}
			// Image 106 + dcType is drawn centred horizontally on the segment.
			GameTools.drawImage(canvas, paint, 106 + dcType, sx + w / 2, sy + ay, 0, 33);
		}
	}
}
