/*
 * Empty abstract class; it has no fields, constructors or methods.
 */
package com.velvidex.base.library.tool;

public abstract class ToolForMarker {
}
