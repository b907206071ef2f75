package com.example.android.apis;

/********************************************************************************/
/*! @class JOpenGLImageArray                                                   	*/
/*                                                                          	*/
/********************************************************************************/
public class JOpenGLImageArray {
	private JOpenGLImage	_mImg[]=null;	//!< パーツ
	/**
	 * -1 means nothing is selected.
	 */
	private int				_mSel=-1;			//!< 現在値


	/***************************************************************************/
	/*! 構築処理
		@param	inBuffer	リソース生成用
		@param		inCSV		DBリスト
		@param	inIFile		入力ファイル
		@param		inFormat	画像群フォーマット名
		@param		inCount		読み込み数
		@return		画像群
	*///***********************************************************************/
	public static JOpenGLImageArray Create(JOpenGLTextureBuffer inBuffer,
											JMMStringArray inCSV,
											JMMInterface.IFile inIFile,
											String inFormat,
											int inCount )
	{
		JOpenGLImageArray		arr=new JOpenGLImageArray();		//!< 作成

		arr.Load(inBuffer,inCSV,inIFile,inFormat,inCount);			//!< 読み込み
		return arr;													//!< おわり
	}

	/***************************************************************************/
	/*! 構築処理
		@param	inBuffer	リソース生成用
		@param		inCSV		DBリスト
		@param	inIFile		入力ファイル
		@param		inKey		キー
		@param		inCount		読み込み数
		@return		画像群
	*///***********************************************************************/
	public static JOpenGLImageArray CreateCartoon(JOpenGLTextureBuffer inBuffer,
												  JMMStringArray inCSV,
												  JMMInterface.IFile inIFile,
												  String inKey,
												  int inCount )
	{
		JOpenGLImageArray arr=new JOpenGLImageArray();						//!< 作成

		arr.LoadCartoon(inBuffer,inCSV,inIFile,inKey,inCount);				//!< 読み込み
		return arr;															//!< おわり
	}

	/***************************************************************************/	
	/*! ロード		
		@param	inBuffer	リソース生成用
		@param		inCSV		DBリスト
		@param	inIFile		入力ファイル
		@param	inFormat	フォーマット文字列
		@param	inNum		個数
	*////*******************************************************************/	
	public void Load(JOpenGLTextureBuffer inBuffer,
					 JMMStringArray inCSV,
					 JMMInterface.IFile inIFile,
					 String inFormat,
					 int inNum )
	{
		int				i;

		// Each key is built by formatting inFormat with the index, e.g. "%d" gives 0, 1, 2. Every
		// slot is filled, since NewImage never returns null.
		_mImg=new JOpenGLImage[inNum];
		for( i=0; i<inNum; ++ i) {
			_mImg[i]=JOpenGLImage.NewImage(inBuffer,
										   inCSV,
										   inIFile,
										   String.format(inFormat,i));		//!< IM4ファイルから読み込む
		}
	}
	
	/***************************************************************************/
	/*! アニメーションのロード
		@param	inBuffer	リソース生成用
		@param		inCSV		CSV
		@param	inIFile		入力
		@param		inKey		キー
		@param		inCount		数
	*///***********************************************************************/
	public void LoadCartoon(JOpenGLTextureBuffer inBuffer,
							JMMStringArray inCSV,
							JMMInterface.IFile inIFile,
							String inKey,
							int inCount )
	{
		String str=inCSV.Find(inKey);
		int			l;
		int			t;
		int			r;
		int			b;
		String		img;
		String		key;
		String		fkey;
		int			i;

		// The array is made before the key check, so GetCount works when the key is missing, but
		// the slots then stay null.
		_mImg=new JOpenGLImage[inCount];

		if( str==null ) return;
		// All frames share one rectangle; a zero right or bottom is resolved per frame from that
		// frame's own texture.
		l=JMM.strmath(str, 4, ',');
		t=JMM.strmath(str, 5, ',');
		r=JMM.strmath(str, 6, ',');
		b=JMM.strmath(str, 7, ',');
		img=JMM.strchr(str, 3, ',');
		if( img!=null ) img="img/"+img;
		key=JMM.strchr(str, 2, ',');

		for( i=0; i<inCount; ++ i) {
			if( img==null || key==null )							//!< 入力が無い
				{ break; }
			// The resource name is a format string taking the frame number.
			fkey=String.format(key, i);								//!< 番号付きリソース名

			_mImg[i]=JOpenGLImage.NewImage(	inBuffer,
											inIFile,
											img,
											fkey,
											l,
											t,
											r,
											b);
		}
	}
	//***************************************************************************/
	//*! デストラクタ
	//**************************************************************************/
	@Override
	public void finalize() {
		Release();												//!< 開放処理
	}
	/***************************************************************************/	
	/*! 開放処理
	*////*******************************************************************/	
	public void Release() {
		int				i;

		if( _mImg==null )										//!< 画像バッファがない
			{ return; }

		// The references are only dropped; the images' textures are not released here.
		for( i=0; i<_mImg.length; ++ i) {						//!< 要素分ループ
			_mImg[i]=null;										//!< 開放
		}
		_mImg=null;
	}

	/*****************************************************************************/	
	/*! 描画
	*////*******************************************************************/	
	public void Render() {
		if( 0<=_mSel && _mSel<_mImg.length )
			{ _mImg[_mSel].Render(0,0); }
	}
	/*****************************************************************************/	
	/*! 描画
		@param	inX		X座標
		@param	inY		Y座標
	*////*******************************************************************/	
	public void Render(int inX,int inY) {
		if( 0<=_mSel && _mSel<_mImg.length )
			{ _mImg[_mSel].Render(inX,inY); }
	}
	/*****************************************************************************/	
	/*! 描画
		@param	inRt	配置座標
		@param	inSel	選択アイテム
	*////*******************************************************************/	
	public void Render(JOpenGLImage inRt,int inSel) {
		if( inSel<0 || (_mImg.length<=inSel) ) return;
		_mImg[inSel].Render(inRt.X(), inRt.Y());
	}

