package com.meltezo.adv2.loader.convert;

/**
 * The ad server's reply: a code, a message and the result. The code also says how the result is
 * sent: 0 RSA-encrypted text, 1 plain JSON, 2 DES-encrypted hex.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T result;

    public boolean isSuccess() {
        return result != null && code >= 0 && code <= 2;
    }
}
