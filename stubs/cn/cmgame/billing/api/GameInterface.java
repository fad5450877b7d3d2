/*
 * Stand-in for the operator's billing SDK, which cannot be had here. It bills nothing: every
 * doBilling answers unpaid unless a test's own call to setPaidForTest says otherwise. exit asks
 * with a plain dialog, as the SDK does, and there is no game hall to show.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** 1 is paid; anything else unpaid. Only tests set it. */
	private static int result = 2;

	public static void setPaidForTest(boolean paid) {
		result = paid ? 1 : 2;
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		final int code = result;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				callback.onResult(code, billingIndex, null);
			}
		});
	}

	public static void exit(final Activity activity, final GameExitCallback callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定退出游戏?").setCancelable(false)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirmExit();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onCancelExit();
							}
						}).show();
			}
		});
	}

	public static void viewMoreGames(Activity activity) {
		Log.i("GameInterface", "viewMoreGames: no game hall here");
	}
}
