package callback;

/**
 * Answer of a pre-cache loader: each loaded item (null when a type had no ad), then the number of
 * types the loader tried once it has heard from all of them.
 */
public interface CacheLoadCallback<T> {
    void onItemLoad(T item);

    void onLoadAllFinish(int count);
}
