/*
 * Callback through which the library has the host open a named file as a stream.
 */
package com.example.android.apis;

import java.io.InputStream;

/**
 * ライブラリが呼び出すインターフェース
 */
public class JMMInterface
{
	/** ファイルを開く */
	public interface IFile
	{
		public InputStream IFile_OnOpen(String inName);
	}
}
