package com.example.android.apis;

/********************************************************************************/
/*! @class JOpenGLImage                                                     	*/
/*                                                                          	*/
/********************************************************************************/
public class JOpenGLImage {
	/**
	 * Rectangle of the image in screen units; a right or bottom of 0 is filled from the texture
	 * size once a texture exists.
	 */
	private JOpenGLTexture		_mTex=null;		//!< パーツ
	private int				_mL=0;			//!< 左
	private int				_mT=0;			//!< 上
	private int				_mR=0;			//!< 右
	private int				_mB=0;			//!< 下

	/**********************************************************************************/
	/*! 静的生成
		@param	inBuffer	原本
		@param	inCSV		DBリスト
		@param	inIFile		入力
		@param	inString	データ元名
		@return	JOpenGLImage
	 */
	/**********************************************************************************/
	public static JOpenGLImage NewImage(	JOpenGLTextureBuffer inBuffer,
											JMMStringArray inCSV,
											JMMInterface.IFile inIFile,
											String inString )
	{
		// Never returns null: if the key is not in the list, the image keeps a null texture and an
		// all-zero rectangle.
		JOpenGLImage 	img=new JOpenGLImage();						//!< 新しく作成する
		String		str;
		
		// The found line is parsed by LoadImage, so it must follow that method's field layout.
		str=inCSV.Find(inString);
		if( str!=null ){											//!< データ元が存在する
			img.LoadImage(inBuffer,inIFile,str);					//!< 読み込む
		}
		
		return img;													//!< 新しく作成されたもの
	}

	/**********************************************************************************/
	/*! IM4ファイルから静的生成
		@param	inBuffer	原本
		@param	inIFile		入力
		@param	inIM4		IM4名
		@param	inName		リソース名
		@param	inL			左
		@param	inT			上
		@param	inR			右(0なら自動)
		@param	inB			下(0なら自動)
		@return	JOpenGLImage
	 */
	/**********************************************************************************/
	public static JOpenGLImage NewImage(	JOpenGLTextureBuffer inBuffer,
											JMMInterface.IFile inIFile,
											String inIM4,
											String inName,
											int inL,
											int inT,
											int inR,
											int inB )
	{
		// Unlike LoadImage, no "img/" prefix is added here, so inIM4 must already carry its
		// folder.
		JOpenGLImage	img=new JOpenGLImage();						//!< 新しく作成する

		img.LoadImageIM4(inBuffer,inIFile,inIM4,inName);			//!< IM4ファイルから読み込む
		// SetPos must come before mInitPos, which fills the zero edges of the rectangle just
		// stored.
		img.SetPos(inL, inT, inR, inB);								//!< 領域を記録する
		img.mInitPos();												//!< Zeroを補正する
		
		return img;													//!< 新しく作成されたもの
	}
	//*!********************************************************************************/
	//*! Zero補正
	//*/
	//*********************************************************************************/
	private void mInitPos() {
		if( _mTex!=null ) {																	//!< 何か読み込まれている
			if( _mR==0 ) _mR=_mL+_mTex.Width();												//!< 自動
			if( _mB==0 ) _mB=_mT+_mTex.Height();											//!< 自動
		}
	}
	//*!********************************************************************************/
	//*! 初期化
	//*/
	//*********************************************************************************/
	public void Init() {
		// The texture reference is dropped without Release, so a texture loaded earlier must be
		// released by the caller first.
		_mTex=null;							//!< メモリ
		_mL=0;								//!< 左
		_mT=0;								//!< 上
		_mR=0;								//!< 右
		_mB=0;								//!< 下
	}
	
