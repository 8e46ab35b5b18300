/*
 * Message models a comment about an app, with vote counts, the current user's vote flags, an
 * optional parent message, nested replies and an attached App. parseMessageResult is the JSON
 * entry point: it collects starred apps through parseStarred and parseApps, then messages through
 * parseMessages and parseMessage, into one FeedContents. A message also travels as a Parcelable,
 * and the Parcel constructor must read fields in exactly the order writeToParcel writes them,
 * recursing into parent, replies and app.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeedContents;
import unnamed.MessageCreator;

public class Message implements Parcelable {
	public static final Parcelable.Creator<Message> CREATOR = new MessageCreator();

	/**
	 * id, userId, parentId and templateId are Long objects so that a key missing from the JSON
	 * stays null; they go through writeValue and readValue, which carry that null across a parcel.
	 */
	public Long id;
	public String packageName;
	public String title;
	public int score;

	public String text;
	public String parentText;
	public String note;
	public Long userId;
	public String nick;
	public long created;

	public int upCount;
	public int downCount;
	public int spamCount;
	public int repliesCount;

	/**
	 * These three come from the JSON keys userUp, userDown and userSpam, while upVoted, downVoted
	 * and spamFlagged below come from isUp, isDown and isSpam; the two sets are parsed and
	 * parceled separately.
	 */
	public boolean userUp;
	public boolean userDown;
	public boolean userSpam;

	public Message parent;
	public boolean canEdit = false;
	public boolean positive;
	public int level;

	public Long parentId;
	public Long templateId;

	public List<Message> replies;
	public App app;

	public boolean upVoted;
	public boolean downVoted;
	public boolean spamFlagged;
	public boolean favorite;
	public boolean wishlisted;

	// entry point for MessageCreator
	public Message(Parcel in, MessageCreator creator) {
		this(in);
	}

	private Message(Parcel in) {
		id = (Long) in.readValue(Long.class.getClassLoader());
		packageName = in.readString();
		title = in.readString();
		score = in.readInt();

		text = in.readString();
		parentText = in.readString();
		note = in.readString();
		userId = (Long) in.readValue(Long.class.getClassLoader());
		nick = in.readString();
		created = in.readLong();

		upCount = in.readInt();
		downCount = in.readInt();
		spamCount = in.readInt();
		repliesCount = in.readInt();

		userUp = in.readByte() != 0;
		userDown = in.readByte() != 0;
		userSpam = in.readByte() != 0;

		// parent is rebuilt recursively with the Message class loader; a null parent written by
		// writeParcelable reads back as null.
		parent = (Message) in.readParcelable(Message.class.getClassLoader());
		canEdit = in.readByte() != 0;
		positive = in.readByte() != 0;
		level = in.readInt();

		parentId = (Long) in.readValue(Long.class.getClassLoader());
		templateId = (Long) in.readValue(Long.class.getClassLoader());
		replies = in.createTypedArrayList(Message.CREATOR);

		app = (App) in.readParcelable(App.class.getClassLoader());
		this.upVoted = (in.readByte() != 0);
		this.downVoted = (in.readByte() != 0);
		this.spamFlagged = (in.readByte() != 0);
		this.favorite = (in.readByte() != 0);
		this.wishlisted = (in.readByte() != 0);
	}

	public Message() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(id);
		out.writeString(packageName);
		out.writeString(title);
		out.writeInt(score);
		out.writeString(text);
		out.writeString(parentText);
		out.writeString(note);
		out.writeValue(userId);
		out.writeString(nick);
		out.writeLong(created);
		out.writeInt(upCount);
		out.writeInt(downCount);
		out.writeInt(spamCount);
		out.writeInt(repliesCount);
		out.writeByte((byte) (userUp ? 1 : 0));
		out.writeByte((byte) (userDown ? 1 : 0));
		out.writeByte((byte) (userSpam ? 1 : 0));
		out.writeParcelable(parent, flags);
		out.writeByte((byte) (canEdit ? 1 : 0));
		out.writeByte((byte) (positive ? 1 : 0));
		out.writeInt(level);
		out.writeValue(parentId);
		out.writeValue(templateId);
		out.writeTypedList(replies);
		// app is written with flags 0 rather than the incoming flags that parent receives.
		out.writeParcelable(app, 0);
		out.writeByte((byte) (this.upVoted ? 1 : 0));
		out.writeByte((byte) (this.downVoted ? 1 : 0));
		out.writeByte((byte) (this.spamFlagged ? 1 : 0));
		out.writeByte((byte) (this.favorite ? 1 : 0));
		out.writeByte((byte) (this.wishlisted ? 1 : 0));
	}

	public String getText() {
		return text;
	}

	public int getUpCount() {
		return upCount;
	}

	public int getDownCount() {
		return downCount;
	}

	public int getSpamCount() {
		return spamCount;
	}

	public boolean isUserUp() {
		return userUp;
	}

	public boolean isUserDown() {
		return userDown;
	}

	/**
	 * Returns null only for a null root. A JSONException is printed and parsing stops there, so a
	 * failure in the starred apps leaves both lists unset, while a failure in the messages keeps
	 * the apps already set.
	 */
	public static FeedContents parseMessageResult(final JSONObject jsonRoot) {
		FeedContents result = null;
		if (jsonRoot != null) {
			result = new FeedContents();
			try {
				result.setApps(parseStarred(jsonRoot));
				result.setMessages(parseMessages(jsonRoot));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static List<App> parseStarred(final JSONObject root) throws JSONException {
		return parseApps(root, "starred");
	}

	/**
	 * A missing key gives an empty list; every element must be a JSON object, otherwise
	 * JSONException ends the whole call.
	 */
	public static List<App> parseApps(final JSONObject root, final String key) throws JSONException {
		List<App> apps = new ArrayList<App>();
		if (root.has(key)) {
			final JSONArray appArray = root.getJSONArray(key);
			final int length = appArray.length();
			for (int i = 0; i < length; i++) {
				final JSONObject app = appArray.getJSONObject(i);
				apps.add(App.parseApp(app));
			}
		}
		return apps;
	}

	/**
	 * Messages sit under messages.items; if either level is missing the result is an empty list.
	 */
	public static ArrayList<Message> parseMessages(final JSONObject root) throws JSONException {
		ArrayList<Message> messages = new ArrayList<Message>();
		if (root.has("messages")) {
			JSONObject msgs = root.getJSONObject("messages");
			if (msgs.has("items")) {
				final JSONArray jsonArray = msgs.getJSONArray("items");
				final int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					final JSONObject jsonObject = jsonArray.getJSONObject(i);
					messages.add(parseMessage(jsonObject));
				}
			}
		}
		return messages;
	}

	/**
	 * Every field is optional: an absent key leaves the default (null, 0 or false), while a
	 * present key of the wrong type throws JSONException. The package name arrives under "pname".
	 */
	public static Message parseMessage(final JSONObject jsonObject) throws JSONException {
		Message message = new Message();

		if (jsonObject.has("pname"))
			message.packageName = jsonObject.getString("pname");

		if (jsonObject.has("text"))
			message.text = jsonObject.getString("text");

		if (jsonObject.has("parentText"))
			message.parentText = jsonObject.getString("parentText");

		if (jsonObject.has("upCount"))
			message.upCount = jsonObject.getInt("upCount");

		if (jsonObject.has("downCount"))
			message.downCount = jsonObject.getInt("downCount");

		if (jsonObject.has("spamCount"))
			message.spamCount = jsonObject.getInt("spamCount");

		if (jsonObject.has("repliesCount"))
			message.repliesCount = jsonObject.getInt("repliesCount");

		if (jsonObject.has("positive"))
			message.positive = jsonObject.getBoolean("positive");

		if (jsonObject.has("userUp"))
			message.userUp = jsonObject.getBoolean("userUp");

		if (jsonObject.has("userDown"))
			message.userDown = jsonObject.getBoolean("userDown");

		if (jsonObject.has("userSpam"))
			message.userSpam = jsonObject.getBoolean("userSpam");

		if (jsonObject.has("isUp"))
			message.upVoted = jsonObject.getBoolean("isUp");

		if (jsonObject.has("isDown"))
			message.downVoted = jsonObject.getBoolean("isDown");

		if (jsonObject.has("isSpam"))
			message.spamFlagged = jsonObject.getBoolean("isSpam");

		if (jsonObject.has("isFavorite"))
			message.favorite = jsonObject.getBoolean("isFavorite");

		if (jsonObject.has("isWishlist"))
			message.wishlisted = jsonObject.getBoolean("isWishlist");

		if (jsonObject.has("canEdit"))
			message.canEdit = jsonObject.getBoolean("canEdit");

		if (jsonObject.has("nick"))
			message.nick = jsonObject.getString("nick");

		if (jsonObject.has("userId"))
			message.userId = jsonObject.getLong("userId");

		if (jsonObject.has("id"))
			message.id = jsonObject.getLong("id");

		if (jsonObject.has("templateId"))
			message.templateId = jsonObject.getLong("templateId");

		if (jsonObject.has("parentId"))
			message.parentId = jsonObject.getLong("parentId");

		if (jsonObject.has("created"))
			message.created = jsonObject.getLong("created");

		if (jsonObject.has("app")) {
			final JSONObject jsonApp = jsonObject.getJSONObject("app");
			if (jsonApp != null) {
				message.app = App.parseApp(jsonApp);
			}
		}
		return message;
	}

	@Override
	public String toString() {
		// Renders text, the three counts and the user's up and down flags in one bracketed line;
		// replies, parent and app are left out.
		return "text[" + getText() + "] upCount[" + getUpCount() + "] downCount[" + getDownCount() + "] spamCount["
				+ getSpamCount() + "] isUserUp[" + isUserUp() + "] isUserDown[" + isUserDown() + "]";
	}
}
