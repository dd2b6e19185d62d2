/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.keyword;

public abstract class KeywordFor {
}
