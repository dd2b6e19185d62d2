package device.oaid;

public interface OaidListener {

    /**
     * callback
     *
     * @param oaid Open Anonymous Device Identification
     */
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
