/*
 * Models a search as a list of genome traits plus an optional label, with helpers to parse it from
 * JSON, turn it into string keys and pass it through a Parcel. parseList turns a named JSON array
 * into searches through parseOne. toString encodes one search as comma-joined trait ids, an
 * underscore and the label, and joinSearches chains such encodings with semicolons. The traits
 * list is created lazily by addTraits, so it can be null until traits are added or the object is
 * unparceled.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RelatedSearchCreator;

/**
 * A search made of genome traits with an optional label.
 */
public class RelatedSearch implements Parcelable {
    public List<GenomeTrait> traits;
    public String label;

    // Used by the CREATOR to unparcel an instance
    public RelatedSearch(Parcel in, RelatedSearchCreator creator)
    {
        this(in);
    }

    public RelatedSearch()
    {
    }

    public boolean isEmpty()
    {
        return hasNoTraits();
    }

    /**
     * A null argument is ignored; otherwise the list is created on first use and the new traits
     * are appended, duplicates included.
     */
    public void addTraits(List<GenomeTrait> genomeTraits)
    {
        if(genomeTraits!=null) {
            if (traits==null) {
                this.traits = new ArrayList<GenomeTrait>();
            }
            this.traits.addAll(genomeTraits);
        }
    }

    public boolean hasNoTraits()
    {
        return traits == null || traits.isEmpty();
    }

    /**
     * A missing element yields an empty list. Entries that throw, such as non-object items, are
     * dropped silently, but an object without traits makes parseOne return null, and that null is
     * added to the list.
     */
    public static List<RelatedSearch> parseList(JSONObject json, String elementName) throws JSONException {
        List<RelatedSearch> recoveredSearches = new ArrayList<>();
        if ( json.has(elementName) ) {
            JSONArray jsonArray = json.getJSONArray(elementName);
            int len = jsonArray.length();
            for (int j=0; j<len; j++ ) {
                try {
                    recoveredSearches.add(parseOne(jsonArray.getJSONObject(j)));
                } catch(Exception ignored) {
                }
            }
        }
        return recoveredSearches;
    }

    /**
     * Returns null for a null object or one without a traits key; the label is never read from
     * JSON, so it stays null.
     */
    public static RelatedSearch parseOne(JSONObject json) throws JSONException {
        RelatedSearch relatedSearch = null;
        if (json != null) {
            if (json.has("traits")) {
                relatedSearch = new RelatedSearch();
                relatedSearch.addTraits(GenomeTrait.listFromJsonArray(json.getJSONArray("traits")));
            }
        }
        return relatedSearch;
    }

    @Override
    public String toString()
    {
        // Produces ids_label: traits with ids 3 and 7 and label x give 3,7_x, while a null label
        // leaves a trailing underscore, as in 3,7_.
        StringBuilder buffer = new StringBuilder();
        buffer.append(joinTraitNames()).append("_");
        if ( label == null )
            buffer.append("");
        else
            buffer.append(label);
        return buffer.toString();
    }

    public String joinTraitNames()
    {
        String joinedNames;
        if ( traits == null )
            joinedNames = "";
        else {
            StringBuilder buffer = new StringBuilder();
            for (GenomeTrait genomeTrait : traits) {
                if (buffer.length() > 0)
                    buffer.append(",");
                buffer.append(genomeTrait.id);
            }
            joinedNames = buffer.toString();
        }
        return joinedNames;
    }

    /**
     * Joins each search's toString with semicolons, so two searches can give 3,7_x;5_; a null or
     * empty list gives an empty string.
     */
    public static String joinSearches(List<RelatedSearch> relatedSearches)
    {
        String joinedNames;
        if ( relatedSearches == null || relatedSearches.isEmpty() )
            joinedNames = "";
        else {
            StringBuilder buffer = new StringBuilder();
            for (RelatedSearch relatedSearch : relatedSearches) {
                if (buffer.length() > 0)
                    buffer.append(";");
                buffer.append(relatedSearch.toString());
            }
            joinedNames = buffer.toString();
        }
        return joinedNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.traits);
        dest.writeString(this.label);
    }

    public static final Parcelable.Creator<RelatedSearch> CREATOR = new RelatedSearchCreator();

    /**
     * Creates the traits list before reading it, so an unparceled instance never has null traits.
     */
    private RelatedSearch(Parcel in) {
        this.traits = new ArrayList<GenomeTrait>();
        in.readTypedList(this.traits, GenomeTrait.CREATOR);
        this.label = in.readString();
    }
}
