/*
 * Wraps one MediaPlayer built from a raw resource or a file, tagged with a name that Check
 * compares case-insensitively. Playback calls do nothing once the player is null, which happens
 * after Close or a failed load. Stop prepares the player again so that Play can follow it.
 */
package com.example.android.apis;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class JMediaPlayer
{
	///////////////////////////////////////////////////////////////////
	///
	/// サウンドプレイヤー
	///

	private	MediaPlayer		_mMP		= null;									//	サウンド
	private	String			_mName		= null;									//	名前

	public JMediaPlayer (Context inContext, int inResid)
	{
		// The name is the resource id in decimal. A null from MediaPlayer.create leaves IsOpen
		// false.
		_mName = new String ("" + inResid);
		_mMP   = MediaPlayer.create (inContext, inResid);
	}
	
	public JMediaPlayer (Context inContext, String inFile, String inName)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream (new File (inFile));
			_mName = new String (inName);
			_mMP = new MediaPlayer ();
			_mMP.setDataSource (fis.getFD ());
			_mMP.prepare ();
		}
		catch (IOException e)
		{
			// Never prepared, so released here without the stop in Close.
			if (null != _mMP)
				_mMP.release ();
			_mMP = null;
			// Close also nulls the name, so Check must not be called after a failed load.
			Close ();
		}
		finally
		{
			if (null != fis)
				try {fis.close ();} catch (IOException e) {Close ();};
		}
	}

	public void finalize()
	{
		Close ();
	}

	//サウンド名の比較
	public boolean Check (String inName)
	{
		return	_mName.equalsIgnoreCase (inName); 
	}
	
	//サウンド再生
	public void Play ()
	{
		if (null != _mMP)
			_mMP.start ();
	}
	
	// 再開再生
	public void Play (boolean isReplay, boolean isLooping)
	{
		if (null != _mMP)
		{
			_mMP.setLooping (isLooping);
			// seekTo(0) restarts from the beginning; otherwise start continues from the current
			// position.
			if (isReplay)
				_mMP.seekTo (0);
			_mMP.start ();
		}
	}
	
	//オープンしている？
	public boolean IsOpen ()
	{
		return	_mMP != null;
	}
	
	//サウンド停止
	public void Stop ()
	{
		// MediaPlayer needs a new prepare before it can start after stop, so Play works again.
		if (null != _mMP)
		{
			_mMP.stop ();
			try {_mMP.prepare ();} catch (IOException e) {}
		}
	}
	
	//閉じる
	public void Close ()
	{
		Stop ();
		if (null != _mMP)
			_mMP.release ();
		_mName = null;
		_mMP = null;
	}
	
	//ボリューム調節
	public void SetVolume (float inVolume)
	{
		if (null != _mMP)
			_mMP.setVolume (inVolume, inVolume);
	}
}
