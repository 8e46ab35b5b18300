/*
 * Comparator that orders BlenderSearch items by their limit field, highest first.
 */
package unnamed;

import com.soldenor.android.bestapps.model.BlenderSearch;

import java.util.Comparator;

public class BlenderSearchScoreComparator implements Comparator<BlenderSearch>
{
  @Override
  public int compare(BlenderSearch lhs, BlenderSearch rhs) {
    return compareScores(lhs, rhs);
  }

  public int compareScores(BlenderSearch lhs, BlenderSearch rhs){
    // Null on either side compares as equal. Example: lhs 5 and rhs 9 return 4, so 9 sorts first.
    if (lhs != null && rhs != null) {
      return rhs.limit - lhs.limit; // descending sort, largest first
    }
    return 0;
  }
}
