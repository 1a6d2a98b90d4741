// Stand-in for the Umeng share SDK (com.umeng.socialize): shared content with an optional thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
