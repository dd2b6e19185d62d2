// Stand-in for the Noah ad SDK (not served by any registry): the result of an ad view's safety detection.
package com.elravo.sdk.business.detect;

public class ViewDetectInfo {
}
