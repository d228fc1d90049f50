/*
 * Converts between Date and strings using SimpleDateFormat patterns, including the SQLite-style
 * timestamp pattern, and creates a new formatter on each call. Conversion errors are printed and
 * give null instead of an exception.
 */
package com.alretra.fengshui.db.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	static public final String FORMAT_SQLITE="yyyy-MM-dd HH:mm:ss";
	static public final String FORMAT_SQLITE_DATE="yyyy-MM-dd";
	static public final String FORMAT_yyyyMMdd="yyyyMMdd";
	static public final String FORMAT_yyyyMMddHHmmss="yyyyMMddHHmmss";
	static public String dateToString(String format,Date date){
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		  String dateStr = null;  
		  try {  
		   dateStr = sdf.format(date);    
		  } catch (Exception e) {  
		   System.out.println("日期转换错误: " + e);  
		   e.printStackTrace();  
		  }  
		  return dateStr; 
	}
	
	static public Date stringToDate(String format,String date){
		// Null or empty input returns null without parsing.
		if(date==null||date.length()<1) return null;
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		  Date dd = null;
		  try {  
		      dd = sdf.parse(date);    
		  } catch (Exception e) {  
		   System.out.println("日期转换错误: " + e);  
		   e.printStackTrace();  
		  }  
		  return dd; 
	}
	
	static public String toStringDate(String format,int year,int month,int day){
		String datestring = year+"/"+month+"/"+day;  
		// Parses the year, month and day numbers in a fixed slash pattern, then reformats with the
		// caller's pattern. The month is 1-based, and default lenient parsing rolls out-of-range
		// values into the next month or year.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/M/d");
		  String dateStr = null;
		  try {  
		      Date dd = sdf.parse(datestring);  
		      sdf.applyPattern(format);  
		      dateStr = sdf.format(dd);  	      
		  } catch (Exception e) {  
		   System.out.println("日期转换错误: " + e);  
		   e.printStackTrace();  
		  }  
		  return dateStr; 
	}
	 static public String toSqliteDate(Date date){
		return dateToString(FORMAT_SQLITE, date);
	}
}
