/*
 * Shows reading settings for the user: display toggles, read speed, database choice, word range
 * and test count. Values change by tapping buttons, dragging across a control group, or typing
 * into a number keypad that reports back through RKeyBoardMathListen_OnOk. A press first continues
 * any active drag (mRunMove). Otherwise it hit-tests and starts a drag group (mInitMove). The
 * release runs the button action (mRun) and always clears the lock and selection. All values are
 * stored in the ZCTUser from REngine.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameSetUp implements JMMProc.RProcCallback, RKeyBoardMath.RKeyBoardListen
{
	private REngine			_mListen;
	private JOpenGLDevice	_mDev;
	private int				_mSel = -1;
	private JOpenGLImage 		_miBack;
	private JOpenGLImageArray 	_miBN;
	
	public	RGameSetUp(REngine Listen, JOpenGLDevice inDev)
	{
		_mDev = inDev;
		_mListen = Listen;
	}
	
	public void finalize()
	{
		RProcEnd();
		_mDev = null;
		_mListen = null;
	}
	
	public boolean RProcEnd()
	{
		_miBN.Release();
        _miBack = null;
        _miBN = null;
		return true;
	}

	public boolean RProcExit()
	{
		return false;
	}

	public boolean RProcReStart()
	{
		return false;
	}

	public boolean RProcInit()
	{
		ZCTUser User = _mListen.GetUser();
		
		JOpenGLTextureBuffer TB = _mDev.GetTextureBuffer();
		TB.RemoveAll();
		
        JMMStringArray SA = _mListen.LoadCSV("point/GameSetUp.csv");
        
        do
        {
        	_miBack = JOpenGLImage.NewImage(TB, SA, _mListen, "BACK");
            _miBN = JOpenGLImageArray.Create(TB, SA, _mListen,"BN_%02d",29);
            
        } while (false);
        
        SA.RemoveAll();
        
        User.UpdataRead();
        
        if (User.GetDatabase().GetCount() <= 0)
        	User.AddReadDatabase(-1);
        
        _mListen.SoundPlay("abg4.mp3");
        
        _mListen.GetUI().SetClicked();
        
		return true;
	}
	
	private void mRenderSpeedBar()
	{
		JOpenGLImage 	BN = _miBN.GetAt(11);
		JMMUI			MMUI = _mListen.GetUI();
		
		if (11 == MMUI.GetLockId())
		{
			ZCTUser		User = _mListen.GetUser();
			
	        // While the speed bar (button 11) is dragged, the pointer x between the bar's right
	        // and left edges sets the speed.
	        User.SetSpeed(1 - JMM.getpi(BN.R(), MMUI.iX(), BN.L()));
		}
		
		int ys = BN.T() + BN.H()/2;
		
		// Places the knob (button 12) from the right edge. For example, R=500, W=200 and speed
		// 0.25 give x=450, vertically centred on the bar.
		int xs = (BN.R()) - (int)(BN.W() * _mListen.GetUser().GetSpeed());
		_miBN.Render(xs, ys, 12);
	}

	private void mInitMove()
	{
		JMMUI MMUI = _mListen.GetUI();
		
		// Maps each pressed button to one lock id per control group, so any button in the group
		// drags the same value. Other buttons start no drag.
		switch (_mSel)
		{
		case 11:
			MMUI.LockPos(11);
			break;
			
		case 16:
		case 17:
		case 18:
			MMUI.LockPos(16);
			break;
			
		case 19:
		case 20:
		case 21:
			MMUI.LockPos(19);
			break;
			
		case 22:
		case 23:
		case 24:
		case 25:
			MMUI.LockPos(22);
			break;
			
		case 26:
		case 27:
		case 28:
			MMUI.LockPos(26);
			break;
		}
		
	}
	
	private boolean mRunMove()
	{
		boolean 		locked = true;
		
		do {
			JMMUI MMUI = _mListen.GetUI();
			
			// mRunMove returns false only when no drag is locked. RProcRun then treats the press
			// as a fresh hit test.
			if (-1 == MMUI.GetLockId())
			{
				locked = false;
				break;
			}
			
			int xi = MMUI.LockXi(5);
			// Drags move in whole 5-unit steps, so xi=12 gives 2 steps. That adds 4 to the word
			// count, 10 to the start or 4 to the test count.
			int steps = xi/5;
			if (steps == 0)
			{
				break;
			}
		
			// Once a drag moves at least one step, the selection is dropped, so the release no
			// longer matches a button and runs no tap action.
			_mSel = -1;
			ZCTUser	User = _mListen.GetUser();
			switch (MMUI.GetLockId())
			{
			case 16:
				// The database control steps per 30 units instead of per 5-unit step; the drag
				// keeps its anchor until it reaches one.
				int li = MMUI.LockXi() / 30;
				if (li == 0)
					return locked;
				User.AddReadDatabase(li);
			break;
			case 19:
				User.AddReadCount(steps*2);
			break;
			case 22:
				User.AddReadStart(steps*5);
			break;
			case 26:
				User.AddReadTestCount(steps*2);
			break;
			default:
				// The speed bar (lock 11) is set in mRenderSpeedBar, so it returns here without
				// re-anchoring.
				return locked;
			}
			MMUI.LockPos();
			
		} while (false);
		
		return locked;
	}
	
	private void mRenderText()
	{
		ZCTUser	User = _mListen.GetUser();
		JOpenGLDC		DC = _mDev.GetDC();
		ZCTDatabase		database = User.GetDatabase();
		JMMUI       MMUI = _mListen.GetUI();
        
		// Text is drawn only when a read database is chosen (index 0 or above).
		if (User._mReadDatabase >= 0)
		{
			DC.SetTextSize(0);
			DC.SetTextColor(0xFF000000);
	        DC.Begin();
			{
	        	_miBN.GetAt(15).DrawText(DC,0, database.GetCount() + "");
	        	_miBN.GetAt(19).DrawText(DC,0, User._mWordCount + "");
	        	// The start is stored 0-based and shown 1-based. For example, start 0 with count
	        	// 20 shows 1 and 20 as first and last.
	        	_miBN.GetAt(22).DrawText(DC,0, (User._mWordStart + 1) + "");
	        	_miBN.GetAt(23).DrawText(DC,0, (User._mWordStart + User._mWordCount) + "");
	        	_miBN.GetAt(26).DrawText(DC,0, User._mTestCount  + "");
	        	
	        	// While the speed bar is dragged, the read speed is shown in seconds, so 1500 is
	        	// shown as "1.50秒".
	        	if (11 == MMUI.GetLockId())
	        	{
	        		JOpenGLImage BN = _miBN.GetAt(11);
	        		DC.DrawText(0, 0, BN.T(), _miBN.GetAt(11).L(), BN.B(),
	        				String.format("%.2f秒", _mListen.GetUser().GetReadSpeed()/1000.0f));
	        	}
			}
			DC.End();
		}
	}
	
	public boolean RProcRun()
	{
		JMMUI MMUI = _mListen.GetUI();
		ZCTUser	User = _mListen.GetUser();

		do
		{
			
            //touch
            if (MMUI.BN0())
            {
            	if (!mRunMove())
            	{
            		_mSel = _miBN.HitTest(MMUI.iX(),MMUI.iY());
            		mInitMove();
            	}
            }
            
            // Release handling sits inside the NoClicked check, so mRun runs only on frames that
            // also redraw.
            if (!_mListen.GetUI().NoClicked())
        	{
	            if (MMUI.BN0Up())
	            {
	            	mRun();
	            }       		
        		_mDev.LookAt();
	        	_mDev.Clear();
	        	_mDev.RS2D();
	            
	        	_mDev.Begin2D();
	            {
	            	_miBack.Render(0, 0);
	            	
	        		
	       			_miBN.Render(0, 0, _mSel);
	        		
	        		
	        		if (User._mShowPhonetic)
	        			_miBN.Render(0, 0, 9);
	        		if (User._mShowTranslate)
	        			_miBN.Render(0, 0, 10);
	        		
	        		mRenderSpeedBar();
	            	
	            	if (11 == MMUI.GetLockId())
	            	{
	            		_mDev.BeginFillRect();
	            		{
	            			// Highlights the speed bar while it is being dragged.
	            			_miBN.GetAt(11).FillRect(_mDev, -_miBN.GetAt(11).W(), 0, 0xf0ffff00);
	            		}
	            		_mDev.EndFillRect();
	            	}
	        		
	            	_mDev.End2D();
	            	
	            	mRenderText();
	            	
	            	_mDev.Present();
	            
	            }    		
            }
            

            
		} while (false);
		return true;
	}
	
	private void mRun()
	{
		ZCTUser		User = _mListen.GetUser();
		JMMUI 		MMUI = _mListen.GetUI();
		do
		{
			// An action runs only if the release lands on the button that was pressed. Otherwise
			// only the cleanup below runs.
			if (_mSel != _miBN.HitTest(MMUI.iX(),MMUI.iY()))
				break;
			
			switch (_mSel)
			{
			case 0:
			case 1:
			case 2:
	        	// Buttons 0..7 are passed to REngine, which chooses the next screen.
	        	_mListen.RGameSetUp_NextProc(_mSel);
				break;
			
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
	        	_mListen.RGameSetUp_NextProc(_mSel);
				break;
			
				
			case 9:
				User._mShowPhonetic = !User._mShowPhonetic ? true : false;
				break;
				
			case 10:
				User._mShowTranslate = !User._mShowTranslate ? true : false;
				break;
				
			case 13:
				// Speed buttons 13 and 14 step the speed by 300 in opposite directions.
				_mListen.GetUser().AddSpeed(-300);
				break;
				
			case 14:
				_mListen.GetUser().AddSpeed(300);
				break;
				
			case 17:
				_mListen.GetUser().AddReadDatabase(1);
				break;
				
			case 18:
				_mListen.GetUser().AddReadDatabase(-1);
				break;
				
			case 22:
				// The keypad is given this button's index as its id, so RKeyBoardMathListen_OnOk
				// can tell which value was edited. The start is passed 1-based, like the displayed
				// text.
				_mListen.RKeyBoardMath_Show(this, _miBN.GetAt(_mSel), _mSel, User.GetDatabaseWordCount() - 9, 
						User._mWordStart + 1,
						1,
						"起始編號(%d~%d)");
				break;
				
			case 19:
				_mListen.RKeyBoardMath_Show(this, _miBN.GetAt(_mSel), _mSel, User.GetDatabaseWordCount(), 
					User._mWordCount, 
					10,
					"閱讀字數(%d~%d)");
				break;
				
			case 23:
				_mListen.RKeyBoardMath_Show(this, _miBN.GetAt(_mSel), _mSel, User.GetDatabaseWordCount(), 
						User._mWordStart + User._mWordCount,
						User._mWordStart + 10,
						"結束編號(%d~%d)");
				break;
				
			case 26:
				_mListen.RKeyBoardMath_Show(this, _miBN.GetAt(_mSel), _mSel, User._mWordCount, 
						User._mTestCount,
						10,
						"測驗題數(%d~%d)");
				break;
			}
		} while (false);
		// Cleanup runs after every release, whether or not an action ran.
		MMUI.UnlockPos();
		_miBN.SetSel();
		_mSel = -1;
	}

	public void RKeyBoardMathListen_OnOk(int inId, int inMath)
	{
		ZCTUser	User = _mListen.GetUser();
		 // Id 16 is accepted but changes nothing. In every case the keypad is closed afterwards.
		 switch (inId)
         {
         	case 16:
         		break;
         	case 19:
         		// Setting the word count also resets the test count to the same number.
         		User._mWordCount = inMath;
         		User._mTestCount = inMath;
         		User.UpdataRead();
         		break;
         	case 22:
         		// The keypad value is 1-based, so it is converted back to the 0-based start.
         		User.SetWordStart(inMath - 1);
         		break;
         	case 23:
         		User.SetWordEnd(inMath);
         		break;
         	case 26:
         		User._mTestCount = inMath;
         		User.UpdataRead();
         		break;
         }
		_mListen.RKeyBoardMath_End();
	}
}
