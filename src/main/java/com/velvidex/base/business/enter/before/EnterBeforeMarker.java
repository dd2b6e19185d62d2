/*
 * Empty abstract class in this package; declares no members or behavior.
 */
package com.velvidex.base.business.enter.before;

public abstract class EnterBeforeMarker {
}
