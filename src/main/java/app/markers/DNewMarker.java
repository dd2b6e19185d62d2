/*
 * Abstract class with an empty body and no members of any kind.
 */
package app.markers;

public abstract class DNewMarker {

}
