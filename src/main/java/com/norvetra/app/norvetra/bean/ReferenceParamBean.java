package com.norvetra.app.norvetra.bean;

/**
 * This class does not extend BaseBean and declares code and message itself.
 */
public class ReferenceParamBean {
	
	
	/**
	 * param : null
	 * resultObject : {"userType":"2","isDeal":"0","isPub":"0"}
	 * message : 处理成功
	 * name : 处理类
	 * code : 0
	 */

	public String param;
	public ResultObjectBean resultObject;
	public String message;
	public String name;
	public int code;

	public static class ResultObjectBean {
		/**
		 * userType : 2
		 * isDeal : 0
		 * isPub : 0
		 */

		public String userType;
		public String isDeal;
		public String isPub;
	}
}
