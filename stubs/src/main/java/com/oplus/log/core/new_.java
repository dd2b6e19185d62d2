// Stand-in for the OPPO log SDK's (com.oplus.log, not served) writer settings type, passed to
// logging.LogClient; the project reads none of its members.
package com.oplus.log.core;

public class new_ {
}
