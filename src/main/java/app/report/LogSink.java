/*
 * Declares an abstract base type that has no members yet.
 */
package app.report;

public abstract class LogSink {
}
