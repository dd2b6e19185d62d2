// Stand-in for the Noah ad SDK (not served by any registry): the image-loading options a splash product is made with, read back as its GlideInfo.
package com.elravo.sdk.common.glide;

public class d_2 extends GlideInfo {
}
