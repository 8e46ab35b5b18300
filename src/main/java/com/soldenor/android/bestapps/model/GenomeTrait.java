/*
 * GenomeTrait models one trait of a genome family, built from a JSON object by fromJson and passed
 * between components as a Parcelable. listFromJson and listFromJsonArray map fromJson over an
 * array, while typeForFamily, familyRank and controlRank turn family labels into a type string or
 * a sort rank. The Parcel constructor reads fields in the same order writeToParcel writes them, so
 * both must change together.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GenomeTraitCreator;

public class GenomeTrait implements Parcelable {
	public static final Parcelable.Creator<GenomeTrait> CREATOR = new GenomeTraitCreator();

	public long id;
	public String name;
	public String description;
	public String geneName;
	public String geneFamily; // ie: SKILLS
	public String type; // ie: GAME or APPLICATION
	public int rank;
	public boolean selected;
	public int category;
	public boolean locked;
	public String iconUrl;

	/**
	 * hidden is set only through setHidden and the parcel; fromJson never reads it, so a trait
	 * parsed from JSON starts with hidden false.
	 */
	private boolean hidden;

	// entry point for GenomeTraitCreator
	public GenomeTrait(Parcel parcel, GenomeTraitCreator creator) {
		this(parcel);
	}

	private GenomeTrait(Parcel parcel) {
		id = parcel.readLong();
		name = parcel.readString();
		description = parcel.readString();
		geneName = parcel.readString();
		geneFamily = parcel.readString();

		rank = parcel.readInt();
		selected = parcel.readByte() != 0;
		type = parcel.readString();
		iconUrl = parcel.readString();
		locked = parcel.readByte() != 0;
		category = parcel.readInt();
		hidden = parcel.readByte() != 0;
	}

	public GenomeTrait() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(geneName);
		dest.writeString(geneFamily);
		dest.writeInt(rank);
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeString(type);
		dest.writeString(iconUrl);
		dest.writeByte((byte) (locked ? 1 : 0));
		dest.writeInt(category);
		dest.writeByte((byte) (hidden ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Three outcomes: null when propName is absent, an empty list when the array is empty, and one
	 * trait per element otherwise; an element that is not a JSON object throws JSONException and
	 * no list is returned.
	 */
	public static List<GenomeTrait> listFromJson(JSONObject root, String propName) throws JSONException {
		List<GenomeTrait> traits;
		if (!root.has(propName)) {
			traits = null;
		} else {
			traits = new ArrayList<GenomeTrait>();
			JSONArray jsonArr = root.getJSONArray(propName);
			if ((jsonArr != null) && (jsonArr.length() > 0)) {
				for (int idx = 0; idx < jsonArr.length(); ++idx) {
					traits.add(GenomeTrait.fromJson(jsonArr.getJSONObject(idx)));
				}
			}
		}

		return traits;
	}

	/**
	 * Same mapping without the key lookup: a null or empty array yields an empty list, never null.
	 */
	public static List<GenomeTrait> listFromJsonArray(JSONArray jsonArr) throws JSONException {
		List<GenomeTrait> traits = new ArrayList<GenomeTrait>();
		if ((jsonArr != null) && (jsonArr.length() > 0)) {
			for (int idx = 0; idx < jsonArr.length(); ++idx) {
				traits.add(GenomeTrait.fromJson(jsonArr.getJSONObject(idx)));
			}
		}
		return traits;
	}

	public static GenomeTrait fromJson(JSONObject root) throws JSONException {
		GenomeTrait trait = new GenomeTrait();

		trait.selected = false;

		if (root.has("id"))
			trait.id = root.getLong("id");

		if (root.has("name"))
			trait.name = root.getString("name");

		if (root.has("c"))
			trait.category = root.getInt("c");

		if (root.has("descr"))
			trait.description = root.getString("descr");

		if (root.has("geneName"))
			trait.geneName = root.getString("geneName");

		if (root.has("geneFamily"))
			trait.geneFamily = root.getString("geneFamily");

		// The type fallback depends on geneFamily, so that key must be parsed first; with
		// "geneFamily" set to "SKILLS" and no "type" key, type becomes "GAME".
		if (root.has("type"))
			trait.type = root.getString("type");
		else
			trait.type = typeForFamily(trait.geneFamily);

		// rank is read as a number and cast to int, which truncates toward zero, so 3.7 becomes 3.
		if (root.has("rank"))
			trait.rank = (int) root.getDouble("rank");

		// Only the presence of the key counts: a "selected" value of false still marks the trait
		// selected.
		if (root.has("selected"))
			trait.selected = true;

		if (root.has("iconUrl")) {
			trait.iconUrl = root.getString("iconUrl");
		}

		return trait;
	}

	/**
	 * Null, empty and unlisted families give "APPLICATION"; only the four exact labels below give
	 * "GAME".
	 */
	public static String typeForFamily(String family) {
		if ((family == null) || (family.length() == 0)) {
			return "APPLICATION";
		} else {
			if ("SKILLS".equals(family) || "INTERACTION".equals(family) || "THEME".equals(family)
					|| "VISUAL".equals(family)) {
				return "GAME";
			}
		}

		return "APPLICATION";
	}

	/**
	 * Returns a boxed rank from 0 to 3 for the four listed families and -1 for null or any other
	 * label, for example "SKILLS".
	 */
	public static Integer familyRank(String family) {
		if (family == null)
			return -1;
		if ("APP TYPE".equals(family)) {
			return 0;
		} else if ("INTERESTS".equals(family)) {
			return 1;
		} else if ("CONTENT".equals(family)) {
			return 2;
		} else if ("MOTIVATION".equals(family)) {
			return 3;
		}

		return -1;
	}

	/**
	 * Same scheme for control labels: ranks 0 to 3 for the four listed ones, and -1 for null or
	 * anything else.
	 */
	public static Integer controlRank(String control) {
		if (control == null)
			return -1;
		if ("CONTROLS".equals(control)) {
			return 0;
		} else if ("VISUAL".equals(control)) {
			return 1;
		} else if ("THEME".equals(control)) {
			return 2;
		} else if ("SKILLS".equals(control)) {
			return 3;
		}

		return -1;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
