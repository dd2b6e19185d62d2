package device.oaid;

public interface OaidProvider {

    /**
     * @return {@code true} if OAID supported
     */
    boolean isSupported();

    void requestOaid(OaidListener listener);
}
