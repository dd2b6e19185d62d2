/*
 * Declares an abstract class with no members.
 */
package app.adsdk;

public abstract class Marker {}
