package callback;

/**
 * Answer of a request to a pre-cache: the cached ad, or that there is none, or that the cache has
 * no config for it.
 */
public interface CacheRequestCallback<T> {
    void loaded(T ad);

    void noCache();

    void noConfig();
}
