// Stand-in for xUtils3's task priority (org.xutils, not served by the registry): only the value
// the project uses.
package org.xutils.common.task;

public enum Priority {
    DEFAULT
}
