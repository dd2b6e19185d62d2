// Stand-in for the Noah ad SDK (not served by any registry): an ad's detail info, handed through as is.
package com.elravo.api;

public class SdkAdDetail {
}
