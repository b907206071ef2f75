/*
 * Shows a captured surface texture behind a CSV-defined background and a two-image button strip,
 * and reports which button was released on. The constructor grabs the texture and calls RProcInit,
 * so resources are ready before the first RProcRun. Each RProcRun hit-tests a press, draws the
 * frame, and on release passes the selection to the listener. RProcEnd releases the texture and
 * button images.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTexture;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RJumpExit implements JMMProc.RProcCallback {

    public interface RJumpExitListen {
        public void RJumpExitListen_OnBN(int sel);
    }

    private RJumpExitListen _mThisListen = null;
    private int _mSel = -1;
    private String _mCSVFile = null;

    public RJumpExit(REngine Listen,JOpenGLDevice inDev,RJumpExitListen inThisListen,String inCSVFile){
        _mCSVFile = inCSVFile;
        _mDev = inDev;
        _mListen = Listen;
        _mThisListen = inThisListen;
        // This texture is drawn first in RProcRun, underneath the background and buttons.
        _miExitBack = _mListen.CreateSurfaceTexture();
        RProcInit();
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

        return true;
    }

    public boolean RProcExit() {
        return false;
    }

    public boolean RProcReStart() {

        return false;
    }

    public boolean RProcInit() {

        JMMStringArray mSA = _mListen.LoadCSV(_mCSVFile);

        JOpenGLTextureBuffer oBuffer = _mDev.GetTextureBuffer();

        _miBack = JOpenGLImage.NewImage(oBuffer,mSA,_mListen,"BACK");
        // Builds the two button images from the same CSV; the "%02d" pattern pads the index to two
        // digits, so index 1 gives BN_01.
        _miBN = JOpenGLImageArray.Create(oBuffer,mSA,_mListen,"BN_%02d",2);
        mSA.Release();

        return true;
    }

    public boolean RProcRun() {

        JMMUI mMMUI = _mListen.GetUI();

        if(mMMUI.BN0()){
            // Re-runs on every frame the button is held, so the highlighted index passed to
            // _miBN.Render follows the pointer.
            _mSel = _miBN.HitTest(mMMUI.iX(),mMMUI.iY());
        }

        //Do Draw
        {
            _mDev.LookAt();
            _mDev.RS2D();

            _mDev.Begin2D();
            _miExitBack.Render(0.0f,0.0f);

            _miBack.Render(0, 0);
            _miBN.Render(0,0,_mSel);
            _mDev.End2D();

            _mDev.Present();
        }

        if(mMMUI.BN0Up()){
            // If no press happened since the last reset, the listener receives -1; resetting
            // afterwards makes each release report only the press that led to it.
            _mThisListen.RJumpExitListen_OnBN(_mSel);
            _mSel = -1;
        }

        return true;
    }

    private JOpenGLDevice _mDev = null;
    private REngine _mListen = null;

    private JOpenGLTexture _miExitBack = null;
    private JOpenGLImage _miBack;
    private JOpenGLImageArray _miBN;

}
