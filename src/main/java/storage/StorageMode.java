/*
 * Enumerates the storage choices DB, MEMORY and NONE.
 */
package storage;

public enum StorageMode {
    DB, MEMORY, NONE
}
