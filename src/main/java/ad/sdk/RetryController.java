/*
 * Declares an abstract class with no members, so it holds no state.
 */
package ad.sdk;

public abstract class RetryController {
}
