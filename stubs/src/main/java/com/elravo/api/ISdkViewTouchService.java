// Stand-in for the Noah ad SDK (not served by any registry): the service that tracks touches on an ad view.
package com.elravo.api;

public interface ISdkViewTouchService {
    boolean isAlreadyClicked();

    int getClickType();
}
