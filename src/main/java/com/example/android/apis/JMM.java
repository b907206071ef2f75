/*
 * Static helpers for turning strings into numbers, splitting text on a separator char, packing
 * little-endian bytes and colours, clamping and ratio maths, random numbers and in-place shuffles,
 * Bezier curves, vector normalising, and Android dialog and storage-path lookups. No method keeps
 * state between calls. The shuffle, fill and normalise methods change the array or list the caller
 * passes in. strchr and strmath build on strgetchr to pull one field out of a separated line. They
 * treat a char whose low byte has its top bit set as the first half of a two-byte pair, as
 * AnsiToString does.
 */
package com.example.android.apis;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class JMM 
{
	/**
	 * A null or empty string gives false, 0 or 0f. Any other text goes to the library parser, so
	 * atoi and atof throw NumberFormatException on non-numeric input.
	 */
	public static boolean atob(String inStr)
	{
		if(inStr!=null&&inStr.length()>0)
		{
			return Boolean.parseBoolean(inStr);
		}
		return false;
	}
	public static int atoi(String inStr)
	{
		if(inStr!=null&&inStr.length()>0)
		{
			return Integer.parseInt(inStr);
		}
		return 0;
	}
	public static float atof(String inStr)
	{
		if(inStr!=null&&inStr.length()>0)
		{
			return Float.parseFloat(inStr);
		}
		return 0;
	}
	/**
	 * Copies chars from inStartId until inKey, a '\r' or the end of the string. A char whose low
	 * byte has its top bit set is copied together with the char after it. That follower is never
	 * tested as a separator, so a two-byte pair is never split.
	 */
	public static String strgetchr(String inStr,int inStartId,char inKey)
	{
		char c;
		String str=new String();
		int n=inStr.length();
		for(int i=inStartId;i<n;i++)
		{
			c=inStr.charAt(i);
			if(inKey==c||'\r'==c)
			{
				break;
			}else
			{
				str+=c;
				if((byte)c<0&&i+1<n)
				{
					i++;
					str+=inStr.charAt(i);
				}
			}
		}
		return str;
	}
	/**
	 * Returns the field after the inNum-th inKey, or the first field when inNum is 0. For "a,b,c"
	 * with ',' and inNum 2, the second comma is at index 3, so the result is strgetchr from index
	 * 4, which is "c". The result is null if a '\r' or the end of the string comes before enough
	 * separators.
	 */
	public static String strchr(String inStr,int inNum,char inKey)
	{
		int n;
		if(inNum!=0)
		{
			n=inStr.length();
			for(int i=0;i<n;i++)
			{
				char c=inStr.charAt(i);
				if(inKey==c)
				{
					if(--inNum==0)
					{
						return strgetchr(inStr,i+1,inKey);
					}
				}else if('\r'==c)
				{
					return null;
				}else
				{
					// Skips the second char of a high-bit pair, so a separator-valued byte inside
					// a pair is not counted.
					if((byte)c<0)
					{
						i++;
					}
				}
			}
			return null;
		}else
		{
			return strgetchr(inStr,0,inKey);
		}
	}
	
	/**
	 * Same as strgetchr and strchr, but every char is taken as one unit and no pairs are formed.
	 */
	public static String strgetchr16(String inStr,int inStartId,char inKey)
	{
		char c;
		String str=new String();
		int n=inStr.length();
		for(int i=inStartId;i<n;i++)
		{
			c=inStr.charAt(i);
			if(inKey==c||'\r'==c)
			{
				break;
			}else
			{
				str+=c;
			}
		}
		return str;
	}
	public static String strchr16(String inStr,int inNum,char inKey)
	{
		int n;
		if(inNum!=0)
		{
			n=inStr.length();
			for(int i=0;i<n;i++)
			{
				char c=inStr.charAt(i);
				if(inKey==c)
				{
					if(--inNum==0)
					{
						return strgetchr16(inStr,i+1,inKey);
					}
				}else if('\r'==c)
				{
					return null;
				}
			}
			return null;
		}else
		{
			return strgetchr16(inStr,0,inKey);
		}
	}
	/**
	 * Parses the selected field as an int. A missing or empty field gives 0, and non-numeric text
	 * throws NumberFormatException.
	 */
	public static int strmath(String inStr,int inNum,char inKey)
	{
		String str=strchr(inStr,inNum,inKey);
		int ver=0;
		if(str!=null&&str.length()>0)
		{
			ver=Integer.parseInt(str);
		}
		return ver;
	}
	//4位元组转成整形(INT)
	public static int ByteToInt(byte[] inByte,int inDataPos)
	{
		int ret,nTemp;

		ret=(int)inByte[inDataPos]&0x000000ff;

		nTemp =((int)inByte[inDataPos+1]<<8)&0x0000ff00;
		ret=ret|nTemp;

		nTemp =((int)inByte[inDataPos+2]<<16)&0x00ff0000;
		ret=ret|nTemp;

		nTemp =((int)inByte[inDataPos+3]<<24)&0xff000000;
		ret=ret|nTemp;
		
		return ret;
	}
	//反轉位元組順序
	public static int IntToInt(int inInt)
	{
		byte b[]=new byte[4];
		b[0]=(byte)((inInt&0xff000000)>>>24);
		b[1]=(byte)((inInt&0x00ff0000)>>>16);
		b[2]=(byte)((inInt&0x0000ff00)>>>8);
		b[3]=(byte) (inInt&0x000000ff);
		
		return ByteToInt(b,0);
	}
	//2位元组转成整形(WORD)
	public static int ByteToWord(byte[] inByte,int inDataPos)
	{
		int ret,nTemp;

		ret=(int)inByte[inDataPos]&0x000000ff;

		nTemp =((int)inByte[inDataPos+1]<<8)&0x0000ff00;
		ret=ret|nTemp;
		
		return ret;
	}
	//(INT)转成4位元组
	public static void IntToByte(byte[] outByte,int inDataPos,int inVar)
	{
		outByte[inDataPos]=(byte) (inVar&0x000000ff);
		outByte[inDataPos+1]=(byte)((inVar&0x0000ff00)>>>8);
		outByte[inDataPos+2]=(byte)((inVar&0x00ff0000)>>>16);
		outByte[inDataPos+3]=(byte)((inVar&0xff000000)>>>24);
	}

	//当成字串来用,inPos位置开始
	public static String ByteToString(byte[] inData,int inPos)
	{
		int n=inData.length;
		
		for(int i=inPos;i<n;i++)
		{
			if(inData[i]==0)
			{
				n=i-inPos;
				if(0==n)
				{
					return "";
				}else
				{
					byte[] out=new byte[n];
					
					for(i=0;i<n;i++)out[i]=inData[inPos+i];
					return new String(out);
				}
			}
		}
		return "";
	}
	public static String ByteToString(byte[] inData,int inPos,int inLen)
	{
		byte[] out=new byte[inLen];
						
		System.arraycopy(inData,inPos,out,0,inLen);
		return new String(out);
	}
	
	/**
	 * Alpha is always set to 0xff. Each channel is masked to 8 bits, so RGB(300,0,0) uses 300&0xff
	 * = 44 for red.
	 */
	public static int RGB(int R,int G,int B)
	{
		int c=0xff000000;

		c|=(R&0xff)<<16;
		c|=(G&0xff)<<8;
		return c|(B&0xff);
	}
	public static int ARGB(int A,int R,int G,int B)
	{
		int c=(A&0xff)<<24;

		c|=(R&0xff)<<16;
		c|=(G&0xff)<<8;
		return c|(B&0xff);
	}
	/**
	 * Byte arguments widen with sign extension, and ARGB's mask brings them back to 0..255, so
	 * (byte)-1 becomes 255.
	 */
	public static int ARGBb(byte A,byte R,byte G,byte B)
	{
		return ARGB(A,R,G,B);
	}
	public static int[] ByteToInt(byte[] inByte)
	{
		// Trailing bytes beyond a multiple of four are ignored. A 10-byte array gives 2 ints.
		int size=inByte.length/4;
		int[] out=new int[size];
		
		for(int i=0,k=0;i<size;i++,k+=4)
		{
			int ret,nTemp;

			ret=(int)inByte[k];
			ret&=0x000000ff;

			nTemp =((int)inByte[k+1]<<8);
			nTemp&=0x0000ff00;
			ret=ret|nTemp;

			nTemp =((int)inByte[k+2]<<16)&0x00ff0000;
			ret=ret|nTemp;

			nTemp =((int)inByte[k+3]<<24)&0xff000000;
			ret=ret|nTemp;
			out[i]=ret;
		}
		return out;
	}
	public static boolean PtInRect(int inL,int inT,int inR,int inB,int inX,int inY)
	{
		// The left and top edges are inside and the right and bottom edges are outside.
		return inX>=inL&&inX<inR&&inY>=inT&&inY<inB;
	}
	public static boolean Sleep(int inTime)
	{
		try 
		{
		    Thread.sleep(inTime);
		} catch (InterruptedException e) {
			// Returns false if the sleep was interrupted.
			return false;
		}
		return true;
	}
	public static final String sEnter="\r\n";
	public static String AnsiToString(String inStr)
	{
		byte bda[]=new byte[2];
		String outStr=new String();
		char c;
		int n=inStr.length();
		
		for(int i=0;i<n;i++)
		{
			c=inStr.charAt(i);
			// A char whose low byte has the top bit set is paired with the next char's low byte
			// and decoded as BIG5. If BIG5 is unsupported, the pair is dropped. A last char has
			// no pair and stays as it is.
			if((byte)c<0&&i+1<n)
			{
				bda[0]=(byte)c;
				bda[1]=(byte)inStr.charAt(i+1);
				try 
				{
					outStr+=new String(bda,"BIG5");
				} catch (UnsupportedEncodingException e) 
				{
				}
				i++;
			}else
			{
				outStr+=c;
			}
		}
		return outStr;
	}
	public static void MessageBox(Context inContext,String inMsg,String inTitle)
	{
		AlertDialog.Builder dialog=new AlertDialog.Builder(inContext);
		dialog.setTitle(inTitle);
		dialog.setMessage(inMsg);
		dialog.setPositiveButton("確定(OK)", null);
		dialog.show();
	}

	public static final double mm_PID2=Math.PI/2.0;
	public static final double mm_PI=Math.PI;
	public static final double mm_PID180=Math.PI/180.0;
	public static final double mm_2PI=Math.PI*2.0;
	public static final double mm_PIA45=Math.PI/4.0;
	public static final double mm_PIA30=Math.PI/6.0;
	public static final double mm_PIA60=Math.PI/3.0;
	public static final double mm_PIA120=Math.PI*2.0/3.0;
	public static final double mm_3PID2=Math.PI*3.0/2.0;
	public static final double mm_180DPI=180.0/Math.PI;
	
	public static int inmath(int inMax,int inNow,int inMin)
	{
		// Clamps inNow into [inMin, inMax]. The max test runs first, so if inMin > inMax the
		// result is inMax whenever inNow >= inMax.
		return (inNow>=inMax)?inMax:((inNow<=inMin)?inMin:inNow);
	}
	public static float inmath(float inMax,float inNow,float inMin)
	{
		return (inNow>=inMax)?inMax:((inNow<=inMin)?inMin:inNow);
	}
	public static float getpi(int inMax,int inNow)
	{
		// Ratio inNow/inMax. A max of zero or less gives 0 rather than a division by zero.
		return (inMax<=0)?0:(float)inNow/(float)inMax;
	}
	public static float getpi(int inMax,int inNow,int inMin)
	{
		float n=inMax-inMin;
		
		return (n<=0)?0:(inNow-inMin)/n;
	}
	/**
	 * A ramp that rises from lowStart to lowEnd, holds at 1 until highStart, falls to highEnd and
	 * is 0 elsewhere. With 0, 10, 20, 30: now 5 gives 0.5, now 15 gives 1, now 25 gives 1-0.5 =
	 * 0.5, and now 35 gives 0.
	 */
	public static float getpi(int lowStart,int lowEnd,int highStart,int highEnd,int now)
	{
		if(lowStart>=now)
		{
			return 0;
		}else if(lowEnd>=now)
		{
			return getpi(lowEnd,now,lowStart);
		}else if(highStart>=now)
		{
			return 1;
		}else if(highEnd>=now)
		{
			return 1-getpi(highEnd,now,highStart);
		}else
		{
			return 0;
		}
	}
	public static float getpi(float inMax,float inNow,float inMin)
	{
		float n=inMax-inMin;
		
		return (n<=0)?0:(inNow-inMin)/n;
	}
	public static boolean isinmathf(float inMax,float inNow,float inMin)
	{
		return (inNow<inMax)&&(inNow>=inMin);
	}
	public static boolean isinmath(int inMax,int inNow,int inMin)
	{
		return (inNow<inMax)&&(inNow>=inMin);
	}
	//產生亂數(最小值,最大值)
	public static int rand(int inMin,int inMax)
	{
		return randi(inMax-inMin,inMin);
	}
	public static int randi(int inRange,int inStart)
	{
		return (int)(Math.random()*inRange)+inStart;
	}
	//產生亂數(0~inRange-1)
	public static int rand(int inRange)
	{
		return (int)(Math.random()*inRange);
	}
	/**
	 * Swaps each index with a random index drawn from the whole array.
	 */
	public static void randi(int[] inSrc)
	{
		int a,i,n,r;
		
		n =inSrc.length;
		for(i=0;i<n;i++)
		{
			r=rand(n);
			a=inSrc[r];
			inSrc[r]=inSrc[i];
			inSrc[i]=a;
		}
	}
	public static int find(int[] inSrc,int inCheck)
	{
		int n =inSrc.length;

		for(int i=0;i<n;i++)if(inSrc[i]==inCheck)return i;
		return -1;
	}
	/**
	 * Only the first inNum elements are shuffled, and swaps stay within that prefix.
	 */
	public static void rand(int[] inSrc,int inNum)
	{
		int a,i,r;
		
		for(i=0;i<inNum;i++)
		{
			r=rand(inNum);
			a=inSrc[i];
			inSrc[i]=inSrc[r];
			inSrc[r]=a;
		}
	}
	public static <T> void rand(T[] inSrc,int inNum)
	{
		T a;
		int i,r;
		
		for(i=0;i<inNum;i++)
		{
			r=rand(inNum);
			a=inSrc[i];
			inSrc[i]=inSrc[r];
			inSrc[r]=a;
		}
	}
	public static <T> void rand(T[] inSrc)
	{
		rand(inSrc,inSrc.length);
	}
	public static <T> void rand(List<T> inList)
	{
		T a,b;
		int i,n,r;
		
		n=inList.size();
		for(i=0;i<n;i++)
		{
			r=rand(n);
			a=inList.get(i);
			b=inList.get(r);
			inList.set(i, b);
			inList.set(r, a);
		}
	}
	//取出最近2的N次方大小
	public static int Pow2N(int inMin)
	{
		int i=2;
		while(i<inMin)i<<=1;
		return i;
	}
	public static float lerpf(float inStart,float inEnd,float inTime)
	{
		return (inEnd-inStart)*inTime+inStart;
	}
	public static int lerpi(int inStart,int inEnd,float inTime)
	{
		// The scaled difference is truncated toward zero before inStart is added.
		// lerpi(0,10,0.55f) gives 5.
		return (int)(((float)(inEnd-inStart))*inTime)+inStart;
	}
	public static <T> void memset(T[] inArray,T inSet)
	{
		int n=inArray.length;
		
		for(int i=0;i<n;i++)inArray[i]=inSet;
	}
	public static void memset(int[] inArray,int inSet)
	{
		int n=inArray.length;
		
		for(int i=0;i<n;i++)inArray[i]=inSet;
	}
	
	//貝茲曲線
	public static float Bezier(float[] inPos,float inT)
	{
		float p,t;
		
		t=1.0f-inT;
		p=inPos[0]*t*t*t;
		p+=inPos[1]*t*t*inT*3.0f;
		p+=inPos[2]*t*inT*inT*3.0f;
		p+=inPos[3]*inT*inT*inT;
		return p;
	}
	//方向
	public static float BezierDX(float[] inPos,float inT)
	{
		float p1,p2,p3;
		
		p1=inPos[1]*3.0f+inPos[3]-inPos[2]*3.0f-inPos[0];
		p2=(inPos[0]-inPos[1]*2.0f+inPos[2])*3.0f;
		p3=(inPos[1]-inPos[0])*3.0f;
		return p1*inT*inT*3.0f+p2*inT*2.0f+p3;
	}
	//正規化
	public static void Normal(float[] nor)
	{
		float len;

		len=(float)Math.sqrt(nor[0]*nor[0]+nor[1]*nor[1]+nor[2]*nor[2]);
		nor[0]/=len;
		nor[1]/=len;
		nor[2]/=len;
	}
	
	public static String GetSDCardPath(String inPath)					
	{
		//判斷是否存在SD card
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			File sdCardDir = Environment.getExternalStorageDirectory();//取得路徑
			// inPath is appended as it is, so it needs its own leading separator. The method
			// returns null when external storage is not mounted.
			return sdCardDir.getParent()+"/"+sdCardDir.getName()+inPath;
		}
		return null;
	}
}
