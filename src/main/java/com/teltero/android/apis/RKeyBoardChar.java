/*
 * Runs an on-screen character keyboard that edits a string and hands it back to a listener. Unlike
 * RJumpExit, the constructor does not call RProcInit, so the owner must call it before RProcRun
 * dereferences the loaded images. Each RProcRun advances a blink timer, hit-tests presses, and
 * draws the captured texture, the input rectangle, the keyboard and a highlight on the pressed
 * key. It then draws the text through the DC. On release, key 0 sends the string to the listener
 * and asks the engine to end this keyboard. Any other key goes to mOnChar, which appends or
 * deletes characters.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTexture;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RKeyBoardChar implements JMMProc.RProcCallback {

    public interface RKeyBoardListen{
        public void RKeyBoardCharListen_OnOk(int inId,String inKeyin);
    }

    /**
     * Blink period in Timei units: while _mTime is below TIME/2 the text is drawn with a trailing
     * "|", otherwise without it.
     */
    private final int TIME = 1000;
    private RKeyBoardListen _mThisListen = null;
    private JOpenGLImage _mKeyRect = null;
    private String _mKeyin = null;
    private int _mId;
    private boolean _mIsStrupr = false;
    /**
     * 0 means no length limit and 1 means each key replaces the whole string; otherwise appending
     * stops once the length reaches _mMax-1, so 5 allows 4 characters.
     */
    private int _mMax = 0;

    public RKeyBoardChar(REngine Listen, JOpenGLDevice inDev,
                         RKeyBoardListen inThisListen,JOpenGLImage inKeyRect,int inId,String inKeyin,int inMax,boolean inIsStrupr,String inText){

        _mDev = inDev;
        _mListen = Listen;
        _mThisListen = inThisListen;
        _mId = inId;

        _mMax = inMax;
        _mKeyin = inKeyin;
        _mIsStrupr = inIsStrupr;

        // A null start becomes empty so that the length() calls and concatenation in mOnChar work.
        if(null == _mKeyin){
            _mKeyin = "";
        }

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

        _mKeyin = null;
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

        JMMStringArray mSA = _mListen.LoadCSV("point/KeyBoardChar.csv");

        _miBack = JOpenGLImage.NewImage(oBuffer, mSA, _mListen, "BACK");
        _miBN = JOpenGLImageArray.Create(oBuffer, mSA, _mListen, "BN_%02d", 37);

        return true;
    }

    public boolean RProcRun() {
        final int OK = 0;

        JMMUI mMMUI = _mListen.GetUI();
        // Example: 950 plus a 100 step gives 1050, which wraps to 50; a total of exactly 1000 is
        // not wrapped because the test is strictly greater.
        _mTime += mMMUI.Timei();

        if (_mTime > TIME) {
            _mTime %= TIME;
        }

        if(mMMUI.BN0()){
            // The hit test is made relative to _miBack, so key positions move with the keyboard
            // background.
            _mSel = _miBN.HitTest(_miBack,mMMUI.iX(),mMMUI.iY());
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
            // The input rectangle is filled before _miBack is rendered, so the keyboard image
            // draws over it.
            if(null != _mKeyRect){
                _mKeyRect.FillRect(_mDev, 0xFFFFFFFF);
            }
            _mDev.EndFillRect();

            _miBack.Render(0, 0);

            _mDev.BeginFillRect();
            // Skips the highlight when nothing is pressed (-1) or when the hit index is beyond the
            // loaded images.
            if(_mSel >=0 && _mSel < _miBN.GetCount() ){
                _miBN.GetAt(_mSel).FillRect(_mDev, _miBack, 0x80FFFFFF);
            }
            _mDev.EndFillRect();

            _mDev.End2D();

            // Text is drawn after End2D through the DC, so it lands on top of all the 2D images.
            mDrawText();
            _mDev.Present();
        }

        if(mMMUI.BN0Up()){
            switch (_mSel){
                case OK:
                    // The listener receives the current text before RKeyBoardChar_End runs, and
                    // RProcEnd later nulls both the listener and the text.
                    _mThisListen.RKeyBoardCharListen_OnOk(_mId,_mKeyin);
                    _mListen.RKeyBoardChar_End();
                    break;
                default:
                    mOnChar(_mSel);
                    break;
            }
            // Reset on every release, so a release without a new press acts on -1 and falls into
            // mOnChar, which adds nothing.
            _mSel = -1;
        }


        return true;
    }


    /**
     * Maps a key index to a character; indices 29 and 30, and any value not listed, leave cAdd at
     * 0 so nothing is added. Del removes the last character only when the string is non-empty.
     */
    private void mOnChar(int inSel){
        char cAdd=0;
        final int q = 1;
        final int w = 2;
        final int e = 3;
        final int r = 4;
        final int t = 5;
        final int y = 6;
        final int u = 7;
        final int i = 8;
        final int o = 9;
        final int p = 10;
        final int a = 11;
        final int s = 12;
        final int d = 13;
        final int f = 14;
        final int g = 15;
        final int h = 16;
        final int j = 17;
        final int k = 18;
        final int l = 19;
        final int Del = 20;
        final int z = 21;
        final int x = 22;
        final int c = 23;
        final int v = 24;
        final int b = 25;
        final int n = 26;
        final int m = 27;

        final int Comma = 28;
        final int Yin1 = 31;
        final int Yin2 = 32;
        final int Yin3 = 33;
        final int Dia = 34;
        final int Dash = 35;
        final int Space = 36;

        switch (inSel){
            case q:cAdd = 'q';break;
            case w:cAdd = 'w';break;
            case e:cAdd = 'e';break;
            case r:cAdd = 'r';break;
            case t:cAdd = 't';break;
            case y:cAdd = 'y';break;
            case u:cAdd = 'u';break;
            case i:cAdd = 'i';break;
            case o:cAdd = 'o';break;
            case p:cAdd = 'p';break;
            case a:cAdd = 'a';break;
            case s:cAdd = 's';break;
            case d:cAdd = 'd';break;
            case f:cAdd = 'f';break;
            case g:cAdd = 'g';break;
            case h:cAdd = 'h';break;
            case j:cAdd = 'j';break;
            case k:cAdd = 'k';break;
            case l:cAdd = 'l';break;
            case Del:
                if(_mKeyin.length() >0){
                    _mKeyin = _mKeyin.substring(0, _mKeyin.length() - 1);
                }
                break;
            case z:cAdd = 'z';break;
            case x:cAdd = 'x';break;
            case c:cAdd = 'c';break;
            case v:cAdd = 'v';break;
            case b:cAdd = 'b';break;
            case n:cAdd = 'n';break;
            case m:cAdd = 'm';break;
            case Comma:cAdd = ',';break;
            case Yin1:cAdd = '(';break;
            case Yin2:cAdd = ')';break;
            case Yin3:cAdd = '\'';break;
            case Dia:cAdd = '.';break;
            case Dash:cAdd = '-';break;
            case Space:cAdd = ' ';break;
        }

        if(cAdd != 0 ){
            // Only letters are shifted; for example 'q' minus 32 gives 'Q', while punctuation and
            // space pass unchanged.
            if(_mIsStrupr && cAdd >='a' && cAdd <='z'){
                cAdd -= ('a'-'A');
            }
            if(1 == _mMax){
                // With a limit of 1 the new character replaces the text instead of being appended.
                _mKeyin = String.format("%c", cAdd);
            }else if(0 == _mMax || _mKeyin.length() < _mMax-1 ){
                _mKeyin += cAdd;
            }

        }
    }

    private void mDrawText(){
        int iTH = 6;
        JOpenGLDC dc = _mDev.GetDC();
        dc.SetTextSize(0.0f);
        dc.SetTextColor(0xFF000000);
        dc.Begin();
        if(null != _mKeyRect){
            // The first half of each period shows the trailing cursor bar, which makes it blink
            // once per TIME.
            if(_mTime >= TIME/2){
                _mKeyRect.DrawText(dc, iTH, "" + _mKeyin);
            }else{
                _mKeyRect.DrawText(dc, iTH, "" + _mKeyin+"|");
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
}
