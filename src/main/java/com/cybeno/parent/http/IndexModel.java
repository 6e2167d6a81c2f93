/*
 * Builds and sends the app's HTTP requests to one fixed server for login, registration, password
 * reset, school news, activities, teachers, recipes, health knowledge, stories, songs, sign-in
 * points and class management. Every method returns nothing. Each one composes a URL, optionally
 * adds RequestParams, and passes both to the shared client from HttpUtil.getClient(). The caller's
 * GsonHttpResponseHandler then receives the reply asynchronously. Apart from the login,
 * registration and reset calls, every URL carries userId from the inherited getId(), so those
 * requests depend on whatever user state BaseModel holds. Free-text comment content goes through
 * the inherited encode, while search keys travel as RequestParams.
 */
package com.cybeno.parent.http;

import com.loopj.android.http.RequestParams;
import com.cybeno.parent.util.DevLog;
import com.cybeno.parent.util.HttpUtil;

/**
 * 首页模块
 */
public class IndexModel extends BaseModel {

	/**
	 * 登录
	 * 
	 * @param name
	 *            用户名
	 * @param pwd
	 *            密码
	 */
	public void login(String name, String pwd,
			GsonHttpResponseHandler responseHandler) {
		// Credentials travel in the POST body as form fields rather than in the URL, which is why
		// only the user name appears in the log line below.
		String url = "http://203.0.113.1:200/api/SystemLogin";
		// 日志中不输出密码
		DevLog.e("http://203.0.113.1:200/api/SystemLogin" + "?username=" + name);
		// RequestParams takes alternating key/value pairs, so departmentType is always sent as the
		// literal 0 alongside username and password.
		HttpUtil.getClient().post(url, new RequestParams("username", name, "password", pwd, "departmentType", "0"),
				responseHandler);
	}

