/*
 * Collects scored candidates in three independent lists (primary category ids, secondary category
 * ids and package names) and picks one winner from each on request. Each getter sorts its list in
 * place. When its list was never filled or is empty, it returns a fixed default instead, so adds
 * and picks may be interleaved in any order.
 */
package unnamed;

import android.content.Context;

import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.model.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppRecommendationPicker {
  final AppCatalog owner;
  /**
   * Each list stays null until its first add call, so the getters check for null as well as for
   * empty.
   */
  List<ScoredValue<Long>> primaryIdScores;
  List<ScoredValue<Long>> secondaryIdScores;
  List<ScoredValue<String>> stringScores;

  public AppRecommendationPicker(AppCatalog catalog) {
    this.owner = catalog;
  }

  public void addPrimaryId(long primaryCategoryId, float score) {
    if(primaryIdScores == null) {
      primaryIdScores = new ArrayList<ScoredValue<Long>>();
    }

    ScoredValue<Long> entry = new ScoredValue<Long>(primaryCategoryId, score);
    primaryIdScores.add(entry);
  }

  public void addSecondaryId(long secondaryCategoryId, float score) {
    if(secondaryIdScores == null) {
      secondaryIdScores = new ArrayList<ScoredValue<Long>>();
    }

    ScoredValue<Long> entry = new ScoredValue<Long>(secondaryCategoryId, score);
    secondaryIdScores.add(entry);
  }

  public void addStringId(String stringId, float score) {
    if(stringScores == null) {
      stringScores = new ArrayList<ScoredValue<String>>();
    }

    ScoredValue<String> entry = new ScoredValue<String>(stringId, score);
    stringScores.add(entry);
  }

  public CategoryCard getPrimaryItem(Context context) {
    if(primaryIdScores != null && !primaryIdScores.isEmpty()) {
      // Sorts in place by ScoredValue's natural order and takes the first entry; getTopApp instead
      // reverses the sorted list and takes what was the last entry.
      Collections.sort(primaryIdScores);
      return CategoryProvider.getAppCategory(context, primaryIdScores.get(0).getValue());
    }

    // Fixed fallback app category id, used when no primary scores were added.
    return CategoryProvider.getAppCategory(context, 100831L);
  }

  public CategoryCard getSecondaryItem(Context context) {
    if(secondaryIdScores != null && !secondaryIdScores.isEmpty()) {
      Collections.sort(secondaryIdScores);
      return CategoryProvider.getGameCategory(context, secondaryIdScores.get(0).getValue());
    }

    return CategoryProvider.getGameCategory(context, 109528l);
  }

  public App getTopApp(Context context) {
    App result = null;

    if(stringScores != null && !stringScores.isEmpty()){
      Collections.sort(stringScores);
      Collections.reverse(stringScores);

      // If getInstalledApp finds nothing, loadApp returns null, and control falls through to the
      // default app below.
      result = loadApp(context, stringScores.get(0).getValue());
    }

    if(result == null) {
      result = defaultApp(context);
    }

    return result;
  }

  private App loadApp(Context context, String packageName) {
    App primaryApp = PackageHelper.getInstalledApp(context, packageName);
    if(primaryApp != null) {
      // An installed app without an icon gets the bundled default icon, so the returned app has a
      // drawable to show.
      if(primaryApp.iconDrawable == null) {
        primaryApp.iconDrawable = context.getResources().getDrawable(R.drawable.default_icon);
      }
    }

    return primaryApp;
  }

  /**
   * Built locally from fixed values and a bundled icon; it does not check whether that package is
   * installed.
   */
  private App defaultApp(Context context) {
    App primaryApp = new App();
    primaryApp.setPackageName("com.rovio.angrybirds");
    primaryApp.setTitle("Angry Birds");
    primaryApp.iconDrawable = context.getResources().getDrawable(R.drawable.foll_rec_angry_birds);
    return primaryApp;
  }
}
