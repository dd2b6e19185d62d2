package callback;

/**
 * Answer of a one-shot load: the loaded value, or the failure message.
 */
public interface AdLoadCallback {
    void onSuccess(Object data);

    void onFailed(String error);
}
