/*
 * Shared constants: three integer result codes from 1 to 3, and string keys for first launch,
 * login state, user id, password, latest test record and platform name.
 */
package com.zaldeno.skininstrument.util;

public class ConstUtil {

    /**
     * code consts
     */
    public static final int NONE = 1;
    public static final int ERROR = 2;
    public static final int SUCCESS = 3;

    /**
     * string consts for key
     */
    public static final String ISFIRST = "isFirst";
    public static final String ISLOGINED = "isLogined";
    public static final String USERID = "userId";
    public static final String USERPASSWORD = "password";

    public static final String LATESTTESTRECORDS = "latestTestRecord";
    public static final String PLATFORMNAME = "PlatformName";

}
