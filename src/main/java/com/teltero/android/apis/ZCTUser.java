/*
 * Keeps one user's practice settings, display options, option toggles and paint-game state, along
 * with seven word databases and four high-score slots. Most Add/Set methods for the practice range
 * change a field and then call UpdataRead, which clamps start, word count and test count to the
 * current database's word count. GetReadColor, GetReadSize and GetReadPosX/Y decode the packed
 * display fields into a colour, size and position for each shown word. SaveSteno/LoadSteno persist
 * settings to SharedPreferences under "S"+number keys, and SavePaintGame/LoadPaintGame use
 * "G<mode>-<number>" keys. LoadDatabase fills databases 1 to 6 with ids looked up in database 0,
 * so database 0 must already hold its words.
 */
package com.teltero.android.apis;

import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

public class ZCTUser
{
	//字庫名稱
	public static final String[] _mDatabaseName = { "總字庫", "錯誤字庫", "自訂字庫一", "自訂字庫二", "自訂字庫三", "自訂字庫四", "自訂字庫五" };

	public static final String aWordImageName = "img/a.fff";

	//字型大小
	public static final int _mFONTSIZE = 24;

	//畫筆模式名稱
	public final String[] _mPaintTestName = { "英翻中", "中翻英", "中英混合", "聽力" };

	/**
	 * Exclusive upper bound for _mPaintLevel in SetPaintLevel, so levels run 0 to 24.
	 */
	public final int _mPaintTestLevel = 25;

	/**
	 * Sizes _mDB and is the wrap length in AddReadDatabase; index 0 is the lookup source for
	 * LoadDatabase and InitPaintTest, and index 1 receives the AddErrDatabase results.
	 */
	public final int _mDBCount = 7;

	//所有使用資料
	public final ZCTDatabase _mDB[] = new ZCTDatabase[_mDBCount];

	///////////////////////////////////////////////////////////////////////////////////////////////
	//練習記憶資料

	//遊戲模式
	public int _mGameMode = 0;

	//開始練習字彙的編號
	public int _mWordStart = 0;

	//練習的字彙總數
	public int _mWordCount = 10;

	//每次考試數量
	public int _mTestCount = 10;

	//速度
	public int _mReadSpeed = 3000;

	//最大與最小速度
	public final int _mReadSpeedMax = 5000;
	/**
	 * SetSpeed and AddSpeed keep _mReadSpeed between these two bounds; LoadSteno assigns the
	 * stored value as is.
	 */
	public final int _mReadSpeedMin = 1000;

	//目前使用字庫
	public int _mReadDatabase = 0;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//速記顯示

	//速記位置
	public int _mStenoPoint = 1;

	//速記顏色
	public int _mStenoColor = 0;

	//速記大小
	public int _mStenoSize = 0;

	//速記群組
	public int _mStenoGroup = 0;

	//閃爍
	public int _mStenoWave = 1;

	//顯示
	public boolean _mShowPhonetic = false;
	/**
	 * These three flags persist under keys S30, S31 and S32.
	 */
	public boolean _mShowTranslate = true;
	public boolean _mShowImage = true;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//速記設定

	//字型大小
	public int _mOptionSize = 32;

	//音量大小
	public float _mOptionSound = 1.0f;

	//開關震動
	public boolean _mOptionVibrateSteno = true;
	public boolean _mOptionVibrateTest = true;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//模式設定

	//模式
	public int _mPaintMode = 0;

	//等級
	public int _mPaintLevel = 0;

	//起始與結束編號
	public int _mPaintStart = 0;
	/**
	 * InitPaintTest keeps this pair at least 99 apart and inside database 0's index range.
	 */
	public int _mPaintEnd = 0;

	///////////////////////////////////////////////////////////////////////////////////////////////

	//目前遊戲狀態
	public final MGAMERUN _mPaintRun = new MGAMERUN();

