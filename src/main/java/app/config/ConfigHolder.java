/*
 * Mutable holder for one TanxConfig reference, null until assigned.
 */
package app.config;

import com.alimm.tanx.core.config.TanxConfig;

public final class ConfigHolder {
    public TanxConfig config;
}