	/***************************************************************************/
	/*! ファイル読み込み
		@param	inBuffer	原本
		@param	inIFile		ドキュメント操作
		@param	inString	定義文字列(2:リソース名,3:IM4ファイル,4-7:左,上,右,下)
		@return	常にtrue
	*///***********************************************************************/
	public boolean LoadImage(JOpenGLTextureBuffer inBuffer,
							 JMMInterface.IFile inIFile,
							 String inString )
	{
		String	filename;										//!< ファイル名
		String		resname;										//!< リソース名
		int			l;
		int			t;
		int			r;
		int			b;

		// Clearing first means any field missing below leaves a null texture and a zero rectangle
		// rather than old values.
		Init();														//!< 初期化
		do {
			// Comma-separated fields: 2 resource name, 3 file under "img/", 4 to 7 left, top,
			// right, bottom.
			filename=JMM.strchr(inString, 3,',');					//!< ＩＭ４ファイル
			if( filename==null )									//!< ファイルがない
				{ break; }											//!< 未解析
			resname=JMM.strchr(inString, 2,',');					//!< リソース名取り出し
			if( resname==null )	{									//!< リソースが存在しない
				break;												//!< 処理終了
			}
			_mTex=inBuffer.CreateByIM4(inIFile,"img/"+filename,resname);
			l=JMM.strmath(inString, 4, ',');
			t=JMM.strmath(inString, 5, ',');
			r=JMM.strmath(inString, 6, ',');
			b=JMM.strmath(inString, 7, ',');

			// If the texture failed to load, a zero right or bottom stays zero, so W() or H()
			// comes out as minus the left or top.
			if( _mTex!=null )										//!< コマ情報があるか
			{
				if( r==0 )											//!< 自動
					{ r=l+_mTex.Width(); }
				if( b==0 )											//!< 自動
					{ b=t+_mTex.Height(); }
			}

			_mL=l;													//!< 左
			_mT=t;													//!< 上
			_mR=r;													//!< 右
			_mB=b;													//!< 下
		} while(false);												//!< 上位解析
		// Returns true even when nothing was parsed or loaded; check Tex() for success.
		return true;												//!< おわり
	}
	
	/***************************************************************************/
	/*! 個別指定データのI/O
		@param	inBuffer	原本
		@param	inIFile		ファイル操作
		@param	inIM4		ファイル名
		@param	inStr		リソース文字列
	*///***********************************************************************/
	public boolean LoadImageIM4(JOpenGLTextureBuffer inBuffer,
								JMMInterface.IFile inIFile,
								String inIM4,
								String inStr )
	{
		_mTex=inBuffer.CreateByIM4(inIFile,inIM4,inStr);			//!< IM4ファイルからの読み込み
		return _mTex!=null;											//!< 読み込めたか
	}

	/**
	 * Same as above, with inSeek passed through to the buffer.
	 */
	public boolean LoadImageIM4(JOpenGLTextureBuffer inBuffer,
								JMMInterface.IFile inIFile,
								String inIM4,
								String inStr,
								int inSeek )
	{
		_mTex=inBuffer.CreateByIM4(inIFile,inIM4,inStr,inSeek);	//!< IM4ファイルからの読み込み
		return _mTex!=null;											//!< 読み込めたか
	}

	public boolean LoadImageFFF(JOpenGLTextureBuffer inBuffer,
								JMMInterface.IFile inIFile,
								String inPath,
								String inStr,
								int inSeek )
	{
		_mTex=inBuffer.CreateByFFF(inIFile,inPath,inStr,inSeek);	//!< FFFファイルからの読み込み
		return _mTex!=null;											//!< 読み込めたか
	}

	/***************************************************************************/
	/*! 	デストラクタ
	 *///***********************************************************************/
	@Override
	public void finalize() {
		_mTex=null;
	}

	/***************************************************************************/
	/*! 開放処理
	*///***********************************************************************/
	public void Release() {
		// Release frees the texture but leaves it registered in the buffer; RemoveTexture also
		// unregisters it.
		if( _mTex!=null ) _mTex.Release();								//!< 破棄
		_mTex=null;
	}

