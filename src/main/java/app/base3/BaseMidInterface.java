/*
 * Empty interface that extends BaseRootInterface and declares no members.
 */
package app.base3;

public interface BaseMidInterface extends BaseRootInterface {

}
