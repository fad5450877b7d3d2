/*
 * Models the player character: map position x, y and screen position sx, sy (copied from x, y at
 * the end of pushed), hp and mp, and a state byte. States 0, 1 and 2 are handled as running on the
 * road, jumping and falling, and states 3 and 4 are final. spriteMotion advances one tick per
 * state and moves the sprite through pushed, which clamps the position and lands it when it
 * crosses Engine.roadLine over a road. mpTotal holds up to two bars of mp, which deelMp splits
 * into a full-bar count mpNum and the remainder mp. reduceHp hands the first lethal hit to the
 * game's mid menu via is_FH.
 */
package belsavia.ninjia_storm;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GameSprite {

	int[][] imgIndex;
	short[][] clipData;
	short[][][] frameData;

	float x;
	float y;
	float sx;                   // 屏幕x坐标
	float sy;                   // 屏幕y坐标

	float jumpStartY;
	short w;                    // 小人宽
	short h;                    // 小人高

	int hpMax;                  // 最大hp
	int hp;                     // 剩余hp
	int mpMax = 100;            // 最大mp
	int mpTotal;                // 总mp
	int mp;            	        // 剩余mp
	byte mpNum;
	int def;                    // 防御

	int moveAngle;              // 移动角度
	byte dir;                   // 移动方向
	byte shootDir;              // 攻击方向
	byte dataType;              // 形象数据
	short spriteSpeed;          // sprite移动速度
	byte st;                    // sprite 状态
	byte index;                 // 步骤变量
	byte jumpIndex;				// 跳起变量
	byte jumpTimes;             // 跳跃次数
	byte weaponType;            // 武器ID
	byte skillType;             // 技能类型

	public static boolean is_FH; // 复活过没有
	short shootCoolTime;        // 攻击冷却时间
	short wdTime;               // 无敌时间
	short injureTime;           // 受伤时间

	int pushFroceX;             // 推力
	int pushFroceY;  
	short pushFroceTime;        // 推力时间
	float shootF;
	boolean yigeqi;

	/**
	 * hpMax and mpTotal come from the Data tables indexed by Engine.up_lev[5] and up_lev[1], so
	 * each new sprite reflects the current upgrades.
	 */
	public GameSprite(float x, float y, byte shootDir, byte dataType) {
		this.x = x;
		this.y = y;
		sx = x;
		sy = y;
		w = 40;
		h = 74;
		hpMax = Data.UP_HP[Engine.up_lev[5]];
		hp = hpMax;
		mpMax = 100;
		mpTotal = Data.UP_MP[Engine.up_lev[1]];
		deelMp();
		def = 0;
		dir = 1;
		this.shootDir = shootDir;
		this.dataType = dataType;
		changeSpeed((short) 20);
		jumpTimes = 2;
		weaponType = 0;
		skillType = 0;
		shootCoolTime = 0;
		wdTime = 0;
		injureTime = 0;
		pushFroceTime = 0;
		changeData(dataType);
		// Succeeds because a new object's st is 0, not one of the final states 3 or 4.
		setST((byte) 2);
		is_FH = false;
	}

	/**
	 * No floor; deelMp refreshes mp and mpNum so the bar shows the MP left.
	 */
	public void reduceMp(int mp2) {
		mpTotal -= mp2;
		deelMp();
	}

	public void addMp(int num) {
		// yigeqi records whether mp was below one full bar before this call, so sound 16 plays
		// when the total crosses mpMax, not on every later gain.
		yigeqi = false;
		if (mpTotal < mpMax) {
			yigeqi = true;
		}
		// Counting up one point at a time makes the exact-equality checks against the three skill
		// thresholds fire even when num jumps past them; for example, adding 5 to 48 tests 49, 50,
		// 51, 52 and 53.
		for (int i = 0; i < num; i++) {
			mpTotal++;
			if (mpTotal == Data.UP_SKILL2[Engine.up_lev[2]]) {
				// Effects 16, 17 and 18 are placed 0, 85 and 170 px apart on the same row of the
				// screen.
				Engine.addEffectToEffects((byte) 16, Map.setOffX + 500 - 17, 
						Map.setOffY + 480 - 7 - 41, (byte) 1);
			}
			if (mpTotal == Data.UP_SKILL3[Engine.up_lev[3]]) {
				Engine.addEffectToEffects((byte) 17, Map.setOffX + 500 - 17 + 85, 
						Map.setOffY + 480 - 7 - 41, (byte) 1);
			}
			if (mpTotal == Data.UP_SKILL4[Engine.up_lev[4]]) {
				Engine.addEffectToEffects((byte) 18, Map.setOffX + 500 - 17 + 170, 
						Map.setOffY + 480 - 7 - 41, (byte) 1);
			}
		}
		deelMp();
		if (mpTotal >= mpMax && yigeqi) {
			GameCanvas.sound.startSoundPool(16);
		}
		// deelMp has already capped mpTotal at mpMax * 2, so an overshoot also lands exactly on
		// 200 and triggers this sound.
		if (mpTotal == mpMax * 2) {
			GameCanvas.sound.startSoundPool(16);
		}
	}

	public void deelMp() {
		// With mpMax 100: mpTotal 150 gives mpNum 1 and mp 50; 200 gives mpNum 1 and mp 100; 80
		// gives mpNum 0 and mp 80. mpMax / mpMax is 1, so mpNum never exceeds 1.
		mpTotal = Math.min(mpMax * 2, mpTotal);
		mpNum = (byte) (mpTotal / mpMax);
		mpNum = (byte) Math.min(mpMax / mpMax, mpNum);
		mp = mpTotal - mpNum * mpMax;
		mp = Math.min(mpMax, mp);
	}
	
	// 减少生命值，当血量小于等于0时，未复活过则切换游戏状态，否则转入死亡状态
	public void reduceHp(int num) {          
		// A nonzero wdTime blocks all damage. Engine.injureTime is started at 5000 and injureNum
		// sums raw damage; once that sum passes 20, both reset to 0.
		if (hp > 0 && wdTime == 0) { 
			if (Engine.injureTime == 0) { 
				Engine.injureTime = 5000; 
			}    
			if (Engine.injureTime > 0) { 
				Engine.injureNum += num; 
				if (Engine.injureNum > 20) { 
					Engine.injureNum = 0; 
					Engine.injureTime = 0; 
				} 
			}   
			// Defence is subtracted after that tally, so a hit no larger than def changes nothing
			// below.
			num -= def;           
			if (num > 0) {                        
				hp -= num;                        
				if (injureTime == 0) {                       
					injureTime = 6;                       
				}                    
				// The first lethal hit leaves hp at or below 0 and hands control to ST_MID_MENU
				// once. Only when is_FH is already set does the sprite clamp to 0 and enter death
				// state 3.
				if (hp <= 0) { 
					if (!is_FH) {
						GameCanvas.setST(GameCanvas.ST_MID_MENU);
						GameCanvas.handler.sendEmptyMessage(3);
						is_FH = true;
					} else {
						hp = 0;                        
						if (st != 3) {                       
							setST((byte) 3);                       
							GameCanvas.sound.startSoundPool(4);        
						}                    
					}
				}                
			}            
		}        
	}

	// 增加生命值
	public void addHp(int num) {         
		hp += num;         
		if (hp > hpMax) {             
			hp = hpMax;         
		}     
	}

	/**
	 * Every accepted change restarts index and jumpIndex. Entering state 1 spends a jump, and when
	 * that leaves zero (the second jump from 2), effect 4 and sound 9 fire. jumpStartY anchors the
	 * 130 px height cap in spriteMotion.
	 */
	public void setST(byte st) {
		if (this.st == 3 || this.st == 4) {
			return;
		}
		this.st = st;
		index = 0;
		jumpIndex = 0;
		if (st == 1) {
			jumpTimes--;
			if (jumpTimes == 0) {
				Engine.addEffectToEffects((byte) 4, Map.setOffX + sx, 
						Map.setOffY + sy, dir);
				GameCanvas.sound.startSoundPool(9);
			}
			jumpStartY = sy;
		}
	}

	public void changeWeapon(byte type) {
		// Only an actual weapon change resets dataType, the animation index and the cooldown.
		if (weaponType != type) {
			weaponType = type;
			dataType = 0;
			index = 0;
			shootCoolTime = 0;
			changeData(dataType);
		}
	}

	public void changeData(byte dataType) {
		// Only dataType 0 loads animation tables; any other value leaves them as they were.
		switch (dataType) {
		case 0:
			imgIndex = Data.S_IMG_INDEX01_01;
			frameData = Data.S_F_G01_01;
			clipData = Data.S_C_G01_01;
			break;

		}
	}

	public void spriteMove() {
		// Below h + 480, that is 554 px. wdTime is cleared so that the 9999 damage is not blocked.
		if (sy >= h + 480) {
			System.out.println("sprite 跌死。。。。。。");
			wdTime = 0;
			reduceHp(9999);
			GameActivity.vibrator.vibrate(GameActivity.pattern, -1);
		}
	}

	public void pushed(int pushFroceX, int pushFroceY) {
		// startY and the sx used for the road test come from before the move, because sx and sy
		// are updated only at the end.
		int startY = (int) sy;
		if (st != 3 && st != 4) {
			x += pushFroceX;
			y += pushFroceY;
		}
		// x stays in 0 to 854 and y at or above 0, even in states 3 and 4, where the push itself
		// is skipped.
		x = Math.max(0, x);
		x = Math.min(854.0F, x);
		y = Math.max(0, y);
		// Scans only downward moves, one pixel row at a time. Example: sy 395, push 10 and
		// roadLine 400 means row 400 is crossed, so the roads under sx are tested. A trap sends
		// the sprite into a fall; otherwise it is clamped to the road line and set running with
		// two jumps.
		for (int i = startY; i < startY + pushFroceY; i++) {
			if (i == Engine.roadLine) {
				if (Engine.roads != null) {
					for (int j = Engine.roads.size() - 1; j >= 0; j--) {
						Road road = Engine.roads.elementAt(j);
						if (sx >= road.sx && sx <= road.sx + road.w) {
							if (Engine.checkTrap(sx, i, road)) {
								if (st != 1 && st != 2) {
									setST((byte) 2);
									jumpTimes = 2;
								}
							} else {
								y = Math.min(Engine.roadLine, y);
								if (st != 0) {
									setST((byte) 0);
									jumpTimes = 2;
								}
							}
						}
					}
				}
			}
		}
		sx = x;
		sy = y;
	}

	public void spriteMotion() {
		switch (st) {
		case 0:
			// Running loops its animation.
			if (++index > frameData[st].length - 1) { 
				index = 0;           
			}      
			break;
		case 1:
			int mi = 0;
			// The step is -30 for the first three ticks, then jumpIndex * 3 - 30: -21 at 3, 0 at
			// 10, and +3 at 11, after which the sprite starts to descend.
			if (jumpIndex > 2) {
				mi = jumpIndex * 3;
			}
			mi -= 30;
			pushed(0, mi);
			if (++index > frameData[st].length - 1) { 
				// The jump animation holds on its last frame.
				index = (byte) (frameData[st].length - 1);          
			}
			// Caps the rise at 130 px above jumpStartY or at the screen top, then switches to
			// falling.
			if (sy <= jumpStartY - 130) {
				sy = y = jumpStartY - 130;
				setST((byte) 2);
			} else if (sy <= 0) {
				sy = 0;
				setST((byte) 2);
			}
			jumpIndex++;
			break;
		case 2:
			int mi3 = 0;
			// The fall is 6 px for three ticks, then jumpIndex * 4 + 6: 18 at 3 and 26 at 5, so it
			// speeds up until pushed lands it.
			if (jumpIndex > 2) {
				mi3 = jumpIndex * 4;
			}
			mi3 += 6;
			pushed(0, mi3);
			if (++index > frameData[st].length - 1) { 
				index = 0;          
			}
			jumpIndex++;
			break;
		case 3:
			// In death state the counter only grows; paint skips state 3 entirely.
			index++;
			break;

		default:
			break;
		}
	}

	public void changeSpeed(short spriteSpeed) {
		this.spriteSpeed = spriteSpeed;
	}

	public void paint(Canvas canvas, Paint paint) {
		if (st != 3) {
			// An out-of-range frame prints the state instead of drawing; dir 0 draws mirrored.
			if (index > frameData[st].length - 1) { 
				System.out.println("st : " + st);           
			} else {   
				GameTools.drawRoleFrame(canvas, paint, imgIndex, sx, sy, index, clipData, 
						frameData[st], 3, dir == 0);         
			}
		}
	}
}
