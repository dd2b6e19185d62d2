/*
 * Holds logging settings copied from a Builder, and the settings never change. The constructor is
 * private, so instances come only from builder().build().
 */
package app.logger;

/**
 * Settings of one LogAdapter, made through builder().
 */
public final class LogConfig {
    public final boolean enableLog;
    public final String tag;
    public final int level;
    public final int methodCount;

    private LogConfig(Builder builder) {
        enableLog = builder.enableLog;
        tag = builder.tag;
        level = builder.level;
        methodCount = builder.methodCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The builder can be reused. Each build takes a snapshot of the values set so far, so setter
     * calls made later do not change configs that were already built.
     */
    public static final class Builder {
        /**
         * Unless changed, logging is on, the tag is empty, the level is DEBUG and no stack frames
         * are appended.
         */
        private boolean enableLog = true;
        /**
         * An empty tag combined with a caller tag such as "net" gives the Logcat tag "-net".
         */
        private String tag = "";
        private int level = android.util.Log.DEBUG;
        private int methodCount;

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * An android.util.Log priority (3 is DEBUG).
         */
        public Builder level(int level) {
            this.level = level;
            return this;
        }

        /**
         * How many calling frames follow each message.
         */
        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
