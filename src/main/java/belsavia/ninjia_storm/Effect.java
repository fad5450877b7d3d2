/*
 * Plays one short animation. initEffect takes its type's tables from Data. Engine advances index
 * once per frame and drops the effect after the last frame. effectMove re-pins types 19 and 20
 * each frame, and paint converts map to screen coordinates, mirroring when dir is 0.
 */
package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Effect {

	float x;                    // 地图x坐标
	float y;                    // 地图y坐标
	byte type;
	byte dir;
	int index;

	int[][] imgIndex;
	short[][] clipData;
	short[][] frameData;

	public void initEffect(byte type, float x, float y, byte dir) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.dir = dir;
		index = 0;
		imgIndex = Data.EFFECT_IMG[type];
		clipData = Data.EFFECT_C[type];
		frameData = Data.EFFECT_F[type];
	}

	// 天火留在屏幕上，护盾跟随主角，其他特效随地图移动
	public void effectMove() {
		if (type == 19) {
			// 427 is half the 854-wide screen, so the fire stays centred while the map scrolls.
			x = Map.setOffX + 427;
		} else if (type == 20) {
			x = Map.setOffX + Engine.sprite.sx;
			y = Map.setOffY + Engine.sprite.sy - 37;
		}
	}

	public void paint(Canvas canvas, Paint paint) {
		GameTools.drawRoleFrame(canvas, paint, imgIndex, x - Map.setOffX, y - Map.setOffY,
				index, clipData, frameData, 3, dir == 0);
	}
}
