// Stand-in for the GPU: a GL10 that draws nothing, answers defaults and hands out texture names.
package com.teltero.android.host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLStandIn
{
	/** glGenTextures gives 1, 2, 3 ... per context; glReadPixels leaves the buffer zeroed (a black frame). */
	public static GL10 Create()
	{
		int[] next = {1};
		return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) ->
		{
			if(method.getDeclaringClass() == Object.class)
			{
				switch(method.getName())
				{
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return "GLStandIn";
				}
			}
			if(method.getName().equals("glGenTextures") && args[1] instanceof int[])
			{
				int[] names = (int[])args[1];
				for(int i = 0; i < (Integer)args[0]; i++) names[(Integer)args[2] + i] = next[0]++;
				return null;
			}
			Class<?> r = method.getReturnType();
			if(r == boolean.class) return false;
			if(r == int.class) return 0;
			if(r == float.class) return 0f;
			return null;
		});
	}
}
