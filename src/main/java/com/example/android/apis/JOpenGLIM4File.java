/*
 * Loads one named image from an IM4 archive reached through the host's file callback. The name
 * gives a seek, the entry is unpacked along with its offset extra field, and the bytes are decoded
 * into a bitmap. Any failed step gives null.
 */
package com.example.android.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * IM4ファイル(ZIP): 名前の付いた画像と描画オフセット
 */
public class JOpenGLIM4File
{
	/** 名前で開く, ない時はnull */
	public static JOpenGLIM4Image OpenIM4(JMMInterface.IFile inIFile, String inPath, String inName)
	{
		InputStream s = inIFile.IFile_OnOpen(inPath);
		if(null == s) return null;
		int seek = JMMZIPFile.Find(s, inName);
		if(seek < 0) return null;
		return OpenIM4(inIFile, inPath, seek);
	}

	/** 位置で開く */
	public static JOpenGLIM4Image OpenIM4(JMMInterface.IFile inIFile, String inPath, int inSeek)
	{
		// Find closed the earlier stream, so a new one is opened.
		InputStream s = inIFile.IFile_OnOpen(inPath);
		if(null == s) return null;
		int[] offset = new int[2];
		byte[] buf = JMMZIPFile.UnCompress(s, inSeek, offset);
		if(null == buf) return null;
		Bitmap bmp = BitmapFactory.decodeByteArray(buf, 0, buf.length);
		if(null == bmp) return null;
		return new JOpenGLIM4Image(bmp, offset[0], offset[1]);
	}
}
