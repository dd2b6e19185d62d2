// Stand-in for the Aliyun SLS Android producer SDK (not served by the registry).
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
