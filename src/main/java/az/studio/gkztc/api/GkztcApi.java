/*
 * Wraps each backend call the client makes as a static method that builds request parameters and
 * passes them, with a full URL, to AsyncHttpHelp as a GET or a POST. Every URL is fixed when the
 * class loads. It joins a scheme and host read from system properties, the "/api/" prefix, a
 * per-module segment and one action name per method. All methods except getToken and chkAndroid
 * start from AsyncHttpHelp.getHttpParams() and then add named fields. None of the methods returns
 * a value, so the reply reaches the caller only through the HttpCallBack passed in. Several
 * methods build identical requests to the same endpoint and differ only in argument types or in
 * the key a value is sent under.
 */
package az.studio.gkztc.api;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.util.TLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.CipherUtils;

public class GkztcApi {

    /**
     * Passed as the first argument to TLog.log by the methods that log with a tag;
     * collegeSetMiddleSchoolInfo calls the one-argument form instead and does not use it.
     */
    private static final String TAG = "GKZTCApi";
    /**
     * Read once when the class loads. Every URL constant below is derived from it at that moment,
     * so setting the gkztc.host property afterwards changes none of the URLs.
     */
    public static final String HOST = System.getProperty("gkztc.host", "api-host.example");
    /**
     * Concatenated directly in front of HOST with nothing in between, so the value must carry its
     * own "://" separator. A property value of just "https" would glue the scheme onto the host
     * name.
     */
    public static final String HTTP = System.getProperty("gkztc.scheme", "https://");
    /**
     * These fields are not compile-time constants, so they are initialised top to bottom. If this
     * line moved above HOST or HTTP, it would read null, and string concatenation would produce
     * the text "null" in every URL.
     */
    public static final String TYPE_HOST = HTTP + HOST;
    public static final String API_VERSION = "/api/";
    /**
     * Ends with a slash, and every module segment below also ends with one, so each request method
     * appends only a bare action name. For example, OAUTH2 + "accesstoken" yields TYPE_HOST +
     * "/api/oauth2/accesstoken".
     */
    public static final String BASE_URL = TYPE_HOST + API_VERSION;
    public static final String CLIENT_ID="YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET="YOUR_CLIENT_SECRET";

    public static final String OAUTH2 = BASE_URL + "oauth2/";
    public static final String WBUSER = BASE_URL + "wbuser/";
    public static final String WBTOPIC = BASE_URL + "wbtopic/";
    public static final String WBTIMER = BASE_URL + "wbtimer/";
    public static final String WBCOMMENT = BASE_URL + "wbcomment/";
    public static final String COLLEGE = BASE_URL + "college/";
    public static final String TARGET = BASE_URL + "target/";
    public static final String WBSUBJECT = BASE_URL + "wbsubject/";
    public static final String WBFEEDBACK = BASE_URL + "wbfeedback/";
    public static final String WBCOUNTDOWN = BASE_URL + "wbcountdown/";
    public static final String JPUSH = BASE_URL + "jpush/";
    public static final String DISCOVERY = BASE_URL + "discovery/";
    /**
     * Base for the account, login, registration, region and advert actions; most of the methods
     * near the top of the class post or get against it.
     */
    public static final String DEFAULT = BASE_URL + "default/";
    /**
     * Holds the same URL that getToken builds inline from OAUTH2 + "accesstoken".
     */
    public static final String ACCESSTOKEN = OAUTH2+"accesstoken";

    /**
     * 获取启动广告
     *
     * @param date      日期 如：20150318
     * @param platform  平台 1:Andorid,2:IOS
     * @param category  启动广告模板编号，0:表示不启动新版本
     * @param history   是否获取历史启动广告(还有多少天) 如:1 表示只获取一天的
     * @param mHandler
     */
    public static void obtainADImg(String date, int platform, int category, int history, HttpCallBack mHandler) {
        // All four arguments travel as query fields of a GET. The date is passed through as the
        // caller's string, for example "20150318", with no parsing or validation here.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("date", date);
        params.put("platform", platform);
        params.put("category", category);
        params.put("history", history);
        AsyncHttpHelp.get(DEFAULT + "showads", params, mHandler);
    }

    public static void shortenUlr(String url_long, HttpCallBack mHandler) {
        // wbaccount_id is fixed at 1, the same constant that register, searchMessage, index,
        // getTopicListData and getCommentListDatas send. The long URL is put as given, without the
        // URLEncoder step the search methods apply.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("url_long", url_long);
        params.put("wbaccount_id",1);
        AsyncHttpHelp.get(DEFAULT+"wbShorturlShorten",params,mHandler);
    }

    /**
     * 第三方登录
     *
     * @param category    1qq 2sina 3 weixin  4 jpush
     * @param accesstoken qq时，传 openid,accesstoken,expiresin,openid,appid， sina、weixin 时传uid,accesstoken ,expiresin
     * @param expiresin
     * @param openid
     * @param uid
     * @param type        1json  2token
     * @param wbuserinfo
     */
    public static void defaultLoginThirdPart(int category, String accesstoken, String expiresin, String
            openid, String uid, String type, String wbuserinfo, HttpCallBack mHandler) {
        // Each argument goes out under the key of the same name. type is a String although its
        // documented values are numeric codes, so callers must pass "1" or "2".
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("category", category);
        params.put("accesstoken", accesstoken);
        params.put("expiresin", expiresin);
        params.put("openid", openid);
        params.put("uid", uid);
        params.put("type", type);
        params.put("wbuserinfo", wbuserinfo);
        // The log line joins every sent field with "///" except accesstoken.
        TLog.log(TAG, "defaultLoginThirdPart:" + category + "///"
                + expiresin + "///" + openid + "///" + uid + "///" + type + "///" + wbuserinfo);
        AsyncHttpHelp.post(DEFAULT+"loginThirdPart",params,mHandler);
    }

    public static void bindJPush(String uid,String regid,String alias,HttpCallBack mHandler){
        // regid and alias are sent under the renamed keys jp_regid and jp_alias. The request goes
        // to DEFAULT rather than the JPUSH module used by jpushMsg.
        HttpParams params=AsyncHttpHelp.getHttpParams();
        params.put("uid",uid);
        params.put("jp_regid",regid);
        params.put("jp_alias",alias);
        AsyncHttpHelp.post(DEFAULT+"bindJPush",params,mHandler);
    }

