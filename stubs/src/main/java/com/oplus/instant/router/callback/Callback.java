// Stand-in for the OPPO instant-app router SDK's request callback type; the app only hands it on.
package com.oplus.instant.router.callback;

public abstract class Callback {
}
