/*
 * Declares an abstract class with no members or behaviour.
 */
package app.util;

public abstract class ReservedHolder {

}