    public static void register(String username, String password, String mobile, String tp_id, HttpCallBack handler) {
        // Sends the password as given, with no hashing in this method. wbaccount_id is fixed at 1,
        // and tp_id is passed through unchanged and also logged on its own.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("username", username);
        params.put("password", password);
        params.put("mobile", mobile);
        params.put("wbaccount_id", 1);
        params.put("tp_id", tp_id);
        TLog.log(TAG,tp_id);
        AsyncHttpHelp.post(DEFAULT + "register", params, handler);
    }


    /**
     * @param username 5-15个字母、数字组成，开头必须是字母和数字
     * @param handler  code=0 可用
     */

    public static void verifyUsername(String username, HttpCallBack handler) {
        // Only the username is posted; no format check happens here, so the rule in the javadoc is
        // left to the server's reply code.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("username", username);
        TLog.log(TAG,username);
        AsyncHttpHelp.post(DEFAULT + "verifyUsername", params, handler);

    }

    @Deprecated
    public static void getAdvert(String Aid, HttpCallBack handler) {
        // Hits the same getAdvert action as getAdvertDatas; the only difference is the extra Aid
        // field.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("Aid", Aid);
        AsyncHttpHelp.get(DEFAULT + "getAdvert", params, handler);
    }
    /** 获取广告图片 */
    public static void getAdvertDatas(HttpCallBack mHandler) {
        // Sends only whatever getHttpParams() supplies, with no fields of its own.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        AsyncHttpHelp.get(DEFAULT+"getAdvert",params,mHandler);
    }


    public static void verifyMobileCode(String mobile, String verifycode, int category, HttpCallBack handler) {
        // The log call comes after all three puts and prints params.getContent(), so the log shows
        // the assembled request. Moving it above the puts would log an incomplete parameter set.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("mobile", mobile);
        params.put("verifycode", verifycode);
        params.put("category", category);

        TLog.log(TAG,mobile+"///"+verifycode+"///"+category+"///"+ params.getContent());
        AsyncHttpHelp.post(DEFAULT + "verifyMobileCode", params, handler);
    }

    /**
     * @param account categroy=2时为手机号码，否则为username 或电子邮箱或手机号码
     * @param password
     * @param handler
     */

    public static void login(String account, String password, HttpCallBack handler) {
        // The single account argument is sent under the key "mobile". doLogin and getLogin post to
        // the same login action but use "username", so which method a caller picks decides which
        // field the server receives.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("mobile", account);
        params.put("password", password);
        AsyncHttpHelp.post(DEFAULT + "login", params, handler);

    }

    /**
     * 用户登陆
     *
     * @param username 　用户名
     * @param password 密码
     * @param handler
     * @return uid wbuser_password iscomplete（1表示信息完整度已满，0表示需要用户补充资料）
     */
    public static void doLogin(String username, String password, final HttpCallBack handler) {
        // Builds exactly the same request as getLogin: username and password posted to DEFAULT +
        // "login".
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("username", username);
        params.put("password", password);
        AsyncHttpHelp.post(DEFAULT + "login", params, handler);
    }

    /**
     * 获取区县
     *
     * @param city_id
     * @param mHandler
     */
    public static void getRegionByCityID(int city_id, HttpCallBack mHandler) {
        // Returns regions for one city; the action name abbreviates the parameter as Cid while the
        // field itself is city_id.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("city_id", city_id);
        AsyncHttpHelp.get(DEFAULT + "getRegionByCid", params, mHandler);
    }

    /**
     * 获取注册验证码
     *
     * @param mobile   手机号
     * @param type     1 表示注册验证码  2 表示修改密码验证码
     * @param category 1  为发送普通验证码   2 为发送语音验证码 （商家）
     * @param handler
     */

    @Deprecated
    public static void sendRegRandomCode(String mobile, int type, int category, HttpCallBack handler) {
        // Posts to the same sendRegRandomCode action as requestVerifyCode but without the ver and
        // sign fields that method adds.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("category", category);
        TLog.log(TAG, mobile + "///" + type + "///" + category);
        AsyncHttpHelp.post(DEFAULT + "sendRegRandomCode", params, handler);
    }



    public static void requestVerifyCode(String mobile, int type, int category, HttpCallBack mHandler) {
        // The order of concatenation matters: stored access token, then the fixed literal, then
        // the mobile number. For token "t" and mobile "m", the digested text is "t" followed by
        // the literal followed by "m". Swapping any part changes the digest completely.
        String sign_str = AppContext.getPrefToken().getAccess_token() + "YOUR_SIGN_SALT" + mobile;

        // The digest is computed before the parameters are built so the same value can be both
        // sent and logged.
        String sign = CipherUtils.md5(sign_str);

        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("category", category);
        // ver=2 and sign together distinguish this signed form from the deprecated
        // sendRegRandomCode request to the same action.
        params.put("ver", 2);
        params.put("sign", sign);
        TLog.log(TAG, mobile + "///" + type + "///" + category + "///2///" + sign);
        AsyncHttpHelp.post(DEFAULT + "sendRegRandomCode", params, mHandler);
    }


    /**
     * 找回密码
     *
     * @param mobile
     * @param newpassword
     * @param handler
     */

    public static void forgetPassword(String mobile, String newpassword, HttpCallBack handler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        // Only the mobile number and new password are posted; no verification code is part of this
        // request.
        params.put("mobile", mobile);
        params.put("newpassword", newpassword);
        AsyncHttpHelp.post(DEFAULT + "forgetPassword", params, handler);
    }


    /**
     * 退出登录 :
     * 传统的登录，使用来token来,这里是根据客户端发送的token来退出登录，第三方登录使用来从第三方来获取用户信息，所以只能根据用户id退出登录，所以这里添加了第三方登录
     *
     * @param uid      用户id
     * @param mHandler
     */
    public static void logout(String uid, HttpCallBack mHandler) {
        // Identifies the session to end by uid alone, matching the javadoc's note that third-party
        // logins have no client token to send.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.post(DEFAULT + "logout", params, mHandler);
    }