	/***************************************************************************/
	/*! テクスチャ削除
		@param	inBuffer	バッファ
	*///***********************************************************************/
	public void RemoveTexture(JOpenGLTextureBuffer inBuffer) {
		if( _mTex!=null ) {												//!< テクスチャがある
			// A null buffer skips unregistering, but the texture is still released.
			if( inBuffer!=null ) inBuffer.RemoveAt(_mTex);				//!< 本体から削除

			_mTex.Release();
		}
		_mTex=null;
	}
	/*****************************************************************************/	
	/*! テクスチャ取得
		@return	テクスチャ
	*////*************************************************************************/	
	public JOpenGLTexture Tex() { return _mTex; }

	/*****************************************************************************/	
	/*! 幅取得
		@return	幅
	*////*************************************************************************/	
	public int W()		{ return _mR-_mL; }
	/**
	 * Width and height are edge differences, so they turn negative if the edges are swapped.
	 */
	public int H()		{ return _mB-_mT; }
	public int L()		{ return _mL; }
	public int T()		{ return _mT; }
	public int R() 		{ return _mR; }
	public int B()		{ return _mB; }

	public int X()		{ return _mL; }
	public int Y()		{ return _mT; }

	/*********************************************************************************/
	/*! 		Render
		@param	inDX			左
		@param	inDY			上
	*/
	/*********************************************************************************/
	public void Render(int inDX, int inDY) {
		if( _mTex!=null )									//!< テクスチャがある
			{ _mTex.Render(_mL+inDX,_mT+inDY); }
	}

	/**
	 * Centring uses the texture size, not the rectangle size. A 64-wide texture shifts 32 left.
	 */
	public void Render(int inDX, int inDY,int inFlags) {
		if( _mTex!=null )									//!< テクスチャがある
			switch( inFlags ) {
			// 5 centres only horizontally and keeps the top edge; any value other than 5 or 0
			// draws at the top-left.
			case 5:											//!< 中央下
				_mTex.Render(_mL+inDX-_mTex.Width()/2,_mT+inDY);
				break;

			case 0:											//!< 中央
				_mTex.Render(_mL+inDX-_mTex.Width()/2,_mT+inDY-_mTex.Height()/2);
				break;

			default:
				_mTex.Render(_mL+inDX,_mT+inDY);
			}
	}

	/*********************************************************************************/
	/*! 		Render
		@param	inDX			左
		@param	inDY			上
		@param	inSX			横倍率
		@param	inSY			縦倍率
	*/
	/*********************************************************************************/
	public void Render(int inDX, int inDY,float inSX,float inSY) {
		// The offset and the image's own origin are passed separately so the texture can apply the
		// scale itself.
		if( _mTex!=null )									//!< テクスチャがある
			{ _mTex.Render(inDX,inDY,_mL,_mT,inSX,inSY); }
	}

	/***************************************************************************/
	/*! タッチ判定
		@param	inX		X座標
		@param	inY		Y座標
		@return	領域内ならtrue
	*///*************************************************************************
	public boolean HitTest(int inX,int inY) {
		return JMM.PtInRect(_mL, _mT, _mR, _mB, inX, inY);
	}
	/**
	 * Returns a row-major cell index px+py*inGX, or -1 outside. With a rectangle from 0 to 100 and
	 * inGX 4, cells are 25 wide and x 60 gives px 2.
	 */
	public int GridHitTest(float inX,float inY,int inGX,int inGY) {
		int			id;
		// Fractional coordinates are truncated for the rectangle test but kept for the cell
		// calculation.
		if( !JMM.PtInRect(_mL, _mT, _mR, _mB, (int)inX, (int)inY) ) id=-1;
		else {
			float	sx;
			float	sy;
			int		px;
			int		py;
			
			sx=(float)(_mR-_mL)/inGX;
			sy=(float)(_mB-_mT)/inGY;
			px=(int)((inX-_mL)/sx);					//!< 横位置
			py=(int)((inY-_mT)/sy);					//!< 縦位置
			// This keeps the index in range if PtInRect accepts the right or bottom edge, where px
			// would equal inGX.
			if( px<0 || px>=inGX || py<0 || py>=inGY ) id=-1;
			else {
				id=px+py*inGX;
			}
		}
		return id;
	}

