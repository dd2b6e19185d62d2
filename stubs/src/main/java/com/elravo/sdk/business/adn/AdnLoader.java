// Stand-in for the Noah ad SDK (not served by any registry): the contract by which a network's
// request result reaches its Adn.
package com.elravo.sdk.business.adn;

public interface AdnLoader<T> {
    interface LoadCallback<T> {
    }

    void onRequestResult(LoadCallback<T> result);
}
