// Stand-in for the Volcengine device-security SDK's token observer type; the app only keeps instances.
package com.volcengine.mobsecBiz.metasec.listener;

public interface PglITokenObserver {
}
