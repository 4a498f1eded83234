/*
 * User-info status codes numbered upward from 9000: username-empty is 9000 and
 * username-or-password is 9004. New codes continue the sequence.
 */
package com.lib.net.base;

public class StatusCode {
    /** ============== 个人信息 9000 ==================== */
    public static final int USERINFO_USERNAME_EMPTY = 9000;
    public static final int USERINFO_PASSWORD_EMPTY = USERINFO_USERNAME_EMPTY + 1;
    public static final int USERINFO_CAPTCHA_EMPTY = USERINFO_USERNAME_EMPTY + 2;
    public static final int USERINFO_USER_EXITS = USERINFO_USERNAME_EMPTY + 3;
    public static final int USERINFO_USERNAME_OR_PASSWORD_ERROR = USERINFO_USERNAME_EMPTY + 4;
}
