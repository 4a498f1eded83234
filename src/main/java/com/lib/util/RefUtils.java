/*
 * Looks up drawables and activity classes by name through reflection on the app's package, and
 * returns -1 or null when the lookup fails.
 */
package com.lib.util;

import android.content.Context;

public class RefUtils {

	public static int getDrawableId(Context ctx,String imagename)
	{
		int id=-1;
		try
		{
			Class cr=Class.forName(ctx.getPackageName()+".R$drawable");
			// The field is static, so getInt ignores its argument.
			id=cr.getField(imagename).getInt(cr);
		}catch(Exception e){e.printStackTrace();}
		
		return id;
	}
	public static Class getClass(Context ctx,String classname)
	{
		Class cr=null;
		try {
			// Looks only in the package's activity subpackage, so classname must be a simple name
			// such as one without dots.
			cr=Class.forName(ctx.getPackageName()+".activity."+classname);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cr;
	}
}
