/*
 * Stand-in for ShareSDK's OnekeyShare (ShareSDK is not served by a public registry). It keeps what
 * the app fills in and hands the share to Android as an ACTION_SEND intent: title, text, image url,
 * link and the chosen platform go along as extras.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String platform;

    //没有单点登录授权可关闭
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra("imageUrl", imageUrl)
                .putExtra("url", url)
                .putExtra("platform", platform);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
