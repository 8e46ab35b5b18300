/*
 * Checks that GenomeTrait.listFromJson builds one trait from a JSON array under the genes key, and
 * that the trait keeps its id and name after a round trip through a Parcel and
 * GenomeTrait.CREATOR.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.soldenor.android.bestapps.model.GenomeTrait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenomeTraitTest {

    @Test
    public void traitsParseFromJsonAndTravelInAParcel() throws Exception {
        JSONObject root = new JSONObject("{\"genes\":[{\"id\":7,\"name\":\"Puzzle\",\"geneFamily\":\"SKILLS\"}]}");
        List<GenomeTrait> traits = GenomeTrait.listFromJson(root, "genes");
        assertEquals(1, traits.size());
        assertEquals("Puzzle", traits.get(0).name);

        Parcel parcel = Parcel.obtain();
        traits.get(0).writeToParcel(parcel, 0);
        // Rewinds the parcel, because writing leaves the position at the end and createFromParcel
        // reads from the current position.
        parcel.setDataPosition(0);
        GenomeTrait copy = GenomeTrait.CREATOR.createFromParcel(parcel);
        assertEquals(7, copy.id);
        assertTrue(copy.name.equals("Puzzle"));
    }
}
