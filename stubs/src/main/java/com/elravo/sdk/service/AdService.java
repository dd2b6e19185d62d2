// Stand-in for the Noah ad SDK (not served by any registry): a product's ad service, handed through as is.
package com.elravo.sdk.service;

public interface AdService {
}
