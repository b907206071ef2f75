/*
 * Runs a timed word-matching game in which moles rise from eight fixed holes, each carrying a word
 * or its translation, and the player taps the mole matching the next question in a numbered list.
 * RProcInit loads images and a level table from a CSV layout, then RProcRun ticks the logic in
 * mMsg and draws in mRender each frame. A round's clock _mTime runs from 0 to _mTest._mSpeed+100;
 * at its end mGetTest deals fresh words or ends the game. Taps in mFire score answers and can cut
 * a round short. _mGameStart holds the phase: 1 before the first round, 2 playing, 3 ending.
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

public class RPaintGame 
    implements JMMProc.RProcCallback
{
	private final int RUN=100;
    /**
     * Milliseconds given per level; _mRun._mTime counts down from this, and the game ends once it
     * goes negative.
     */
    private final int GAME_TIME=60000;
    /**
     * Starting value of _mTime, so the first round begins only after 1000 ms of frame time.
     */
    private final int GAME_RANDY=-1000;
    private final int WORD=8;
    /**
     * Vertical offset of a fully sunk mole below its hole; the rise from mGetMouseTop is
     * subtracted from it.
     */
    private final float MOUSETOP=27.0f;

    
        public RPaintGame(REngine Listen, JOpenGLDevice inDev)
	{
		_mDev = inDev;
		_mListen = Listen;
	}
	
    
        @Override
        public void finalize()
	{
		RProcEnd();
		_mDev = null;
		_mListen = null;
	}
	
    
        // 結束
	@Override
	public boolean RProcEnd()
	{
		// 刪除按鈕 
		_miBN.Release();
		_miBack.Release();
		_mLevel.Release();
		_miPos.Release();
		_miMouse.Release();
		_miPos=null;
		_miMouse=null;
		_miBN = null;
		_miBack=null;
		_mLevel=null;
		_mTest=null;
		_mLevel=null;
		_mThisDatabase=null;
		_mTitleWord=null;
		_mAssWord=null;
		_mUser=null;
		_mWaveWord=null;
		return true;
    }
        
    
	@Override
	public boolean RProcExit()
	{
	    return false;
	}
        
    
        @Override
        public boolean RProcReStart()
	{
	    return false;
	}

        
        private ZCTWord _mWaveWord=null;
        private JOpenGLDevice _mDev=null;
        private REngine _mListen=null;
        private JOpenGLImage _miBack=null;
        private JOpenGLImageArray _miBN=null;
        private JOpenGLImageArray _miPos=null;
        private JOpenGLImageArray _miMouse=null;
        private int _mGameStart;// 進行中
        /**
         * Round clock in ms: negative during the opening wait, then rising from 0 until the round
         * ends at _mSpeed+100.
         */
        private int _mTime;// > 0 在回答問題
        private ZCTDatabase _mThisDatabase=null;
        /**
         * The user's mode; 2 makes mGetTest alternate the run mode between 0 and 1 each round.
         */
        private int _mTestMode;
        private MTEST _mTest=null;// 測試資料
        private JOpenGLImageArray _mLevel=null;// 關卡資料
        /**
         * Points at the user's _mPaintRun, so time, score and counts are kept on the user object.
         */
        private ZCTUser.MGAMERUN _mRun=null;
        /**
         * Questions of the round in list order; _mAssWord holds the same words spread over
         * shuffled holes, plus distractors.
         */
        private MWORD []_mTitleWord=null;
        private MWORD []_mAssWord=null;
        private int _mEndTime;
        private int _mAssIndex;
        /**
         * Database index where the current round's questions start.
         */
        private int _mNowTest;
        private int _mFireTime;
        private int _miDlgShow;
        private int _mFireX;
        private int _mFireY;
	
    
	private ZCTUser _mUser=null;

         @Override
         public boolean RProcInit()
	 {
		JMMStringArray csv = _mListen.LoadCSV("point/PaintGame.csv");
		JOpenGLTextureBuffer textures=_mDev.GetTextureBuffer();
		textures.RemoveAll();
		// 玩家資料
		_mUser=_mListen.GetUser();
		_mUser.InitPaintTest();
		// 背景圖片
		_miBack = JOpenGLImage.NewImage(textures,csv,_mListen,"BACK");
		// 按鈕
		_miBN = JOpenGLImageArray.Create(textures, csv,_mListen,"BN_%02d",21);	
		// 位置
		_miPos = JOpenGLImageArray.Create(textures,csv,_mListen,"POS_%02d",16);
		// 滑鼠
		_miMouse = JOpenGLImageArray.Create(textures,csv,_mListen,"MOUSE_%02d",5);
		// 關卡圖
		_mLevel= JOpenGLImageArray.Create(textures,csv,_mListen,"LEVEL_%02d",25);
		// Order matters: _mTest must exist before mSetLevel and mInitTest fill it, and the word
		// arrays and _mTestMode must be set before mGameStart deals the first round.
		_mTest=new MTEST();
		// 遊戲歷程資料
		_mRun=_mUser._mPaintRun;
		_mThisDatabase=new ZCTDatabase();
		int i;
		_mTitleWord=new MWORD[WORD];
		for(i=0;i<WORD;i++)
		{
			_mTitleWord[i]=new MWORD();
		}
		_mAssWord=new MWORD[WORD];
		for(i=0;i<WORD;i++)
		{
			_mAssWord[i]=new MWORD();
		}
		mSetLevel(_mUser._mPaintLevel);
		// 初始化測試數據。
		mInitTest();
		// 模式
		_mTestMode=_mListen.GetUser()._mPaintMode;
		// init
		_mTime=0;
		_mNowTest=0;
		// 遊戲開始...
		mGameStart();
		// ABG
		_mListen.SoundPlay("abg5.mp3");
	    return true;
	 }

	  private void mInitTest()
	  {
		  _mTest._mSrc=_mUser._mPaintStart;
		  _mTest._mDest=_mUser._mPaintEnd;
	  }
	 
	  
    /**
     * Reads a level from its LEVEL image rectangle: left is the number of questions, top the round
     * length in ms, right how many holes get words, bottom the score needed to pass.
     */
    private void mSetLevel(int inIndex)
    {
    	JOpenGLImage test=_mLevel.GetAt(inIndex);
    	_mTest._mLevel=inIndex;
    	_mTest._mCount=test.L();
    	_mTest._mSpeed=test.T();
    	_mTest._mShowCount=test.R();
    	_mTest._mScore=test.B();
    }
    
    
        @Override
        public boolean RProcRun()
	{
	    mMsg();
	    mRender();
	    return true;
	}
        
    
        private void mRender()
	{
	    _mDev.LookAt();
	    _mDev.Clear();  
	    // 2D 繪圖
	    _mDev.RS2D();
	    _mDev.Begin2D();
	    // 背景圖片
	    _miBack.Render(0,0);
	    mRenderMouse();
	    _miBN.Render();
	    mFire();
	    _mDev.End2D();
	    // 文字
	    mRenderText();
	    _mDev.Present();
	}
	
    
        private void mMsg()
	{
		if(3==_mGameStart)
		{
			mEndMsg();
		}else
		{
			mGameMsg();
		}
	}
	
    
        /**
         * Counts down the 3000 ms set by mGameEnd, then leaves with code 1.
         */
        private void mEndMsg()
	{
		_mEndTime-=_mListen.GetUI().Timei();
		if(_mEndTime<0)
		{
			_mListen.RPaintGame_NextProc(1);
		}
	}
	
    
        private void mStartMsg()
	{  
		JMMUI ui=_mListen.GetUI();
		// 按鈕按下
	    if(ui.BN0())
	    {
	    	_miBN.HitTest(ui.iX(),ui.iY(),2);
	    }
		// 按鈕彈起
	    if(ui.BN0Up())
	    {
		    switch(_miBN.GetSel())
	    	{
	    	case 0:
	    		_mListen.RPaintGame_NextProc(0);
	    		break;
	    	case 1:
	    		{
		            int k = _mTest._mSpeed - 100;
		            _mTime = Math.max(_mTime, k);
	    		}
	              break;
	    	case 2:
	    		//////////////////////////////////////////////////////////////////////////////
	    		_mListen.RPaintGame_NextProc(2);
	    		//////////////////////////////////////////////////////////////////////////////
	    		break;
	    	default:
	    		break;
	    	}
	    	_miBN.SetSel();
	    }//end if : Button Up.
	}
        
    
        private void mGameMsg()
	{
	   _mTime += _mListen.GetUI().Timei();
	   // The first time the clock passes 0, the opening wait turns into play.
	   if (1== _mGameStart && _mTime > 0)
	   {
		   _mGameStart = 2;
	   }
	   // The start index advances past the questions just asked, wrapping on the word count, e.g.
	   // 18 + 4 in 20 words gives 2.
	   if (_mTime >= (_mTest._mSpeed + 100))
	   {
		   _mTime = 0;
		   // 帶下一個關卡測試
		   _mNowTest += _mTest._mCount;
		   _mNowTest %= _mThisDatabase.GetCount();
		   // 測試題目
		   mGetTest();
	   }
	}
        
    
        /**
         * Deals the next round, or calls mGameEnd when the level time is spent or mNextLevel
         * refuses to continue.
         */
        private void mGetTest()
	{
		int []SelIndex=new int[WORD];
		int []rand=new int[WORD];
		// 檢查有無等級變化
		if(_mRun._mTime<0)
		{
			mGameEnd();
		}else if(mNextLevel())
		{// Check Level Up
			///////////////////////////////////////
			if(_mTestMode==2)_mRun._mMode=(_mRun._mMode==0)?1:0;
			else _mRun._mMode=_mTestMode;
			// 準備單字/翻譯
			int i;
			for(i=0;i<WORD;i++)
			{
				_mTitleWord[i].Init();
				_mAssWord[i].Init();
				SelIndex[i]=i;
				rand[i]=0;
			}
			// Swaps each slot with a random one, so the questions land in shuffled holes.
			for(i=0;i<WORD;i++)
			{
				int x=JMM.rand(WORD);
				int y=SelIndex[i];
				SelIndex[i]=SelIndex[x];
				SelIndex[x]=y;
			}
			_mAssIndex=0;
			// get rand world
			boolean wrapped=false;
			// Takes _mShowCount distinct words: the first _mCount in order from _mNowTest, the
			// rest at random as distractors. A word already taken is drawn again, and z advances
			// on every taken word, distractors included.
			int z=_mNowTest;
			int count=_mThisDatabase.GetCount();
			// i only advances when a word not chosen before is taken
			for(i=0;i<_mTest._mShowCount;)
			{
				MWORD dst = _mAssWord[SelIndex[i]];
				int x=(i<_mTest._mCount)?z:JMM.rand(count);
				int k;
				for(k=0;k<i;k++)
				{
					if(x!=rand[k])continue;
					break;
				}
				///////////////////////
				if(k>=i)
				{
					rand[i]=x;
					ZCTWord title=_mThisDatabase.GetAt(x);
					// The same word goes to question i and to hole SelIndex[i].
					dst._mWord=title;
					_mTitleWord[i]._mWord=title;
					// next
					z++;
					i++;
					if(z>=count)
					{
						z-=count;
						wrapped=true;
					}
				}
			}
			// Reshuffles the database once the in-order pick has run past its end.
			if(wrapped)
			{
				_mThisDatabase.Random();
			}
			//start
			_mWaveWord=null;// 撥放聲音
			/////////////////////////////////////
		}else
		{
			mGameEnd();
		}
	}
	
    
    /**
     * Only in the user's mode 3, plays the current question's audio; comparing with _mWaveWord,
     * which mGetTest resets to null, plays each word once instead of every frame.
     */
    private void mPlayWave()
    {
    	if(_mUser._mPaintMode!=3){
    		return ;
    	}
    	// Play
    	if(_mAssIndex<0||_mAssIndex>=_mTitleWord.length)
    	{
    		return ;
    	}else
    	{
    		if(_mAssIndex<_mTest._mCount)
    		{
    			if(_mWaveWord!=_mTitleWord[_mAssIndex]._mWord)
    			{
    				_mWaveWord=_mTitleWord[_mAssIndex]._mWord;
    				_mListen.WordPlay(_mWaveWord);
    			}
    		}
    	}
    }

    /**
     * Before play starts this always continues. Once the level score is met, it advances unless no
     * level follows index 24 or fewer than half the answers were right, e.g. 7 answers need 3
     * correct since 7/2 is 3. While the score is unmet, the same level goes on.
     */
    private boolean mNextLevel()
    {
    	boolean ok=true;
    	if(2>_mGameStart)
    	{
    	}else if(_mTest._mScore<=_mRun._mLevelScore)
    	{// level score reached
    		int next=_mTest._mLevel+1;
    		if(next>=25)
    		{
    			ok=false;
    		}else if((_mRun._mOk)<(_mRun._mAssCount/2))
    		{
    			ok=false;
    		}else
    		{
    			mSetLevel(next);
    			mInitRun();
    		}
    	}
    	return ok;
    }
    
    /**
     * Gives a fresh 60 s budget and stores the level 1-based, so index 0 shows as 1.
     */
    private void mInitRun()
    {
		_mRun._mTime=GAME_TIME;
		_mRun._mOk=0;
		_mRun._mAssCount=0;
		_mRun._mLevelScore=0;
		_mRun._mLevel=_mTest._mLevel+1;
    }
    
        // 新的遊戲
	private void mGameStart()
	{
	    // 新的遊戲
	    _miDlgShow = 0;
	    _mGameStart = 1;
	    _mTime = GAME_RANDY;
	    _mNowTest = 0;// 當前測試
	    _mFireTime = 0;
	    _mRun.Init();
	    mInitRun();// 進行中的遊戲歷程..
	    // Inclusive size of the word range, e.g. 10 to 29 gives 20 words.
	    int r=_mTest._mDest-_mTest._mSrc+1;/////////////////////////////////
	    _mThisDatabase.RemoveAll();// 準備單字資料.
	    _mListen.GetDatabase().GetSteno(_mThisDatabase,_mTest._mSrc,r);/////////////////
	    _mThisDatabase.Random();
	    _mWaveWord=null;////////////////////////////////////////////////////////////////
	    mGetTest();
	}
	
    
    private void mGameEnd()
    {
    	// Acts only during play, so a second call or one during the opening wait changes nothing.
    	if(2==_mGameStart)
    	{
			_mGameStart=3;////////////////////////////////////
	        _mEndTime=3000;
    		_mListen.SoundPlay("abg6.mp3");
    		
    	}
    }
    
    ///////////////////////////////////////////////////////////////
        // 查詢滑鼠
	private JOpenGLImage mGetMouse()
	{
		// One mole image per five levels, capped at the fifth: levels 0–4 use image 0, levels 20
		// and up use image 4.
		int n=_mTest._mLevel/5;
		n=Math.min(4,n);
		return _miMouse.GetAt(n);
	}
        
    
        // 繪圖滑鼠
	private void mRenderMouse()
	{
		JOpenGLImage mouse=mGetMouse();
		// Outside play the rise is 0, so every mole is drawn fully sunk.
		float yy=(2!=_mGameStart)?0.0f:mGetMouseTop();
		// 繪圖
	    yy=MOUSETOP-yy;
	    int i;
	    for(i=0;i<WORD;i++)
	    {
	    	// Drawn just before hole 5, so this frame covers holes 0–4 and lies under holes 5–7.
	    	if(i==5)
	    	{// 下面的外框
	    		_miBN.Render(0,0,20);
	    	}
	    	JOpenGLImage pos=_miPos.GetAt(i);
	    	// 繪圖
	    	if(_mAssWord[i]._mWord!=null)
	    	{// 繪圖/以恢復
	    		mouse.Render(pos.X(),pos.Y()+(int)yy);
	    	}else
	    	{// 繪圖/固定/移動到最下面
	    		mouse.Render(pos.X(),pos.Y()+(int)MOUSETOP);
	    	}
	    	// 位置號碼
	    	_miPos.Render(pos.X(),pos.Y(),i+8);
	    }
	}
        	
    
        private void mRenderText()
	{
		JOpenGLDC dc=_mDev.GetDC();
	    dc.SetTextSize(0);
	    dc.Begin();
		mRenderTitle(dc);
		mRenderWord(dc);
		dc.End();
	}

	
    ///////////////////////////////////////////////////////////////
    private int TIME()
    {
    	return	_mListen.GetUI().Timei();
    }
    
        // Game : 單字提示
	private void mBreakTest()
	{
		// Moves the clock to at least the speed mark, so the round ends 100 ms later.
		_mTime = Math.max(_mTest._mSpeed,_mTime);
	}
             	
    
        // 炮火
	private void mFire()
	{
		int i;
		JMMUI ui=_mListen.GetUI();
		JOpenGLImage mouse=mGetMouse();
		// 遊戲等級內時間到
		if(_mRun._mTime<0)
		{
            // When the level time is spent the round is cut short, and the following mGetTest ends
            // the game.
            mBreakTest();
		}
		if(2==_mGameStart)
		{
			mPlayWave();
			// 按鈕按下
		    if(ui.BN0())
		    {
				_miBN.HitTest(ui.iX(),ui.iY(),2);
		    }
			_mRun._mTime-=TIME();
			// 炮火
			_mFireTime-=TIME();
			// The shot image stays at the last tap for 300 ms.
			if(_mFireTime>0)
			{
				_miBN.Render(_mFireX,_mFireY,17);
			}
			// 按鈕彈起
		    if(ui.BN0Up())
		    {///////////////////////////////
		    	switch(_miBN.GetSel())
		    	{
		    	case 0:
		    		_mListen.RPaintGame_NextProc(0);
		    		break;
		    	case 1:
		            // Skip: moves the clock to 100 ms before the speed mark unless it is already
		            // past that.
		            _mTime = Math.max(_mTime, _mTest._mSpeed - 100);
		            _miBN.SetSel();
		    		break;
		    	// Fire Mouse
		    	default:
		    		{
			    		int dx,dy;
			    		dx=ui.iX();
			    		dy=ui.iY();
				    	////////////////////////////////////////////////
				    	// Fire Mouse 
				        _mFireTime = 300;
				        _mFireX = dx;
				        _mFireY = dy;
		    			////////////////
		    			i=-1;
		    			int k;
		    			// The first hole holding a word whose mole image covers the tap is taken;
		    			// empty holes cannot be hit.
		    			for(k=0;k<WORD;k++)
		    			{
		    				if(_mAssWord[k]._mWord!=null)
		    				{
				    			JOpenGLImage pos=_miPos.GetAt(k);
				    			if(mouse.HitTest(pos,dx,dy))
				    			{
				    				i=k;
				    				break;
				    			}
		    				}
		    			}
		    			////////////////
				        // A tap after the last question (while the moles sink) answers nothing.
				        if (i >= 0 && _mAssIndex < _mTest._mCount)
				        { 
				        	// title/doc
				          MWORD src = _mTitleWord[_mAssIndex];
				          MWORD dest = _mAssWord[i];
				          _mAssIndex++;
				          _mRun._mAssCount++;
				          // Marked wrong first, then set to 1 only if the hole holds the very same
				          // word object.
				          src._mIsOk = 2;
				          if (dest.Check(src))
				          {
				            // OK
				            src._mIsOk = 1;
				            _mRun._mOk++;
				            float rat=0.0f;
				            if(_mRun._mAssCount>0)
				            {
								rat=JMM.getpi(_mRun._mAssCount,_mRun._mOk,0);
							}
							// Points per right answer are level+4 plus that times rat, truncated;
							// at level 1 with rat 0.5 this is 5+2=7.
							k=_mRun._mLevel-1+5;
							k=(int)((long)k+(long)(k*rat));
				            _mRun._mScore += k; 
				            _mRun._mLevelScore+=k;
				            _mListen.WavePlay("b_right.mp3");
				          }else
				          {
							_mListen.WavePlay("CROW-ANGRY.MP3");
				          }
				          // test count out
				          if(_mAssIndex>=_mTest._mCount)
				          {
				        	  mBreakTest();
				          }
				          if(_mRun._mLevelScore>=_mTest._mScore)
				          {// Pass Level
				        	  mBreakTest();
				          }
				        }//end if hit
		    		}
		    		break;
		    	}//end switch
	    	}//end if =button
		}//end if : game.
	}
        
    
        // 繪圖單字
        private void mRenderTitle(JOpenGLDC dc)
        {
        	int pn;
        	if(_mRun._mAssCount<=0)
        	{
        		pn=0;
        	}else
        	{
				// Accuracy as a whole percent, e.g. 3 of 4 gives 75; it stays 0 until the first
				// answer, which avoids dividing by zero.
				pn=(_mRun._mOk*100)/_mRun._mAssCount;
        	}
	    	dc.SetTextColor(0xff000000);
    		// Time left in whole seconds, so 59999 ms shows as 59.
    		_miBN.GetAt(12).DrawText(dc,0,0,0,""+_mRun._mTime/1000);
    		_miBN.GetAt(13).DrawText(dc,0,0,0,""+_mRun._mScore);
    		_miBN.GetAt(14).DrawText(dc,0,0,0,""+pn+"%");	
    		_miBN.GetAt(15).DrawText(dc,0,0,0,""+_mRun._mLevel);
    		_miBN.GetAt(19).DrawText(dc,0,0,0,_mUser.GetPaintName());
        }
        		
    
        /**
         * Before the speed mark the rise comes from JMM.getpi of _mTime against 100, after it from
         * 100 minus the time past the mark; the result passes through JMM.inmath and is scaled by
         * MOUSETOP.
         */
        private float mGetMouseTop()
        {
        	float pi;
        	if(_mTime>=_mTest._mSpeed)
        	{
				pi=JMM.getpi(100,(100-(_mTime-_mTest._mSpeed)),0);
        	}else
        	{
        		pi=JMM.getpi(100,_mTime,0);
        	}
        	pi=JMM.inmath(1.0f,pi,0);
        	return pi*MOUSETOP;
        }
        
    
        // 繪圖單字
        private void mRenderWord(JOpenGLDC dc)
	{
		// 對話繼續中
		if(3==_miDlgShow || _mTime < 0 || 2!=_mGameStart)
		{
			return;
		}///////////////////////////
	    // 繪圖
	    dc.SetTextSize(22);
	    float size=dc.GetTextSize();
	    int i;
		JOpenGLImage rt=_miBN.GetAt(RConfig._mGameTextSize);
		float x,y;
		y=rt.T();
		// 繪圖題目
	    dc.SetTextColor(0xFF000000);
	    // Question lines are black when unanswered, red when wrong and blue when right; y advances
	    // only for lines drawn.
	    for(i=0;i<_mTest._mCount;i++)
	    {
	    	MWORD mword=_mTitleWord[i];
	    	if(mword._mWord!=null)
	    	{
		    	if(0==mword._mIsOk)
		    	{
					dc.SetTextColor(0xFF000000);
		    	}else if(2==mword._mIsOk)
		    	{
					dc.SetTextColor(0xFFFF8080);
		    	}else 
		    	{
					dc.SetTextColor(0xFF8080FF);
		    	}
		    	x=rt.L();
				dc.DrawText(0,x,y,rt.R(),y+size,""+(i+1));
				// Mode 3 hides each question until it is answered; mode 0 shows the word and mode
				// 1 the translation.
				if(_mRun._mMode==3)
		        {// 有翻譯要顯示
		        	if(mword._mIsOk!=0)
		        	{// 繪圖翻譯
						dc.DrawText(7,rt.R(),y,rt.B(),y+size,mword._mWord.Word());
		        	}
		        }
		        else if (_mRun._mMode == 0)
		        {
					dc.DrawText(7,rt.R(),y,rt.B(),y+size,mword._mWord.Word());
		        }else if (_mRun._mMode == 1)
		        {
					dc.DrawText(7,rt.R(),y,rt.B(),y+size,mword._mWord.Translate());
		        }
				y+=size;
	    	}
	    }
		float yy=(2!=_mGameStart)?0.0f:mGetMouseTop();
	    dc.SetTextColor(0xFF000000);
	    // 位置文字
	    for(i=0;i<WORD;i++)
	    {
	    	if(_mAssWord[i]._mWord!=null)
	    	{
		    	JOpenGLImage pos=_miPos.GetAt(i);
		        // Holes show the other side of the pair, words in mode 1 and translations
		        // otherwise, and their labels rise with the moles.
		        if (_mRun._mMode == 1)
		        {// 繪圖單字
					dc.DrawText(0,pos.L(),pos.T()-yy,_mAssWord[i]._mWord.Word());
		        }else
		        {// 翻譯
		        	dc.DrawText(0,pos.L(),pos.T()-yy,_mAssWord[i]._mWord.Translate());
		        	
		        }
	    	}
	    }
	}
	
    
    //////////////////////////////////////////////////////////
    private class MTEST
    {
    	/**
    	 * Inclusive range of word indexes the game draws from.
    	 */
    	int _mSrc;
    	int _mDest;
    	// Level
    	int _mLevel;
    	// Speed
    	int _mSpeed;
    	// test count
    	int _mCount;
    	// Need to Score
    	int _mScore;
    	// test show count.
    	int _mShowCount;
    	MTEST()
    	{
        	_mSrc = 0;
        	_mDest = 0;
        	_mLevel = 0;
        	_mSpeed = 0;
        	_mCount = 0;
        	_mScore = 0;
        	_mShowCount = 0;
    	}
    };
    ///////////////////////////////////////////////////////////
    private class MWORD
    {
        public ZCTWord _mWord=null;
        /**
         * 0 means unanswered, 2 answered wrong, 1 answered right.
         */
        public int _mIsOk=0;
        public void Init()
        {
          _mWord=null;
          _mIsOk = 0;
        }
        /**
         * Matches by object identity, so an empty hole never matches.
         */
        public boolean Check(MWORD Src)
        {
          return ((_mWord != null) && (Src._mWord == _mWord));
        }
    };

}
