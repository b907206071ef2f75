/*
 * Holds app-wide settings as static fields. Apart from the final ones, they are public and
 * mutable, so other code can change them at run time.
 */
package com.teltero.android.apis;

/**
 * 程式設定
 */
public class RConfig
{
	//授權用
	public static final byte[] SALT = new byte[] {
		-46, 65, 30, -128, -103, -57, 74, -64, 51, 88,
		-95, -45, 77, -117, -36, -113, -11, 32, -64, 89 };
	//沒有資料時的字串
	public static final String _mNULL = "";
	//讀入的單字數,0=全部
	public static int _mWordCount = 0;
	//背單字的範圍(800x480)
	public static int _mStenoLeft = 150;
	public static int _mStenoRight = 650;
	public static int _mStenoTop = 120;
	public static int _mStenoBottom = 270;
	//打地鼠題目列表的位置(RPaintGame BN)
	public static int _mGameTextSize = 16;
}
