/*
 * Stand-in for ShareSDK's WechatFavorite platform (ShareSDK is not served by a public registry): only its
 * name, which OnekeyShare.setPlatform takes.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

    public static final String NAME = "WechatFavorite";
}
