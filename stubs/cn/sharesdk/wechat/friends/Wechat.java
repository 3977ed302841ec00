/*
 * Stand-in for ShareSDK's Wechat platform (ShareSDK is not served by a public registry): only its
 * name, which OnekeyShare.setPlatform takes.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
