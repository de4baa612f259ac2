/*
 * Holds the app's fixed configuration in one static class: server endpoint URLs, storage paths,
 * string keys, and integer request and result codes that are paired. It has no logic, and callers
 * read the fields directly. Each URL is built by appending a path to the shared IP base. IP and
 * every URL built from it are compile-time constant strings, so the Java compiler copies their
 * values into each class that uses them. Changing one therefore means recompiling those users, not
 * just this class. The storage path fields are not constants and are computed once, when the class
 * is first initialized.
 */
package com.symevo.utils;

import android.os.Environment;

/**
 * 静态变量
 */
public class Constant {
	/**
	 * 是否是测试环境
	 */
	public static final boolean IS_DEBUG = true;

	/**
	 * This is the only field that is neither final nor initialized here. It stays null until some
	 * code assigns it, and once assigned, every reader of this class sees the new value.
	 */
	public static String UPLOAD_APP_URL;

	/**
	 * This is a single path segment that starts with a separator but is not joined to any base
	 * directory in this class. It is separate from PATH_MY_APP, whose folder name also differs in
	 * letter case.
	 */
	public static final String PATH = "/judaren";
	/**
	 * This calls into the platform while the class is being initialized, so the first access to
	 * any non-constant field here triggers it. The result is an absolute path string, not a File.
	 */
	public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * The separator is read from the JVM system property rather than written in directly. On
	 * Android it is the forward slash.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * This line depends on the order of static initialization: PATH_SDCARD and FILE_SEPARATOR are
	 * declared above it, so they are already set when it runs. If it were moved above them, both
	 * would still be null, and the string would begin with the text null. For example, an external
	 * storage root of /storage/emulated/0 gives /storage/emulated/0/Judaren.
	 */
	public static final String PATH_MY_APP = PATH_SDCARD + FILE_SEPARATOR + "Judaren";