    /**
     * @param status
     * @param province_id 路由里定义的ID范围
     * @param mHandler
     */
    public static void getCityByProvinceID(String status, int province_id, HttpCallBack mHandler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        // status is a free String passed through unchanged, next to the int province_id.
        params.put("status", status);
        params.put("province_id", province_id);
        AsyncHttpHelp.get(DEFAULT + "getCityByPid", params, mHandler);

    }

    /**
     *
     * @param handler
     *            无回传参数，结果集放在　provinces中，每个元素包含province_id和province_name
     */
    public static void getProvince(HttpCallBack handler) {
        // Sends no fields of its own; per the javadoc, the reply carries the provinces list.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        AsyncHttpHelp.get(DEFAULT + "getProvince", params, handler);

    }

    public static void getToken(String client_id, String client_secret, String grant_type, HttpCallBack handler) {
        // Uses a bare HttpParams instead of getHttpParams(), so none of the shared defaults are
        // added. The User-Agent header is the only thing copied from AsyncHttpHelp. The target URL
        // equals ACCESSTOKEN.
        HttpParams params = new HttpParams();
        params.putHeaders("User-Agent",AsyncHttpHelp.getUserAgent());
        params.put("client_id", client_id);
        params.put("client_secret", client_secret);
        params.put("grant_type", grant_type);
        AsyncHttpHelp.post(OAUTH2 + "accesstoken", params, handler);
    }

    public static void getLogin(String username, String password, HttpCallBack handler) {
        // Same request as doLogin.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("username", username);
        params.put("password", password);
        AsyncHttpHelp.post(DEFAULT + "login", params, handler);
    }

    /**
     * 更新经纬度
     *
     * @param uid       用户ID
     * @param longitude 经度
     * @param latitude  纬度
     * @param province  省份
     * @param city      城市
     * @param district  区县
     * @param addr      详细地址
     */

    public static void uploadGPS(String uid, String longitude, String latitude, String province, String city, String district, String addr, HttpCallBack
            mHandler) {
        // Coordinates are sent as the caller's strings, so their precision and format are whatever
        // the caller produced.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("addr", addr);
        AsyncHttpHelp.post(WBUSER + "updateGPS", params, mHandler);
    }

    /**
     * 获取第三方绑定信息
     *
     * @param uid 用户id
     */
    public static void wbuserMyThirdPart(String uid, HttpCallBack mHandler) {
        // Goes to the wbuser module, unlike the login calls under DEFAULT.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(WBUSER + "myThirdpart", params, mHandler);
    }

    /**
     *
     * @param uid 用户id
     * @return id：用户id profile_image:用户头像 gender：用户性别（1：男，2：女，0:不能识别） address：用户地址 username：用户名 statuese
     * wb_count：原创微博 wb_following：我关注的 wb_follower：关注我的 acctoken, refreshtoken expiresin 0表示无效，否则表示有效
     * score：积分
     */
    public static void view(String uid, HttpCallBack mHandler) {
        // Chosen over the two-argument view by arity: one uid goes to WBUSER + "view" (the user
        // profile), while view(id, uid) goes to WBTIMER + "view".
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(WBUSER + "view", params, mHandler);
    }

    /**
     * 更新头像
     *
     * @param uid
     * @param bitmap   图片源
     * @param mHandler
     */
    public static void wbUserUpdateProfileImage(String uid, File bitmap, HttpCallBack mHandler) {
        // The File is put under the key "image", the same key submitAdvise uses for its
        // attachment, which suggests a multipart upload by HttpParams.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("image", bitmap);
        AsyncHttpHelp.post(WBUSER + "updateProfileImage", params, mHandler);
    }

    /**
     * 获取理想学校
     *
     * @param uid
     * @param mHandler
     */
    public static void getIdeaUniversity(String uid, HttpCallBack mHandler) {
        // Uses POST even though it only reads the ideal-college list. setTargetSchool writes that
        // list through setMyIdealCollege.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.post(WBUSER + "getMyIdealCollege", params, mHandler);
    }

    /**
     * 收藏
     */
    public static void addFavorite(int uid, int wb_id, HttpCallBack handler) {
        // Same action as setMyFavorite. This overload takes int ids, so it can favourite only one
        // item, while setMyFavorite accepts a comma-separated id string.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("wb_id", wb_id);
        AsyncHttpHelp.post(WBUSER + "setMyFavorite", params, handler);
    }

    /**
     * 删除我的收藏
     *
     * @param wb_id    微博ID ,多个微博ID用逗号分开
     * @param uid      用户ID
     * @param mHandler
     */
    public static void deleteMyFavorite(String wb_id, String uid, HttpCallBack mHandler) {
        // Accepts several ids in one comma-separated string, for example "12,15". delFavorite
        // posts to the same action with a single int.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("wb_id", wb_id);
        AsyncHttpHelp.post(WBUSER + "deleteMyFavorite", params, mHandler);
    }

    /**
     * 收藏
     *
     * @param wb_id    多个wb_id 请以逗号分隔
     * @param uid      用户id
     * @param mHandler
     */
    public static void setMyFavorite(String wb_id, String uid, HttpCallBack mHandler) {
        // GkztcApi.WBUSER is the same constant as WBUSER; the class qualifier changes nothing.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("wb_id", wb_id);
        AsyncHttpHelp.post(GkztcApi.WBUSER + "setMyFavorite", params, mHandler);
    }

    /**
     * @param uid
     * @param cid      个学校id 请以逗号分隔
     * @param mHandler
     */
    public static void setTargetSchool(String uid, String cid, HttpCallBack mHandler) {
        // cid is a comma-separated list of college ids and is posted as one string.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("cid", cid);
        AsyncHttpHelp.post(WBUSER + "setMyIdealCollege", params, mHandler);
    }

