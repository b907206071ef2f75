/*
 * An EditText that shows the text stored with SetWindowText when it gains focus. When it loses
 * focus it hands the typed text and its own int id to the listener, then clears itself, hides and
 * drops the stored text. Before each edit, SetWindowText has to be called again with the text to
 * show.
 */
package com.example.android.apis;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

public class JMMEditText extends EditText
{
	private int _mId=0;
	private String _mStr;
	private JMMEditTextListen _mListen=null;
	private boolean _mIsShow=false;
	
	public interface JMMEditTextListen
	{
		boolean JMMEditTextListen_OnKillFocus(int inId,String inTxt);
	}
	public JMMEditText(Context inContext) 
	{
		super(inContext);
	}
	public void SetListen(JMMEditTextListen inListen)
	{
		_mListen=inListen;
	}
	/**
	 * Keeps an int separate from View's own id, and it is passed to the listener.
	 */
	public void SetId(int inId)
	{
		_mId=inId;
	}
	public int GetId()
	{
		return _mId;
	}
	public void SetWindowText(String inStr)
	{
		_mStr=inStr;
	}
	public boolean IsShow()
	{
		return _mIsShow;
	}
	public void Show(boolean inIsShow)
	{
		_mIsShow=inIsShow;
		if(_mIsShow)
		{
			this.setVisibility(View.VISIBLE);
		}else
		{
			// INVISIBLE still reserves layout space, unlike GONE.
			this.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	protected void onFocusChanged(boolean focused,int direction,Rect previouslyFocusedRect)
	{
		if(focused)
		{
			setText(_mStr);
		}else
		{
			// The listener gets the text before it is cleared below.
			if(_mListen!=null)
			{
				_mListen.JMMEditTextListen_OnKillFocus(_mId, getText().toString());
			}
			setText("");
			Show(false);
			_mStr=null;
		}
		super.onFocusChanged(focused,direction,previouslyFocusedRect);
	}
}
