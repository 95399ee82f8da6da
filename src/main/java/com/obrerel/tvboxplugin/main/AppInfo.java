/*
 * Mutable holder for the three strings handed to CSTBoxInterface.init; each field starts null and
 * changes only through its setter.
 */
package com.obrerel.tvboxplugin.main;

public final class AppInfo{
	private String appId=null;
	private String appKey=null;
	private String appVersion=null;

	public final String getAppId(){
		return appId;
	}
	
	public final String getAppKey(){
		return appKey;
	}
	
	public final String getAppVersion(){
		return appVersion;
	}
	
	public final void setAppId(String appId){
		this.appId=appId;
	}
	
	public final void setAppKey(String appKey){
		this.appKey=appKey;
	}
	
	public final void setAppVersion(String appVersion){
		this.appVersion=appVersion;
	}
}
