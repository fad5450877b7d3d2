/*
 * Scrolls a layered background. Its static setOffX and setOffY are the camera offset that Road,
 * Soul and GameSprite subtract to get screen coordinates. The constructor resets the offset and
 * Engine's distance counters. runBg moves two tiled layers at different speeds and wraps them,
 * while runFg slides a foreground pair once isFg is set and turns it off when done.
 */
package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Map {

	public static int mapWidth;                              // 地图宽度
	public static int mapHeight;
	public static int setOffX;                               // 屏幕偏移量x
	public static int setOffY;                               // 屏幕偏移量y
	static byte bgNums = 2;
	/**
	 * Layer one is two 1024 px tiles, layer two three 600 px tiles, and the foreground pair starts
	 * at the right screen edge, 854.
	 */
	static short[] startX = { 0, 1024 };               // 背景1
	static byte bgNums2 = 3;
	static short[] startX2 = { 0, 600, 1200 };             // 背景2
	int posX = 427;                                             // 虚影
	static short[] startX3 = { 854, 1878 };                   // 前景
	public static boolean isFg;

	public byte mapType;

	/**
	 * The map size is static and shared, and each new map zeroes every Engine distance counter.
	 */
	public Map(byte mapType, int mapWidth, int mapHeight) {
		this.mapType = mapType;
		Map.mapWidth = mapWidth;
		Map.mapHeight = mapHeight;
		setOffX = 0;
		setOffY = 0;
		isFg = false;
		Engine.runDistance = 0;
		Engine.runDistance2 = 0;
		Engine.runDistance3 = 0;
		Engine.enemyDistance = 0;
		Engine.fgDistance = 0;
		Engine.bossDistance = 0;
		Engine.bossDistance2 = 0;
		Engine.soulDistance = 0;
	}

	public void moveScreen(short speed) {
		setOffX += speed;
	}

	public void drawBg(Canvas canvas, Paint paint) {
		GameTools.drawImage(canvas, paint, 100, 0, 0, 0, 20);
		for (int i = 0; i < bgNums; i++) {
			GameTools.drawImage(canvas, paint, 101, startX[i], -setOffY, 0, 20);
		}
		for (int i = 0; i < bgNums2; i++) {
			GameTools.drawImage(canvas, paint, 102, startX2[i], 320 - setOffY, 0, 36);
		}
	}

	public void drawFg(Canvas canvas, Paint paint) {
		if (isFg) {
			for (int i = 0; i < 2; i++) {
				GameTools.drawImage(canvas, paint, 105, startX3[i], -setOffY, 0, 20);
			}
		}
	}

	public void runBg() {
		for (int i = 0; i < bgNums; i++) {
			// Steps of 2 reach -1024 exactly, and the tile jumps to (2 - 1) * 1024 = 1024, just
			// behind the other tile, which is then at 0.
			startX[i] -= 2;
			if (startX[i] <= -1024) {
				startX[i] = (short) ((bgNums - 1) * 1024);
			}
		}
		for (int i = 0; i < bgNums2; i++) {
			// Steps of 10 reach -600 and jump to 1200, behind the other two tiles.
			startX2[i] -= 10;
			if (startX2[i] <= -600) {
				startX2[i] = (short) ((bgNums2 - 1) * 600);
			}
		}
	}

	public void runFg() {
		if (isFg) {
			// Starting from 854, 94 steps of 40 reach -2906, passing -2902; both images then reset
			// to 854 and 1878.
			startX3[0] -= 40;
			startX3[1] -= 40;
			if (startX3[0] <= -2902) {
				isFg = false;
				for (int i = 0; i < 2; i++) {
					startX3[i] = (short) (i * 1024 + 854);
				}
			}
		}
	}
}
