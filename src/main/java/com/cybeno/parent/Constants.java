/*
 * Shared constant keys for chat types, intent extras, message attributes, broadcast actions and
 * list items, plus the server base addresses and the endpoints built from them. Values that are
 * compared or sent must match their counterparts exactly.
 */
package com.cybeno.parent;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class Constants {

	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";

	/** 聊天类型：单聊 */
	public static final int CHATTYPE_SINGLE = 1;
	/** 聊天类型：群组 */
	public static final int CHATTYPE_GROUP = 2;
	/** 聊天类型：聊天室 */
	public static final int CHATTYPE_CHATROOM = 3;

	/**
	 * Intent extra keys. Sender and receiver must use these same strings.
	 */
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_USER_ID = "userId";

	/** 环信消息扩展属性：是否为语音电话。 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/** 环信消息扩展属性：是否为视频通话。 */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	/**
	 * Message attribute names are carried with chat messages, so both sides of a conversation rely
	 * on these exact strings.
	 */
	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
	public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
	// @消息
	public static final String MESSAGE_ATTR_AT_MSG = "em_at_message";
	// 机器人应答消息类型：文本,文件,地址,网络,链接
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/** 好友变动 */
	public final static String ACTION_CONTACT_CHANGED = "action_contact_changed";
	/** 群聊变动 */
	public final static String ACTION_GROUP_CHANGED = "action_group_changed";

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

	// 消息内容图片本地缓存
	public static final String CHAT_CACHE = "CHAT_CACHE";

	//正式
	public static final String HOST = "http://203.0.113.2:200/api/";
	public static final String IMAGE_HOST = "http://203.0.113.1/jeefw/";

	//第二渠道需要无需登录
	public static final String PUBLICROLE_URL= "http://203.0.113.2:200/api/api/public/";
	//第二渠道需要登录
	public static final String USERROLE_URL= "http://203.0.113.2:200/api/api/";
	//第二渠道不需要登录
	public static final String PUBLICROLE_NOAUTHO = "http://203.0.113.2:200/api/api/";

	// 获取图片
	public static final String GETIMAGE = "http://203.0.113.1/jeefw/api/public/media/";

	/**
	 * This is the no-login base with "media" appended.
	 */
	public static final String UP_IMAGE = PUBLICROLE_NOAUTHO + "media";
	public static final String UP_IMAGE2 = PUBLICROLE_URL + "media";


	public static final String FIRST = "First12";
	public static final int MESSAGE_SHOW_VERSION_DIALOG2 = 12;

	//微信
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public static final String WEIXIN_SECRETKEY = "YOUR_WEIXIN_SECRETKEY";
	public static final String WEIXIN_ID = "YOUR_WEIXIN_ID";

	//更新软件文件名
	public static final String APK_NAME ="ctp.apk";

	//消息取消后下载消息监听 productclick 消息类型
	//消息监听开启
	public static final boolean isCancelUpApp = true;
	public static final int MESSAGE_CANCEL_UP_APK = 0x000f;



}