	/**
	 * One high-score entry per paint mode; the slot index in _mPaintHistory equals _mPaintMode.
	 */
	public class MGAMEHISTORY
	{
		int _mScore = 0;//分數
		int _mLevel = 0;//等級
		String _mName = "";//名稱

		MGAMEHISTORY()
		{
		}
	};

	//紀錄
	public final MGAMEHISTORY _mPaintHistory[] = new MGAMEHISTORY[4];

	///////////////////////////////////////////////////////////////////////////////////////////////
	//功能

	public ZCTUser()
	{
		// Every database and history slot is created here, so GetDatabase and the history lookups
		// find objects rather than null.
		int i;

		//建立使用資料
		for (i = 0; i < _mDBCount; i++)
			_mDB[i] = new ZCTDatabase();

		//游戲資料
		for (i = 0; i < _mPaintHistory.length; i++)
			_mPaintHistory[i] = new MGAMEHISTORY();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//速度相關處理

	/**
	 * 取得目前速度比例
	 */
	public float GetSpeed()
	{
		// Arguments go in max, value, min order, the same order AddSpeed passes to JMM.inmath.
		return JMM.getpi(_mReadSpeedMax, _mReadSpeed, _mReadSpeedMin);
	}

	/**
	 * 設定目前速度,範圍0~1
	 */
	public void SetSpeed(float inSpeedPi)
	{
		// Out-of-range fractions snap to the ends: 0 or below gives 1000 and 1 or above gives
		// 5000; values in between go through JMM.lerpi from min to max.
		if (inSpeedPi <= 0.0f)
		{
			_mReadSpeed = _mReadSpeedMin;
		}
		else if (inSpeedPi >= 1.0f)
		{
			_mReadSpeed = _mReadSpeedMax;
		}
		else
		{
			_mReadSpeed = JMM.lerpi(_mReadSpeedMin, _mReadSpeedMax, inSpeedPi);
		}
	}

	/**
	 * 變更速度
	 */
	public void AddSpeed(int inAdd)
	{
		//調整速度
		_mReadSpeed = _mReadSpeed + inAdd;

		//限制於最小與最大速度之間
		_mReadSpeed = JMM.inmath(_mReadSpeedMax, _mReadSpeed, _mReadSpeedMin);
	}

	/**
	 * 取得閱讀速度
	 */
	public int GetReadSpeed()
	{
		// With _mStenoWave nonzero the stored speed is returned unchanged; otherwise its position
		// between max and min is remapped by lerpi into the 100 to 1000 range.
		int i;

		//計算速度
		if (_mStenoWave != 0)
		{
			//有閃爍
			i = _mReadSpeed;
		}
		else
		{
			//單字間
			float fp = JMM.getpi(_mReadSpeedMax, _mReadSpeed, _mReadSpeedMin);
			i = JMM.lerpi(100, 1000, fp);
		}

		return i;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//顏色相關處理

	/**
	 * 計算顏色
	 */
	public int GetReadColor()
	{
		int c;
		int cmode;

		// The top byte of _mStenoColor is the mode and the low bits hold the RGB; mode 2 is
		// random, mode 0 is black, and any other mode uses the stored bits with alpha forced on,
		// e.g. 0x01FF0000 gives 0xFFFF0000.
		cmode = _mStenoColor >> 24;

		switch (cmode)
		{
		case 2:
			//隨機
			switch (JMM.rand(4))
			{
			case 0:
				c = JMM.RGB(JMM.rand(128) + 128, JMM.rand(64), JMM.rand(64));
				break;
			case 1:
				c = JMM.RGB(JMM.rand(64), JMM.rand(128) + 128, JMM.rand(64));
				break;
			case 2:
				c = JMM.RGB(JMM.rand(64), JMM.rand(64), JMM.rand(128) + 128);
				break;
			default:
				//灰色
				c = JMM.RGB(JMM.rand(196), JMM.rand(196), JMM.rand(196));
				break;
			}
			break;
		case 1:
		default:
			//指定顏色
			c = 0xFF000000 | _mStenoColor;
			break;
		case 0:
			//標準黑色
			c = 0xFF000000;
			break;
		}

		//返回顏色
		return c;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//尺寸相關處理

	/**
	 * 取得同時顯示群數
	 */
	public int GetReadGroup()
	{
		// Group setting 0 to 3 maps to 1 to 4 words at once, matching the 2-, 3- and 4-point
		// spacings used by GetReadPosX/Y for groups 1 to 3.
		return _mStenoGroup + 1;
	}

	/**
	 * 取得顯示尺寸
	 */
	public int GetReadSize(int inTime)
	{
		int i;
		// The size mode sits in bits 16 and up and the size in the low 16 bits; mode 0 returns 0,
		// mode 1 returns the low half, and other modes grow from 9 to 40 as inTime moves across
		// one group's run time, e.g. group 1 with wave on and speed 3000 gives stime 6000.
		int csize = _mStenoSize >> 16;

		//字體尺寸
		if (csize == 0)
		{
			//標準
			i = 0;
		}
		else if (csize == 1)
		{
			//指定
			i = _mStenoSize & 0xFFFF;
		}
		else
		{
			//逐漸放大

			//計算執行時間
			int stime = GetReadGroup() * GetReadSpeed();

			//計算百分比
			float fp = JMM.getpi(stime, inTime);

			//放大到點
			i = JMM.lerpi(9, 40, fp);
		}

		return i;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//座標相關處理

	/**
	 * 取得顯示位置(x)
	 */
	public int GetReadPosX(int inId, int inPage)
	{
		// Starts at the horizontal centre; for grouped words each id sits on a circle of radius
		// 100 at angle inId*d minus 90 degrees, rotated by inPage times the per-group step when
		// _mStenoPoint is nonzero.
		double d, h, x, i, a, p;

		//中心點
		h = (RConfig._mStenoRight - RConfig._mStenoLeft) * 0.5 + RConfig._mStenoLeft;

		//預設數值
		a = 0.0;
		p = 0.0;

		//計算比例

		switch (_mStenoGroup)
		{
		case 1:
			d = Math.PI;
			a = d * inId;//點間位移
			p = inPage * 30.0;//逐次偏移
			break;
		case 2:
			d = 2.0 * Math.PI / 3.0;
			a = d * inId;//三點
			p = inPage * 120.0;//逐次偏移
			break;
		case 3:
			d = Math.PI / 2.0;
			a = d * inId;//四點
			p = inPage * 25.0;//逐次偏移
			break;
		default:
			break;
		}

		//計算位置

		double pi = Math.PI / 180.0;
		p *= pi;
		// Point mode 3 with three or four words spreads the ids evenly across the width; the
		// divisor is _mStenoGroup, so with left 0, right 300 and group 2, ids 0, 1 and 2 land at
		// 0, 150 and 300.
		if (3 == _mStenoPoint && _mStenoGroup >= 2)
		{
			//平均分佈
			d = _mStenoGroup;
			i = (RConfig._mStenoRight - RConfig._mStenoLeft) / d;
			h = inId * i + RConfig._mStenoLeft;
		}
		else
		{
			// Example: group 2, id 1, point 0 gives a = 2π/3 − π/2 = π/6, cos 0.866, so x is
			// centre + 86.
			a -= Math.PI / 2.0;
			if (_mStenoPoint != 0)
				a += p;

			if (_mStenoGroup != 0)
			{
				x = Math.cos(a);
				x *= 100.0;
				h += x;
			}

			switch (_mStenoPoint)
			{
			// Random mode adds a JMM.rand offset bounded by -100 to 100 for a single word and by
			// -20 to 20 when grouped.
			case 1:
				//亂數
				if (_mStenoGroup == 0)
				{
					x = JMM.rand(-100, 100);
				}
				else
				{
					x = JMM.rand(-20, 20);
				}
				h += x;
				break;
			// Even pages put even ids on the left edge and odd ids on the right; odd pages swap
			// them, replacing the circle position entirely.
			case 2:
				//左右
				if (inPage % 2 == 0)
					h = inId % 2 == 0 ? RConfig._mStenoLeft : RConfig._mStenoRight;
				else
					h = inId % 2 == 0 ? RConfig._mStenoRight : RConfig._mStenoLeft;
				break;
			}
		}

		//返回值
		return (int) h;
	}

	/**
	 * 取得顯示位置(y)
	 */
	public int GetReadPosY(int inId, int inPage)
	{
		// Mirrors GetReadPosX with sin, radius 80 and vertical bounds, but the point modes swap
		// roles: mode 2 spreads evenly here and mode 3 alternates top and bottom.
		double d, h, x, i, a, p;

		//中心點
		h = (RConfig._mStenoBottom - RConfig._mStenoTop) * 0.5 + RConfig._mStenoTop;

		//預設數值
		a = 0.0;
		p = 0.0;

		//計算比例

		switch (_mStenoGroup)
		{
		case 1:
			d = Math.PI;
			a = d * inId;//點間位移
			p = inPage * 30.0;//逐次偏移
			break;
		case 2:
			d = 2.0 * Math.PI / 3.0;
			a = d * inId;//三點
			p = inPage * 120.0;//逐次偏移
			break;
		case 3:
			d = Math.PI / 2.0;
			a = d * inId;//四點
			p = inPage * 25.0;//逐次偏移
			break;
		default:
			break;
		}

		//計算位置

		double pi = Math.PI / 180.0;
		p *= pi;
		if (2 == _mStenoPoint && _mStenoGroup >= 2)
		{
			//平均分佈
			d = _mStenoGroup;
			i = (RConfig._mStenoBottom - RConfig._mStenoTop) / d;
			h = inId * i + RConfig._mStenoTop;
		}
		else
		{
			a -= Math.PI / 2.0;
			if (_mStenoPoint != 0)
				a += p;

			if (_mStenoGroup != 0)
			{
				x = Math.sin(a);
				x *= 80.0;
				h += x;
			}

			switch (_mStenoPoint)
			{
			case 1:
				//亂數
				if (_mStenoGroup == 0)
				{
					x = JMM.rand(-80, 80);
				}
				else
				{
					x = JMM.rand(-20, 20);
				}
				h += x;
				break;
			case 3:
			{
				//上下
				if (inPage % 2 == 0)
					h = inId % 2 == 0 ? RConfig._mStenoTop : RConfig._mStenoBottom;
				else
				{
					x = (double) (RConfig._mStenoBottom - RConfig._mStenoTop) / 2.0;
					x = x + RConfig._mStenoTop;
					// On odd pages even ids go to the bottom and odd ids to the top, the reverse
					// of even pages.
					if ((inId % 2) == 0)
						h = RConfig._mStenoBottom;
					else
						h = RConfig._mStenoTop;
				}
				break;
			}
			}
		}

		//返回值
		return (int) h;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//檔案儲存

	/**
	 * 儲存連測模式相關狀態
	 */
	public void SaveSteno(SharedPreferences inSP)
	{
		int id;

		//取得編輯工具
		SharedPreferences.Editor editor = inSP.edit();

		//開始位置
		id = 0;
		// Keys are "S" plus a running number, with blocks starting at 0, 10, 30, 50 and 150;
		// LoadSteno reads the same keys with the same types, so any change here must be made there
		// too.
		editor.putInt("S" + id++, _mWordStart);
		editor.putInt("S" + id++, _mWordCount);
		editor.putInt("S" + id++, _mTestCount);
		editor.putInt("S" + id++, _mGameMode);
		editor.putInt("S" + id++, _mReadDatabase);

		//速記顯示
		id = 10;
		editor.putInt("S" + id++, _mReadSpeed);
		editor.putInt("S" + id++, _mStenoPoint);
		editor.putInt("S" + id++, _mStenoColor);
		editor.putInt("S" + id++, _mStenoSize);
		editor.putInt("S" + id++, _mStenoGroup);
		editor.putInt("S" + id++, _mStenoWave);

		id = 30;
		editor.putBoolean("S" + id++, _mShowPhonetic);
		editor.putBoolean("S" + id++, _mShowTranslate);
		editor.putBoolean("S" + id++, _mShowImage);

		//系統設定
		id = 50;
		editor.putInt("S" + id++, _mOptionSize);
		editor.putFloat("S" + id++, _mOptionSound);
		editor.putBoolean("S" + id++, _mOptionVibrateSteno);
		editor.putBoolean("S" + id++, _mOptionVibrateTest);

		//書寫設定
		id = 150;
		editor.putInt("S" + id++, _mPaintMode);
		editor.putInt("S" + id++, _mPaintLevel);
		editor.putInt("S" + id++, _mPaintStart);
		editor.putInt("S" + id++, _mPaintEnd);

		//儲存設定
		editor.commit();
	}

	/**
	 * 讀取連測模式相關狀態
	 */
	public void LoadSteno(SharedPreferences inSP)
	{
		String skey;
		int id;

		//開始位置
		id = 0;
		// Each field is overwritten only when its key exists, so a missing key keeps the
		// constructor default.
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mWordStart = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mWordCount = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mTestCount = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mGameMode = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mReadDatabase = inSP.getInt(skey, 0);

		//速記顯示
		id = 10;
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mReadSpeed = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mStenoPoint = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mStenoColor = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mStenoSize = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mStenoGroup = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mStenoWave = inSP.getInt(skey, 0);

		id = 30;
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mShowPhonetic = inSP.getBoolean(skey, false);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mShowTranslate = inSP.getBoolean(skey, false);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mShowImage = inSP.getBoolean(skey, false);

		//系統設定
		id = 50;
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mOptionSize = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mOptionSound = inSP.getFloat(skey, 0.0f);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mOptionVibrateSteno = inSP.getBoolean(skey, false);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mOptionVibrateTest = inSP.getBoolean(skey, false);

		//書寫設定
		id = 150;
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mPaintMode = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mPaintLevel = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mPaintStart = inSP.getInt(skey, 0);
		skey = "S" + id++;
		if (inSP.contains(skey))
			_mPaintEnd = inSP.getInt(skey, 0);

		// After loading, a non-positive font size falls back to _mFONTSIZE and a non-positive
		// steno size to 24, which decodes as size mode 0.
		if (_mOptionSize <= 0)
		{
			_mOptionSize = _mFONTSIZE;
		}

		if (_mStenoSize <= 0)
		{
			_mStenoSize = 24;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//遊戲與字庫資料

	/**
	 * 取得字庫指標
	 */
	public ZCTDatabase GetDatabase(int inId)
	{
		// No range check; callers pass 0 to 6.
		return _mDB[inId];
	}

	/**
	 * 取得目前使用字庫資料
	 */
	public ZCTDatabase GetDatabase()
	{
		ZCTDatabase db;
		// A negative index falls back to database 0; there is no upper-bound check.
		if (_mReadDatabase < 0)
		{
			db = _mDB[0];
		}
		else
		{
			db = _mDB[_mReadDatabase];
		}
		return db;
	}

	/**
	 * 取得目前使用字庫的總字數
	 */
	public int GetDatabaseWordCount()
	{
		int count;
		// A negative index counts as an empty database, which AddReadDatabase uses to skip
		// entries.
		if (_mReadDatabase < 0)
		{
			count = 0;
		}
		else
		{
			ZCTDatabase db = _mDB[_mReadDatabase];
			count = db.GetCount();
		}
		return count;
	}

	/**
	 * 變更字庫數量
	 */
	public void AddReadDatabase(int inAdd)
	{
		int i;

		// Shifts by inAdd, wraps modulo seven, then keeps stepping the same way past empty
		// databases for at most seven tries; e.g. from 0 with add 1, where 1 and 2 are empty and 3
		// is not, it ends at 3.
		if (inAdd > 0)
		{
			_mReadDatabase = _mReadDatabase + inAdd;

			//超出邊界
			while (_mReadDatabase >= _mDBCount)
			{
				_mReadDatabase = _mReadDatabase - _mDBCount;
			}
			// The wrap check sits inside the loop because each ++ can run past the last index.
			for (i = 0; i < _mDBCount; i++)
			{
				//超出邊界
				if (_mReadDatabase >= _mDBCount)
				{
					_mReadDatabase = 0;
				}
				//不處理無資料的字庫
				if (GetDatabaseWordCount() == 0)
				{
					_mReadDatabase++;
				}
				else
				{
					break;
				}
			}
		}
		else if (inAdd < 0)
		{
			_mReadDatabase = _mReadDatabase + inAdd;

			//超出邊界
			while (_mReadDatabase < 0)
			{
				_mReadDatabase = _mReadDatabase + _mDBCount;
			}
			for (i = 0; i < _mDBCount; i++)
			{
				//超出邊界
				if (_mReadDatabase < 0)
				{
					_mReadDatabase = _mDBCount - 1;
				}
				//不處理無資料的字庫
				if (GetDatabaseWordCount() == 0)
				{
					_mReadDatabase--;
				}
				else
				{
					break;
				}
			}
		}

		// Clamps the practice range to the newly chosen database.
		UpdataRead();
	}

	/**
	 * 變更單次題庫數量
	 */
	public void AddReadCount(int inAdd)
	{
		_mWordCount += inAdd;
		// The test count follows the word count before UpdataRead clamps both.
		_mTestCount = _mWordCount;
		UpdataRead();
	}

	/**
	 * 下一課
	 */
	public void NextClass()
	{
		// Advances by one whole lesson; UpdataRead pulls the start back if start plus count passes
		// the end.
		AddReadStart(_mWordCount);
	}

	/**
	 * 變更練習題庫起始位置
	 */
	public void AddReadStart(int inAdd)
	{
		_mWordStart += inAdd;
		UpdataRead();
	}

	/**
	 * 變更每次練習題庫數目
	 */
	public void AddReadTestCount(int inAdd)
	{
		_mTestCount += inAdd;
		UpdataRead();
	}

	/**
	 * 設定開始位置
	 */
	public void SetWordStart(int inStart)
	{
		//最大練習字數(目前字庫所剩的字數,至少10個字)
		int count = GetDatabaseWordCount();
		// The word count is capped at the words left after inStart but never below 10, e.g. count
		// 100 and start 95 gives max(10, 5) = 10.
		int maxCount = Math.max(10, count - inStart);
		_mWordCount = Math.min(maxCount, _mWordCount);
		_mWordStart = inStart;
		UpdataRead();
	}

	/**
	 * 設定結束位置
	 */
	public void SetWordEnd(int inEnd)
	{
		// Keeps the end fixed with at least 10 words and a start no lower than 0, e.g. start 20
		// and end 25 give count 10 and start 15.
		_mWordCount = inEnd - _mWordStart;
		_mWordCount = Math.max(10, _mWordCount);
		_mWordStart = inEnd - _mWordCount;
		_mWordStart = Math.max(0, _mWordStart);
		UpdataRead();
	}

	/**
	 * 更新資料
	 */
	public void UpdataRead()
	{
		// Order matters: min follows max, so a database with fewer than 10 words caps the count at
		// its size, and the test count is clamped against the already-clamped word count.
		if (_mReadDatabase < 0)
			_mReadDatabase = 0;

		int count = GetDatabaseWordCount();

		//目前題庫至少需要10個字
		_mWordCount = Math.max(10, _mWordCount);
		_mWordCount = Math.min(_mWordCount, count);

		//每次測試至少需要10個字
		_mTestCount = Math.max(10, _mTestCount);
		_mTestCount = Math.min(_mWordCount, _mTestCount);

		//檢查起始位置
		_mWordStart = Math.max(0, _mWordStart);
		//起始位置加練習數量超出總字數時，往前調整起始位置
		int total = _mWordStart + _mWordCount;
		// Example: 50 words, start 45 and count 10 give a total of 55, so the start becomes 40.
		if (total >= count)
		{
			_mWordStart = count - _mWordCount;
		}
	}

	/**
	 * 新增答錯題庫
	 */
	public void AddErrDatabase(ZCTTest[] inAss)
	{
		// Database 1 collects mistakes: correct answers remove the word and wrong answers add it,
		// while null entries or words are skipped.
		ZCTDatabase db = _mDB[1];
		ZCTTest ass;
		int i, n;

		n = inAss.length;
		for (i = 0; i < n; i++)
		{
			ass = inAss[i];
			if (ass != null && ass._mWord != null)
			{
				if (ass._mIsOk)
				{
					db.DelWord(ass._mWord);
				}
				else
				{
					db.AddWord(ass._mWord);
				}
			}
		}
	}

	/**
	 * 儲存字庫
	 */
	public boolean SaveDatabase(int inId, String inPath)
	{
		// The file name is appended directly to inPath, so the path needs its own trailing
		// separator; the result is true on every return.
		JMMStringArray csv = new JMMStringArray();
		ZCTDatabase db;

		db = GetDatabase(inId);
		db.Output(csv);
		csv.Save(inPath + String.format("database%d.csv", inId));

		return true;
	}

	/**
	 * 讀取字庫
	 */
	public void LoadDatabase(String inPath)
	{
		int n;

		n = _mDB.length;
		// Starts at 1 because database 0 is the word source that the other files point into.
		for (int id = 1; id < n; id++)
		{
			LoadDatabase(id, inPath);
		}
	}

	public void LoadDatabase(int inId, String inPath)
	{
		JMMStringArray csv = new JMMStringArray();
		String str;
		ZCTDatabase db, sdb;
		int i, n;
		int id;

		//選擇字庫位置
		db = GetDatabase(inId);
		//總字庫
		sdb = GetDatabase(0);

		// Each CSV row is parsed as an id and resolved through database 0's GetById; null rows are
		// skipped.
		csv.LoadCSV(inPath, String.format("database%d.csv", inId));
		n = csv.GetCount();
		for (i = 0; i < n; i++)
		{
			str = csv.GetAt(i);
			if (str == null)
				continue;

			id = JMM.atoi(str);

			db.Add(sdb.GetById(id));
		}
	}

	/**
	 * 設定文字大小
	 */
	public void OptionSize(int inAdd)
	{
		// Clamps to 9 through 40, the same range as the growing steno size.
		_mOptionSize += inAdd;
		if (_mOptionSize < 9)
		{
			_mOptionSize = 9;
		}
		if (_mOptionSize > 40)
		{
			_mOptionSize = 40;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//游戲相關

	public class MGAMERUN
	{
		/**
		 * State of the current paint game; IsPaintGameHistory and SavePaintGame read its score and
		 * level.
		 */
		int _mTime = 0;//時間
		int _mScore = 0;//分數
		int _mOk = 0;//連續答對
		int _mLevel = 0;//等級
		int _mAssCount = 0;//練習題目
		int _mMode = 0;//遊戲模式
		int _mLevelScore = 0;//每關分數

		public void Init()
		{
			_mTime = 0;
			_mScore = 0;
			_mOk = 0;
			_mLevel = 0;
			_mAssCount = 0;
			_mMode = 0;
			_mLevelScore = 0;
		}
	}

	public String GetPaintName()
	{
		// Valid only while _mPaintMode is 0 to 3.
		return _mPaintTestName[_mPaintMode];
	}

	public void SetPaintLevel(int inAdd)
	{
		// Clamps the level to 0 through _mPaintTestLevel − 1.
		_mPaintLevel += inAdd;
		if (_mPaintLevel < 0)
		{
			_mPaintLevel = 0;
		}
		if (_mPaintLevel >= _mPaintTestLevel)
		{
			_mPaintLevel = _mPaintTestLevel - 1;
		}
	}

	/**
	 * 調整開始編號
	 */
	public void SetPaintStart(int inAdd)
	{
		// InitPaintTest re-clamps the range after each shift.
		_mPaintStart += inAdd;
		InitPaintTest();
	}

	/**
	 * 調整結束編號
	 */
	public void SetPaintEnd(int inAdd)
	{
		_mPaintEnd += inAdd;
		InitPaintTest();
	}

	/**
	 * 更新畫筆起始與結束編號區域
	 */
	public void InitPaintTest()
	{
		// Start goes no lower than 0, the window is at least 99 wide, and a window past the last
		// index slides back with its width kept, e.g. 150 words, s 100, d 120 gives d 199 and then
		// d 149, s 50.
		int s = _mPaintStart;
		int d = _mPaintEnd;

		if (s < 0)
			s = 0;

		if ((d - s) < 99)
			d = s + 99;

		int n = _mDB[0].GetCount();
		if (d >= n)
		{
			int r = d - s;
			d = n - 1;
			s = d - r;
			if (s < 0)
				s = 0;
		}

		_mPaintStart = s;
		_mPaintEnd = d;
	}

	/**
	 * 判斷是否更新排行榜
	 * 
	 * @return 是否更新
	 */
	public boolean IsPaintGameHistory()
	{
		// Strictly greater, so a tied score does not count.
		return (_mPaintRun._mScore > _mPaintHistory[_mPaintMode]._mScore);
	}

	/**
	 * 儲存/更新排行榜
	 */
	public void SavePaintGame(SharedPreferences inSP, String inName)
	{
		// Overwrites the slot for the current mode whatever the score; keys for mode 2, for
		// example, are G2-150, G2-151 and G2-152.
		int mode = _mPaintMode;
		MGAMEHISTORY his = _mPaintHistory[mode];
		int id;

		if (his == null)
			return;

		//更換資料
		SharedPreferences.Editor editor = inSP.edit();

		his._mLevel = _mPaintRun._mLevel;
		his._mScore = _mPaintRun._mScore;
		his._mName = inName;

		//儲存資料
		id = 150;
		editor.putInt("G" + mode + "-" + id++, his._mLevel);
		editor.putInt("G" + mode + "-" + id++, his._mScore);
		editor.putString("G" + mode + "-" + id++, his._mName);

		//儲存設定
		editor.commit();

	}

	/**
	 * 讀取畫筆遊戲排行榜
	 */
	public void LoadPaintGame(SharedPreferences inSP)
	{
		String skey;
		int id;

		//讀取資料
		for (int i = 0; i < _mPaintHistory.length; i++)
		{
			MGAMEHISTORY his = _mPaintHistory[i];
			if (his == null)
				continue;

			// Reads the same three keys SavePaintGame writes for each slot, keeping a field
			// unchanged when its key is absent.
			id = 150;
			skey = "G" + i + "-" + id++;
			if (inSP.contains(skey))
				his._mLevel = inSP.getInt(skey, 0);
			skey = "G" + i + "-" + id++;
			if (inSP.contains(skey))
				his._mScore = inSP.getInt(skey, 0);
			skey = "G" + i + "-" + id++;
			if (inSP.contains(skey))
				his._mName = inSP.getString(skey, "");
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

}
