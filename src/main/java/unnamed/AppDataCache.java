/*
 * Keeps two static lists of genomes and related searches, empty at start, shared across the
 * process with no synchronization.
 */
package unnamed;

import com.soldenor.android.bestapps.model.Genome;
import com.soldenor.android.bestapps.model.RelatedSearch;

import java.util.ArrayList;
import java.util.List;

public class AppDataCache {
    public static List<Genome> genomes = new ArrayList<Genome>();
    public static List<RelatedSearch> relatedSearches = new ArrayList<RelatedSearch>();
}
