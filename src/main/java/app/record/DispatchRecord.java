package app.record;

/**
 * A record handed to the session router.
 */
public class DispatchRecord {
}
