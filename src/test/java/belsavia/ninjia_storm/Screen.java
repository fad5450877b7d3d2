package belsavia.ninjia_storm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The device's surface: Robolectric's holder gives no canvas, so nothing would ever be drawn.
 * This one draws into a bitmap, the screen, and counts the frames posted.
 */
@Implements(SurfaceView.class)
public class Screen extends ShadowSurfaceView {

	final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		final Bitmap screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		final ReentrantLock lock = new ReentrantLock();
		volatile int frames;

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
			lock.unlock();
		}
	}
}
