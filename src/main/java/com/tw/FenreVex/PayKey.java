package com.tw.FenreVex;

public class PayKey {
	//发送登里
	public static final int SendLoginKey=1;
	//发送用户信息
	public static final int SendUserInfoKey=2;
	//请求订单
	public static final int GetOrderKey=3;
	//查询结果
	public static final int QueryResultrKey=4;
	//游戏服台传递过来的key
	public static String OrderKey="OrderKey";
	/** 订单号**/
	public static String OrderSerial="OrderSerial";
	/** 商品ID**/
	public static String GoodId="goodId";
	/** 游戏透传参数**/
	public static String GameBak="gameBak";
	/** 商品数量**/
	public static String GoodAmount="goodAmount";
	/** 商品价格**/
	public static String GoodPrice="goodPrice";
	/** 商品描述**/
	public static String GoodDescribe="goodDescribe";
	/** 商品名称**/
	public static String GoodName="GoodName";
	/** 游戏角色id **/
	public static String GameRoleId="gameRoleId";
	/** app id**/
	public static String ActivityId="activityId";
	/** app code**/
	public static String ActivityCode="activityCode";
}
