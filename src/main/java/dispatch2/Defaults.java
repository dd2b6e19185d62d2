/*
 * Empty public class that declares no fields, constructors or methods.
 */
package dispatch2;

public class Defaults {
}
