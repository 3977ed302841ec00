/*
 * Stand-in for ShareSDK's WechatMoments platform (ShareSDK is not served by a public registry): only its
 * name, which OnekeyShare.setPlatform takes.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
