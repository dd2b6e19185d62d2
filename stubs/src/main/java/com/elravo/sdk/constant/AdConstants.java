// Stand-in for the Noah ad SDK (not served by any registry): a product's ad-type config, handed through as is.
package com.elravo.sdk.constant;

public class AdConstants {
}
