package com.alretra.fengshui.db.util;

import android.content.ContentValues;

import java.lang.reflect.Field;

public class ContentValuesUtil {
	/**
	 * When t is null, every declared field of the object's class is used. Each value is stored as
	 * its toString(), and a null value stops the loop, leaving the entries put so far.
	 */
	static public ContentValues getContentValues(Object o,String[] t){
		ContentValues result=new ContentValues();
		Object oTemp;
		try {
			if(t==null){
				Field[] fs=o.getClass().getDeclaredFields();
				t=new String[fs.length];
				for(int i=0;i<fs.length;i++){
					t[i]=fs[i].getName();
				}
			}
			for(String temp:t){
				oTemp=ClassUtil.getValue(o, temp);
				result.put(temp, oTemp.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
