// Stand-in for the Noah ad SDK (not served by any registry): a product's slot config, handed through as is.
package com.elravo.sdk.service;

public class AdSlotConfig {
}
