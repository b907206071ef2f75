/*
 * Shows a loading screen while the first database is filled on a background thread, then asks the
 * engine to move on. RProcInit clears the texture buffer, loads the images and sets the UI
 * run-time range. It starts the loader thread only when database 0 is empty and no thread is
 * running. Each RProcRun draws a red progress bar and a percentage derived from the record count,
 * and once the thread field is null it calls RLoad_NextProc(0). RProcEnd resets the run-time range
 * using the second bar's Y and releases the images.
 */
package com.teltero.android.apis;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDC;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RLoad implements JMMProc.RProcCallback {
    public RLoad(REngine Listen,JOpenGLDevice inDev){

        _mDev = inDev;
        _mListen = Listen;
    }

    public void finalize() {
        RProcEnd();
        _mDev = null;
        _mListen = null;
    }

    public boolean RProcEnd() {
        // Reads _miBN before it is released and nulled below, so this line must stay first.
        _mListen.GetUI().SetRunTimeRange(150L,_miBN.GetAt(1).Y());

        _miBN.Release();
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
        final ZCTDatabase database = _mListen.GetUser().GetDatabase(0);

        JOpenGLTextureBuffer oBuffer = _mDev.GetTextureBuffer();
        JMMStringArray mSA = _mListen.LoadCSV("point/Load.csv");

        // Drops all previously loaded textures before this screen's images are added.
        oBuffer.RemoveAll();

        _miBack = JOpenGLImage.NewImage(oBuffer,mSA,_mListen,"BACK");

        _miBN = JOpenGLImageArray.Create(oBuffer,mSA,_mListen,"BN_%02d",2);
        mSA.Release();

        _mListen.GetUI().SetRunTimeRange(500L,150L);

        int iDCount = database.GetCount();
        // If the database already has records, no thread starts and _mThread stays null, so the
        // first RProcRun moves straight on.
        if( iDCount <= 0 && null == _mThread ){

            _mThread = new Thread() {
                @Override
                public void run() {
                    database.Load(_mListen.OpenFile("database.dat"));

                    _mListen.GetUser().LoadDatabase(_mListen.GetCacheDir());
                    // Clearing the field is the completion signal polled by RProcRun; volatile
                    // makes the write visible to the drawing thread.
                    _mThread = null;
                }
            };
            _mThread.start();
        }
        return true;
    }

    public boolean RProcRun() {
        //Do Draw
        {
            JOpenGLDC dc = _mDev.GetDC();

            JOpenGLImage oBar = _miBN.GetAt(0);
            JOpenGLImage oBar2 = _miBN.GetAt(1);

            ZCTDatabase database = _mListen.GetUser().GetDatabase(0);

            int iCount = database.GetCount();
            // The fill fraction comes from JMM.getpi of the second bar's X and the current record
            // count, so the bar grows as the loader thread adds records.
            float fN = JMM.getpi(oBar2.X(),iCount);

            _mDev.LookAt();
            _mDev.Clear();
            _mDev.RS2D();

            _mDev.Begin2D();
            _miBack.Render(0, 0);
            _mDev.SetPointer(true,false,false);

            oBar.FillRectPi(_mDev, 7, 0xFFFF0000, fN);
            _mDev.SetPointer();
            _mDev.SRSTFactor();

            _mDev.End2D();

            dc.Begin();
            dc.SetTextColor(0xFF000000);
            dc.SetTextSize(0.0f);

            // The fraction is scaled by 100 and truncated, so 0.427 shows as "42%".
            oBar.DrawText( dc, 0, (int)(JMM.getpi(oBar2.X(),iCount)*100) + "%");

            dc.End();

            _mDev.Present();
        }

        // Runs after the frame is presented, so the last progress frame is shown before the engine
        // switches procs.
        if( null == _mThread ){
            _mListen.RLoad_NextProc(0);
        }
        return true;
    }


    private volatile Thread _mThread= null;
    private JOpenGLDevice _mDev;
    private REngine _mListen;

    private JOpenGLImage _miBack;
    private JOpenGLImageArray _miBN;
}
