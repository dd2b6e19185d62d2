package com.alimm.tanx.core.image.util;

/** Stand-in for the Tanx SDK's image request: a URL and a scale mode, made by its builder. */
public class ImageConfig {
    private String url;
    private ScaleMode scaleMode;

    public String getUrl() {
        return url;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public static class Builder {
        private final ImageConfig config = new ImageConfig();

        public Builder url(String url) {
            config.url = url;
            return this;
        }

        public Builder scaleMode(ScaleMode scaleMode) {
            config.scaleMode = scaleMode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
