/*
 * Holds the endpoint URL templates for the hotel service, plus two integer result codes. Every URL
 * is built by prefixing HTTPIP, which is read once from the "fenvotra.api" system property or its
 * built-in default. Segments written as #name# are placeholder tokens. A caller must replace them
 * with real values before handing the string to a connection such as RemoteDataUtil; nothing here
 * does the replacement.
 */
package com.fenvotra.hotel.remote.util;

public final class RemoteConst {
    //-------------------------------接口地址---------------------------------------
    public static final String HTTPIP = System.getProperty("fenvotra.api", "http://api.example:16666");
    // 获取全部省市
    public static final String AllPROVINCE_URL = HTTPIP + "/cri/city";

    // 获取酒店名称和电话
    public static final String HOTEL_NAME_AND_PHONE = HTTPIP + "/cri/more/sysinfo";
    public static final String ACCESS_SUBMIT = HTTPIP + "/cri/mobile/access";
    // 建议上传地址
    public static final String ERROR_SUBMIT = HTTPIP + "/cri/mobile/problem";
    // 查询酒店信息
    public static final String GETCOORDINATE = HTTPIP + "/cri/hotels/map/#longitude#/#latitude#/#distance#";
    /**
     * Unlike most endpoints, these two sit outside the /cri path and end in .json; both need
     * #cityId# replaced.
     */
    public static final String GETDISTRICTBYCITYID = HTTPIP + "/citys/#cityId#/districts.json";
    public static final String GETCOMMERICALBYCITYID = HTTPIP + "/citys/#cityId#/commercials.json";
    /**
     * The list and detail templates share the #sdate# and #edate# tokens, so the same date pair
     * can be substituted into either.
     */
    public static final String GETHOTELLIST = HTTPIP + "/cri/hotels/#cityName#/#sdate#/#edate#";
    public static final String GETHOTELDETAIL = HTTPIP + "/cri/hotel/#hotelId#/#sdate#/#edate#";

    // 以下是为用户注册和登录方面信息
    public static final String REGISTER_USER = HTTPIP + "/cri/member/reg";

    /**
     * Login, score, balance, member-info and most order templates carry #uid# and #password# as
     * path segments, so both values form part of the request path itself.
     */
    public static final String MEMBER_LOGIN = HTTPIP + "/cri/member/login/#uid#/#password#";

    /**
     * The three validate endpoints contain no tokens, so whatever they check is not part of the
     * path.
     */
    public static final String CHECK_USERNAME = HTTPIP
            + "/user/register/validate/n";

    public static final String CHECK_EMAIL = HTTPIP
            + "/user/register/validate/e";

    public static final String CHECK_MOBILE = HTTPIP
            + "/user/register/validate/m";

    public static final String CHECK_SCORE = HTTPIP
            + "/cri/score/info/#uid#/#password#";

    public static final String CHECK_SCOREDETAIL = HTTPIP
            + "/cri/score/list/#uid#/#password#";

    public static final String CHECK_BALANCE = HTTPIP
            + "/cri/money/info/#uid#/#password#";

    public static final String CHECK_BALANCEDETAIL = HTTPIP
            + "/cri/money/list/#uid#/#password#";

    public static final String CHECK_LOGIN = HTTPIP
            + "/cri/member/info/#uid#/#password#";

    public static final String CHECK_COMMENT = HTTPIP
            + "/cri/comments/hotel/#hotelId#";

    /**
     * Needs #cp#, #cd# and #hotelId# replaced, in that path order.
     */
    public static final String CHECK_COMMENTDETAIL = HTTPIP
            + "/cri/comments/hotel/list/#cp#/#cd#/#hotelId#";

    // 获取版本更新信息
    public static final String APPINFO = HTTPIP + "/cri/mobile/appinfo";

    public static final String INQUIREORDER = HTTPIP + "/cri/order/info/#orderid#/#uid#/#password#";
    public static final String INQUIREMYORDER = HTTPIP + "/cri/order/list/#uid#/#password#";
    /**
     * Reserving and querying orders take no tokens; their data has to go outside the path.
     */
    public static final String PRODUCEORDER = HTTPIP + "/cri/order/reserve";
    public static final String QUERYORDERS = HTTPIP + "/cri/order/query/list";
    /**
     * Cancelling needs both #orderid# and #ordernum#, plus the uid and password pair.
     */
    public static final String CANCELORDER = HTTPIP + "/cri/order/remove/#orderid#/#ordernum#/#uid#/#password#";

    //设置提交失败超时请求timeOut
    public static final int SUBMIT_FAIL = -1;
    //设置提交成功
    public static final int SUBMIT_SUCCESS = 1;
}