    /**
     * 获取消息列表
     *
     * @param uid
     * @param mHandler
     */
    public static void getMsgListDatas(String uid, String since_time, String max_time, HttpCallBack mHandler) {
        // count and page are fixed at 20 and 1, so paging relies only on the since_time/max_time
        // window the caller moves. The request is a POST.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("since_time", since_time);
        params.put("max_time", max_time);
        params.put("count", 20);
        params.put("page", 1);
        AsyncHttpHelp.post(WBUSER + "messageList", params, mHandler);
    }

    /**
     * 获取我的收藏
     *
     * @param uid
     * @param mHandler
     */
    public static void wbUserMyFavorite(String uid, String since_time, String max_time, HttpCallBack mHandler) {
        // Same fixed paging as getMsgListDatas (count 20, page 1, window set by
        // since_time/max_time), but sent as a GET to myFavorite.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("since_time", since_time);
        params.put("max_time", max_time);
        params.put("count", 20);
        params.put("page", 1);
        AsyncHttpHelp.get(WBUSER + "myFavorite", params, mHandler);
    }

    /**
     * 取消收藏
     *
     * @param uid
     * @param wb_id
     */
    public static void delFavorite(int uid, int wb_id, HttpCallBack handler) {
        // Single-item, int-typed counterpart of deleteMyFavorite, posting to the same action.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("wb_id", wb_id);
        AsyncHttpHelp.post(WBUSER + "deleteMyFavorite", params, handler);
    }

    /**
     * 第三方 绑定
     *
     * @param category     1qq 2 weixin 3 sina
     * @param accesstoken
     * @param refreshtoken
     * @param expiresin
     * @param tp_id
     * @param scope
     */
    @Deprecated
    public static void bindThirdpart(int category, String accesstoken, String refreshtoken, int expiresin, String tp_id, String scope, HttpCallBack hanlder) {
        // expiresin is an int here, while defaultLoginThirdPart sends it as a String.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("category", category);
        params.put("accesstoken", accesstoken);
        params.put("refreshtoken", refreshtoken);
        params.put("expiresin", expiresin);
        params.put("tp_id", tp_id);
        params.put("scope", scope);
        AsyncHttpHelp.post(WBUSER + "bindThirdPart", params, hanlder);
    }

    /**
     * 创建微博评论的回复
     *
     * @param content
     * @param wbtimer_id
     * @param reply_comment_id
     * @param uid
     * @param mHandler
     */
    public static void wbcommentCreateReplyComment(String content, String wbtimer_id, String reply_comment_id, String uid, HttpCallBack mHandler) {
        // reply_comment_id names the comment being answered; apart from that field, the request
        // matches wbcommentCreateComment but goes to createReplyComment.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("content", content);
        params.put("wbtimer_id", wbtimer_id);
        params.put("reply_comment_id", reply_comment_id);
        params.put("uid", uid);
        AsyncHttpHelp.post(WBCOMMENT + "createReplyComment", params, mHandler);
    }

    /**
     * 发表评论
     *
     * @param content
     * @param wbtimer_id
     * @param uid
     * @param mHandler
     */
    public static void wbcommentCreateComment(String content, String wbtimer_id, String uid, HttpCallBack mHandler) {
        // Same action and keys as addComment, with String ids instead of ints.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("content", content);
        params.put("wbtimer_id", wbtimer_id);
        params.put("uid", uid);
        AsyncHttpHelp.post(WBCOMMENT + "createComment", params, mHandler);
    }

    /**
     * 点赞微博评论
     *
     * @param cid        评论Id
     * @param uid        用户Id
     * @param wbtimer_id 微博ID
     * @param mHandler
     */
    public static void wbcommentLikeComment(String cid, String uid, String wbtimer_id, HttpCallBack mHandler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("cid", cid);
        params.put("category", 1);//category=1表示微博，其它表示分享
        params.put("uid", uid);
        params.put("wbtimer_id", wbtimer_id);
        AsyncHttpHelp.post(WBCOMMENT + "likeComment", params, mHandler);
    }

    /**
     * 取消点赞微博评论
     *
     * @param cid
     * @param uid
     * @param wbtimer_id
     */
    public static void wbcommentUnLikeComment(String cid, String uid, String wbtimer_id, HttpCallBack mHandler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("cid", cid);
        params.put("category", 1);//category=1表示微博，其它表示分享
        params.put("uid", uid);
        params.put("wbtimer_id", wbtimer_id);
        AsyncHttpHelp.post(WBCOMMENT + "unLikeComment", params, mHandler);
    }

    /**
     * 发表评论
     *
     * @param uid
     * @param wb_id
     */
    public static void addComment(int uid, int wb_id, String content, HttpCallBack handler) {
        // The wb_id argument is sent under the key "wbtimer_id", so this request matches
        // wbcommentCreateComment field for field.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("wbtimer_id", wb_id);
        params.put("content", content);
        AsyncHttpHelp.post(WBCOMMENT + "createComment", params, handler);
    }

    /**
     * 获取评论列表数据
     *
     * @param since_id
     * @param max_id
     * @param mHandler
     */
    public static void getCommentListDatas(String wb_id, String wbtimer_id, String since_id, String max_id, String uid, HttpCallBack mHandler) {
        // The since_id and max_id arguments are sent under the keys since_time and max_time. count
        // is fixed at 50, page at 1 and wbaccount_id at 1.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("wbtimer_id", wbtimer_id);
        params.put("since_time", since_id);
        params.put("max_time", max_id);
        params.put("count", 50);
        params.put("page", 1);
        params.put("uid", uid);
        params.put("wb_id", wb_id);
        params.put("wbaccount_id", 1);
        AsyncHttpHelp.get(WBCOMMENT + "index", params, mHandler);
    }

    /**
     * 　升级功能
     *
     * @param versioncode
     * @param handler
     */
    public static void getUpdateInfo(int versioncode, HttpCallBack handler) {
        // The version check posts to the wbcomment module; chkAndroid is a separate update check
        // against a path outside /api/.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("versioncode", versioncode);
        AsyncHttpHelp.post(WBCOMMENT + "update", params, handler);
    }


    /**
     * 发现页数据
     *
     * @param mHandler
     */
    public static void getPageDatas(HttpCallBack mHandler) {
        // The discovery page needs no fields of its own.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        AsyncHttpHelp.get(DISCOVERY + "index", params, mHandler);
    }
    //    ---------------大学----------------