	/**
	 * 注册 发送验证码
	 * 
	 * @param phone
	 */
	public void getCode(String phone, GsonHttpResponseHandler responseHandler) {
		// The key is spelled phoneNumber with a capital N here but phonenumber in checkCode,
		// register and the reset calls; keep each endpoint's keys exactly as written.
		String url = "http://203.0.113.1:200/api/RegistrationCode" + "?phoneNumber=" + phone;
		// Only requests that a code be sent; nothing is stored here, and the handler's reply is
		// the only result.
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 注册 验证验证码
	 * 
	 * @param phone
	 *            电话
	 * @param code
	 *            验证码
	 */
	public void checkCode(String phone, String code,
			GsonHttpResponseHandler responseHandler) {
		// Sends back the code obtained after getCode; according to the method comments, this step
		// sits between getCode and register in the registration flow.
		String url = "http://203.0.113.1:200/api/RegistrationPass" + "?phonenumber=" + phone
				+ "&verification=" + code;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 注册 数据上传
	 * 
	 * @param phone
	 *            电话
	 * @param name
	 *            姓名
	 * @param pwd
	 *            密码
	 */
	public void register(String phone, String name, String pwd,
			GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/RegistrationSave";
		// The arguments map to the keys phonenumber, password and username, so the name argument
		// is sent as username.
		HttpUtil.getClient().post(url, new RequestParams("phonenumber", phone, "password", pwd, "username", name),
				responseHandler);
	}

	/**
	 * 忘记密码 获取验证码
	 * 
	 * @param phone
	 */
	public void resetPwdCode(String phone,
			GsonHttpResponseHandler responseHandler) {
		// Starts a password reset by requesting a code for the phone; pwdReset later sends that
		// code back together with the new password.
		String url = "http://203.0.113.1:200/api/ResetCode" + "?phonenumber=" + phone;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 忘记密码 重置密码
	 * 
	 * @param name
	 *            姓名
	 * @param phone
	 *            电话
	 * @param code
	 *            验证码
	 * @param pwd
	 *            密码
	 */
	public void pwdReset(String name, String phone, String code, String pwd,
			GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/ResetSave";
		// Here the code goes under a capitalised Verification key, and the name argument goes
		// under name rather than username as in register.
		HttpUtil.getClient().post(url, new RequestParams("phonenumber", phone, "name", name, "password", pwd,
				"Verification", code), responseHandler);
	}

	/**
	 * 获取幼儿园信息
	 */
	public void getSchoolInfo(GsonHttpResponseHandler responseHandler) {
		// No argument selects the school; the server is queried only by the id from getId().
		String url = "http://203.0.113.1:200/api/ProfileInfo" + "?userId=" + getId();
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 幼儿园新闻列表
	 */
	public void news_SchoolNewsList(int pager,
			GsonHttpResponseHandler responseHandler) {
		// Paged list where pager is sent as page, so pager 2 yields a query ending in &page=2; no
		// bounds check is made here.
		String url = "http://203.0.113.1:200/api/NewsList" + "?userId=" + getId() + "&page=" + pager;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 幼儿园新闻详情
	 */
	public void news_SchoolInfoDetail(String id,
			GsonHttpResponseHandler responseHandler) {
		// News detail and like name the item newId, while the news comment list and comment save
		// use newsid.
		String url = "http://203.0.113.1:200/api/NewsInfo" + "?userId=" + getId() + "&newId=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 幼儿园新闻点赞
	 */
	public void news_zan(String id, GsonHttpResponseHandler responseHandler) {
		// The news like is sent as GET, whereas the other like calls in this class use POST.
		String url = "http://203.0.113.1:200/api/NewsCount" + "?userId=" + getId() + "&newId=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}

	/**
	 * 幼儿园新闻评论列表
	 */
	public void news_commentList(String id, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/NewsComment" + "?userId=" + getId() + "&newsid=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 幼儿园新闻发布评论
	 */
	public void news_releaseComment(String id,String content, GsonHttpResponseHandler responseHandler) {
		// The comment text passes through the inherited encode before it is placed in the query
		// string; the id is appended as given.
		String url = "http://203.0.113.1:200/api/NewsSave" + "?userId=" + getId() + "&newsid=" + id+"&content=" + encode(content);
		// POST with a URL only: no form fields are attached, so all values reach the server
		// through the query string.
		HttpUtil.getClient().post(url, responseHandler);
	}

	/**
	 * 活动 -- 最新活动列表
	 */
	public void active_list(int pager, GsonHttpResponseHandler responseHandler) {
		// Same paging scheme as the news list: pager becomes page.
		String url = "http://203.0.113.1:200/api/ActionList" + "?userId=" + getId() + "&page=" + pager;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 活动 -- 活动详情
	 */
	public void active_detail(String id,GsonHttpResponseHandler responseHandler) {
		// Activity detail and like name the item noticeId, but the activity comment list and
		// comment save use activeid.
		String url = "http://203.0.113.1:200/api/ActionInfo" + "?userId=" + getId() + "&noticeId=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 活动 -- 活动点赞
	 */
	public void active_zan(String id,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/ActionCount" + "?userId=" + getId() + "&noticeId=" + id;
		// The like is a POST whose data all travels in the query string.
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 活动 -- 活动评论列表
	 */
	public void active_comment(String id,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/ActionComment" + "?userId=" + getId() + "&activeid=" + id;
		// This comment list is fetched with POST, while the news, knowledge and story comment
		// lists use GET; keep the verb per endpoint.
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 活动 -- 活动保存评论
	 */
	public void active_commentSave(String id,String content,GsonHttpResponseHandler responseHandler) {
		// Follows the same pattern as the news comment: encoded content, with the item id under
		// activeid.
		String url = "http://203.0.113.1:200/api/ActionSave" + "?userId=" + getId() + "&activeid=" + id + "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 名师风采 -- 老师风采列表
	 */
	public void teacher_list(int pager,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/TeacherList" + "?userId=" + getId() + "&page=" + pager;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 名师风采 -- 老师风采详情
	 */
	public void teacher_detail(String id,GsonHttpResponseHandler responseHandler) {
		// Teacher detail and like use teacherId, while the comment endpoints use lower-case
		// teacherid.
		String url = "http://203.0.113.1:200/api/TeacherInfo" + "?userId=" + getId() + "&teacherId=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 名师风采 -- 老师风采点赞
	 */
	public void teacher_zan(String id,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/TeacherCount" + "?userId=" + getId() + "&teacherId=" + id;
		// POST with query-only data, like the other like calls except news_zan.
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 名师风采 -- 老师风采评论列表
	 */
	public void teacher_commentlist(String id,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/TeacherComment" + "?userId=" + getId() + "&teacherid=" + id;
		// Fetched with POST, like the activity comment list.
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 名师风采 -- 老师风采评论保存
	 */
	public void teacher_releasecomment(String id,String content,GsonHttpResponseHandler responseHandler) {
		// The content is encoded before it is appended after teacherid.
		String url = "http://203.0.113.1:200/api/TeacherSave" + "?userId=" + getId() + "&teacherid=" + id + "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 幼儿健康菜谱 -- 每周菜谱
	 */
	public void menu_info(GsonHttpResponseHandler responseHandler) {
		// The weekly recipe request takes only the user id; there is no paging or week argument.
		String url = "http://203.0.113.1:200/api/RecipeList" + "?userId=" + getId();
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 幼儿健康常识 -- 健康常识分类列表
	 */
	public void child_Knowledgetype(int pager, GsonHttpResponseHandler responseHandler) {
		// From here on, two parallel families follow: child_* for preschool health knowledge and
		// export_* for medical education. They differ only in endpoint names and in the item key
		// (preschoolId versus medId).
		String url = "http://203.0.113.1:200/api/PreschoolCategoryList" + "?userId=" + getId() + "&page="+pager;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 儿童疾病健康宣教 -- 健康常识分类列表
	 * 
	 */
	public void export_Knowledgetype(int pager, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/MedicalEducationCategoryList" + "?userId=" + getId() + "&page="+pager;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 幼儿健康常识 -- 健康常识列表（分类）
	 */
	public void child_KnowledgeList(int pager,String type,GsonHttpResponseHandler responseHandler) {
		// The type argument is sent under classid, so pager 1 with type "3" yields a query ending
		// in &page=1&classid=3.
		String url = "http://203.0.113.1:200/api/PreSchoolList" + "?userId=" + getId() + "&page=" + pager + "&classid="+type;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 儿童疾病健康宣教 -- 健康常识列表（分类）
	 */
	public void export_KnowledgeList(int pager,String type,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/MedicalEducationList" + "?userId=" + getId() + "&page=" + pager + "&classid="+type;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 幼儿健康常识 -- 健康常识搜索列表
	 */
	public void child_KnowledgeSearchList(int pager,String key,GsonHttpResponseHandler responseHandler) {
		// The search key is not concatenated into the URL. It is passed as the RequestParams field
		// title, which the library URL-encodes and adds to the GET query next to userId and page.
		String url = "http://203.0.113.1:200/api/PreschoolSearch" + "?userId=" + getId() + "&page=" + pager;
		HttpUtil.getClient().get(url, new RequestParams("title", key), responseHandler);
	}
	
	/**
	 * 儿童疾病健康宣教 -- 健康常识搜索列表
	 */
	public void export_KnowledgeSearchList(int pager,String key, GsonHttpResponseHandler responseHandler) {
		// Mirrors child_KnowledgeSearchList with its own endpoint and the same title field.
		String url = "http://203.0.113.1:200/api/MedicalEducationSearch" + "?userId=" + getId() + "&page=" + pager;
		HttpUtil.getClient().get(url, new RequestParams("title", key), responseHandler);
	}
	
	/**
	 * 幼儿健康常识 -- 健康常识详情
	 */
	public void child_KnowledgeDetail(String key,GsonHttpResponseHandler responseHandler) {
		// The detail request names the item preschoolId; the like, comment-list and comment-save
		// calls of this family use the same key.
		String url = "http://203.0.113.1:200/api/PreSchoolInfo" + "?userId=" + getId() + "&preschoolId=" + key;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 儿童疾病健康宣教 -- 健康常识详情
	 */
	public void export_KnowledgeDetail(String key, GsonHttpResponseHandler responseHandler) {
		// Medical education uses medId throughout detail, like and comments.
		String url = "http://203.0.113.1:200/api/MedicalEducationInfo" + "?userId=" + getId() + "&medId=" + key;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 幼儿健康常识-- 健康常识点赞
	 */
	public void child_zan(String key, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/PreSchoolCount" + "?userId=" + getId() + "&preschoolId=" + key;
		// The like is a POST with query-only data.
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 儿童疾病健康宣教-- 健康常识点赞
	 */
	public void export_zan(String key, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/MedicalEducationCount" + "?userId=" + getId() + "&medId=" + key;
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 幼儿健康常识-- 健康常识点评论列表
	 */
	public void child_commentlist(String key, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/PreSchoolComment" + "?userId=" + getId() + "&preschoolId=" + key;
		// Both knowledge families fetch their comment lists with GET.
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 儿童疾病健康宣教-- 健康常识点评论列表
	 */
	public void export_commentlist(String key, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/MedicalEducationComment" + "?userId=" + getId() + "&medId=" + key;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 幼儿健康常识-- 健康常识保存评论
	 */
	public void child_releaseComment(String key, String content, GsonHttpResponseHandler responseHandler) {
		// The encoded content follows preschoolId in the query.
		String url = "http://203.0.113.1:200/api/PreSchoolSave" + "?userId=" + getId() + "&preschoolId=" + key + "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 儿童疾病健康宣教-- 健康常识保存评论
	 */
	public void export_releaseComment(String key, String content, GsonHttpResponseHandler responseHandler) {
		// The same comment-save pattern applies, keyed by medId.
		String url = "http://203.0.113.1:200/api/MedicalEducationSave" + "?userId=" + getId() + "&medId=" + key + "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 睡前故事 -- 睡前故事故事分类列表
	 */
	public void beforeSleep_Type(GsonHttpResponseHandler responseHandler) {
		// Story categories are requested with page fixed at 1, so only the first page is ever
		// fetched.
		String url = "http://203.0.113.1:200/api/StoryCategoryList" + "?userId=" + getId() + "&page=1";
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 睡前故事 -- 睡前故事故事列表(分类)
	 */
	public void beforeSleep_list(int pager, String type,GsonHttpResponseHandler responseHandler) {
		// Story list by category: pager goes under page and the type argument under classid.
		String url = "http://203.0.113.1:200/api/StoryList" + "?userId=" + getId() + "&page="+pager+"&classid="+type;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 睡前故事 -- 睡前故事搜索列表
	 */
	public void beforeSleep_searchlist(int pager, String key,GsonHttpResponseHandler responseHandler) {
		// The search text goes as the title RequestParam, as in the knowledge searches.
		String url = "http://203.0.113.1:200/api/StorySearch" + "?userId=" + getId() + "&page=" + pager;
		HttpUtil.getClient().get(url, new RequestParams("title", key), responseHandler);
	}
	
	/**
	 * 睡前故事 -- 睡前故事详情
	 */
	public void beforeSleep_detail(String id, GsonHttpResponseHandler responseHandler) {
		// Stories use lower-case storyid for detail, like and comments.
		String url = "http://203.0.113.1:200/api/StoryInfo" + "?userId=" + getId() + "&storyid=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 睡前故事 -- 睡前故事点赞
	 */
	public void beforeSleep_zan(String storyid, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/StoryCount" + "?userId=" + getId() + "&storyid=" + storyid;
		// The like is a POST with query-only data.
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 睡前故事 -- 睡前故事评论列表
	 */
	public void beforeSleep_commentlist(String id, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/StoryComment" + "?userId=" + getId() + "&storyid=" + id;
		// Comment list fetched with GET.
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 睡前故事 -- 睡前故事保存评论
	 */
	public void beforeSleep_releaseComment(String id, String content, GsonHttpResponseHandler responseHandler) {
		// The content is encoded before being appended after storyid.
		String url = "http://203.0.113.1:200/api/StorySave" + "?userId=" + getId() + "&storyid=" + id + "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 听儿歌 -- 儿歌分类列表
	 */
	public void song_type(GsonHttpResponseHandler responseHandler) {
		// Song categories also fix page=1, so only the first page is fetched.
		String url = "http://203.0.113.1:200/api/CartoonCategoryList" + "?userId=" + getId() + "&page=1";
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 听儿歌 -- 儿歌列表(分类)
	 */
	public void song_list(int pager,String type, GsonHttpResponseHandler responseHandler) {
		// Here classid comes before page; the order differs from StoryList, but each value keeps
		// its own key.
		String url = "http://203.0.113.1:200/api/CartoonList" + "?userId=" + getId() + "&classid=" + type + "&page="+pager;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 听儿歌 -- 儿歌搜索列表
	 */
	public void song_searchlist(int pager,String key, GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/CartoonSearch" + "?userId=" + getId() + "&page=" + pager;
		// The search text is sent as the title RequestParam.
		HttpUtil.getClient().get(url, new RequestParams("title", key), responseHandler);
	}
	
	/**
	 * 听儿歌 -- 儿歌详情
	 */
	public void song_detail(String id,GsonHttpResponseHandler responseHandler) {
		// Song detail, like and comments all use cartoonid.
		String url = "http://203.0.113.1:200/api/CartoonInfo" + "?userId=" + getId() + "&cartoonid=" + id;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 听儿歌 -- 儿歌点赞
	 */
	public void song_zan(String id,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/CartoonCount" + "?userId=" + getId() + "&cartoonid=" + id;
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 听儿歌 -- 儿歌评论列表
	 */
	public void song_commentlist(String id,GsonHttpResponseHandler responseHandler) {
		String url = "http://203.0.113.1:200/api/CartoonComment" + "?userId=" + getId() + "&cartoonid=" + id;
		// This comment list uses POST, unlike the story comment list.
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 听儿歌 -- 儿歌评论保存
	 */
	public void song_releasecomment(String id,String content, GsonHttpResponseHandler responseHandler) {
		// The content is encoded before being appended after cartoonid.
		String url = "http://203.0.113.1:200/api/CartoonSave" + "?userId=" + getId() + "&cartoonid=" + id + "&content=" + encode(content);
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 签到
	 */
	public void sign_day(int integral,GsonHttpResponseHandler responseHandler) {
		// The integral argument is sent as points, so integral 5 yields a query ending in
		// &points=5; sign_integral is the separate call that reads the current score.
		String url = "http://203.0.113.1:200/api/AttendancePoint" + "?userId=" + getId() + "&points=" + integral;
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 当前积分
	 */
	public void sign_integral(GsonHttpResponseHandler responseHandler) {
		// Takes only the user id and asks for the current points.
		String url = "http://203.0.113.1:200/api/Attendance" + "?userId=" + getId();
		HttpUtil.getClient().get(url, responseHandler);
	}
	
	/**
	 * 班级管理
	 */
	public void index_classManagerList(String classId,int pager,GsonHttpResponseHandler responseHandler) {
		// The classId argument is sent under the key type, not classid; pager becomes page.
		String url = "http://203.0.113.1:200/api/ClassManagerList" + "?userId=" + getId() + "&type=" + classId + "&page=" + pager;
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 班级管理 -- 删除班级成员
	 */
	public void index_classManagerDelete(String stuId,GsonHttpResponseHandler responseHandler) {
		// Removes a member by student id sent as studentid; no confirmation step exists in this
		// method.
		String url = "http://203.0.113.1:200/api/ClassManagerDelete" + "?userId=" + getId() + "&studentid=" + stuId;
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 班级管理 -- 班级申请信息列表
	 */
	public void index_applyStudentInfoList(String classId,int pager,GsonHttpResponseHandler responseHandler) {
		// Uses the same classId-to-type mapping and paging as the class member list.
		String url = "http://203.0.113.1:200/api/ApplicationList" + "?userId=" + getId() + "&type=" + classId + "&page=" + pager;
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 班级管理 -- 班级申请信息审批
	 */
	public void index_applySave(String stuid,GsonHttpResponseHandler responseHandler) {
		// Approves an application by student id sent as studentid.
		String url = "http://203.0.113.1:200/api/ApplicationSave" + "?userId=" + getId() + "&studentid=" + stuid;
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 班级管理 -- 可邀请信息列表
	 */
	public void index_inviteStuInfoList(int pager,GsonHttpResponseHandler responseHandler) {
		// Paged only; no class selector is sent.
		String url = "http://203.0.113.1:200/api/InviteList" + "?userId=" + getId() + "&page=" + pager;
		HttpUtil.getClient().post(url, responseHandler);
	}
	
	/**
	 * 班级管理 -- 邀请家长加入班级
	 */
	public void index_inviteSave(String stuid,GsonHttpResponseHandler responseHandler) {
		// Unlike the other class calls, the student id goes under stuid rather than studentid.
		String url = "http://203.0.113.1:200/api/InviteSave" + "?userId=" + getId() + "&stuid=" + stuid;
		HttpUtil.getClient().post(url, responseHandler);
	}

}
