// Stand-in for the Noah ad SDK (not served by any registry): a product's TSL config, handed through as is.
package com.elravo.sdk.business.tsl;

public class TslInfo {
}
