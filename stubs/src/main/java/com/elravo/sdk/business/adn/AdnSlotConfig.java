// Stand-in for the Noah ad SDK (not served by any registry): a network's slot config, handed through as is.
package com.elravo.sdk.business.adn;

public class AdnSlotConfig {
}
