/*
 * Empty interface that extends BaseMidInterface and declares no members.
 */
package app.base3;

public interface BaseLeafInterface extends BaseMidInterface {
}
