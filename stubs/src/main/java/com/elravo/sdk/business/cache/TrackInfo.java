// Stand-in for the Noah ad SDK (not served by any registry): a product's tracking info, handed through as is.
package com.elravo.sdk.business.cache;

public class TrackInfo {
}
