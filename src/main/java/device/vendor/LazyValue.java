package device.vendor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 抽象类，用于提供延迟初始化并缓存某个值的功能。
 * 使用双重检查锁定来保证线程的安全性。
 */
public abstract class LazyValue {

    // 使用 AtomicBoolean 来表示是否已经初始化
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    // 存储缓存的值
    public volatile Object value;

    /**
     * 获取缓存的值。如果尚未初始化，则使用提供的参数进行初始化。
     * @param params 用来初始化值的参数
     * @return 缓存的值，或者通过create()初始化的值
     */
    public final Object getOrInit(Object... params) {
        // 使用双重检查锁定进行延迟初始化
        if (!initialized.get()) {
            // value and the flag are only written inside the lock.
            if (value == null) {
                synchronized (this) {
                    // Re-checked under the lock so that only one thread runs create. If create
                    // returns null, the flag is still set and create is not called again, so null
                    // is returned from then on.
                    if (!initialized.get() && value == null) {
                        value = create(params); // 初始化值
                        initialized.set(true); // 标记为已初始化
                    }
                }
            }
        }
        return value;
    }

    /**
     * 抽象方法，需要子类实现用于初始化值的逻辑。
     * @param params 用来初始化值的参数
     * @return 初始化的值
     */
    public abstract Object create(Object... params);
}