	/**
	 * This is the base for every endpoint below. It includes the scheme and has no trailing slash,
	 * which is why each appended path begins with one.
	 */
	public static final String IP = "https://www.service-host.example";						                                        // 获取ip
	/**
	 * Endpoint paths mix forms with and without a .do suffix, and some sit under /app while others
	 * sit directly under the base. Each string is sent as written, so copy a path exactly rather
	 * than normalizing it.
	 */
	public static final String LUNBOURL = IP + "/app/ad/advertiseMe.do";								                            // 获取首页轮播图
	public static final String PERSONAL_CENTER_URL = IP + "/app/users/pre_personal.do"; 				                            // 个人中心
	public static final String PERSONAL_PROFILE_URL = IP + "/app/users/personal.do"; 					                            // 个人资料
	public static final String GET_USER_POINT_URL = IP + "/mywallet/getPointsValue.do"; 			                                // 获取用户积分和用户判别
	/**
	 * Although it sits among the URLs, this is not one. It is a plain string key whose value is
	 * its own name.
	 */
	public static final String MY_ALBUM = "MY_ALBUM";
	public static final String USER_MESSAGE_URL = IP + "/app/message/msgUserInfoList.do"; 			                                // 获取用户消息列表
	public static final String REGISTERURL = IP + "/app/users/register.do";							                                // 注册
	public static final String AFTERREGISTER = IP + "/app/users/afterRegister.do";					                                // 注册
	/**
	 * Unlike AFTERLOGIN just below it, this path has no .do suffix.
	 */
	public static final String LOGINURL = IP + "/app/users/login_login";							                                    // 登录
	public static final String AFTERLOGIN = IP + "/app/users/afterLogin.do";							                                // 登录
	/**
	 * This route sits directly under /app, with no module segment between.
	 */
	public static final String CHECKLOGINSTATUS_URL = IP + "/app/isLogin"; 					                                        // 检测登录状态
	public static final String ARTICLEURL = IP + "/app/article/getArticle.do";						                                // 获取文章
	public static final String REDPACKAGEURL = IP + "/app/userbonus/list.do";							                                // 红包列表
	public static final String UPLOADPICTUREURL = IP + "/app/img/saveImg.do";							                                // 图片上传接口
	public static final String MASTERURL = IP + "/app/skill/list.do";									                                // 技能大师列表
	public static final String ERROELOGURL = IP + "/app/log/getErrorLog";								                                // 上传错误log
	public static final String SKILLFIRSTURL = IP + "/app/category/getParentCategory";				                                    // 技能一级
	public static final String SKILLSECONDURL = IP + "/app/category/getSonCategory";					                                // 技能二级
	/**
	 * This URL already carries a query parameter. Any further parameters added to the string must
	 * follow with & rather than ?.
	 */
	public static final String HOT_SEARCH_URL = IP + "/app/config/hotSearch?code=keywords"; 								        // 技能搜索
	public static final String SKILL_DETAILS_URL = IP + "/app/skill/skill_detail.do"; 										        // 技能详情
	/**
	 * This is the same route as PERSONAL_PROFILE_URL but without the .do suffix. They are separate
	 * constants, so editing one does not change the other.
	 */
	public static final String MASTER_INFO_URL = IP + "/app/users/personal"; 												        // 大师信息
	public static final String MASTER_DETAILS_URL = IP + "/app/skill/personalInfoText.do"; 									        // 大师技能详情
	public static final String MASTER_SIGN_LIST_URL = IP + "/app/taskitem/listAll"; 										        // 大师签名列表
	public static final String FOUND_URL = IP + "/app/timeline/timeLineList"; 												        // 首页发现
	public static final String TASK_INFO_URL = IP + "/app/task/task_detail.do"; 											        // 任务详情
	public static final String NEWSKILLFIRSTURL = IP + "/app/navigation/getNavigation.do";  				                        // 认识新技能一级标签
	public static final String SKILLNAVIGATIONFIRSTURL = IP + "/app/navigation/getHomeNav.do";  		                            // 认识新技能一级标签
	public static final String VERIFYSKILLCATEGORY = IP + "/app/skill/verifySkillCategory.do";  		                            // 校验用户是否可以发布技能校验
	/**
	 * This resolves to the same address as CHANGE_PASSWORD_URL, but the two are independent
	 * constants.
	 */
	public static final String MODIFY_PASSORD_URL = IP + "/app/users/modifyPassword";				                                // 修改密码
	public static final String BIND_URL = IP + "/app/users/bindingAccount.do";			                                            // 绑定手机，邮箱
	/**
	 * This route and the other /payorder routes below sit directly under the base, not under /app,
	 * so any change to the /app prefix leaves them untouched.
	 */
	public static final String APPLY_DRAWBACK_URL = IP + "/payorder/refund";			                                            // 申请退款
	public static final String MY_ORDER_DRAWBACK_LIST_URL = IP + "/payorder/getRefundInfo";		                                // 我的订单退款列表
	public static final String TRUSTEESHIP_BALANCE_URL = IP + "/payorder/getallparameters.do";		                                // 托管余额
	public static final String TRUSTEESHIP_USE_BALANCE_URL = IP + "/payorder/dopay.do";		    	                                // 托管使用余额
	public static final String TRUSTEESHIP_TASK_LIST_URL = IP + "/app/task/goConfirm";		    	                                // 托管任务列表
	public static final String TRUSTEESHIP_CONFIRM_TASK_URL = IP + "/app/task/confirm";		    	                                // 托管确认接任务
	public static final String PUBLISH_TASK_URL = IP + "/app/task/publish.do";		    			                                // 发布任务
	public static final String MY_PUBLISH_ORDER_INFO_URL = IP + "/app/orderitem/orderDetail";		                                // 我发布的任务详情
	public static final String MY_ATTEND_ORDER_INFO_URL = IP + "/app/orderitem/orderItemDetail";		                            // 我参与的任务详情
	public static final String LOGIN_OUT_URL = IP + "/app/users/logout.do";		    	                                            // 退出登录
	public static final String FANS_URL = IP + "/app/attention/getFansInfo";		    	                                        // 粉丝列表
	public static final String ATTENTION_MASTER_URL = IP + "/app/attention/getAttentionInfo.do";		                            // 关注大师列表
	public static final String mStrAttentionUrl = IP + "/app/attention/save.do";	    				                            // 关注
	public static final String mStrDisattentionUrl = IP + "/app/attention/delete.do";	   			                                // 取消关注
	public static final String MYSKILLLISTURL = IP + "/app/skill/mySkills.do";		    				                            // 我的技能
	public static final String PUBLISHED_TASK_URL = IP + "/app/task/list.do";		    				                            // 我已发布的任务列表
	public static final String MY_PUBLISHED_DISPAY_TASK_URL = IP + "/app/task/myPublished.do";		                                // 最新展示的发布的任务列表
	public static final String MY_JOINED_TASK_URL = IP + "/app/task/myJoined.do";                                                   // 我的参与的任务列表
	public static final String TASK_TYPE_URL = IP + "/app/task/goPublish";								                            // 任务类别
	public static final String MASTER_OR_PUBLISH_SCORE_URL = IP + "/app/comment/CommentById.do";			   	                    // 大师或雇主评分
	public static final String MASTER_SCORE_URL = IP + "/app/comment/CommentRankById.do";		  			                        // 大师评分平均分
	public static final String MODIFY_SKILL_URL = IP + "/app/skill/edit.do";										                // 修改技能
	public static final String SET_TRADE_PSD_URL = IP + "/app/myWallet/addTradingPassword";		   		                            // 设置交易密码
	public static final String SIGN_UP_URL = IP + "/app/taskitem/save";		   							                            // 报名
	public static final String SIGN_UP_IS_PASS_URL = IP + "/app/taskitem/ispass";		   			                                // 查看用户是否报名过
	public static final String TRADE_INFO_URL = IP + "/app/account_log/listBallanceLog.do";		   	                                // 交易记录
	public static final String MY_INTEGRAL_URL = IP + "/app/account_log/listPayPointsLog.do";		   	                            // 我的积分
	public static final String MY_LEVEL_INTEGRAL_URL = IP + "/account_log/listRankPointsLog.do";		                            // 我的等级积分
	public static final String GET_BALANCE_URL = IP + "/app/myWallet/getUserMoney.do";		   			                        // 获取余额
	public static final String IS_WITHDRAW_URL = IP + "/app/myWallet/getUserAccount.do";		   			                        // 是否可以提现
	public static final String WITHDRAW_URL = IP + "/app/myWallet/withdrawDeposit.do";		   			                            // 提现
	public static final String HAS_TRADE_PSD_URL = IP + "/app/myWallet/getTradingPassword";		   		                            // 是否有交易密码
	public static final String GET_BIND_ALIPAY_URL = IP + "/app/users/accountManagement.do";		   		                        // 获取绑定支付宝
	public static final String VERIFY_TRADE_PSD_URL = IP + "/app/myWallet/verifyTradingPassword.do";		                        // 校验交易密码
	public static final String CHANGE_BIND_ALIPAY_URL = IP + "/app/myWallet/verifySaveAccount";			                            // 校验保存绑定支付宝
	public static final String COMPANY_APPROVE_URL = IP + "/app/users/enterpriseCertificate";			                            // 企业认证
	public static final String CHECK_PHONE_URL = IP + "/app/users/hasPhone.do";							                            // 校验手机号
	public static final String SMS_VERIFY_MATCH_URL = IP + "/app/users/compareMessageCode.do";			                            // 校验短信验证码
	public static final String SMS_VERIFY_URL = IP + "/app/users/getMessageCode.do";						                        // 获取短信验证码
	public static final String SETTLEMENT_LIST_URL = IP + "/app/taskitem/list";			    			                            // 他人结算
	public static final String START_WORK_URL = IP + "/app/policy/goInsure";			    				                        // 开始工作，我的保费
	public static final String FORCE_LOGIN_OUT_URL = IP + "/app/users/forcelogout.do";			    	                            // 强制退出登录
	public static final String PERSON_APPROVE_URL = IP + "/app/users/personalCertificate.do";						                // 个人认证url
	public static final String IS_APPROVE_URL = IP + "/certificate/isPass.do";						                                // 是否认证url
	public static final String GET_APPROVE_URL = IP + "/app/users/goCertificate.do";						                        // 获取认证信息url
	public static final String MASTER_APPROVE_URL = IP + "/app/users/skillCertificate";						                    // 大师认证url
	public static final String MY_ATTEND_ORDER_URL = IP + "/app/orderinfo/myJoinedOrderList";						                // 我参与的任务订单列表
	public static final String PUBLISHER_ORDER_PAY_URL = IP + "/app/orderitem/goPayWage";						                    // 发布订单详情
	public static final String MY_PUBLISH_TASK_PAY_URL = IP + "/app/orderinfo/myPublishTaskList";						            // 我的发布任务列表
	public static final String MY_ATTEND_TASK_URL = IP + "/app/orderinfo/myJoinedTaskList";						                // 我参与的任务列表
	public static final String MY_PUBLISH_ORDER_DIAPAY_URL = IP + "/app/orderinfo/myPublishNoPay";						            // 我的发布的订单待支付页面
	public static final String MY_PUBLISH_ORDER_DELETE_URL = IP + "/app/orderinfo/deleteOrder";						                // 删除我发布的订单
	public static final String MY_PUBLISH_ORDER_PAY_URL = IP + "/app/orderinfo/myPublishPaid";						                // 我的发布的订单已支付页面
	public static final String ORDER_PAY_URL = IP + "/payorder/handleWage.do";					                                    // 订单付款
	public static final String CLEANSESSIONLISTURL = IP + "/app/users/cleanSessionList.do";			                                // 删除的对话列表接口
	public static final String DELETE_JOINEDTASK_URL = IP + "/app/task/delete.do";						                            // 删除已参与的任务接口
	public static final String FEEDBACK_URL = IP + "/app/advice/save";												            // 意见反馈接口
	public static final String CHANGE_PHONE_URL = IP + "/app/users/changePhone.do";						                            // 更换手机号
	/**
	 * The version lookup goes through the config module, the same module HOT_SEARCH_URL uses.
	 */
	public static final String GET_VERSION_CODE_URL = IP + "/app/config/getConfigLoadPath";					                    // 获取版本号
	public static final String MY_PROFILE_CHANGE_URL = IP + "/app/users/editPersonInfo.do";					                        // 修改头像，昵称，签名
	public static final String DELETE_DYNAMIC_URL = IP + "/app/timeline/deleteTimeline";					                        // 删除动态
	public static final String PUBLIS_HDYNAMIC_URL = IP + "/app/timeline/saveTimeline";					                            // 发布动态
	public static final String PHOTO_ALBUM_URL = IP + "/app/timeline/gallaryList";						                            // 相册列表
	public static final String PHOTO_ALBUM_INFO_URL = IP + "/app/timeline/getFeedBackDetail";						                // 相册详情
	public static final String ADD_COMMENTS_OR_REPLY_URL = IP + "/app/timeline/saveFeedback";						                // 回复评论
	/**
	 * This has the same value as ADD_COMMENTS_OR_REPLY_URL, so album-detail comments and replies
	 * both go to the one saveFeedback route.
	 */
	public static final String PHOTO_ALBUM_INFO_EVALUTION_URL = IP + "/app/timeline/saveFeedback";	                                // 相册详情的评论
	public static final String DELETE_COMMENTS_OR_REPLY_URL = IP + "/app/timeline/deleteFeedback";	    	                        // 删除回复
	public static final String DELETE_SKILL_URL = IP + "/app/skill/delete.do";							    		                // 删除技能
	public static final String EDIT_PUBLISH_TASK_URL = IP + "/app/task/edit.do";							    	                    // 编辑已发布任务
	public static final String EDIT_TASK_INFO_URL = IP + "/app/task/goEdit.do";									                // 点击编辑获取任务信息
	/**
	 * Deposits use two different routes in the wallet module: this one has no .do suffix, while
	 * CHARGE_URL has one.
	 */
	public static final String WECHAT_PAY_URL = IP + "/app/myWallet/wXinDeposit";									                // 我的钱包微信支付
	public static final String CHAT_HISTORY_URL = IP + "/app/chat/getChatMessage.do";								                // 获取聊天记录
	public static final String FOUNDPASSORDURL = IP + "/app/users/forgetPassword.do";							                    // 忘记密码
	public static final String CHANGE_PASSWORD_URL = IP + "/app/users/modifyPassword";							                    // 修改密码
	public static final String CHARGE_URL = IP + "/app/myWallet/aLiPayDeposit.do";                        		                    // 充值
	public static final String COMMENT_ORDER_URL = IP + "/app/comment/saveComment";                        	                        // 评价
	public static final String REPLY_ORDER_URL = IP + "/app/comment/saveCommentBack";                       	                    // 回复评价
	public static final String MASTERINTRODUCTION = IP + "/app/skill/personal";                       		                        // 我是什么大师
	public static final String MASTER_COMPANY_INFO_URL = IP + "/app/enterprise/listPersonal.do";  	                                // 大师公司列表数据
	public static final String MASTER_EXPERIENCE_URL = IP + "/app/users/resumes.do";                                                // 大师工作经验
	/**
	 * Despite its name, this is an endpoint URL like those above, not a key.
	 */
	public static final String UPLOAD_LOCATION = IP + "/app/users/getPosition.do";                                                  // 上传位置
	/**
	 * From here on, the string fields are keys, not URLs. Only their values matter to code that
	 * looks entries up by them, so renaming a field is harmless but changing its text changes the
	 * key.
	 */
	public static final String USERID = "userId";                                                                                 // userId
	public static final String PUBLISHSKILLURL = IP + "/app/skill/publish.do";                                                      // 发布技能
	public static final String SKILLID = "SKILLID"; //技能id
	public static final String FROMMASTERLIST = "FROMMASTERLIST";
	public static final String FROMTASKINFO = "FROMTASKINFO";
	public static final String SOURCE = "SOURCE";
	public static final String PROVINCE = "PROVINCE";
	public static final String CITY = "CITY";
	public static final String NICKNAME = "NICKNAME"; //昵称
	public static final String USERNAME = "USERNAME"; //用户名
	public static final String DISTANCE = "DISTANCE";
	public static final String IS_MAIN_PAGE = "NEW_MENU";
	public static final String ISTASK = "ISTASK";
	public static final String OLD_MENU = "OLD_MENU";
	public static final String NEW_MENU = "IS_NEW_MENU";
	public static final String MASTER_ALBUM = "MASTER_ALBUM";
	public static final String DYNAMIC_ALBUM = "DYNAMIC_ALBUM";
	public static final String FROM_MAIN_MASTER = "FROM_MAIN_MASTER";
	public static final String LOCATION_SUCCESS = "LOCATION_SUCCESS";
	public static final String LOCATION_FAILURE = "LOCATION_FAILURE";
	public static final String LOCATION_MARK = "LOCATION_MARK";
	public static final String CITYID = "CITYID";                                                                                   // cityid
	/**
	 * LONGITUDE and LATITUDE are key names only; this class stores no coordinate value.
	 */
	public static final String LONGITUDE = "LONGITUDE";                                                                             // 经度
	public static final String LATITUDE = "LATITUDE";                                                                               // 纬度
	/**
	 * This is the first integer code. Unlike most request codes below it, it has no matching
	 * result code in this class.
	 */
	public static final int CITYREQUESTCODE = 10001;
	/**
	 * Most request codes in this block have a result code in the next block equal to the request
	 * code plus one. For example, 11000 pairs with CHANGE_NICKNAME_RESPONSECODE 11001, and 19000
	 * pairs with PUBLISH_SKILL_RESPONSECODE 19001.
	 */
	public static final int CHANGE_NICKNAME_REQUESTCODE = 11000;
	public static final int CHANGE_USERNAME_REQUESTCODE = 11100;
	public static final int CHANGE_SIGN_REQUESTCODE = 12000;
	public static final int CHANGE_WORKEXPERIENCE_REQUESTCODE = 13000;
	public static final int CHANGE_LOCATION_REQUESTCODE = 14000;
	public static final int CREATE_NEW_SKILL_REQUESTCODE = 15000;
	public static final int PUBLISH_DYNAMIC_REQUESTCODE = 16000;
	public static final int CHANGE_NEW_SKILL_REQUESTCODE = 16000;
	public static final int CHOOSE_SKILL_REQUESTCODE = 17000;
	public static final int CHOOSE_LOCATION_REQUESTCOODE = 18001;
	public static final int PUBLISH_SKILL_REQUESTCODE = 19000;

	/**
	 * Because each result code is its request code plus one, every result code ends in 1. The only
	 * request codes ending in 1 are CITYREQUESTCODE 10001 and CHOOSE_LOCATION_REQUESTCOODE 18001,
	 * and neither equals any result code here, so no request code and result code share a value.
	 */
	public static final int CHANGE_NICKNAME_RESPONSECODE = 11001;
	public static final int CHANGE_USERNAME_RESPONSECODE = 11101;
	public static final int CHANGE_SIGN_RESPONSECODE = 12001;
	public static final int CHANGE_WORKEXPERIENCE_RESPONSECODE = 13001;
	public static final int CHANGE_LOCATION_RESPONSECODE = 14001;
	public static final int CREATE_NEW_SKILL_RESPONSECODE = 15001;
	public static final int PUBLISH_DYNAMIC_RESPONSECODE = 16001;
	public static final int CHANGE_NEW_SKILL_RESPONSECODE = 16001;
	public static final int CHOOSE_SKILL_RESPONSECODE = 17001;
	/**
	 * This is the last pair, 19000 and 19001, and no code in this class uses the 20000 range.
	 */
	public static final int PUBLISH_SKILL_RESPONSECODE = 19001;

}
