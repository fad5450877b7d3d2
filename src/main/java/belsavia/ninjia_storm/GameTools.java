/*
 * Images are read from assets by number on first use and cached until removeAllBitmap. drawNumber,
 * drawRoleFrame and the whole-image drawImage all go through the region form of drawImage. That
 * form turns the anchor into a top-left corner with anchorX/anchorY and mirrors about the region's
 * centre when trans is 4. drawString and qy_fillRect set the paint colour and then reset it to
 * opaque black, so later draws with the same Paint start from black.
 */
package belsavia.ninjia_storm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceView;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

/**
 * The SurfaceView that GameCanvas extends, and the drawing kit that every class calls. Anchors
 * are J2ME's: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM. trans 4 mirrors left to
 * right.
 */
public class GameTools extends SurfaceView {

	public static final int FONT_SIZE = 24;                    // 字号
	/**
	 * Engine subtracts it from yiShanTime each frame.
	 */
	public static int sleepTime = 50;                          // 每帧毫秒数

	private static Context context;
	private static Hashtable<Integer, Bitmap> images = new Hashtable<Integer, Bitmap>();
	private static Random random = new Random();

	public GameTools(Context context) {
		super(context);
		// Kept static for getImage, so no image loads before a GameTools has been constructed.
		GameTools.context = context;
	}

	// 按编号从assets读取图片，用到时才读，removeAllBitmap之前一直保留
	static Bitmap getImage(int img) {
		Bitmap bitmap = images.get(img);
		if (bitmap == null) {
			try {
				InputStream in = context.getAssets().open(img + ".png");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				images.put(img, bitmap);
			} catch (Exception e) {
				// A failed load is not cached, so the next call tries again; callers skip a null
				// bitmap.
				System.out.println("图片 " + img + " 读取出错");
			}
		}
		return bitmap;
	}

	public static void removeAllBitmap() {
		images.clear();
	}

	/**
	 * HCENTER wins over RIGHT when both bits are set; x 100, w 40, anchor 3 gives left 80.
	 */
	private static float anchorX(float x, float w, int anchor) {
		if ((anchor & 1) != 0) {
			return x - w / 2;
		}
		return (anchor & 8) != 0 ? x - w : x;
	}

	private static float anchorY(float y, float h, int anchor) {
		if ((anchor & 2) != 0) {
			return y - h / 2;
		}
		return (anchor & 32) != 0 ? y - h : y;
	}

	public static void drawImage(Canvas canvas, Paint paint, int img, float x, float y,
			int trans, int anchor) {
		Bitmap bitmap = getImage(img);
		if (bitmap != null) {
			drawImage(canvas, paint, img, 0, 0, bitmap.getWidth(), bitmap.getHeight(), x, y,
					trans, anchor);
		}
	}

	// 绘制图片的一块区域
	public static void drawImage(Canvas canvas, Paint paint, int img, int srcX, int srcY,
			int w, int h, float x, float y, int trans, int anchor) {
		Bitmap bitmap = getImage(img);
		if (bitmap == null) {
			return;
		}
		float left = anchorX(x, w, anchor);
		float top = anchorY(y, h, anchor);
		canvas.save();
		// Mirrors about the vertical line through the region's centre, so the flipped image keeps
		// the same box.
		if (trans == 4) {
			canvas.scale(-1, 1, left + w / 2f, 0);
		}
		// Source and destination have the same size, so the region is drawn unscaled.
		canvas.drawBitmap(bitmap, new Rect(srcX, srcY, srcX + w, srcY + h),
				new RectF(left, top, left + w, top + h), paint);
		canvas.restore();
	}

	// 缓冲图缩放到屏幕
	public static void drawImage(Canvas canvas, Paint paint, Bitmap bitmap, int w, int h) {
		// A null source rectangle takes the whole bitmap, stretched to w x h.
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);
	}

	/**
	 * Frame index of an animation: frameData[index] lists {clip, dx, dy} triples, each clip
	 * {image slot, srcX, srcY, w, h} drawn with anchor at (x + dx, y + dy); flip mirrors it.
	 */
	public static void drawRoleFrame(Canvas canvas, Paint paint, int[][] imgIndex, float x,
			float y, int index, short[][] clipData, short[][] frameData, int anchor,
			boolean flip) {
		short[] frame = frameData[index];
		// A frame may hold several {clip, dx, dy} triples; an incomplete trailing group is
		// skipped.
		for (int i = 0; i + 2 < frame.length; i += 3) {
			short[] clip = clipData[frame[i]];
			// When flipped, dx is negated so the offsets mirror along with the image.
			drawImage(canvas, paint, imgIndex[clip[0]][0], clip[1], clip[2], clip[3],
					clip[4], flip ? x - frame[i + 1] : x + frame[i + 1], y + frame[i + 2],
					flip ? 4 : 0, anchor);
		}
	}

	/**
	 * A number in glyphs cut from a strip of the digits 0 to 9; digitData gives a glyph's
	 * width and height.
	 */
	public static void drawNumber(Canvas canvas, Paint paint, int img, short[] digitData,
			int value, float x, float y, int trans, int anchor) {
		String s = String.valueOf(value);
		int w = digitData[0];
		// The whole string is anchored once, then each glyph is drawn top-left (20); for 305 with
		// 16 px glyphs the strip is 48 px wide and '3' is cut from srcX 48.
		float left = anchorX(x, w * s.length(), anchor);
		float top = anchorY(y, digitData[1], anchor);
		for (int i = 0; i < s.length(); i++) {
			drawImage(canvas, paint, img, (s.charAt(i) - '0') * w, 0, w, digitData[1],
					left + i * w, top, trans, 20);
		}
	}

	// 颜色不带透明度时按不透明处理
	private static int opaque(int color) {
		// Alpha 0 counts as opaque: 0x404040 becomes 0xff404040.
		return (color >>> 24) == 0 ? color | 0xff000000 : color;
	}

	public static void drawString(Canvas canvas, Paint paint, String text, int color,
			float x, float y, int anchor) {
		paint.setColor(opaque(color));
		paint.setTextAlign((anchor & 1) != 0 ? Paint.Align.CENTER
				: (anchor & 8) != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so y - ascent puts the text's top at y for TOP.
		float baseline = (anchor & 16) != 0 ? y - fm.ascent
				: (anchor & 32) != 0 ? y - fm.descent
						: (anchor & 2) != 0 ? y - (fm.ascent + fm.descent) / 2 : y;
		canvas.drawText(text, x, baseline, paint);
		paint.setColor(0xff000000);
		paint.setTextAlign(Paint.Align.LEFT);
	}

	public static void qy_fillRect(Canvas canvas, Paint paint, int color, float x, float y,
			float w, float h) {
		paint.setColor(opaque(color));
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setColor(0xff000000);
	}

	public static boolean qy_pointHitRect(float px, float py, float x, float y, float w,
			float h) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	// 0到n之间的随机数，包括n
	public static int nextInt(int n) {
		// Random.nextInt excludes its bound, so n + 1 makes n reachable; nextInt(3) gives 0 to 3.
		return random.nextInt(n + 1);
	}

	// 从from到to分steps步走，第i步的位置
	public static float setLoction(float from, float to, int steps, int i) {
		// Linear steps: from 0 to 100 in 4 steps, step 1 is 25.
		return from + (to - from) * i / steps;
	}
}
