/*
 * Keeps a list of sound players found by name. CreateByFFF finds a clip in an archive asset,
 * writes its bytes to a file under the temp directory, and opens a player on that file. The player
 * takes the shared volume and joins the list.
 */
package com.example.android.apis;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 名前で引くサウンドの一覧. Clips come out of an FFF (ZIP) asset into the temp directory.
 */
public class JMediaPlayerBuffer
{
	private ArrayList<JMediaPlayer>	_mList = new ArrayList<JMediaPlayer>();
	private String					_mTemp = "";
	private float					_mVolume = 1.0f;

	public void SetTempDirectory(String inPath)
	{
		_mTemp = inPath;
	}

	/** 今とこれからのプレイヤーに */
	public void SetVolume(float inVolume)
	{
		_mVolume = inVolume;
		for(JMediaPlayer mp : _mList) mp.SetVolume(inVolume);
	}

	public JMediaPlayer Get(String inName)
	{
		for(JMediaPlayer mp : _mList)
			if(mp.Check(inName)) return mp;
		return null;
	}

	public void RemoveAll()
	{
		for(JMediaPlayer mp : _mList) mp.Close();
		_mList.clear();
	}

	/** 名前で探す */
	public JMediaPlayer CreateByFFF(AssetManager inAsset, String inFFF, String inName)
	{
		try
		{
			// Find closes this stream, so the overload opens the asset again for UnCompress.
			int seek = JMMZIPFile.Find(inAsset.open(inFFF), inName);
			if(seek < 0) return null;
			return CreateByFFF(inAsset, inFFF, inName, seek);
		}
		catch(IOException e)
		{
			return null;
		}
	}

	/** 位置で開く */
	public JMediaPlayer CreateByFFF(AssetManager inAsset, String inFFF, String inName, int inSeek)
	{
		byte[] data;
		try
		{
			data = JMMZIPFile.UnCompress(inAsset.open(inFFF), inSeek);
		}
		catch(IOException e)
		{
			return null;
		}
		// The temp path is joined by plain concatenation, so it must end in a separator.
		File file = new File(_mTemp + inName);
		if(null == data || !JMMFile.SaveFile(file, data)) return null;
		JMediaPlayer mp = new JMediaPlayer(null, file.getPath(), inName);
		// A player that fails to open is neither returned nor kept in the list.
		if(!mp.IsOpen()) return null;
		mp.SetVolume(_mVolume);
		_mList.add(mp);
		return mp;
	}
}
