/*
 * Provides a numeric keypad plus slider for picking an integer between a minimum and a maximum,
 * and returns it to a listener. RProcInit loads 17 images: indices 0–3 are action keys, 4–13 are
 * digits 0–9, 14 is the slider track, 15 is the thumb and 16 holds the label. A press on the track
 * locks the pointer, and while that lock is held mDrawBar rewrites _mNow from the pointer's X. A
 * release acts only if the pointer is still over the pressed image, then unlocks. Like
 * RKeyBoardChar, RProcInit must be called before RProcRun.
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
import com.example.android.apis.JOpenGLTexture;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RKeyBoardMath implements JMMProc.RProcCallback {

    public interface RKeyBoardListen{
        public void RKeyBoardMathListen_OnOk(int inId,int inKeyin);
    }

    private final int TIME = 1000;
    private RKeyBoardListen _mThisListen = null;
    private JOpenGLImage _mKeyRect = null;
    private String _mText = null;
    private int _mId;
    private int _mMax,_mNow,_mMin;


    public RKeyBoardMath(REngine Listen, JOpenGLDevice inDev,
                         RKeyBoardListen inThisListen,JOpenGLImage inKeyRect,int inId,int inMax,int inNow,int inMin,String inText){
        _mDev = inDev;
        _mListen = Listen;
        _mThisListen = inThisListen;
        _mId = inId;
        _mMax = inMax;
        _mNow = inNow;
        _mMin = inMin;
        // inText is a format string that receives the minimum and maximum; "%d-%d" with 0 and 99
        // gives "0-99".
        _mText = String.format(inText,_mMin,_mMax);

        _mKeyRect = inKeyRect;
        _miExitBack = _mListen.CreateSurfaceTexture();
    }

    public void finalize() {
        RProcEnd();
        _mDev = null;
        _mListen = null;
    }

    public boolean RProcEnd() {
        if( null != _miExitBack ){
            _miExitBack.Release();
        }
        _miExitBack = null;

        if( null != _miBN ){
            _miBN.Release();
        }

        _miBack = null;
        _miBN = null;

        _mText = null;
        _mThisListen = null;
        _mKeyRect = null;

        return true;
    }

    public boolean RProcExit() {
        return false;
    }

    public boolean RProcReStart() {

        return false;
    }

    public boolean RProcInit() {

        JOpenGLTextureBuffer oBuffer = _mDev.GetTextureBuffer();

        JMMStringArray mSA = _mListen.LoadCSV("point/KeyBoardMath.csv");

        _miBack = JOpenGLImage.NewImage(oBuffer, mSA, _mListen, "BACK");
        _miBN = JOpenGLImageArray.Create(oBuffer, mSA, _mListen, "BN_%02d", 17);

        return true;
    }

    public boolean RProcRun() {
        JMMUI mMMUI = _mListen.GetUI();
        _mTime += mMMUI.Timei();

        if(_mTime > TIME){
            _mTime %=TIME;
        }

        // During a slider drag no new hit test is made, so _mSel stays 14 until release.
        if(mMMUI.BN0() && (!mRunMove())){
            _mSel = _miBN.HitTest(_miBack,mMMUI.iX(),mMMUI.iY());
            mInitMove();
        }

        //Do Draw
        {
            _mDev.LookAt();
            _mDev.Clear();

            _mDev.RS2D();
            _mDev.Begin2D();
            _miExitBack.Render(0.0f,0.0f);
            _mDev.FillColor(0xB0000000);
            _mDev.BeginFillRect();
            if(null != _mKeyRect){
                _mKeyRect.FillRect(_mDev, 0xFFFFFFFF);
            }
            _mDev.EndFillRect();

            _miBack.Render(0,0);

            _mDev.BeginFillRect();
            // Only keys 0–13 get a highlight, and only while the button is held; the track and
            // thumb are not highlighted.
            if(_mSel < 14 && _mSel >=0 && mMMUI.BN0() ){
                _miBN.GetAt(_mSel).FillRect(_mDev,_miBack, 0x80FFFFFF);
            }
            _mDev.EndFillRect();


            mDrawBar();
            _mDev.End2D();

            mDrawText();

            _mDev.Present();
        }

        if(mMMUI.BN0Up()){
            // Sliding off the pressed key before releasing cancels the action.
            if(_mSel == _miBN.HitTest(_miBack,mMMUI.iX(),mMMUI.iY())){
                switch (_mSel){
                    case 0:
                        // Digit entry only caps at _mMax, so the value can still be below _mMin
                        // here; mUpdataMath passes it through JMM.inmath with both bounds before
                        // it is reported.
                        mUpdataMath();
                        _mThisListen.RKeyBoardMathListen_OnOk(_mId, _mNow);
                        _mListen.RKeyBoardMath_End();
                        break;
                    case 1:
                        // Integer division drops the last digit, for example 123 becomes 12.
                        _mNow /= 10;
                        break;
                    case 2:
                        _mNow = _mMax;
                        break;
                    case 3:
                        _mNow = _mMin;
                        break;
                    default:
                        if(_mSel >= 4 && _mSel <=13){
                            // The first digit replaces the starting value and later digits append,
                            // so 50 then 7 then 3 gives 7 and then 73. The flag is never cleared,
                            // so digits keep appending even after a slider move or the max or min
                            // keys.
                            if(!_mIsKeyIn){
                                _mIsKeyIn = true;
                                _mNow = 0;
                            }
                            _mNow = _mNow*10 + (_mSel - 4);
                            // With a maximum of 100, typing 0 after 73 gives 730, which is capped
                            // to 100.
                            if(_mNow > _mMax ){
                                _mNow = _mMax;
                            }
                        }
                        break;
                }
            }
            // Ends any slider lock taken in mInitMove, so the next press is hit-tested again.
            mMMUI.UnlockPos();
            _mSel = -1;
        }

        return true;
    }

    private void mUpdataMath(){
        _mNow = JMM.inmath(_mMax, _mNow, _mMin);
    }
    /**
     * Only the slider track (index 14) locks the pointer; other keys act on release.
     */
    private void mInitMove(){
        JMMUI mMMUI = _mListen.GetUI();
        switch (_mSel){
            case 14:
                mMMUI.LockPos(_mSel);
                break;
        }
    }

    private boolean mRunMove(){
        JMMUI mMMUI = _mListen.GetUI();
        // A lock id of -1 means no drag is in progress.
        return -1 == mMMUI.GetLockId()?false:true;
    }

    private void mDrawBar(){
        // fPi is taken before a drag updates _mNow, so the thumb drawn this frame reflects the
        // value from before this frame's pointer move.
        float fPi = JMM.getpi(_mMax, _mNow, _mMin);
        fPi = JMM.inmath(1.0f,fPi,0.0f);
        JOpenGLImage oNow = _miBN.GetAt(14);

        JMMUI mMMUI = _mListen.GetUI();
        if( 14 == mMMUI.GetLockId()){
            // Maps the pointer X, made relative to _miBack, onto the track from L to R, then onto
            // the range from _mMin to _mMax.
            _mNow = JMM.lerpi(_mMin, _mMax, JMM.getpi(oNow.R(), mMMUI.iX() - _miBack.X(),oNow.L()));
            _mNow = JMM.inmath(_mMax, _mNow, _mMin);
        }

        // The thumb is centred vertically on the track and placed horizontally at fPi of the track
        // width.
        int iY = oNow.T() + oNow.H()/2;
        int iX = oNow.L() + (int)(oNow.W() * fPi);
        _miBN.Render(_miBack.X()+iX,_miBack.Y()+iY,15);
    }

    private void mDrawText(){
        int iTH = 6;
        JOpenGLDC dc = _mDev.GetDC();
        dc.SetTextSize(0.0f);
        dc.SetTextColor(0xFF000000);
        dc.Begin();
        // Image 16 shows the formatted min/max label made in the constructor.
        _miBN.GetAt(16).DrawText(dc, 0, _miBack, _mText);
        if(null != _mKeyRect){
            if(_mTime >= TIME/2){
                _mKeyRect.DrawText(dc, iTH, "" + _mNow);
            }else{
                _mKeyRect.DrawText(dc, iTH, "" + _mNow+"|");
            }
        }
        dc.End();
    }
    private JOpenGLDevice _mDev = null;
    private REngine _mListen = null;

    private JOpenGLTexture _miExitBack = null;
    private JOpenGLImage _miBack;
    private JOpenGLImageArray _miBN;

    private int _mSel = -1;
    private int _mTime = 0;
    private boolean _mIsKeyIn = false;
}
