/*
 * Plain data holder for one recommended app in the app list: its name, description, logo and apk
 * URLs, package and class names, and an id. Getters and setters read and write the fields directly
 * with no checks. Some accessor names differ from their fields, for example getDesc uses
 * description and getPackageName uses packname.
 */
package com.alretra.fengshui;

/**
 * 推荐应用信息
 */
public class AppInfo {
	private String logourl;  //应用图标
	private String name;  //应用名称
	private String description; //应用描述
	/**
	 * AppListItem uses this value to test whether the app is installed and to launch it.
	 */
	private String packname; //包名
	private String classname; //类名
	/**
	 * Passed to the download call when the row's download button is clicked.
	 */
	private String apkurl;  //apk下载地址
	private int id;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return description;
	}
	public void setDesc(String desc) {
		this.description = desc;
	}
	public String getLogoUrl() {
		return logourl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logourl = logoUrl;
	}
	public String getPackageName() {
		return packname;
	}
	public void setPackageName(String packageName) {
		this.packname = packageName;
	}
	public String getClassName() {
		return classname;
	}
	public void setClassName(String className) {
		this.classname = className;
	}
	public String getApkUrl() {
		return apkurl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkurl = apkUrl;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
