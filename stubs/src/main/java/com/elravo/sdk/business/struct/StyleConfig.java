// Stand-in for the Noah ad SDK (not served by any registry): a product's style config, handed through as is.
package com.elravo.sdk.business.struct;

public class StyleConfig {
}
