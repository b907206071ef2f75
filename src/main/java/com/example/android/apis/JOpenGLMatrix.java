package com.example.android.apis;

import android.opengl.Matrix;

/********************************************************************************
 * @class   JOpenGLMatrix
 * OpenGLの行列
 ********************************************************************************/
public class JOpenGLMatrix {

	
	/**
	 * 4x4 in the column-major layout used by android.opengl.Matrix.
	 */
	final float[] _mMat = new float[16];

	//****************************************************************************
	/// コンストラクタ
	//****************************************************************************
	public JOpenGLMatrix() {
		Identity();
	}

	
	//****************************************************************************
	/// 生配列
	/// @return 要素
	//****************************************************************************
	public float[] M()
	{
		// Returns the live array, not a copy, so writes by the caller change this matrix.
		return _mMat;
	}

	
	//****************************************************************************
	/// 要素設定
	/// @param [in] inMX	X要素
	/// @param [in] inMY	Y要素
	/// @param [in] inV		値
	//****************************************************************************
	public void M(int inMX, int inMY, float inV) {
		// Column-major, so inMX is the row and inMY the column: M(3,1,v) writes index 7, and
		// translation lives at inMY 3.
		_mMat[ 4*inMY+inMX ] = inV;

	}

	
	//****************************************************************************
	/// コピー
	/// @param [in] inSrc	元
	//****************************************************************************
	public void Copy(JOpenGLMatrix inSrc)
	{
		// Copies into the existing array, so references returned by M() stay valid.
		System.arraycopy(inSrc._mMat, 0, _mMat, 0, _mMat.length);
	}
	
	
	//****************************************************************************
	/// 単位
	//****************************************************************************
	public void Identity()
	{
		Matrix.setIdentityM(_mMat, 0);
	}

	
	//****************************************************************************
	/// 移動
	/// @param [in] inX	X座標
	/// @param [in] inY	Y座標
	/// @param [in] inZ	Z座標
	//****************************************************************************
	public void Translate(float inX, float inY, float inZ)
	{
		// Multiplies onto the current matrix rather than replacing it, so call Identity first for
		// a pure translation.
		Matrix.translateM(_mMat, 0, inX, inY, inZ);
	}

	
	//****************************************************************************
	/// 正射影
	/// @param [in] left	左
	/// @param [in] right 右
	/// @param [in] bottom 下
	/// @param [in] top 上
	/// @param [in] near 手前
	/// @param [in] far 奥
	//****************************************************************************
	public void Orther(float left, float right, float bottom, float top, float near, float far)
	{
		// Replaces the whole matrix. orthoM throws IllegalArgumentException if left equals right,
		// bottom equals top, or near equals far.
		Matrix.orthoM(_mMat,0, left, right, bottom, top, near, far);
	}

}
