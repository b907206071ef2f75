/*
 * A public, mutable holder that pairs a word with a result flag and an integer time.
 */
package com.teltero.android.apis;

public class ZCTTest {
	public ZCTWord	_mWord = null;
	public boolean	_mIsOk = false;
	public int		_mTime = 0;
}
