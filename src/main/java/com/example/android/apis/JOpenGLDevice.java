/*
 * Wraps an EGL display, a window surface and a GLES 1.x fixed-function context in one object. A
 * renderer creates it once with Create, draws through it, shows each frame with Present and tears
 * it down with Close. Two sizes are kept: the view size is the surface's pixel size, and the back
 * size is a logical canvas used by 2D drawing, the orthographic projections, capture scaling and
 * TextView padding. Create also builds one shared unit quad, which Draw scales and translates into
 * any rectangle, so 2D work runs as Begin2D, optional RS2D and SetTexture, Draw or FillColor, then
 * End2D. Texture creation and the lazily made texture buffer and DC helpers all go through this
 * device's GL context.
 */
package com.example.android.apis;

import android.graphics.Bitmap;
import android.opengl.GLDebugHelper;
import android.opengl.GLU;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class JOpenGLDevice 
{
	/**
	 * Orthographic matrix over the back size, filled once in Create and loaded by Begin2D;
	 * SetBackSize does not rebuild it.
	 */
	private JOpenGLMatrix 		_mMat2DProjection =  new JOpenGLMatrix();
	private SurfaceHolder       _mHolder = null;
    private EGL10				_mEGL = null;
    private GL10  				_mGL = null;
    private EGLDisplay			_mGLDisplay = null;
    private EGLConfig			_mGLConfig = null;
    private EGLSurface			_mGLSurface = null;
    private EGLContext			_mGLContext = null;
    private JOpenGLTextureBuffer _mTextureBuffer = null;
    private JOpenGLDC			_mDC = null;

    /**
     * The three shared unit-quad client arrays built in Create: four corners, four opaque white
     * RGBA byte colours and matching texture coordinates. SetPointer() and the boolean SetPointer
     * bind them, and Close clears and drops them.
     */
    private FloatBuffer			_m2DCoords = null;
    private IntBuffer			_m2DColor = null;
    private FloatBuffer			_m2DVertex = null;
    /**
     * The back size is the logical drawing canvas, fixed at construction or by SetBackSize; the
     * view size is the real surface in pixels, set by Create or SetView.
     */
    private int 				_mBackWidth = 0;
    private int 				_mBackHeight = 0;
    private int 				_mViewWidth = 0;
    private int 				_mViewHeight = 0;
    
    /**
     * Only stores the back size; no EGL or GL object exists until Create runs.
     */
    public JOpenGLDevice(int inBackWidth,  int inBackHeight)
    {
    	_mBackWidth = inBackWidth;
    	_mBackHeight = inBackHeight;
    }
    /**
     * Updates only the stored size; neither glViewport nor any projection is changed.
     */
    public void SetView(int inWidth, int inHeight)
    {
    	_mViewWidth = inWidth;
    	_mViewHeight = inHeight;
    }
    /**
     * Ratio of view width to back width; e.g. a 1280 view over a 640 back gives 2.0. The cast
     * makes this a float division, so a zero back width yields infinity or NaN rather than an
     * exception.
     */
    public float BackToViewScaleW()
    {
    	 return (float)_mViewWidth / _mBackWidth;    	
    }
    public float BackToViewScaleH()
    {
   	 	return (float)_mViewHeight / _mBackHeight;    	
    }
    public int GetBackWidth()
    {
    	return _mBackWidth;
    }
    public int GetBackHeight()
    {
    	return _mBackHeight;
    }
    /**
     * Must run on the thread that will draw, because eglMakeCurrent binds the context to the
     * calling thread. Always returns 0.
     */
    public long Create(SurfaceHolder inHolder, int inViewWidth, int inViewHeight, boolean inIsDepth)
    {
    	_mHolder = inHolder;
    	_mViewWidth = inViewWidth;
    	int width = inViewWidth;
    	_mViewHeight = inViewHeight;
    	int height = inViewHeight;
    	
    	//========================================
    	//取得显示对象
    	_mEGL = (EGL10)GLDebugHelper.wrap(EGLContext.getEGL(), 0, null);
    	_mGLDisplay = _mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    	//初始化对象
    	int[] glversion = new int[2];
        _mEGL.eglInitialize(_mGLDisplay, glversion);

        //取得与硬件相关的配置        
        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        int[] figspec;
        // Config requests go from loosest to strictest colour. The first asks only for an optional
        // 16-bit depth buffer, the second for RGB 5-6-5 and the third for RGB 8-8-8, each keeping
        // the depth request when inIsDepth is set. A later request runs only if eglChooseConfig
        // returned false for the earlier one.
        if(inIsDepth)
        {
        	figspec = new int[] { EGL10.EGL_DEPTH_SIZE,16, EGL10.EGL_NONE };
        }
        else
        {
        	figspec = new int[] { EGL10.EGL_NONE };
        }
        boolean check = _mEGL.eglChooseConfig(_mGLDisplay, 
        		                           figspec, 
        		                           configs, 
        		                           1, num_config);
        if(!check)
        {
        	int[] figspec1;
        	if(inIsDepth)
        	{
        		figspec1 = new int[] {EGL10.EGL_RED_SIZE, 5,EGL10.EGL_GREEN_SIZE, 6,EGL10.EGL_BLUE_SIZE, 5,EGL10.EGL_DEPTH_SIZE,16, EGL10.EGL_NONE };        		
        	}
        	else
        	{
        		figspec1 = new int[] {EGL10.EGL_RED_SIZE, 5,EGL10.EGL_GREEN_SIZE, 6,EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_NONE };
        	}
        	check = _mEGL.eglChooseConfig(_mGLDisplay, figspec1, configs, 1, num_config);
        }
        if(!check)
        {
        	int[] figspec1;
        	if(inIsDepth)
        	{
        		figspec1 = new int[] {EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8,EGL10.EGL_DEPTH_SIZE,16, EGL10.EGL_NONE };        		
        	}
        	else
        	{
        		figspec1 = new int[] {EGL10.EGL_RED_SIZE, 8,EGL10.EGL_GREEN_SIZE, 8,EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_NONE };
        	}
        	_mEGL.eglChooseConfig(_mGLDisplay, figspec1, configs, 1, num_config);
        }
        // configs[0] comes from whichever eglChooseConfig call ran last.
        _mGLConfig = configs[0];
        
        //创建绘制表面
        _mGLSurface = _mEGL.eglCreateWindowSurface(_mGLDisplay, _mGLConfig, _mHolder, null);
        //创建绘图环境
        _mGLContext = _mEGL.eglCreateContext(_mGLDisplay, _mGLConfig, EGL10.EGL_NO_CONTEXT, null);
        //设为当前环境
        _mEGL.eglMakeCurrent(_mGLDisplay, 
        		          _mGLSurface, 
        		          _mGLSurface, 
        		          _mGLContext);
        //生成绘图环境
        _mGL = (GL10)GLDebugHelper.wrap(_mGLContext.getGL(), 0, null);
        
        //========================================
        //设置绘图环境
        //设置viewPort
        _mGL.glViewport(0, 0, width, height);
        //设置透视投影
        _mGL.glMatrixMode(GL10.GL_PROJECTION);	
        _mGL.glLoadIdentity();			
        // The aspect comes from the view size; e.g. 800 by 480 gives about 1.667. It is used with
        // a 90-degree vertical field of view and a depth range of 1 to 30.
        float aspect = (float) width / height;
        GLU.gluPerspective(_mGL,90.0f,aspect,1.0f,30.0f);
        //启用纹理
        _mGL.glEnable(GL10.GL_TEXTURE_2D);
        
        //========================================
        //生成2D数据
        //顶点坐标
        float[] p2DVertex = new float[12];
        // Unit square in triangle-fan order (0,0), (0,1), (1,1), (1,0). Draw scales and translates
        // it, so every 2D rectangle reuses these four vertices.
        p2DVertex[0 * 3 + 0] = 0.0f; p2DVertex[0 * 3 + 1] = 0.0f;  p2DVertex[0 * 3 + 2] = 0.0f; 
        p2DVertex[1 * 3 + 0] = 0.0f; p2DVertex[1 * 3 + 1] = 1.0f;  p2DVertex[1 * 3 + 2] = 0.0f; 
        p2DVertex[2 * 3 + 0] = 1.0f; p2DVertex[2 * 3 + 1] = 1.0f;  p2DVertex[2 * 3 + 2] = 0.0f; 
        p2DVertex[3 * 3 + 0] = 1.0f; p2DVertex[3 * 3 + 1] = 0.0f;  p2DVertex[3 * 3 + 2] = 0.0f; 
        _m2DVertex = FloatBufferFromFloatArray(p2DVertex);      	    
    	//顶点色块
        int[] p2DColor = new int[4];
        // Opaque white per vertex, so under the default modulate texture mode the bound colour
        // array leaves texture colours unchanged.
        p2DColor[0] = 0xFFFFFFFF;p2DColor[1] = 0xFFFFFFFF;p2DColor[2] = 0xFFFFFFFF;p2DColor[3] = 0xFFFFFFFF;
        _m2DColor = IntBufferFromIntArray(p2DColor);
        //纹理坐标
        float[] pCoords = new float[8];
        // Each corner's texture coordinates equal its x and y, so the whole texture maps exactly
        // once across the quad.
        pCoords[0] = 0.0f; pCoords[1] = 0.0f;
        pCoords[2] = 0.0f; pCoords[3] = 1.0f;
        pCoords[4] = 1.0f; pCoords[5] = 1.0f;
        pCoords[6] = 1.0f; pCoords[7] = 0.0f;
        _m2DCoords = FloatBufferFromFloatArray(pCoords);
        
        //============================
        //生成2D投影面
    	_mMat2DProjection.Identity();
    	// Built from the back size, not the view size, so 2D coordinates stay in canvas units at
    	// any surface resolution while glViewport above still covers the full view.
    	_mMat2DProjection.Orther(0.0f, _mBackWidth,0.0f,_mBackHeight,1000.0f,-1000.0f);
        return 0;
    }
    
    public void Close()
    {
    	// Does nothing once _mEGL is null, so a repeated call or a call without Create has no
    	// effect.
    	if(_mEGL != null)
    	{
    		//清理
    		if(_mTextureBuffer != null)
    		{
    			// The helpers are released first, while this device's context is still current.
    			_mTextureBuffer.Release();
    		}
    		_mTextureBuffer = null;
    		if(_mDC != null)
    		{
    			_mDC.Release();
    		}
    		_mDC = null;
    		
    		//释放
    		_mEGL.eglMakeCurrent(_mGLDisplay, EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    		_mEGL.eglDestroySurface(_mGLDisplay, _mGLSurface);
    		_mEGL.eglDestroyContext(_mGLDisplay, _mGLContext);
    		_mEGL.eglTerminate(_mGLDisplay);
    		
    		//清空数据
    		if(_m2DCoords != null)
    		{
    			// clear only resets position and limit; dropping the references below is what lets
    			// the direct memory be reclaimed.
    			_m2DCoords.clear();
    		}
    		if(_m2DColor != null)
    		{
    			_m2DColor.clear();
    		}
    		if(_m2DVertex != null)
    		{
    			_m2DVertex.clear();
    		}
    		_m2DCoords = null;
    		_m2DColor = null;
    		_m2DVertex = null;

    		//初始数据
    		_mGLContext = null;
    		_mGLContext = null;
    		_mGLDisplay = null;
    		_mGL = null;
    		_mEGL = null;
    	}
    }
    
    public int GetWidth()
    {
    	return _mViewWidth;
    }
    public int GetHeight()
    {
    	return _mViewHeight;
    }
    /**
     * Replaces the projection with a 2D orthographic one spanning 0 to the back width and 0 to the
     * back height, and leaves the matrix mode on GL_PROJECTION.
     */
    public void Ortho()
    {
    	_mGL.glMatrixMode(GL10.GL_PROJECTION);
    	_mGL.glLoadIdentity();
    	GLU.gluOrtho2D(_mGL, 0, _mBackWidth, 0, _mBackHeight);
    }
    /**
     * Looks along +z with up set to -y, so eye-space y equals back height minus y and x is
     * unchanged. Under Ortho, y=0 then lands at the top and y grows downward.
     */
    public void LookAt()
    {
    	_mGL.glMatrixMode(GL10.GL_MODELVIEW);				//设置视图模式
    	_mGL.glLoadIdentity();				//重置原点
    	//镜头Z轴坐标后移1像素,正视图
    	GLU.gluLookAt(_mGL, 0, _mBackHeight, -1, 0,_mBackHeight, 0, 0, -1, 0);
    }
    /**
     * Same top-left-origin view as LookAt(), but with the camera at depth z instead of -1.
     */
    public void LookAt(float z)
    {
    	_mGL.glMatrixMode(GL10.GL_MODELVIEW);				//设置视图模式
    	_mGL.glLoadIdentity();				//重置原点
    	//镜头Z轴坐标为z,正视图
    	GLU.gluLookAt(_mGL, 0, _mBackHeight, z, 0,_mBackHeight, 0, 0, -1, 0);
    }
    public void LookAt(float x, float y, float z,
    		           float ox,float oy,float oz,
    		           float ux,float uy,float uz)
    {
    	_mGL.glMatrixMode(GL10.GL_MODELVIEW);				//设置视图模式
    	_mGL.glLoadIdentity();				//重置原点
    	GLU.gluLookAt(_mGL, x,y,z,ox,oy,oz,ux,uy,uz);
    }
    /**
     * Back aspect; e.g. 640 by 360 gives about 1.778, usable as the aspect argument of
     * Perspective.
     */
    public float GetAspect()
    {
    	return (float)_mBackWidth / _mBackHeight;
    }
    public void Perspective(float fovy, float aspect, float nz, float nf)
    {
    	_mGL.glMatrixMode(GL10.GL_PROJECTION);	
        _mGL.glLoadIdentity();			
        GLU.gluPerspective(_mGL,fovy,aspect,nz,nf);
    }
    public void Clear()
    {
    	// Clears depth together with colour, so 3D frames need no separate depth clear.
    	_mGL.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }
    public void SetClearColor(float r, float g, float b, float a)
    {
    	_mGL.glClearColor(r, g, b, a);
    }
    /**
     * Reads 0xAARRGGBB. Alpha uses the unsigned shift so that a set top bit is not sign-extended.
     * For example, 0x80FF4020 gives a about 0.502, r 1.0, g about 0.251 and b about 0.125.
     */
    public void SetClearColor(int inColor)
    {
    	float a = ((inColor & 0xFF000000) >>> 24) / 255.0f;
    	float r = ((inColor & 0x00FF0000) >> 16) / 255.0f;
    	float g = ((inColor & 0x0000FF00) >> 8) / 255.0f;
    	float b = (inColor & 0x000000FF)  / 255.0f;
    	_mGL.glClearColor(r, g, b, a);
    }
    /**
     * Packs R into the lowest byte and A into the highest; e.g. RGBA(255,0,0,255) is 0xFF0000FF.
     * The inputs are not masked, so values above 255 spill into neighbouring bytes. This layout
     * differs from the 0xAARRGGBB read by SetClearColor(int) and SRSTFactor.
     */
    public static int RGBA(int R, int G, int B, int A)
    {
    	return  (A << 24) | (B << 16) | (G << 8) | R;
    }
    
    public void SetColor(float r, float g, float b, float a)
    {
    	_mGL.glColor4f(r, g, b, a);
    }
    /**
     * Reads 0xAARRGGBB from the low 32 bits. The byte cast makes alpha signed, and adding 256
     * restores the 0 to 255 range; e.g. alpha byte 0xC0 casts to -64, becomes 192 and gives about
     * 0.753.
     */
    public void SetColor(long inColor)
    {
    	int aa = (byte)(inColor >> 24);
    	if(aa < 0)
    	{
    		aa += 256;
    	}
    	float a = aa / 255.0f;
    	int ir = (int) ((inColor & 0x00FF0000) >> 16);
    	float r = ir / 255.0f;
    	int ig = (int) ((inColor & 0x0000FF00) >> 8);
    	float g = ig / 255.0f;
    	int ib = (int) (inColor & 0x000000FF);
    	float b = ib  / 255.0f;
    	_mGL.glColor4f(r, g, b, a);
    }
    /**
     * Null before Create and after Close.
     */
    public GL10 GetDevice()
    {
    	return _mGL;
    }
    
	/**
	 * Direct buffers in native byte order are used because GL reads their memory outside the Java
	 * heap. inCount is in elements, so the byte size is 4 per float or int and 2 per short.
	 */
	public static FloatBuffer CreateFloatBuffer(int inCount)
	{
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(inCount * 4);
		tempBuffer.order(ByteOrder.nativeOrder());
		return tempBuffer.asFloatBuffer();
	}
	public static ShortBuffer CreateShortBuffer(int inCount)
	{
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(inCount * 2);
		tempBuffer.order(ByteOrder.nativeOrder());
		return tempBuffer.asShortBuffer();
	}
	public static IntBuffer CreateIntBuffer(int inCount)
	{
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(inCount * 4);
		tempBuffer.order(ByteOrder.nativeOrder());
		return tempBuffer.asIntBuffer();
	}
	public static ShortBuffer ShortBufferFromShortArray(short[] array)
	{
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(array.length * 2);
		tempBuffer.order(ByteOrder.nativeOrder());
		ShortBuffer buffer = tempBuffer.asShortBuffer();
		buffer.put(array);
		// Rewinds after put so that GL reads from the first element rather than from the end.
		buffer.position(0);
		return buffer;
	}
	public static FloatBuffer FloatBufferFromFloatArray(float[] array)
	{
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(array.length * 4);
		tempBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = tempBuffer.asFloatBuffer();
		buffer.put(array);
		buffer.position(0);
		return buffer;
	}
	public static IntBuffer IntBufferFromIntArray(int[] array)
	{
		ByteBuffer tempBuffer = ByteBuffer.allocateDirect(array.length * 4);
		tempBuffer.order(ByteOrder.nativeOrder());
		IntBuffer buffer = tempBuffer.asIntBuffer();
		buffer.put(array);
		buffer.position(0);
		return buffer;
	}
	/**
	 * Each array is enabled for a non-null buffer and disabled for null, so passing null also
	 * turns that array off for later draws. Vertices are 3 floats, colours are 4 unsigned bytes
	 * packed into one int and texture coordinates are 2 floats, all tightly packed.
	 */
	public void SetPosition(FloatBuffer inPos)
	{
		if(inPos != null)
    	{
    		_mGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    		_mGL.glVertexPointer(3 ,GL10.GL_FLOAT, 0, inPos);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    	}		
	}
	public void SetColor(IntBuffer inCol)
	{
		if(inCol != null)
    	{
    		_mGL.glEnableClientState(GL10.GL_COLOR_ARRAY);
    		_mGL.glColorPointer(4 ,GL10.GL_UNSIGNED_BYTE, 0, inCol);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_COLOR_ARRAY);
    	}		
	}
	public void SetTexPos(FloatBuffer inTex)
	{
		if(inTex != null)
    	{
    		_mGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    		_mGL.glTexCoordPointer(2 ,GL10.GL_FLOAT, 0, inTex);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    	}		
	}
	/**
	 * GL normals are always three floats per vertex, hence no size argument.
	 */
	public void SetNormal(FloatBuffer inNormal)
	{
		if(inNormal != null)
    	{
    		_mGL.glEnableClientState(GL10.GL_NORMAL_ARRAY);
    		_mGL.glNormalPointer(GL10.GL_FLOAT, 0, inNormal);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_NORMAL_ARRAY);
    	}	    	
	}
    /**
     * Sets the texture, colour and vertex arrays together, with the same rule that null disables
     * an array. GL keeps only the pointer, so the buffers must stay referenced until the draw that
     * reads them.
     */
    public void SetPointer(FloatBuffer ver, IntBuffer col, FloatBuffer coo)
    {
    	if(coo != null)
    	{
    		_mGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    		_mGL.glTexCoordPointer(2 ,GL10.GL_FLOAT, 0, coo);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    	}
    	if(col != null)
    	{
    		_mGL.glEnableClientState(GL10.GL_COLOR_ARRAY);
    		_mGL.glColorPointer(4 ,GL10.GL_UNSIGNED_BYTE, 0, col);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_COLOR_ARRAY);
    	}
    	if(ver != null)
    	{
    		_mGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    		_mGL.glVertexPointer(3 ,GL10.GL_FLOAT, 0, ver);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    	}
    }
    /**
     * This flag form binds the shared unit-quad buffers from Create instead of caller data; false
     * disables that array.
     */
    public void SetPointer(boolean inVer, boolean inCol, boolean inTex)
    {
    	if(inTex)
    	{
    		_mGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    		_mGL.glTexCoordPointer(2 ,GL10.GL_FLOAT, 0, _m2DCoords);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    	}
    	if(inCol)
    	{
    		_mGL.glEnableClientState(GL10.GL_COLOR_ARRAY);
    		_mGL.glColorPointer(4 ,GL10.GL_UNSIGNED_BYTE, 0, _m2DColor);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_COLOR_ARRAY);
    	}
    	if(inVer)
    	{
    		_mGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    		_mGL.glVertexPointer(3 ,GL10.GL_FLOAT, 0, _m2DVertex);
    	}
    	else
    	{
    		_mGL.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    	}
    }
    /**
     * inId is not read. A null texture disables 2D texturing; otherwise the texture's own Bind is
     * called.
     */
    public void SetTexture(int inId, JOpenGLTexture inTex)
    {
    	if(inTex == null)
    	{
    		_mGL.glDisable(GL10.GL_TEXTURE_2D);
    	}
    	else
    	{
    		inTex.Bind();
    	}
    }
    public void SetPointer()
    {
    	SetPointer(_m2DVertex,_m2DColor,_m2DCoords);
    }
    /**
     * Id 0 disables texturing rather than binding texture 0. A nonzero id only binds and does not
     * re-enable GL_TEXTURE_2D; Create and both Begin2D forms do that.
     */
    public void SetTexture(int inId)
    {
    	if(inId == 0)
    	{
    		_mGL.glDisable(GL10.GL_TEXTURE_2D);
    	}
    	else
    	{
    		_mGL.glBindTexture(GL10.GL_TEXTURE_2D, inId);
    	}
    }
    /**
     * Draws inCount vertices starting from the first element, so ver must hold at least 3 floats
     * per vertex.
     */
    public void DrawPrimitive(int inPrimitive,FloatBuffer ver, IntBuffer col, FloatBuffer coo,int inCount)
    {
    	SetPointer(ver,col,coo);
    	_mGL.glDrawArrays(inPrimitive, 0, inCount);
    }
    /**
     * Needs the unit-quad arrays to be bound, as Begin2D or SetPointer() leave them. Translating,
     * then scaling, maps the unit square onto the rectangle: Draw(10,20,110,70) scales by 100 by
     * 50 and gives the corners (10,20), (10,70), (110,70) and (110,20). The zero z scale flattens
     * the quad, and push/pop keeps the caller's modelview.
     */
    public void Draw(float inLeft, float inTop, float inRight, float inBottom)
    {
    	_mGL.glPushMatrix();
    	_mGL.glTranslatef(inLeft, inTop, 0.0f);
    	_mGL.glScalef(inRight - inLeft, inBottom - inTop, 0);
    	_mGL.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    	_mGL.glPopMatrix();
    }
    public void Draw(float inLeft, float inTop, float inRight, float inBottom, int inColor)
    {
    	_mGL.glPushMatrix();
    	// Sets the current colour, but while a colour array is enabled GL takes the per-vertex
    	// colours instead, so this tint shows only when that array is off.
    	SRSTFactor(inColor);
    	_mGL.glTranslatef(inLeft, inTop, 0.0f);
    	_mGL.glScalef(inRight - inLeft, inBottom - inTop, 0);
    	_mGL.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    	_mGL.glPopMatrix();
    }
    /**
     * The blend function is set to source-alpha blending on both branches, so it is already in
     * place when blending is next enabled.
     */
    public void SRSAlpha(boolean isAlpha, boolean inTest)
    {
    	if(isAlpha)
    	{
    		_mGL.glEnable(GL10.GL_BLEND);
    	}
    	else
    	{
    		_mGL.glDisable(GL10.GL_BLEND);
    	}
		_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    	if(inTest)
    	{
    		_mGL.glEnable(GL10.GL_ALPHA_TEST);
    	}
    	else
    	{
    		_mGL.glDisable(GL10.GL_ALPHA_TEST);
    	}
    }
    public void RS3D()
    {
    	// These filters apply to whichever texture is bound at call time, not to textures bound
    	// later.
    	_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    	_mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		_mGL.glEnable(GL10.GL_DEPTH_TEST);

    }
    public void Present()
    {
    	// After the swap, the back buffer's contents are not guaranteed, so the next frame should
    	// start with Clear or a full redraw.
    	_mEGL.eglSwapBuffers(_mGLDisplay, _mGLSurface);
    }
    /**
     * The caller owns the result, which is returned whatever CreateByBitmap reports.
     */
    public JOpenGLTexture CreateByBitmap(String inName, Bitmap inBMP)
    {
    	JOpenGLTexture tex = new JOpenGLTexture();
    	tex.CreateByBitmap(inName, _mGL, inBMP);
    	return tex;
    }
    /**
     * Returns null when loading reports failure, after releasing the partly made texture, so
     * callers must handle null.
     */
    public JOpenGLTexture CreateByIM4(JOpenGLIM4Image inIM4)
    {
    	JOpenGLTexture tex = new JOpenGLTexture();
    	if(!tex.CreateByIM4Image(_mGL, inIM4, "test"))
    	{
    		tex.Release();
    		tex = null;
    	}
    	return tex;
    }
    /**
     * Same as the seek form with a seek of 0.
     */
    public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile, String inPath, String inName)
    {
    	JOpenGLTexture tex = new JOpenGLTexture();
    	if(!tex.CreateByIM4Data(_mGL, inIFile, inPath, inName, 0))
    	{
    		tex.Release();
    		tex = null;
    	}
    	return tex;
    }
    public JOpenGLTexture CreateByIM4(JMMInterface.IFile inIFile, String inPath, String inName, int inSeek)
    {
    	JOpenGLTexture tex = new JOpenGLTexture();
    	if(!tex.CreateByIM4Data(_mGL, inIFile, inPath, inName, inSeek))
    	{
    		tex.Release();
    		tex = null;
    	}
    	return tex;
    }
    public JOpenGLTexture CreateByFFF(JMMInterface.IFile inIFile, String inPath, String inName, int inSeek)
    {
    	JOpenGLTexture tex = new JOpenGLTexture();
    	if(!tex.CreateByFFFData(_mGL, inIFile, inPath, inName, inSeek))
    	{
    		tex.Release();
    		tex = null;
    	}
    	return tex;
    }
    
    /**
     * Changes only the stored size. The 2D matrix built in Create keeps the old size, while Ortho,
     * the LookAt forms, Begin2D's camera, FillColor, SetViewPosition and Capture use the new one.
     */
    public void SetBackSize(int inWidth, int inHeight)
    {
    	_mBackWidth = inWidth;
    	_mBackHeight = inHeight;
    }
    
    /**
     * Uses the back size, not the view size, so on a larger surface only the lower-left back-sized
     * area is drawn.
     */
    public void SetViewport()
    {
    	_mGL.glViewport(0, 0, _mBackWidth, _mBackHeight);
    }
    /**
     * glViewport takes x, y, width and height, so inRight and inBottom are read as a width and a
     * height, not as edges.
     */
    public void SetViewport(int inLeft, int inTop, int inRight, int inBottom)
    {
    	_mGL.glViewport(inLeft, inTop, inRight, inBottom);
    }
    /**
     * Pushes both the projection and the modelview matrix, so each call must be matched by End2D
     * or the stacks grow. It then loads the Create-time 2D matrix, re-enables texturing, applies
     * the same top-left-origin camera as LookAt() and binds the unit quad.
     */
    public void Begin2D()
    {
    	_mGL.glMatrixMode(GL10.GL_PROJECTION);
    	_mGL.glPushMatrix();
    	_mGL.glLoadIdentity();
    	_mGL.glMultMatrixf(_mMat2DProjection.M(), 0);
    	
    	_mGL.glMatrixMode(GL10.GL_MODELVIEW);
    	_mGL.glPushMatrix();
    	_mGL.glLoadIdentity();
    	
    	_mGL.glEnable(GL10.GL_TEXTURE_2D);
    	GLU.gluLookAt(_mGL, 0, _mBackHeight, -1, 0,_mBackHeight, 0, 0, -1, 0);
    	SetPointer(_m2DVertex, _m2DColor, _m2DCoords);
    }
    /**
     * Like Begin2D but with gluOrtho2D of the given size, giving a 0 to inWidth by 0 to inHeight
     * canvas where y grows downward.
     */
    public void Begin2D(int inWidth, int inHeight)
    {
    	_mGL.glMatrixMode(GL10.GL_PROJECTION);
    	_mGL.glPushMatrix();
    	_mGL.glLoadIdentity();
    	GLU.gluOrtho2D(_mGL, 0, inWidth, 0, inHeight);
    	
    	_mGL.glMatrixMode(GL10.GL_MODELVIEW);
    	_mGL.glPushMatrix();
    	_mGL.glLoadIdentity();
    	
    	_mGL.glEnable(GL10.GL_TEXTURE_2D);
    	GLU.gluLookAt(_mGL, 0, inHeight, -1, 0,inHeight, 0, 0, -1, 0);
    	SetPointer(_m2DVertex, _m2DColor, _m2DCoords);
    }
    /**
     * Created on first request and kept for the device's lifetime; Close releases it.
     */
    public JOpenGLTextureBuffer GetTextureBuffer()
    {
    	if(_mTextureBuffer == null)
    	{
    		_mTextureBuffer = new JOpenGLTextureBuffer(this);
    	}
    	return _mTextureBuffer;
    }
    public JOpenGLDC GetDC()
    {
    	if(_mDC == null)
    	{
    		_mDC = new JOpenGLDC(this);
    	}	
    	return _mDC;
    }
    /**
     * Pops in the reverse of Begin2D's push order and leaves the matrix mode on GL_PROJECTION.
     */
    public void End2D()
    {
    	_mGL.glMatrixMode(GL10.GL_MODELVIEW);
    	_mGL.glPopMatrix();
    	
    	_mGL.glMatrixMode(GL10.GL_PROJECTION);
    	_mGL.glPopMatrix();
    }
    /**
     * The alpha test with reference 0 under GL_GREATER drops fully transparent fragments. With
     * depth testing and lighting off, 2D layers draw in call order.
     */
    public void RS2D()
    {
    	_mGL.glDisable(GL10.GL_DEPTH_TEST);
    	_mGL.glDisable(GL10.GL_LIGHTING);
    	_mGL.glEnable(GL10.GL_ALPHA_TEST);
		_mGL.glAlphaFuncx(GL10.GL_GREATER, 0);
    	_mGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		_mGL.glEnable(GL10.GL_BLEND);
    }
    /**
     * Reads 0xAARRGGBB; e.g. 0xFF336699 gives r 0.2, g 0.4, b 0.6 and a 1.0. The mask after each
     * shift discards any sign extension.
     */
    public void SRSTFactor(int inColor)
    {
    	  float r = (inColor >> 16) & 0xFF;
    	  float g = (inColor >> 8)  & 0xFF;
    	  float b = inColor & 0xFF;
    	  float a = (inColor >> 24) & 0xFF;
    	  _mGL.glColor4f(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }
    /**
     * Opaque white, the neutral colour that leaves textures unchanged.
     */
    public void SRSTFactor()
    {
    	_mGL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }
    /**
     * Binds vertices only, with no colour or texture arrays and texturing off, so the quad takes
     * the flat current colour.
     */
    public void BeginFillRect()
    {
    	SetPointer(true, false, false);
    	SetTexture(0);
    }
    /**
     * Rebinds all three quad arrays and resets the colour to white; texturing stays off until
     * something enables it again.
     */
    public void EndFillRect()
    {
    	SetPointer();
    	SRSTFactor();
    }
    /**
     * Covers the whole back-size canvas.
     */
    public void FillColor(int inColor)
    {
    	BeginFillRect();
		SRSTFactor(inColor);
		Draw(0, 0, _mBackWidth, _mBackHeight);
		EndFillRect();
    }
    public void FillColor(float inL, float inT, float inR, float inB,int inColor)
    {
    	BeginFillRect();
		SRSTFactor(inColor);
		Draw(inL, inT, inR, inB);
		EndFillRect();
    }
    /**
     * Converts a back-space rectangle into pixel padding. With a 640 by 360 back on a 1280 by 720
     * view, sw and sh are 0.5, so L=100 gives a left padding of 200 and R=540 gives a right
     * padding of 1280 minus 1080, i.e. 200.
     */
    public void SetViewPosition(TextView inView, float L, float T, float R, float B)
    {
    	float w = (float)GetWidth();
    	float h = (float)GetHeight();
    	float sw = (float)_mBackWidth / w;
    	float sh = (float)_mBackHeight / h;
    	inView.setPadding((int)(L / sw), (int)(T / sh), (int)(w - R / sw), (int)(h - B / sh));
    }
    /**
     * Toggles any GL capability passed as its enum.
     */
    public void SetRenderStatic(int inStatic, boolean inValue)
    {
    	if(inValue)
    	{
    		_mGL.glEnable(inStatic);
    	}
    	else
    	{
    		_mGL.glDisable(inStatic);
    	}    	
    }
    //====================================    
    public Bitmap Capture()
    {
    	// Reads the whole view at its pixel size; the result is scaled to the back size at the
    	// end.
    	int w = _mViewWidth;
		int h = _mViewHeight;
		int[] b = new int[w * h];
		int[] bt = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);

		// glReadPixels fills rows bottom-up, and the loop below reverses them.
		_mGL.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		// flip vertically and swap red/blue channels
		for (int i = 0, k = 0; i < h; i++, k++) 
		{
			// k always equals i, so source row i goes to row h-1-i; with h=4, row 0 becomes row 3.
			// In each pixel, bits 0-7 and 16-23 swap and the other bytes stay, so 0x11223344
			// becomes 0x11443322.
			int hh1 = i * w;
			int hh2 = (h - k - 1) * w;
			for (int j = 0; j < w; j++) 
			{
				int pix = b[hh1];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0xff0000;
				bt[hh2] = (pix & 0xff00ff00) | pr | pb;
				hh1++;
				hh2++;
				
			}
		}
		// RGB_565 drops alpha and reduces colour depth.
		Bitmap surbmp = Bitmap.createBitmap(bt, w, h, Bitmap.Config.RGB_565);
    	Bitmap outbmp = Bitmap.createScaledBitmap(surbmp, _mBackWidth, _mBackHeight, true);
    	// At the same size the scaler hands back surbmp itself, which must then live on.
    	if (outbmp != surbmp) surbmp.recycle();
    	return outbmp;
    }
    
 
}
