/*
 * Empty abstract base type that ReportDispatcher extends; it declares no members.
 */
package dispatch2;

public abstract class BaseHandler {
}