	/***************************************************************************/
	/*! 数字描画
		@param	inDX		表示先X
		@param	inDY		表示先Y
		@param	inString	数値文字列
	*///***********************************************************************/
	public void RenderMath(int inDX,int inDY,String inString)
	{
		int		num;
		int		i;
		char	cc;
		int		c;
		int		w;
		
		// Each digit moves right by image 0's right edge, which equals its width only when its
		// left is 0. "12" with edge 16 draws at 0 and 16.
		w=_mImg[0].R();						//!< 幅
		
		num=inString.length();
		for( i=0; i<num; ++ i) {
			cc=inString.charAt(i);
			if( cc==0 ) continue;
			// Only digits are drawn. Other characters are skipped without moving, and images 0 to
			// 9 must exist.
			if( '0'<=cc && cc<='9' )
			{
				c=cc-'0';
				_mImg[c].Render(inDX,inDY);
				inDX+=w;
			}
		}
	}
	
	/*****************************************************************************/	
	/*! 描画
		@param	inDX	描画先X
		@param	inDY	描画先Y
	*////*******************************************************************/	
	public void RenderAll(int inDX, int inDY) {
		int		n;
		int		i;

		n=this.GetCount();
		for( i=0; i<n; ++ i) {
			_mImg[i].Render(inDX,inDY);
		}
	}

	/*****************************************************************************/	
	/*! 描画
		@param	inX		X座標
		@param	inY		Y座標
		@param	inSel	選択アイテム
	*////*******************************************************************/	
	public void Render(int inX,int inY,int inSel) {
		if( 0<=inSel && inSel<_mImg.length )
			{ _mImg[inSel].Render(inX,inY); }
	}

	/*****************************************************************************/
	/*! 描画
		@param	inX		X座標
		@param	inY		Y座標
		@param	inSX	横倍率
		@param	inSY	縦倍率
		@param	inSel	選択アイテム
	*////*******************************************************************/	
	public void Render(int inX,int inY,float inSX,float inSY,int inSel) {
		if( 0<=inSel && inSel<_mImg.length )
			{ _mImg[inSel].Render(inX,inY,inSX,inSY); }
	}

	/*****************************************************************************/	
	/*! HitTest
		@param	inX	X座標
		@param	inY	Y座標
		@return	ID
	*////*******************************************************************/	
	public int HitTest(int inX,int inY) {
		int				i;

		// The first hit in index order wins, and the selection follows the result.
		for( i=0; i<_mImg.length; ++ i) {
			if( _mImg[i].HitTest(inX, inY) ) {
				break;
			}
		} 
		if( i<_mImg.length ) {
			_mSel=i;
		}
		else {
			// A miss clears the selection, not just the return value.
			i=-1;
			_mSel=-1;
		}
		return i;
	}

	/*********************************************************************************/
	/*! 		HitTest
		@param	inPos		オフセット値
		@param		inX			X座標
		@param		inY			Y座標
		@return	ヒットID
	 */
	/*********************************************************************************/
	public int HitTest(JOpenGLImage inPos, int inX, int inY) {
		// The point is moved into the images' own coordinates instead of moving every rectangle.
		return HitTest(inX - inPos.X(), inY - inPos.Y());
	}

	/*****************************************************************************/	
	/*! HitTest
		@param	inX		X座標
		@param	inY		Y座標
		@param	inCount	ヒット対象との数
		@return	ID
	*////*******************************************************************/	
	public int HitTest(int inX,int inY,int inCount) {
		int				i;
		int				num;

		// Only the first inCount images are tested; a larger count is capped at the array length.
		num=Math.min(inCount, _mImg.length);					// 最大あたり判定数
		for( i=0; i<num; ++ i) {
			if( _mImg[i].HitTest(inX,inY) ) {
				break;
			}
		} 
		if( i<num ) {
			_mSel=i;
		}
		else {
			i=-1;
			_mSel=-1;
		}
		return i;
	}
	
	/*********************************************************************************/
	/*! 		HitTest
		@param	inPos		オフセット値
		@param	inX			X座標
		@param	inY			Y座標
		@param	inCount		最大ヒットとの対象数
		@return	ヒットID
	 */
	/*********************************************************************************/
	public int HitTest(JOpenGLImage inPos, int inX, int inY, int inCount) {
		return HitTest(inX - inPos.X(), inY - inPos.Y(), inCount);
	}

	/*****************************************************************************/	
	/*! 選択チェック		
		@return		true選択済み
	*////*******************************************************************/	
	public boolean IsSel() {
		// Any value other than -1 counts, including an out-of-range index set through SetSel.
		return -1!=_mSel;
	}

	/*****************************************************************************/	
	/*! 選択設定		
		@param	inSel	選択要素	
	*////*******************************************************************/	
	public void SetSel(int inSel) { _mSel=inSel; }

	/*****************************************************************************/
	/*! 選択をクリア
	*////*******************************************************************/	
	public void SetSel() { _mSel=-1; }

	/*****************************************************************************/
	/*! 選択ID
		@return		選択ID
	*////*******************************************************************/	
	public int GetSel() { return _mSel; }

	/*****************************************************************************/
	/*! 個別取得
		@param	inIndex		インデックス
		@return		画像インターフェース
	*////*******************************************************************/	
	public JOpenGLImage GetAt(int inIndex) { return _mImg[inIndex]; }

	/*****************************************************************************/
	/*! 配列数
		@return		個別配列数
	*////*******************************************************************/	
	public int GetCount() { return _mImg.length; }
}
