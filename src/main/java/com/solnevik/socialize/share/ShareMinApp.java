package com.solnevik.socialize.share;

/**
 * A WeChat mini program card: the program's original id (userName) and page path, with url as the
 * web page that older WeChat versions open instead.
 */
public class ShareMinApp extends ShareWeb {
    public String userName;
    public String path;

    public ShareMinApp(String url, String userName, String path) {
        super(url);
        this.userName = userName;
        this.path = path;
    }
}