	/*********************************************************************************/
	/*! 		HitTest
		@param	inOX		オフセット値X
		@param	inOY		オフセット値Y
		@param	inX			X座標
		@param	inY			Y座標
	*/
	/*********************************************************************************/
	public boolean HitTest(int inOX, int inOY,int inX,int inY) {
		// Every edge is moved by the offset, so the test runs against the rectangle drawn at that
		// offset.
		return JMM.PtInRect(_mL+inOX, _mT+inOY, _mR+inOX, _mB+inOY, inX, inY);
	}

	/*********************************************************************************/
	/*! 		HitTest
		@param	inPos		オフセット値
		@param	inX			X座標
		@param	inY			Y座標
	*/
	/*********************************************************************************/
	public boolean HitTest(JOpenGLImage inPos, int inX, int inY) {
		// Only the left and top of inPos are used as the offset.
		return HitTest(inPos.X(),inPos.Y(),inX,inY);
	}

	/*********************************************************************************/
	/*! カラー値
		@return	カラー値
	*/
	/*********************************************************************************/
	public int GetColor() {
		// The four edge fields are passed as bottom, left, top, right, so they must be set in that
		// order when used as a colour.
		return JMM.ARGB(_mB,_mL,_mT,_mR);
	}

	/*********************************************************************************/
	/*! 		ListHitTest
		@param	inX			X座標
		@param	inY			Y座標
		@param	inSize		文字サイズ
		@return	ID
	*/
	/*********************************************************************************/
	public int ListHitTest(int inX, int inY, int inSize) {
		// Row index from the top, truncated. With size 20, y 45 below the top gives row 2; inSize
		// must not be 0.
		return !JMM.PtInRect(_mL, _mT, _mR, _mB, inX, inY)					//!< 領域外
				? -1														//!< 短絡
				: (inY-_mT)/inSize;											//!< 行
	}

	/*********************************************************************************/
	/*! 		文字列描画
		@param	inDC	デバイス
		@param	inX		座標X
		@param	inY		座標Y
		@param	inStr	文字列		
	*/
	/*********************************************************************************/
	public void TextOut(JOpenGLDC inDC,int inX,int inY,String inStr) {
		inDC.DrawText(_mL+inX,_mT+inY,inStr);
	}

	/*********************************************************************************/
	/*! 行分解描画
		@param	inDC		デバイス			
		@param	inFlags		コントロールフラグ
		@param	inFontSize	フォントサイズ
		@param	inStr		文字列
		@return	行数
	*/
	/*********************************************************************************/
	public float DrawTextLine(JOpenGLDC inDC,int inFlags,float inFontSize,String inStr) {
		return inDC.DrawTextLine(inFlags, _mL, _mT, _mR, _mB, inFontSize, inStr);
	}
	/*********************************************************************************/
	/*! 枠内文字列表示
		@param	inDC		デバイスコンテキスト
		@param	inFlags		コントロールフラグ
		@param	inStr		文字列
	*/
	/*********************************************************************************/
	public void DrawText(JOpenGLDC inDC,int inFlags,String inStr) {
		inDC.DrawText(inFlags,_mL,_mT,_mR,_mB,inStr);
	}

	/*********************************************************************************/
	/*! 枠内文字列表示
		@param	inDC		デバイスコンテキスト
		@param	inFlags		コントロールフラグ
		@param	inPos		オフセット値
		@param	inStr		文字列
	*/
	/*********************************************************************************/
	public void DrawText(JOpenGLDC inDC,int inFlags,JOpenGLImage inPos,String inStr) {
		// Only the left and top of inPos are used as the offset.
		DrawText(inDC,inFlags,inPos.X(),inPos.Y(),inStr);
	}

