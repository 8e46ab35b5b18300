/*
 * Node is a plain record for an item with a name, links, parent and template ids, ordering fields
 * and an optional creation date, passed between Android components as a Parcelable. Its fields are
 * package-private and only some have setters. The Parcel constructor reads in the same order
 * writeToParcel writes.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import unnamed.NodeCreator;

public class Node implements Parcelable {
	public static final Parcelable.Creator<Node> CREATOR = new NodeCreator();

	Long id;
	String name;
	String description;
	String thumbnail;
	String category;
	String slug;
	String url;
	Long parentId;
	Long templateId;
	String kind;
	Date created;
	String summary;

	int sortOrder;
	int depth;
	int position;
	String label;
	String playlistId;
	String iconUrl;

	// entry point for NodeCreator
	public Node(Parcel in, NodeCreator creator) {
		this(in);
	}

	private Node(Parcel in) {
		// id, parentId and templateId use readValue with Long so that a null written by writeValue
		// comes back as null.
		id = (Long) in.readValue(Long.class.getClassLoader());
		name = in.readString();
		description = in.readString();
		thumbnail = in.readString();
		category = in.readString();
		slug = in.readString();
		url = in.readString();
		parentId = (Long) in.readValue(Long.class.getClassLoader());
		templateId = (Long) in.readValue(Long.class.getClassLoader());
		kind = in.readString();
		// A missing date travels as -1, so a null created reads back as null; a Date of exactly -1
		// ms would also come back as null.
		long createdNewLong = in.readLong();
		created = createdNewLong == -1L ? null : new Date(createdNewLong);
		summary = in.readString();
		sortOrder = in.readInt();
		depth = in.readInt();
		position = in.readInt();
		label = in.readString();
		playlistId = in.readString();
		iconUrl = in.readString();
	}

	public Node() {
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Returns only the name, which is null when no name has been set.
	 */
	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(id);
		out.writeString(name);
		out.writeString(description);
		out.writeString(thumbnail);
		out.writeString(category);
		out.writeString(slug);
		out.writeString(url);
		out.writeValue(parentId);
		out.writeValue(templateId);
		out.writeString(kind);
		out.writeLong(created != null ? created.getTime() : -1L);
		out.writeString(summary);
		out.writeInt(sortOrder);
		out.writeInt(depth);
		out.writeInt(position);
		out.writeString(label);
		out.writeString(playlistId);
		out.writeString(iconUrl);
	}
}
