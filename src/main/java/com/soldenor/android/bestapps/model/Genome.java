/*
 * Genome models a gene family read from JSON, holding its name, description, icon and a list of
 * GenomeTrait entries, and is passed between Android components as a Parcelable. fromJson fills
 * the public fields and the traits, then calls selectTrait(0) so that timestamp, token and
 * selectedIndex start as copies of the first trait. listFromJson applies fromJson to each object
 * of a named array. The Parcel constructor must read fields in the same order writeToParcel writes
 * them, nested traits included, so the two change together.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldenor.android.bestapps.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GenomeCreator;

public class Genome implements Parcelable {
	/**
	 * The family label is matched exactly and case-sensitively; any other label, null included,
	 * gives -1, which is not a drawable id, so callers must check the result before using it as a
	 * resource.
	 */
	public static int familyIcon(String family) {
		if ("INTERACTION".equals(family)) {
			return R.drawable.genome_fam_device;
		} else if ("SKILLS".equals(family)) {
			return R.drawable.genome_fam_skill;
		} else if ("THEME".equals(family)) {
			return R.drawable.genome_fam_theme;
		} else if ("VISUAL".equals(family)) {
			return R.drawable.genome_fam_visual;
		} else if ("APP TYPE".equals(family)) {
			return R.drawable.genome_fam_apptype;
		} else if ("INTERESTS".equals(family)) {
			return R.drawable.genome_fam_subject;
		} else if ("MOTIVATION".equals(family)) {
			return R.drawable.genome_fam_motivation;
		} else if ("CONTENT".equals(family)) {
			return R.drawable.genome_fam_contents;
		} else {
			return -1;
		}
	}

	public static final Parcelable.Creator<Genome> CREATOR = new GenomeCreator();

	public long id;

	public String name;
	public String description;
	public String iconUrl;

	public String family;
	public boolean featured;

	private long timestamp;
	private String token;
	private int selectedIndex;
	private List<GenomeTrait> traits;

	// entry point for GenomeCreator
	public Genome(Parcel parcel, GenomeCreator creator) {
		this(parcel);
	}

	private Genome(Parcel parcel) {
		id = parcel.readLong();
		name = parcel.readString();
		description = parcel.readString();
		iconUrl = parcel.readString();
		family = parcel.readString();

		timestamp = parcel.readLong();
		token = parcel.readString();
		selectedIndex = parcel.readInt();
		featured = parcel.readByte() != 0;

		traits = parcel.createTypedArrayList(GenomeTrait.CREATOR);
	}

	public Genome() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(iconUrl);
		dest.writeString(family);

		dest.writeLong(timestamp);
		dest.writeString(token);
		dest.writeInt(selectedIndex);
		dest.writeByte((byte) (featured ? 1 : 0));
		dest.writeTypedList(traits);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<GenomeTrait> getTraits() {
		return traits;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Copies the trait at index into the selection state: its id becomes timestamp, its name
	 * becomes token and its category becomes selectedIndex. Nothing changes when traits is null,
	 * when index is not below its size, or when the first entry is null; with two traits,
	 * selectTrait(2) does nothing.
	 */
	public void selectTrait(int index) {
		if ((traits != null) && (traits.size() > index) && (traits.get(0) != null)) {
			GenomeTrait trait = traits.get(index);
			setTimestamp(trait.id);
			setToken(trait.name);
			setSelectedIndex(trait.category);
		}
	}

	/**
	 * An absent propName gives an empty list; elements that are not JSON objects are skipped by
	 * the catch, but a JSONException thrown from fromJson still ends the whole call.
	 */
	public static ArrayList<Genome> listFromJson(JSONObject root, String propName) throws JSONException {
		final ArrayList<Genome> genomes = new ArrayList<Genome>();
		if (root.has(propName)) {
			final JSONArray jsonArr = root.getJSONArray(propName);
			final int length = jsonArr.length();

			for (int i = 0; i < length; i++) {
				final JSONObject jsonGenome;
				try {
					jsonGenome = jsonArr.getJSONObject(i);
				} catch (Exception e) {
					continue;
				}
				Genome genome = fromJson(jsonGenome);
				genomes.add(genome);
			}
		}
		return genomes;
	}

	/**
	 * Absent keys leave the field at its default, and description comes from the key "descr".
	 * Traits are parsed before selectTrait(0) so it has something to read; without a "traits" key
	 * the list stays null and the selection stays unset.
	 */
	public static Genome fromJson(JSONObject root) throws JSONException {
		final Genome genome = new Genome();

		if (root.has("id"))
			genome.id = root.getLong("id");

		if (root.has("name"))
			genome.name = root.getString("name");

		if (root.has("iconUrl"))
			genome.iconUrl = root.getString("iconUrl");

		if (root.has("traits"))
			genome.traits = GenomeTrait.listFromJson(root, "traits");

		if (root.has("descr"))
			genome.description = root.getString("descr");

		if (root.has("family"))
			genome.family = root.getString("family");

		genome.selectTrait(0);

		return genome;
	}
}
