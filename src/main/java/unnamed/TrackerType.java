/*
 * Names the two tracker kinds, app and global.
 */
package unnamed;

public enum TrackerType {
    APP_TRACKER,

    GLOBAL_TRACKER,
}
