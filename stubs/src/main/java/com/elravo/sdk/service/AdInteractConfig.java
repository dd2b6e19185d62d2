// Stand-in for the Noah ad SDK (not served by any registry): a product's interaction config, handed through as is.
package com.elravo.sdk.service;

public class AdInteractConfig {
}
