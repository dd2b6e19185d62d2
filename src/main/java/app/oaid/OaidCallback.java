package app.oaid;

/**
 * Receives the OAID value on success or the exception on failure.
 */
public interface OaidCallback {
    /**
     * oaid succ
     */
   void oaidSucc(String oaid);
    /**
     * oaid err
     */
    void oaidError(Exception e);
}
