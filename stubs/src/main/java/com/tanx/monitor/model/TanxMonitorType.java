package com.tanx.monitor.model;

/** Stand-in for the Tanx monitor's URL types; the SDK's own types are single instances. */
public final class TanxMonitorType {
    public static final Companion Companion = new Companion();
    private static final TanxMonitorType CLICK = new TanxMonitorType("click");
    private static final TanxMonitorType EXPOSE = new TanxMonitorType("expose");

    private final String name;

    public TanxMonitorType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Companion {
        private Companion() {
        }

        public TanxMonitorType getCLICK() {
            return CLICK;
        }

        public TanxMonitorType getEXPOSE() {
            return EXPOSE;
        }
    }
}
