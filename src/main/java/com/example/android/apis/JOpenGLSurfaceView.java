/*
 * A SurfaceView that owns a JOpenGLDevice and ties its life to the surface callbacks.
 * surfaceCreated records the view's laid-out size, creates the device and viewport, then calls the
 * Callback's GLViewCreate. surfaceDestroyed calls GLViewFinish before closing the device.
 * CreateOpenGL runs the same create path for a holder and size the caller supplies. The device,
 * holder and recorded width and height are shared by these paths, and the capture helpers turn the
 * device's current image into a texture or a JPEG file.
 */
package com.example.android.apis;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/********************************************************************************/
/*! @class JOpenGLSurfaceView
	OpenGL画面表示
*/
/********************************************************************************/
public class JOpenGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback  {
	/**
	 * Bit tested against _mMode in threadCreate; the device gets a depth buffer only when SetMode
	 * set this bit before the device is created.
	 */
	public static int		M_DEPTH=0x01;							//!< デプスバッファ使用

	protected SurfaceHolder	_mHolder=null;							//!< サーフェスビューホルダ
	protected JOpenGLDevice	_mDev=null;								//!< OpenGLデバイス
	protected Callback 		_mCallback=null;						//!< 描画コールバック
	protected JMMUI			_mUI=null;								//!< JavaUIオブジェクト
	/**
	 * Read only at device creation, so a change made afterwards takes effect at the next create.
	 */
	protected int			_mMode=0;								//!< OpenGL動作設定
	/**
	 * Starts as the constructor's back-buffer size and is overwritten by surfaceCreated with the
	 * measured view size, or by CreateOpenGL.
	 */
	private int				_mViewWidth;							//!< サーフェイス幅
	private int				_mViewHeight;							//!< サーフェイス高

	/***************************************************************************/
	/*! インターフェースOpenGLコールバック用
	 *///***********************************************************************/
	public interface Callback{
		boolean GLViewCreate();											//!< OpenGL生成
		boolean GLViewFinish();											//!< OpenGL破棄
		boolean GLViewRun();											//!< 動作処理
	}

	/***************************************************************************/
	/*!	コンストラクタ
		@param context 親クラス
	*///***********************************************************************/
	public JOpenGLSurfaceView(Context context, Callback inCallback,int inBackWidth,int inBackHeight) {
		super(context);
		_mViewWidth=inBackWidth;
		_mViewHeight=inBackHeight;
		// The device is built with the back-buffer size here, but Create later receives whatever
		// size is recorded at that moment.
		_mDev=new JOpenGLDevice(inBackWidth, inBackHeight);			//!< デバイス作成
		_mCallback=inCallback;
		_mHolder=getHolder();
		_mHolder.addCallback(this);
		_mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	}

	/***************************************************************************/
	/*! ＯｐｅｎＧＬモード設定
		@param	inMode	モード
	 *///***********************************************************************
	public void SetMode(int inMode) { _mMode=inMode; }
	
	/// OpenGL ES 作成
	private long threadCreate() {
		// The comparison is true only when the depth bit is set, e.g. mode 0x01 gives true and
		// mode 0 gives false.
		_mDev.Create(_mHolder,_mViewWidth,_mViewHeight,M_DEPTH==(_mMode&M_DEPTH));	//!< デバイス設定

		_mDev.SetViewport(0, 0, _mViewWidth, _mViewHeight);															//!< 表示範囲
		return 0;																	//!< 正常終了
	}

	/// OpenGL ES 破棄
	private long threadClose() {
		_mDev.Close();															//!< 解放
		return 0;																//!< 正常終了
	}
		
	/// サーフェイス変更
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/// サーフェイス作成
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The laid-out view size replaces the constructor's values, so the viewport set next
		// covers the whole surface.
		_mViewWidth=getWidth();													//!< Android標準動作
		_mViewHeight=getHeight();
		
		
		threadCreate();															//!< 作成処理
		
		// Called after the device and viewport exist, so the callback can already use them.
		_mCallback.GLViewCreate();												//!< 開発者派生
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);										//!< タッチモードの表示
	}

	/// サーフェイス破棄
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The callback runs first so it can release its resources while the device is still open.
		_mCallback.GLViewFinish();		
		threadClose();															//!< 破棄処理
	}

	
	//****************************************************************************
	/// ビュー幅
	/// @return	幅
	//****************************************************************************
	public int GetViewWidth() {
		return _mViewWidth;
	}

	/// ビュー高
	public int GetViewHeight() {
		return _mViewHeight;
	}

	
	//****************************************************************************
	/// OpenGL生成
	/// @param [in] holder		サーフェスホルダ
	/// @param inViewWidth		ビューポート長さ
	/// @param inViewHeight		ビューポート高さ
	//****************************************************************************
	public void CreateOpenGL(SurfaceHolder holder, int inViewWidth, int inViewHeight)
	{
		_mViewWidth=inViewWidth;												//!< ビューの幅記録
		_mViewHeight=inViewHeight;												//!< ビューの高さ記録
		_mHolder=holder;
		_mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);						//!< OpenGL指定
		// Same sequence as surfaceCreated, but with a caller-supplied holder and size.
		threadCreate();															//!< 作成
		_mCallback.GLViewCreate();												//!< 開発者
	}
	/// ビュー設定
	public void SetView(int inWidth, int inHeight) {
		if( _mDev!=null ) {
			_mDev.SetView(inWidth,inHeight);
		}
	}

	/// デバイス取得
	public JOpenGLDevice GetDevice() { return _mDev; }

	/// 終了処理(処理なし)
	public void Close() {
	}
	/// サーフェイスからテクスチャ作成
	public JOpenGLTexture CreateSurfaceTexture() {
		Bitmap			bmp;

		bmp=_mDev.Capture();
		// Capture can return null; then no texture is made.
		if( bmp==null ) return null;
		JOpenGLTexture tex=_mDev.CreateByBitmap("", bmp);
		// The bitmap is recycled once the texture has been built from it.
		bmp.recycle();
		return tex;
	}

	/// サーフェイス保存
	public boolean SaveSurface(String inPathName) {
		Bitmap			bmp;
		boolean			bFlag=false;
		FileOutputStream out;

		bmp=_mDev.Capture();
		// The do/while(false) lets each failure break out to the shared recycle step.
		do {
			if( bmp==null ) break;
			try {
				out = new FileOutputStream(inPathName);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				// Reached only when compress and close return without an exception.
				bFlag=true;
			}
			catch( FileNotFoundException e) {
				break;
			}
			catch( IOException e) {
				break;
			}
		} while(false);
		// Recycled on success and failure alike, whenever a capture was obtained.
		if( bmp!=null ) bmp.recycle();

		return bFlag;
	}
}
