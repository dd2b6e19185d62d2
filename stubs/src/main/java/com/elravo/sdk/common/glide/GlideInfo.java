// Stand-in for the Noah ad SDK (not served by any registry): a product's image-loading options.
package com.elravo.sdk.common.glide;

public class GlideInfo {
}
