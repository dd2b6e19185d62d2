package app.base3;

/**
 * The root of the base interface hierarchy; it declares no members.
 */
public interface BaseRootInterface {
}