	/*****************************************************************************/	
	/*! 枠内文字列表示
		@param	inDC		デバイスコンテキスト
		@param	inFlags		コントロールフラグ
		@param	inX			ｘオフセット値
		@param	inY			ｙオフセット値
		@param	inStr		文字列
	*////********************************************************************/	
	public void DrawText(JOpenGLDC inDC,int inFlags,int inX,int inY,String inStr) {
		inDC.DrawText(inFlags,_mL+inX,_mT+inY,_mR+inX,_mB+inY,inStr);
	}

	/*****************************************************************************/	
	/*! パーセント、画像転送
		@param	inGL	デバイス
		@param	inFlags	フラグ
		@param	inColor	色
		@param	inPi	パーセンテージ
	*////********************************************************************/	
	public void FillRectPi(JOpenGLDevice inGL,int inFlags,int inColor,float inPi) {
		// The colour factor is set before the switch, so it is changed even for flags that draw
		// nothing.
		inGL.SRSTFactor(inColor);											//!< 係数セット
		switch( inFlags ) {
		// Only 7 draws: a bar from the left, inPi as a fraction of the width. Width 200 and 0.25
		// fill 50.
		case 7:																//!< 左から右へ

			float	fw;

			fw=this.W()*inPi;												//!< 実際の割合
			inGL.Draw(_mL,_mT,_mL+fw,_mB);									//!< 描画
			break;
		}
	}


	/*****************************************************************************/
	/*! 短形描画
		@param	inGL	デバイス
		@param	inX		オフセットX			
		@param	inY		オフセットY
		@param	inColor	塗りつぶし色
	*////********************************************************************/	
	public void FillRect(JOpenGLDevice inGL,int inX,int inY,int inColor) {
		inGL.SRSTFactor(inColor);											//!< 係数セット
		inGL.Draw(_mL+inX,_mT+inY,_mR+inX,_mB+inY);							//!< 描画
	}
	public void FillRect(JOpenGLDevice inGL, JOpenGLImage inPos, int inColor) {
		FillRect(inGL,inPos.X(),inPos.Y(),inColor);
	}

	/*****************************************************************************/
	/*! 短形描画
		@param	inGL	デバイス
		@param	inColor 塗りつぶし色
	*////********************************************************************/	
	public void FillRect(JOpenGLDevice inGL,int inColor) {
		inGL.SRSTFactor(inColor);											//!< 係数セット
		inGL.Draw(_mL,_mT,_mR,_mB);											//!< 描画
	}

	/*****************************************************************************/
	/*! 位置設定
		@param	inL			左
		@param	inT			上
		@param	inR			右
		@param	inB			下
	*////********************************************************************/	
	public void SetPos(int inL,int inT,int inR,int inB) {
		_mL=inL;
		_mT=inT;
		_mR=inR;
		_mB=inB;
	}

	/*****************************************************************************/
	/*! 選択
		@param	inX		X座標
		@param	inY		Y座標
		@param	inCW	横グリッド数
		@param	inCH	縦グリッド数
		@return	ID
	*////********************************************************************/	
	public int Sel(int inX, int inY, int inCW, int inCH) {
		// Each cell is W()/inCW wide, kept fractional: width 100 split into 3 puts x 99 in cell 2.
		int id=-1;
		if( HitTest(inX,inY) ) {
			int 	l;
			int		t;
			l=(inX-_mL)*inCW/this.W();
			t=(inY-_mT)*inCH/this.H();
			id=l+t*inCW;															//!< 対象
		}
		return id;
	}

	/*****************************************************************************/
	/*! 中心値を取得
		@return		X座標
	*////********************************************************************/	
	public int GetOriginX() { return (_mR+_mL)/2; }
	/**
	 * Integer division truncates, so a rectangle from 0 to 5 gives centre 2.
	 */
	public int GetOriginY() { return (_mB+_mT)/2; }
}
