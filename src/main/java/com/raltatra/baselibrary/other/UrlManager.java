/*
 * Holds the server endpoint strings the app uses, in one instance created eagerly when the class
 * loads. Two base addresses come from the raltatra.server system property, or a fixed default when
 * it is unset, with "/v1/" or "/" appended. A few endpoints are built here by concatenating onto
 * those bases. Most entries are bare path fragments, some with a leading slash, some without and
 * some ending in a slash, which are not complete addresses on their own. Instance fields are read
 * through getInstance, and static ones straight from the class.
 */
package com.raltatra.baselibrary.other;

public class UrlManager {
    /**
     * Created during class initialization, so getInstance never returns null.
     */
    private static UrlManager instance = new UrlManager();
    //base_url app"/v1/"
    public String API_URL = System.getProperty("raltatra.server", "https://api.example:5000") + "/v1/";
    //other——url
    public String API_URL_OTHER = System.getProperty("raltatra.server", "https://api.example:5000") + "/";

    //版本升级
    public final String URL_VERSON = API_URL_OTHER + "admin/androidinfo";
    /**
     * A fragment only; nothing here joins it to a base.
     */
    public final String URL_VERSON_BRUSH = "/firmware2";
    //商城
    public final String URL_SHOP = "http://shop.example/shop/mobile";
    //视频
    public final String URL_VIDEO = API_URL_OTHER + "account/videolist?limit=10";
    public final String URL_VIDEO_OPEN = "/videodial";

    /**
     * Instance fields initialize in textual order, and Java rejects a simple-name forward
     * reference in an initializer, so API_URL and API_URL_OTHER must stay declared above every
     * field built from them.
     */
    public final String URL_LOGIN = API_URL + "signin";
    public final String URL_REGISTER = API_URL + "signup";
    /**
     * No leading slash, matching the trailing slash of both base addresses.
     */
    public final String URL_GET_VERIFY = "account/sendVerifycode";
    public final String URL_VALIDATE_CODE = "account/checkVerifycode";
    public final String URL_TESTING = API_URL + "accountTesting";
    public final String URL_SIGNOUT = API_URL + "signout";
    public final String URL_USER_INFO = "/userProfile";
    /**
     * Static, unlike its instance-field neighbours, so it is read through the class.
     */
    public final static String ADDRESS = "/registeredaccounts";

    //历史纪录
    public final String URL_BRUSH_RECORD_ALL = "/all/brushEntries";
    /**
     * Held as two separate segments rather than one joined path.
     */
    public final String[] URL_BRUSH_RECORD_FRIEND = {"/friend", "/brushEntries"};
    //奖牌墙
    public final String URL_MEDAL = "/medal";
    //养成齿记
    public final String URL_GET_CHECK = "/sixdata";
    //查询用户的手机号
    public final String URL_FIND_BY_PHONE = "/findfriend/phone/";

    //用户体系Begin
    //bodyContent->nameValue
    public final static String URL_POST_FRIEND = "/applyfriend/";//被申请用户id/
    //用户体系End
    //yabaike资讯区
    public final String URL_ESSAY_LIST = API_URL + "yabaike";
    //用户个人中心
    public final String URL_GET_PERSON = "/userDetail";
    public final String URL_GET_LIFE_HABIT = "/lifeHabit";
    public final String URL_GET_BRUSH_MODE = "/brushMode";
    public final String URL_GET_BRUSH_HEAD = "/brushHead";
    public final String URL_PUT_BRUSH_HEAD = "/brushHead/renewTime/";
    public final String URL_GET_FEEDBACK = "/feedback";
    public final String URL_GET_ABOUT_US = "/about/us";
    //文章
    public final String URL_GET_ARTICLE = "yabaike/";//{articledid}

    public final String URL_POST_PHONE = "/bindPhone";    //POST
    public final String URL_POST_PASSWORD = "/passwd";

    //更该密码
    public final String URL_PUT_PASSWORD = "account/resetPasswd";

    //授权（动态接口）
    public final static String URL_POST_THIRDPARTY = "/thirdparty/signupin"; //bodyContent
    //WX
    public final static String URL_GET_WEIXIN = "https://api.weixin.qq.com/sns/userinfo?";
    //Facebook
    public final static String FACEBOOK = "http://graph.facebook.com/";
    public final static String FACEBOOK_HEAD = "/picture?type=large";
    /**
     * Same value as the instance field URL_GET_BRUSH_HEAD; only the name differs.
     */
    public final static String URL_GET_BROOM_CHANGE = "/brushHead";

    //找回密码
    public final static String URL_FIND_PASS = "account/resetPasswd";

    //用户想同步
    public final static String URL_SYNC = "/brushEntriesAndroid";

    //官方教程
    public final static String URL_ESSAY_ID = "v1/yabaike/list";
    //官方计划
    public final static String URL_GET_SCHEME_LIST = "/allShchemes";
    public final static String URL_SCHEME_ALL = "/question";
    public final static String URL_SCHEME_COMMET = "/commitUserSchemen";
    public final static String URL_SET_SCHEME = "/commitUserScheme";
    /**
     * Same string as URL_SET_SCHEME; the two names only mark different uses.
     */
    public final static String URL_GET_SCHEME = "/commitUserScheme";
    //交换会涉及到的网址
    public final static String URL_GET_SCORE = "/accessPoint";
    public final static String URL_GET_SCORE_DETAIL = "/pointDetail";
    public final static String URL_GET_SCORE_DETAIL_NEW = "/pointDetailn";
    public final static String URL_GET_PRIZE = "/prizeList";
    public final static String URL_POST_EXCHANGE = "/forExchange";
    /**
     * The limit=0 query parameter is part of the fragment itself.
     */
    public final static String URL_GET_RECORD = "/exchangeHistory?limit=0";

    //好友
    public final static String URL_GET_FRIEND = "/friends";
    //申请
    public final static String URL_FRIEND_DELETE = "/friend/";
    public final static String URL_FRIEND_COME = "/acceptfriend/";
    public final static String URL_FRIEND_FUCK = "/refusefriend/";
    //撤回
    public final static String URL_FRIEND_DELETE_TO = "/ignoreapply/";
    public final static String URL_FRIEND_DELETE_FROM = "/ignoreaccept/";
    //创建公共纪录
    public final static String URL_CREATE_RECORD = "/brushEntries";
    //里程
    public final static String URL_GET_MILEAGE = "/scheduledata";
    /**
     * Same value as URL_GET_PROGRESS below.
     */
    public final static String URL_UP_MILEAGE = "/schemeschedule";
    //进度
    public final static String URL_GET_PROGRESS = "/schemeschedule";
    //绑定刷子
    public final static String URL_BRUSH_BIND = "/brushDevice/";
    //获取绑定的刷子列表
    public final static String URL_GET_MY_BRUSH = "/brushDevice";
    public final static String URL_UPDATA_PROP = "/nurseEntries";

    /**
     * A private constructor leaves the eagerly created object as the only instance.
     */
    private UrlManager() {
    }

    /**
     * Returns the instance built when the class loaded, with base addresses fixed from the system
     * property at that moment.
     */
    public static UrlManager getInstance() {
        return instance;
    }
}
