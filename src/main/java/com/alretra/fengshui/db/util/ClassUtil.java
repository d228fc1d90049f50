/*
 * Reads and writes bean properties by reflection, building getter and setter names from a field
 * name. It also converts string values into a field's type before setting them. Failures are
 * printed and swallowed, leaving a null result or an unchanged object.
 */
package com.alretra.fengshui.db.util;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class ClassUtil {
	public static Object getValue(Object o,String key){
		Object result=null;
		// Capitalises only the first letter: key "title" becomes "getTitle" and key "x" becomes
		// "getX". getMethod finds public getters, including inherited ones.
		String methodName="get"+key.substring(0,1).toUpperCase()+(key.length()>1?key.substring(1):"");
		try {
			Method method=o.getClass().getMethod(methodName);
			result=method.invoke(o);
		 }
		catch (Exception e) {
			Log.d("", "getValue::::::::: " + o);
			
			e.printStackTrace();
		}
		return result;
	}
	public static void setValue(Object o,String key,Object value){
		String methodName="set"+key.substring(0,1).toUpperCase()+(key.length()>1?key.substring(1):"");
		Field field;
		try {
			// The field must be declared on the object's own class, not a superclass. Its type
			// picks the setter overload, and invoke unboxes a wrapper value when the parameter is
			// a primitive.
			field = o.getClass().getDeclaredField(key);
			Method method=o.getClass().getMethod(methodName, field.getType());
			method.invoke(o, value);
		 }
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setValueFromString(Object o,String key,String sValue,String dateFormat){
		Field field;
		try {
			field = o.getClass().getDeclaredField(key);
			// Date fields are parsed with the given pattern; any other type, or a missing pattern,
			// goes through the type's String constructor, so an int field with "3" becomes new
			// Integer("3").
			if(dateFormat!=null&&!"".equals(dateFormat)&&Date.class.equals(field.getType())){
				Date value=DateUtil.stringToDate(dateFormat, sValue);
				setValue(o, key, value);
			}else{
				Class<?> clazz=field.getType();
				clazz=convertBasicType(clazz);
				try {
					Constructor<?> constructor= clazz.getConstructor(String.class);
					Object val=constructor.newInstance(sValue);
					setValue(o, key, val);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps each primitive type to its wrapper class so a String constructor can be looked up;
	 * other classes pass through unchanged.
	 */
	public static Class<?> convertBasicType(Class<?> clazz){
		if(long.class.equals(clazz)){
			return Long.class;
		}else if(int.class.equals(clazz)){
			return Integer.class;
		}else if(short.class.equals(clazz)){
			return Short.class;
		}else if(byte.class.equals(clazz)){
			return Byte.class;
		}else if(char.class.equals(clazz)){
			return Character.class;
		}else if(boolean.class.equals(clazz)){
			return Boolean.class;
		}else if(float.class.equals(clazz)){
			return Float.class;
		}else if(double.class.equals(clazz)){
			return Double.class;
		}
		return clazz;
	}
}
