/*
 * Runs the game's single activity: it goes full screen, installs a GameCanvas as the content view,
 * starts the billing SDK and reads the sound setting from it. pay and payCallback share the static
 * payCode. pay stores the purchase code, and the callback reads it back to decide what to grant,
 * so only one purchase can be pending at a time. onPause stops the canvas thread and switches to
 * ST_PHONE, and onResume calls stateSleep once a pause has happened.
 */
package belsavia.ninjia_storm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

public class GameActivity extends Activity {

	public static GameActivity instance;
	private GameCanvas canv;
	public static int actWidth = 0;         // 屏幕宽度
	public static int actHeight = 0;        // 屏幕高度
	static Vibrator vibrator;
	/**
	 * Passed to vibrate with repeat -1: no delay, 100 ms of vibration, then two zero-length
	 * entries, played once.
	 */
	public static long[] pattern = {0, 100, 0, 0};
	static boolean isPause = false;
	public static int payCode = 0;
	/**
	 * Indexed by payCode, so codes 1 to 9 send "002" to "010", code 10 sends "001", and index 0 is
	 * never passed by the shown callers.
	 */
	public static String[] payString = {"", "002", "003", "004", "005", "006", "007", 
		"008", "009", "010", "001"};
	
	// 调用计费SDK
	public static void pay(int payCode) {
		// The callback ignores its billingIndex argument and reads this field, so a second pay
		// call before the first result arrives changes what the first result grants.
		GameActivity.payCode = payCode;
		// 调用方法在onResult里判断返回值，如果返回值是1，说明用户计费成功
		// 其他返回值说明计费失败
		GameInterface.doBilling(GameActivity.instance, true, true, payString[payCode], 
				null, payCallback);
	}
	
	static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		
		public void onResult(int resultCode, String billingIndex, Object obj) {
			// Only resultCode 1 grants anything. On any other result, skill and revive codes still
			// switch to ST_PLAY so play resumes.
			if(resultCode == 1) {
				switch (payCode) {
				case 1://技能
					Engine.isSkill = true;
					Engine.sprite.skillType = 1;
					GameCanvas.setST(GameCanvas.ST_PLAY);
					break;
				case 2://技能
					Engine.isSkill = true;
					Engine.sprite.skillType = 2;
					GameCanvas.setST(GameCanvas.ST_PLAY);
					break;
				case 3://技能
					Engine.isSkill = true;
					Engine.sprite.skillType = 3;
					GameCanvas.setST(GameCanvas.ST_PLAY);
					break;
				case 4://金币
					Engine.gold += 1000;
					break;
				case 5://金币
					Engine.gold += 2000;
					break;
				case 6://金币
					Engine.gold += 4000;
					break;
				case 7://金币
					Engine.gold += 8888;
					break;
				case 8://金币
					Engine.gold += 18888;
					break;
				case 9://金币
					Engine.gold += 58888;
					break;
				case 10://复活
					GameSprite.is_FH = false;
					// Revive replaces the dead sprite with a new one 200 px above the road line,
					// with hp and mp recomputed from the upgrade levels and in falling state 2.
					Engine.sprite = new GameSprite(200, Engine.roadLine - 200, 
							(byte) 1, (byte) 0);
					GameCanvas.setST(GameCanvas.ST_PLAY);
					break;

				default:
					break;
				}
				// Saved only after a successful result, including codes with no case of their own.
				GameCanvas.saveRMS();
			} else {
				switch (payCode) {
				case 1://技能
					GameCanvas.setST(GameCanvas.ST_PLAY);
					break;
				case 2://技能
					GameCanvas.setST(GameCanvas.ST_PLAY);
					break;
				case 3://技能
					GameCanvas.setST(GameCanvas.ST_PLAY);
					break;
				case 10://复活
					GameCanvas.setST(GameCanvas.ST_PLAY);
					// The old sprite still has hp at or below 0; state 3 is final, because setST
					// ignores every later change.
					Engine.sprite.setST((byte) 3);
					break;

				default:
					break;
				}
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Must run before setContentView, because requestWindowFeature is rejected once content
        // has been set.
        setFullScreen();                    		   // 全屏显示
        if (canv == null) {
			canv = new GameCanvas(this);
		}
        setContentView(canv);
        // The SDK is initialised before isMusicEnabled is queried on the next lines.
        GameInterface.initializeApp(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        GameCanvas.sound.music = GameInterface.isMusicEnabled();
        // Sound effects follow the same music flag; there is no separate effects setting.
        GameCanvas.sound.soundEffects = GameInterface.isMusicEnabled();
    }

    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);               // 无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    // 全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display dis = getWindowManager().getDefaultDisplay();        // 屏幕的宽度和高度
        actWidth = dis.getWidth();
        actHeight = dis.getHeight();
    }
    
    @Override
	protected void onPause() {
    	isPause = true;
    	// Clearing the flag lets the game loop end, and join waits for it; an interrupt is
    	// swallowed and the join retried until it returns.
    	GameCanvas.threadrun = false;
		boolean retry = true;
		while (retry) {
			try {
				GameCanvas.gamethread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		GameCanvas.sound.paused(0);
    	GameCanvas.sound.paused(1);
    	// Only switches if not already in ST_PHONE.
    	if (GameCanvas.gameStatus != GameCanvas.ST_PHONE) {
			GameCanvas.setST(GameCanvas.ST_PHONE);
		}
		super.onPause();
	}
    
    @Override
	protected void onResume() {
    	// isPause is false on the first resume after onCreate, so stateSleep runs only when
    	// returning from a pause.
    	if (isPause) {
    		canv.stateSleep();
		}
		super.onResume();
	}
    
    @Override
	protected void onStop() {
    	// Stops any vibration still running from the fall-death pattern.
    	if (vibrator != null) {
			vibrator.cancel();
		}
		super.onStop();
	}
}
