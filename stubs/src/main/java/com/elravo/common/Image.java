// Stand-in for the Noah ad SDK (not served by any registry): one image of an ad.
package com.elravo.common;

public class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