    /**
     * 根据城市获取学校
     *
     * @param city_id
     * @param mHandler
     */
    public static void getSchoolByCityID(int city_id, HttpCallBack mHandler) {
        // The action name abbreviates city as Cid, matching getRegionByCityID.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("city_id", city_id);
        AsyncHttpHelp.get(COLLEGE + "getSchoolByCid", params, mHandler);
    }

    public static void getSuggestUniv(String province_name, String uid, HttpCallBack mHandler) {
        // country_id is fixed at 1 and limit at 5. Only the province name and uid vary per call.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("country_id", 1);
        params.put("province_name", province_name);
        params.put("uid",uid);
        params.put("limit", 5);
        AsyncHttpHelp.get(COLLEGE+"suggestColleges",  params, mHandler);
    }

    public static void obtainProvinceList(HttpCallBack mhandler) {
        new AsyncHttpHelp();
        HttpParams params = AsyncHttpHelp.getHttpParams();
        AsyncHttpHelp.get(COLLEGE + "collegeProvinceList", params, mhandler);
    }

    /**
     * 初中推荐院校
     *
     * @param uid
     * @param mHandler
     * @return
     * {"statues":1,"message":"Success",
     * "list":[{"id":3328,"name":"成都市实验小学西区分校","college_id":"600","college_name":"21世纪外国语学校","collegetype":"高中","credit":90},
     * {"id":3328,"name":"成都市实验小学西区分校","college_id":"559","college_name":"成都市第七中学","collegetype":"高中","credit":86},
     * ],"total":3}
     */
    public static void getMiddleSchoolData(String uid, HttpCallBack mHandler) {
        // The javadoc shows the reply shape: a list of colleges with credit values plus a total
        // count.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(COLLEGE + "middleSchoolInfo", params, mHandler);
    }

    /**
     * 初中教育信息
     * 请求地址：setMiddleSchoolInfo
     *
     * @param uid
     * @param province_id 省份
     * @param city_id     城市
     * @param district_id 区县id
     * @param school_id   学校id
     * @param gkyear      高考年份
     * @param category    1 或者 2,对应科目1或者2
     * @param wenlike     1文科、2理科
     * @param mHandler
     */

    public static void collegeSetMiddleSchoolInfo(String uid, String province_id, String city_id, String district_id
            , String school_id, String gkyear, String category, String wenlike, String jp_tag, HttpCallBack mHandler) {
        // Every field, including ids, is passed as a String. jp_tag is sent alongside the school
        // data in the same request.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("school_id", school_id);
        params.put("gkyear", gkyear);
        params.put("category", category);
        params.put("wenlike", wenlike);
        params.put("jp_tag", jp_tag);
        // Uses the one-argument TLog.log, without TAG, and joins the fields with "?" only for
        // reading the log.
        TLog.log(uid + "?" + province_id + "?" + city_id + "?" + district_id + "?" + school_id + "?" + gkyear + "?" + category + "?" + wenlike + "?" + jp_tag);
        AsyncHttpHelp.post(COLLEGE + "setMiddleSchoolInfo", params, mHandler);
    }

    /**
     * 获取中学校
     *
     * @param region_id
     * @param mHandler
     */
    public static void getSchoolByRegionID(int region_id, HttpCallBack mHandler) {
        // The action name abbreviates region as Rid.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("region_id", region_id);
        AsyncHttpHelp.get(COLLEGE + "getSchoolByRid", params, mHandler);
    }

    /**
     * （获取大学）
     *
     * @param country_id   所在国家id，目前为1，中国
     * @param province_id  省份
     * @param city_id      城市
     * @param since_id     比此ID号大的记录
     * @param max_id       比次id号小的记录
     * @param page         页号，默认：1
     * @param searchtext   搜索文本
     * @param mHandler
     */
    @Deprecated
    public static void getCollegeListDatas(String country_id, String province_id, String city_id, String since_id, String max_id, String page, String searchtext, HttpCallBack mHandler) {
        // Sends searchtext as given, without the URLEncoder step the newer overloads apply, and
        // fixes count at 20.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("country_id", country_id);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("since_id", since_id);
        params.put("max_id", max_id);
        params.put("count", 20);
        params.put("page", page);
        params.put("searchtext", searchtext);
        AsyncHttpHelp.get(COLLEGE + "collegeList", params, mHandler);
    }


