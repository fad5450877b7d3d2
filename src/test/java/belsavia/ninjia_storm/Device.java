package belsavia.ninjia_storm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Not a test: the start. It plays the device for GameActivity under Robolectric and takes the
 * commands that the README lists from standard input, one a line. The tests use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

	static ActivityController<GameActivity> controller;
	static Screen.Holder holder;

	/** Where the device keeps the app's files between starts; without it, a fresh install. */
	static final Path KEPT = Paths.get("target", "device-files");

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Device.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * As on a phone, the app's files folder outlives the app: it becomes a link to KEPT, so that
	 * what the last start saved is there and what this one saves stays, however the app ends.
	 */
	static void keepFiles() throws java.io.IOException {
		Path files = RuntimeEnvironment.getApplication().getFilesDir().toPath();
		Files.createDirectories(KEPT);
		Files.delete(files);
		Files.createSymbolicLink(files, KEPT.toAbsolutePath());
	}

	/** The app starts as the system starts it: the activity, then its surface. */
	static GameActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameCanvas.me.requestFocus();
		holder = ((Screen) Shadow.extract(GameCanvas.me)).holder;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the loop has drawn n more frames, running the main looper meanwhile. */
	static boolean frames(int n) throws InterruptedException {
		int target = holder.frames + n;
		long end = System.currentTimeMillis() + 3000 + n * 4L * GameTools.sleepTime;
		while (holder.frames < target) {
			idle();
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(2);
		}
		idle();
		return true;
	}

	/** A finger at a point of the 854x480 game space, scaled to the display. */
	static void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				x * GameActivity.actWidth / 854, y * GameActivity.actHeight / 480, 0);
		GameCanvas.me.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static void back() {
		GameActivity activity = controller.get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static AlertDialog dialog() {
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Clicks positive, negative or item N of the dialog on show. */
	static void click(String what) throws InterruptedException {
		AlertDialog dialog = dialog();
		if (what.equals("positive") || what.equals("negative")) {
			dialog.getButton(what.equals("positive") ? AlertDialog.BUTTON_POSITIVE
					: AlertDialog.BUTTON_NEGATIVE).performClick();
		} else {
			shadowOf(dialog).clickOnItem(Integer.parseInt(what));
		}
		// a dialog of the render thread answers on that thread's looper
		Thread.sleep(100);
		idle();
	}

	static String describe(AlertDialog dialog) {
		if (dialog == null) {
			return "no dialog";
		}
		ShadowAlertDialog shadow = shadowOf(dialog);
		StringBuilder s = new StringBuilder("title=" + shadow.getTitle() + " message="
				+ shadow.getMessage());
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			Button button = dialog.getButton(which);
			if (button != null && button.getText().length() > 0) {
				s.append(which == AlertDialog.BUTTON_POSITIVE ? " positive=" : " negative=")
						.append(button.getText());
			}
		}
		if (dialog.getListView() != null) {
			for (int i = 0; i < shadow.getItems().length; i++) {
				s.append(" ").append(i).append("=").append(shadow.getItems()[i]);
			}
		}
		return s.toString();
	}

	static String state() {
		StringBuilder s = new StringBuilder("gameStatus=" + GameCanvas.gameStatus + " gold="
				+ Engine.gold + " score=" + Engine.score);
		GameSprite sprite = Engine.sprite;
		if (Engine.map != null && sprite != null) {
			s.append(" x=" + sprite.x + " y=" + sprite.y + " st=" + sprite.st + " hp="
					+ sprite.hp + " mpTotal=" + sprite.mpTotal + " roads=" + Engine.roads.size()
					+ " enemys=" + Engine.enemys.size() + " bullets=" + Engine.bullets.size()
					+ " souls=" + Engine.souls.size() + " effects=" + Engine.effects.size());
		}
		return s.toString();
	}

	static void shot(String file) throws Exception {
		holder.lock.lock();
		try (FileOutputStream out = new FileOutputStream(file)) {
			holder.screen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			holder.lock.unlock();
		}
	}

	@Test
	public void play() throws Exception {
		keepFiles();
		start();
		System.out.println("ready: " + state());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "tap":
					tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					break;
				case "down":
				case "up":
					touch(w[0].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
							Float.parseFloat(w[1]), Float.parseFloat(w[2]));
					break;
				case "frames":
					if (!frames(Integer.parseInt(w[1]))) {
						System.out.println("the loop is not drawing");
					}
					break;
				case "shot":
					shot(w[1]);
					break;
				case "back":
					back();
					break;
				case "dialog":
					System.out.println(describe(dialog()));
					break;
				case "click":
					click(w[1]);
					break;
				case "pause":
					controller.pause();
					break;
				case "resume":
					controller.resume();
					break;
				case "state":
					System.out.println(state());
					break;
				case "quit":
					return;
				case "":
					break;
				default:
					System.out.println("unknown command: " + line);
				}
			} catch (RuntimeException e) {
				System.out.println(line + ": " + e);
			}
		}
	}
}
