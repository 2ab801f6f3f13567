/*
 * Builds every server endpoint from one root. serverRoot reads a system property with a fixed
 * fallback, and BASE_URL appends "/ServiceSystem/". Each endpoint constant is BASE_URL plus a
 * path, computed once when the class initializes.
 */
package com.zaldeno.skininstrument.util;

/**
 * HttpURL类，定义了访问数据的url
 */

public class HttpURLs {
    /** The server's root, read here alone; the system property skininstrument.server points it elsewhere. */
    public static String serverRoot() {
        // The property must be set before this class first loads, because the static constants
        // below capture the value only then.
        return System.getProperty("skininstrument.server", "http://203.0.113.10:8080");
    }

    /**
     * With root R, LOGIN_URL becomes R + "/ServiceSystem/phoneLogin". The root should therefore
     * carry scheme, host and port but no trailing slash.
     */
    public static final String BASE_URL = serverRoot() + "/ServiceSystem/";
    public final static String GETUSERINFO = BASE_URL + "selectUsersdetailInformation";
    public final static String RECORDS_SKIN_URL = BASE_URL + "phoneSkintestTestRecords";
    public final static String RECORDS_SCP_URL = BASE_URL + "phoneSkincaretestTestRecords";
    public final static String RECORDS_WO_URL = BASE_URL + "phoneWateroiltestTrends";
    public final static String TEST_SKIN_URL = BASE_URL + "phoneskintest";
    public final static String TEST_SCP_URL = BASE_URL + "phoneSkincaretest";
    public final static String PUBLISH_URL = BASE_URL + "inquiryWinningListActivity";
    public final static String ACTIVATING_URL = BASE_URL + "inquiryGetOnActivity";
    public final static String LASTACTIVATING_URL = BASE_URL + "inquiryClosedActivity";
    public final static String ACTIVATINGDETAIL_URL = BASE_URL + "inquiryGetOnActivityDetails";
    public final static String LOGIN_URL = BASE_URL + "phoneLogin";
    public final static String REGISTER_URL = BASE_URL + "phoneRegister";
    public final static String LAST_RECORDS_URL = BASE_URL + "testlastRecord";
    public final static String USERFEEDBACK = BASE_URL + "addProposal";

    public final static String TEST_WO_URL = BASE_URL + "phoneWateroiltest";
    public final static String MILAKA_MALL_URL = BASE_URL + "inquiryProduct";
    public final static String MILAKA_PRODUCT_DETAIL_URL = BASE_URL + "inquiryProductpictureDetails";
    //注册第三方登录并服务器验证接口
    public final static String THRIDLOGIN=BASE_URL+"externalRegistration";

    //修改用户信息接口
    public final static String UPDATEUSERINFO = BASE_URL + "updateUsersdetailInformation";

    //修改用户密码接口
    public final static String UPDATEPASSWORD = BASE_URL + "updatePassword";


}
