/*
 * Getter-only share payload; MainActivityTest shows the title, content and share code combined per
 * platform, e.g. content "C" and code "S1" become the text "C  \n分享码S1".
 */
package com.example.threedemo.rsp;

public class RspShare {

    private String title;
    private String content;
    private String shareCode;
    private String imageUrl;
    private String linkedUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }
}
