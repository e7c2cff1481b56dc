/*
 * Holds a link card's address, title, description and thumbnail in public fields. The setters
 * return this so they chain, and ShareBoard reads these fields when it builds a WeChat message.
 */
package com.solnevik.socialize.share;

/**
 * A link card: url, title, description and thumbnail.
 */
public class ShareWeb {
    public String url;
    public String title;
    public String description;
    public ShareImage thumb;

    public ShareWeb(String url) {
        this.url = url;
    }

    public ShareWeb setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareWeb setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareWeb setThumb(ShareImage thumb) {
        this.thumb = thumb;
        return this;
    }
}
