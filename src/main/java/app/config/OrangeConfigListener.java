/*
 * Receives the Orange init completion callback and casts its untyped argument to OrangeBean, so
 * any other argument type throws ClassCastException.
 */
package app.config;

import com.alimm.tanx.core.orange.OrangeInitListener;
import com.alimm.tanx.core.orange.bean.OrangeBean;

public final class OrangeConfigListener implements OrangeInitListener {
    @Override
    public final void initFinish(Object orangeBean1) {
        final OrangeBean orangeBean = (OrangeBean) orangeBean1;
    }
}