    /**
     * 获取大学数据
     *
     * @param page
     * @param mHandler
     */
    public static void getCollegeListDatas(int country_id,int province_id,int page,String searchText,HttpCallBack mHandler){
        // area starts as the raw text, so if encode throws UnsupportedEncodingException the
        // unencoded text is sent. A null searchText makes URLEncoder.encode throw
        // NullPointerException, which this catch does not handle. Example: "a b" becomes "a+b".
        String area=searchText;
        try {
            area = URLEncoder.encode(searchText, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpParams params=AsyncHttpHelp.getHttpParams();
        params.put("country_id",country_id);
        params.put("province_id",province_id);
        // count is 50 here, and page comes from the caller, unlike the deprecated overload's fixed
        // 20.
        params.put("count",50);
        params.put("searchtext",area);
        params.put("page",page);
        AsyncHttpHelp.get(COLLEGE+"collegeList",params,mHandler);
    }

    public static void getCollegeListDatas(HttpCallBack mHandler) {
        // Sends only country_id=1, with no count, page or search text.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("country_id", 1);
        AsyncHttpHelp.get(COLLEGE + "collegeList", params, mHandler);
    }
    /** 获取学校数据 */
    public static void getCollegeListDatas(String searchText,HttpCallBack mHandler){
        HttpParams params=AsyncHttpHelp.getHttpParams();
        // Reassigns the parameter itself, so the encoded value replaces the raw one. If encoding
        // fails, the raw text is kept and sent. Unlike the int overload, no country or province
        // filter is sent.
        try {
            searchText= URLEncoder.encode(searchText,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("searchtext",searchText);
        params.put("count",50);
        AsyncHttpHelp.get(COLLEGE+"collegeList",params,mHandler);
    }
    //    ----------------资讯---------------
    /**
     * 创建用户排序
     *
     * @param uid
     * @param sequence ：逗号分隔的字符串，如: 18,19,20
     * @param mHandler
     */
    public static void createTopicSequence(String uid, String sequence, HttpCallBack mHandler) {
        // sequence is a comma-separated id string such as "18,19,20" and is posted as-is.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("sequence", sequence);
        AsyncHttpHelp.post(WBTOPIC + "createTopicSequence", params, mHandler);
    }


//    --------------微博类别 ----------------

    /**
     * @param uid
     * @param mHandler
     * @return sequence  返回主题排序的id字符串如: 18,19，没有排序则返回所以的主题id，按主题id从小到大
     */
    public static void getTabListDatas(String uid, HttpCallBack mHandler) {
        // Reads the ordering with a POST to topicSequence; createTopicSequence writes it.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.post(WBTOPIC + "topicSequence", params, mHandler);
    }

//    -------------资讯----------------

    /**
     * 搜索
     *
     * @param searchtext
     * @param page
     * @param mHandler
     */
    public static void searchMessage(String searchtext, int page, String uid, HttpCallBack mHandler) {
        // Falls back to the raw text if encoding throws, as in getCollegeListDatas. since_time and
        // max_time are both 0, so paging here depends only on page, with count fixed at 20.
        String key = searchtext;
        try {
            key = URLEncoder.encode(searchtext, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("searchtext", key);
        params.put("wbaccount_id", 1);
        params.put("since_time", 0);
        params.put("max_time", 0);
        params.put("count", 20);
        params.put("page", page);
        params.put("uid", uid);
        AsyncHttpHelp.get(WBTIMER + "search", params, mHandler);
    }

    /**
     * 分享微博
     *
     * @param wb_id
     * @param mHandler
     */
    public static void wbtimerShareCount(String wb_id, HttpCallBack mHandler) {
        // Only the item id is sent; no uid accompanies the share count.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("wb_id", wb_id);
        AsyncHttpHelp.post(WBTIMER + "shareCount", params, mHandler);
    }


    /**
     * 资讯数据详情
     *
     * @param id       相关的数据ID
     * @param uid      用户ID
     * @param mHandler
     */
    public static void view(String id, String uid, HttpCallBack mHandler) {
        // Two-argument overload targeting WBTIMER + "view", the news item detail; it builds the
        // same request as getMsgContentDatas.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("id", id);
        params.put("uid", uid);
        AsyncHttpHelp.get(WBTIMER + "view", params, mHandler);
    }


    /**
     * 获取资讯数据
     *
     * @param id       微博ID
     * @param uid      用户ID
     * @param mHandler
     */
    public static void getMsgContentDatas(String id, String uid, HttpCallBack mHandler) {
        // Identical request to view(id, uid).
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("id", id);
        params.put("uid", uid);
        AsyncHttpHelp.get(WBTIMER + "view", params, mHandler);
    }


    /**
     * @param since_time   取比此时间戳更新的微博
     * @param max_time     取比此时间戳更旧的微博
     * @param wbtopic_id   主题id
     * @param uid      用户ID
     * @param mHandler
     */
    public static void index(String since_time, String max_time, String wbtopic_id, String uid, HttpCallBack mHandler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        // count is the String "8" here, while getTopicListData sends the int 20 to the same
        // action. The two also differ in page size.
        params.put("wbtopic_id", wbtopic_id);
        params.put("since_time", since_time);
        params.put("max_time", max_time);
        params.put("count", "8");
        params.put("uid", uid);
        params.put("wbaccount_id", 1);
        AsyncHttpHelp.get(WBTIMER + "index", params, mHandler);
    }

    /**
     * 获取主题列表数据
     *
     * @param since_time
     * @param max_time
     * @param wbtopic_id 主题id
     * @param mHandler
     */ public static void getTopicListData(String since_time, String max_time, String wbtopic_id, String uid, HttpCallBack mHandler) {
        // Same keys and action as index apart from count, which is 20.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("wbtopic_id", wbtopic_id);
        params.put("since_time", since_time);
        params.put("max_time", max_time);
        params.put("count", 20);
        params.put("uid", uid);
        params.put("wbaccount_id", 1);
        AsyncHttpHelp.get(WBTIMER + "index", params, mHandler);
    }

    /**
     * 取消点赞
     *
     * @param id
     * @param uid
     * @param mHandler
     */
    public static void unLikeWb(String id, String uid, HttpCallBack mHandler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        // The id argument is sent under the key wb_id. category is the String "1", where the
        // comment like/unlike methods put the int 1.
        params.put("uid", uid);
        params.put("wb_id", id);
        params.put("category", "1");
        AsyncHttpHelp.post(WBTIMER + "unLikeWb", params, mHandler);
    }

    /**
     * 为微博点赞
     *
     * @param id       微博ID
     * @param uid      用户ID
     * @param mHandler
     */
    public static void likeWb(String id, String uid, HttpCallBack mHandler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        // Mirror of unLikeWb with the same three fields, posted to likeWb.
        params.put("uid", uid);
        params.put("wb_id", id);
        params.put("category", "1");
        AsyncHttpHelp.post(WBTIMER + "likeWb", params, mHandler);
    }

    /**
     * 删除目标
     *
     * @param uid
     * @param target_id
     * @param mHandler
     */
    public static void deleteTarget(String uid, int target_id, HttpCallBack mHandler) {
        // target_id selects which of the user's targets to remove.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("target_id", target_id);
        AsyncHttpHelp.post(TARGET + "delete", params, mHandler);
    }

    /**
     * 设置为默认目标
     *
     * @param uid
     * @param target_id
     * @param mHandler
     */
    public static void setDefaultTarget(String uid, int target_id, HttpCallBack mHandler) {
        // isdefault is fixed at 1, so this call can only mark a target as the default, never clear
        // it.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("target_id", target_id);
        params.put("isdefault", 1);
        AsyncHttpHelp.post(TARGET + "setDefault", params, mHandler);
    }


    @Deprecated
    public static void targetTargetList(String uid, HttpCallBack mHandler) {
        // Same request as obtainTotalTarget, including the uid log line.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        TLog.log(TAG, uid);
        AsyncHttpHelp.post(TARGET + "targetList", params, mHandler);
    }

    /**
     * 获取目标
     *
     * @param uid
     * @param mHandler
     */
    public static void obtainTotalTarget(String uid, HttpCallBack mHandler) {
        // Duplicates targetTargetList field for field.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        TLog.log(TAG, uid);
        AsyncHttpHelp.post(TARGET + "targetList", params, mHandler);

    }

    /**
     * 获取默认目标
     *
     * @param uid
     * @param mHandler
     */
    public static void getTargetDatas(String uid, HttpCallBack mHandler) {
        // Same GET to getTarget as requestTargetDatas.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(TARGET + "getTarget", params, mHandler);
    }


    /**
     * 获取用户目标数据
     *
     * @param uid
     */
    public static void requestTargetDatas(String uid, HttpCallBack mHandler) {
        // Identical to getTargetDatas.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(TARGET + "getTarget", params, mHandler);
    }


    /**
     * 创建目标
     *
     * @param uid
     * @param targetName
     * @param mHandler
     */

    @Deprecated
    public static void targetCreateTarget(String uid, String targetName, String course, HttpCallBack mHandler) {
        // Lacks the examtime and isdefault fields that createTarget sends to the same action.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("targetname", targetName);
        params.put("course", course);
        TLog.log(TAG, uid + "//" + targetName + "//" + course);
        AsyncHttpHelp.post(TARGET + "createTarget", params, mHandler);
    }

    /**
     * 创建目标（可设置为默认目标）
     *
     * @param uid
     * @param targetName
     * @param course
     * @param isdefault
     * @param mHandler
     */

    public static void createTarget(String uid, String targetName, int examtime, String course, int isdefault, HttpCallBack mHandler) {
        // Sending isdefault with the new target lets the caller create it and make it the default
        // in one request, instead of a later setDefaultTarget call.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("targetname", targetName);
        params.put("examtime", examtime);
        params.put("course", course);
        params.put("isdefault", isdefault);
        AsyncHttpHelp.post(TARGET + "createTarget", params, mHandler);
    }


    /**
     * 更新目标
     *
     * @param uid
     * @param target_id
     * @param target_name
     * @param examtime
     * @param course
     * @param mHandler
     */
    public static void updateTarget(String uid, int target_id, String target_name, int examtime, String course, HttpCallBack mHandler) {
        // No isdefault field is sent, so updating a target leaves its default status to
        // setDefaultTarget.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("target_id", target_id);
        params.put("targetname", target_name);
        params.put("examtime", examtime);
        params.put("course", course);
        AsyncHttpHelp.post(TARGET + "update", params, mHandler);

    }

    /**
     * 获取默认目标
     *
     * @param uid
     * @param mHandler
     */
    public static void targetView(String uid, HttpCallBack mHandler) {

        // Sends only uid; the overload below adds id and isdefault to pick a specific target.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(TARGET + "view", params, mHandler);
    }


    /**
     * 获取目标列表（第一次load - 注意事项）
     *
     * @param uid       用户id
     * @param id      指定目标id
     * @param isdefault 设置查询的是否是默认目标
     * @param mHandler
     */
    public static void targetView(String uid, int id, int isdefault, HttpCallBack mHandler) {
        // Both id and isdefault are always put, so callers must supply meaningful values for each.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("id", id);
        params.put("isdefault", isdefault);
        AsyncHttpHelp.get(TARGET + "view", params, mHandler);
    }

    /**
     * 获取当前目标
     *
     * @param uid
     * @param mHandler
     * @return uid target_id targetname examtime course id isdefault
     */
    public static void obtainCurrentTarget(String uid, HttpCallBack mHandler) {
        // Identical request to the one-argument targetView.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(TARGET + "view", params, mHandler);
    }


    /**
     * 获取我的成绩列表
     *
     * @param uid
     */

    public static void getGradeList(String uid, HttpCallBack mHandler) {
        // Read counterpart of the setMyGrade calls below.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(WBSUBJECT + "myGrade", params, mHandler);

    }


    /**
     * 设置我的成绩
     *
     * @param uid
     * @param exam_id   考试id （创建新数据时，不传递）
     * @param exam_name 考试名称
     * @param courses   科目成绩 科目1:成绩,科目2:成绩,科目3:成绩
     */
    public static void wbSubjectsetMyGrade(String uid, String exam_id, String exam_name, String courses, HttpCallBack mHandler) {
        // exam_id is a String here and is put even when empty; updateOrCreateExam sends an int and
        // adds exam_time.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("exam_id", exam_id);
        params.put("exam_name", exam_name);
        params.put("courses", courses);
        AsyncHttpHelp.post(WBSUBJECT + "setMyGrade", params, mHandler);
    }


    /**
     * 　设置我的成绩
     *
     * @param uid
     * @param exam_id   考试id （创建新数据时，不传递）
     * @param exam_name 考试名称
     * @param exam_time 考试时间
     * @param courses   科目成绩 科目1:成绩,科目2:成绩,科目3:成绩
     * @param mHandler
     */
    public static void updateOrCreateExam(String uid, int exam_id, String exam_name, int exam_time, String courses, HttpCallBack mHandler) {
        // Posts to the same setMyGrade action as wbSubjectsetMyGrade, adding exam_time and typing
        // exam_id as an int.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("exam_id", exam_id);//考试id （创建新数据时，不传递）
        params.put("exam_name", exam_name);//考试名称
        params.put("exam_time", exam_time);//如：20150320
        params.put("courses", courses);//科目成绩   科目1:成绩,科目2:成绩,科目3:成绩
        AsyncHttpHelp.post(WBSUBJECT + "setMyGrade", params, mHandler);
    }

    /**
     * 删除当前考试数据
     *
     * @param uid
     * @param exam_id
     * @param mHandler
     */
    public static void deleteExam(String uid, int exam_id, HttpCallBack mHandler) {
        // Removes the exam by its id for the given user.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("exam_id", exam_id);//考试id
        AsyncHttpHelp.post(WBSUBJECT + "removeExam", params, mHandler);
    }


    /**
     * 通过　考试ID获取考试成绩
     *
     * @param exam_id
     * @param mHandler
     */
    public static void obtainDatasByExamID(int exam_id, HttpCallBack mHandler) {
        // Only exam_id is sent; no uid accompanies this lookup.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("exam_id", exam_id);
        AsyncHttpHelp.get(WBSUBJECT + "index", params, mHandler);
    }


    public static void wbFeedBackCreate(String uid, String content, HttpCallBack mHandler) {
        // Text-only form of the feedback request; submitAdvise posts to the same action with
        // device details and an optional image.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("content", content);
        AsyncHttpHelp.post(WBFEEDBACK + "create", params, mHandler);
    }


    /**
     * 建议
     *
     * @param uid
     * @param content
     * @param ostype   1 安卓，2 ios
     * @param system_version 安卓系统版本
     * @param version_name, 客户端版本号，用于保存客户端,用户版本升级后，再获取相应的反馈内容
     * @param version_code
     * @param mHandler
     */

    public static void submitAdvise(String uid, String content, File image,
                                    int ostype, String system_version, String phone_name, String version_name, int version_code, HttpCallBack mHandler) {
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("content", content);
        params.put("ostype", ostype);
        // This key is written with a dot, "system.version", while every other field in the class
        // uses underscores.
        params.put("system.version", system_version);
        params.put("phone_name", phone_name);
        params.put("version_name", version_name);
        params.put("version_code", version_code);
        // The image field is added only when a file is given, so text-only feedback carries no
        // image entry.
        if (image != null) {
            params.put("image", image);
        }
        AsyncHttpHelp.post(WBFEEDBACK + "create", params, mHandler);
    }


    /**
     * 　更新信息
     *
     * @param mHandler
     */
    public static void chkAndroid(HttpCallBack mHandler) {
        // Builds its URL from TYPE_HOST, skipping the "/api/" prefix, and uses the get overload
        // that takes no parameters.
        AsyncHttpHelp.get(TYPE_HOST + "/d/chkAndroid", mHandler);
    }

//    ------------------------其它------------------------------


    /**
     * 删除倒数日
     *
     * @param id
     * @param uid
     * @param mHandler
     */
    public static void deleteCountdown(String id, String uid, HttpCallBack mHandler) {
        // The record is selected by id together with uid.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("id", id);
        AsyncHttpHelp.post(WBCOUNTDOWN + "delete", params, mHandler);
    }


    /**
     * 创建倒数日
     *
     * @param uid
     * @param date       日期(如20150303)最大为2037-12-31
     * @param title      日期对应的标题
     * @param alerttime  闹钟时间戳
     * @param category   提醒类别: 1考试,2运动,3休息,4学习,5电影,6游玩,7其它
     * @param defaulted  默认项目0,1,2...(0 系统默认倒数，1 高考倒数，2 自考倒数...)
     * @param isalert    是否闹钟提醒,1表示开启提醒,0 表示关闭提醒(默认0)
     * @param mHandler
     */
    public static void createCountdown(String uid, String date, String title, String alerttime, String category, String defaulted, String isalert, HttpCallBack mHandler) {
        // Every field, including the numeric codes and the timestamp, is passed as a String
        // exactly as the caller formatted it.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("date", date);
        params.put("title", title);
        params.put("alerttime", alerttime);
        params.put("category", category);
        params.put("defaulted", defaulted);
        params.put("isalert", isalert);
        AsyncHttpHelp.post(WBCOUNTDOWN + "create", params, mHandler);
    }


    /**
     * 更新倒数日
     *
     * @param id         为10个以下字符串
     * @param date       日期(如20150303)
     * @param title      日期对应的标题
     * @param alerttime  闹钟时间戳
     * @param category   提醒类别: 1考试,2运动,3休息,4学习,5电影,6游玩,7其它
     * @param defaulted  默认项目0,1,2...(0 系统默认倒数，1 高考倒数，2 自考倒数...)
     * @param isalert    是否闹钟提醒,1表示开启提醒,0 表示关闭提醒(默认0)
     * @param mHandler
     */
    @Deprecated
    public static void updateCountdown(String id, String uid, String date, String title, String alerttime, String category, String
            defaulted, String isalert, HttpCallBack mHandler) {
        // Same fields as createCountdown plus the id of the record to change.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("id", id);
        params.put("uid", uid);
        params.put("date", date);
        params.put("title", title);
        params.put("alerttime", alerttime);
        params.put("category", category);
        params.put("defaulted", defaulted);
        params.put("isalert", isalert);
        AsyncHttpHelp.post(WBCOUNTDOWN + "update", params, mHandler);
    }


    /**
     * 倒数日列表
     *
     * @param uid
     * @param mHandler
     */
    public static void getCountdownList(String uid, HttpCallBack mHandler) {
        // Lists every countdown for the user, with no paging fields.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        AsyncHttpHelp.get(WBCOUNTDOWN + "index", params, mHandler);
    }


    /**
     * 获取指定数据
     *
     * @param id       为10个以下字符串
     * @param mHandler
     */
    public static void obtainCountdownDatasByID(String id, HttpCallBack mHandler) {
        // Looks up a single countdown by id alone, without uid.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("id", id);
        AsyncHttpHelp.get(WBCOUNTDOWN + "view", params, mHandler);
    }


    /**
     * 极光推送消息
     * p=[uid,since_id,max_id,page,count]
     * since_id 进行分页递加 max_id=0 步长为20
     *
     * @param uid
     * @param since_id
     * @param max_id
     * @param mHandler
     */
    public static void jpushMsg(String uid, String since_id, String max_id, HttpCallBack mHandler) {
        // count and page are fixed at 20 and 1, so paging moves only through since_id and max_id,
        // as the javadoc describes.
        HttpParams params = AsyncHttpHelp.getHttpParams();
        params.put("uid", uid);
        params.put("since_id", since_id);
        params.put("max_id", max_id);
        params.put("count", 20);
        params.put("page", 1);
        AsyncHttpHelp.get(JPUSH + "msg", params, mHandler);
    }
}
