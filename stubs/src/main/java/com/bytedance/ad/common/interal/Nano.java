// Stand-in for the ByteDance SDK's native id reader (com.bytedance.ad.common.interal.Nano); its native
// library is not on this machine, so the call fails as an unloaded native method does.
package com.bytedance.ad.common.interal;

public class Nano {
    public int[] n() {
        throw new UnsatisfiedLinkError("native library of Nano is not loaded");
    }
}
