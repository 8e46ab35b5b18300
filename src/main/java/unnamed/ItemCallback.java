/*
 * Passed to PackageHelper by AppMigrationTask to receive InstalledApp results.
 */
package unnamed;

public interface ItemCallback {

    void onItemResult(InstalledApp item, int position, boolean updated);

}
