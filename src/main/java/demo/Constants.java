/*
 * Mutable static values shared across the app: server base URLs, session strings and flags, all
 * read and overwritten at runtime.
 */
package demo;

import demo.entitys.MoreGameEntity;

import java.util.List;

public class Constants {
    // 游戏服务器与微信 OAuth 接口地址，运行时可改指本机服务
    public static String BASE_URL = "https://api.game-host.example/";
    /**
     * Base URL for the WeChat token and user-info calls in wxLogin; Retrofit requires the trailing
     * slash.
     */
    public static String WX_BASE_URL = "https://api.weixin.qq.com/";

    public static String sGameToken = "";
    public static String sUid = "";
    public static List<MoreGameEntity> moreGameEntities;
    public static String WX_LOGIN_KEY = "";
    public static boolean IsSkipCheckRealName = false;
    public static String AliToken = "";
}
