/*
 * Holds a single TanxCoreManager, created on class initialization and shared by every caller.
 */
package app.config;

import com.alimm.tanx.core.TanxCoreManager;

/*
 * Core manager holder
 */
public abstract class CoreHolder {
    public static final TanxCoreManager coreManager = new TanxCoreManager();
}
