/*
 * Declares a logging interface with three tag-and-message methods and five methods taking a type,
 * a tag and an exception flag.
 */
package app.log3;

/**
 * 日志输出接口。
 */
public interface LogSink {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void logRemote(String type, String tag, boolean isException);

    void logFile(String type, String tag, boolean isException);

    void logPersist(String type, String tag, boolean isException);

    void logCloud(String type, String tag, boolean isException);

    void logUpload(String type, String tag, boolean isException);
}
