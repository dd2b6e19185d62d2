/*
 * Abstract pgla subclass; init, release and check all have empty bodies.
 */
package app.base2;

import com.volcengine.mobsecBiz.matrix.pgla;

public abstract class BaseGuard extends pgla {

    public static final void init() {
    }

    public static final void release() {
    }

    public strictfp void check() {
    }

}
