package com.alretra.fengshui.db.util;

import android.content.ContentValues;

import java.lang.reflect.Field;

public class ContentValuesUtil {
	/**
	 * When t is null, every declared field of the object's class is used. Each value is stored as
	 * its toString(). A null value, or a field without a getter, is left out.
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
				if(oTemp!=null){
					result.put(temp, oTemp.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
