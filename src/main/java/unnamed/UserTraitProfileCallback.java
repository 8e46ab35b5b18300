/*
 * Volley listener for the user trait profile. On success it clears the send-apps flag and keeps up
 * to the first nine traits on the activity. It writes each kept trait as an id:name:geneFamily
 * string under GENEPROFILE0, GENEPROFILE1 and so on, records whether any traits were loaded, and
 * marks the feed initialized. A null or failed response only sets the send-apps flag to true.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;

import com.soldenor.android.MainActivity;
import com.soldenor.android.bestapps.model.GenomeTrait;
import com.soldenor.android.bestapps.model.RecoResult;

import java.util.ArrayList;

public class UserTraitProfileCallback implements Response.Listener<RecoResult>
{
    final MainActivity activity;

    public UserTraitProfileCallback(final MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(RecoResult recoRes)
    {
        if (recoRes != null && recoRes.isSuccess())
        {
            final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(activity);
            PreferenceHelper.savePreferenceBoolean(mPref, "SENDAPPSTOSERVER", false);

            if (recoRes.getGenomeTraits() != null && recoRes.getGenomeTraits().size() > 0)
            {
                /* keep at most the first 9 traits */
                activity.genomeTraits = new ArrayList<>(recoRes.getGenomeTraits().subList(0
                        , recoRes.getGenomeTraits().size() < 9 ? recoRes.getGenomeTraits().size() : 9));
                // The kept traits are a new ArrayList copied from the sublist, so later changes to
                // the response list do not reach them.
                if (activity.genomeTraits != null && activity.genomeTraits.size() > 0)
                {
                    PreferenceHelper.savePreferenceBoolean(MainActivity.getPrefs(activity), "IS_USER_TRAIT_PROFILE_LOADED", true);
                    int i = 0;
                    for (GenomeTrait genomeTrait : activity.genomeTraits)
                    {
                        // Example: with 12 traits, 9 are kept and written to GENEPROFILE0 through
                        // GENEPROFILE8.
                        PreferenceHelper.savePreferenceString(MainActivity.getPrefs(activity), "GENEPROFILE" + i,
                                genomeTrait.id + ":" + genomeTrait.name + ":" + genomeTrait.geneFamily);
                        i++;
                    }
                }
                else
                {
                    PreferenceHelper.savePreferenceBoolean(MainActivity.getPrefs(activity), "IS_USER_TRAIT_PROFILE_LOADED", false);
                }
            }
            else
            {
                // A null or empty trait list records the profile as not loaded.
                PreferenceHelper.savePreferenceBoolean(MainActivity.getPrefs(activity), "IS_USER_TRAIT_PROFILE_LOADED", false);
            }
            // This is set for every successful response, with or without traits.
            PreferenceHelper.savePreferenceBoolean(MainActivity.getPrefs(activity), "IS_FEED_INITIALIZED", true);
        }
        else
        {
            // The send-apps flag lives in the default preferences, while the profile keys go to
            // the activity's own store.
            final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(activity);
            PreferenceHelper.savePreferenceBoolean(mPref, "SENDAPPSTOSERVER", true);
        }
    }
}
