/*
 * Deprecated holder of string keys naming third-party platforms; it has constants only and no
 * state.
 */
package az.studio.gkztc.bean;

/**
 * 第三方平台类型Bean 存放第三方ID或账号变量
 */

@Deprecated
public class OpenIdCatalog {
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";
    public static final String WECHAT = "wechat";
    public static final String GITHUB = "github";
}
