// Stand-in for the OPPO log SDK's (com.oplus.log, not served) report types; the project reads
// none of their members.
package com.oplus.log.core;

public class case__2 {
    public static class for__2 {
    }
}
