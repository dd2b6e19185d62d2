package convertconfig;

/** Stand-in for the Pangle attribution (convert) SDK's config, under the package the app imports. */
public class BdConvertConfig {
    /** The app hands the SDK the device OAID on demand. */
    public interface CustomOaidCallback {
        String getOaid();
    }

    public void setAutoSendLaunchEvent(boolean send) {
    }

    public void setEnableOAID(boolean enable) {
    }

    public void setEnableLog(boolean enable) {
    }

    public void setPlaySessionEnable(boolean enable) {
    }

    public void setCustomOaidCallback(CustomOaidCallback callback) {
    }
}
