/*
 * Tallies the installed rows of my_apps into counts and summed sizes, split by whether stored is
 * 0, plus a count of favourites. computeStats resets its totals, walks manager.queryInstalled()
 * once and, as a side effect, replaces the manager's storedAppNames with the app names of rows
 * whose stored is 0. AppPersistenceManager.refreshStats builds one and runs computeStats.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

public class AppStats {

    final AppPersistenceManager manager;

    public boolean enabled;
    public int unstoredCount;
    public int storedCount;
    public int unstoredSize;
    public int storedSize;
    public int spareCount;
    public int favoriteCount;

    public AppStats(AppPersistenceManager manager) {
        this.manager = manager;

        enabled = true;
        unstoredCount = 0;
        storedCount = 0;
        unstoredSize = 0;
        storedSize = 0;
        spareCount = 0;
        favoriteCount = 0;
    }

    public int getTotalCount(){
        // Equals the number of installed rows seen by the last computeStats, since each row lands
        // in exactly one branch.
        return this.unstoredCount + this.storedCount;
    }

    public void computeStats() {
        //get and set my app statistics
        manager.storedAppNames = new ArrayList<String>();
        this.unstoredCount = 0;
        this.storedCount = 0;
        this.unstoredSize = 0;
        this.storedSize = 0;
        this.favoriteCount = 0;


        Cursor cursor = manager.queryInstalled();
        cursor.moveToFirst();
        int iStoredCol = cursor.getColumnIndex("stored");
        int iSizeCol = cursor.getColumnIndex("size");
        int iNameCol = cursor.getColumnIndex("app_name");
        int iFavCol = cursor.getColumnIndex("favorite_flg");

        String name;
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            // Any nonzero stored value, negative ones included, goes to the stored branch.
            int stored = cursor.getInt(iStoredCol);
            int size = cursor.getInt(iSizeCol);

            String isFavorite = cursor.getString(iFavCol);

            if (stored == 0) {
                //app is not stored
                this.unstoredCount++;
                this.unstoredSize += size;

                name = cursor.getString(iNameCol);
                manager.storedAppNames.add(name);

            } else {
                this.storedCount++;
                this.storedSize += size;
            }
            // Only exact "Y", the value toFlag(true) writes, counts as a favourite.
            if (isFavorite != null && isFavorite.equals("Y")) {
                this.favoriteCount++;
            }
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
