// Stand-in for the Noah ad SDK (not served by any registry): a customised video, handed through as is.
package com.elravo.api;

public class CustomizeVideo {
}
