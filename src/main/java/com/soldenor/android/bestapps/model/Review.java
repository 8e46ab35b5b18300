/*
 * Holds one user review of an app and parses it from JSON. parseReviews walks the items array
 * under the reviews object and turns each entry into a Review with parseReview. parseReview copies
 * only the keys that are present, so absent strings stay null and an absent rating stays 0.
 * Reviews cross components as Parcelables, written and read in the same field order.
 */
package com.soldenor.android.bestapps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReviewCreator;

public class Review implements Parcelable {
	
	public String title;
    public String text;
    public double rating;
    public String userUrl;
    public String userName;
    /**
     * parseReview doesn't fill this, so it stays null unless the Review was unparceled from a
     * Parcel that carried a value.
     */
    public String reviewDate;
    
    // Used by the CREATOR to unparcel an instance
    public Review(Parcel in, ReviewCreator creator) {
        this(in);
    }

	public String getTitle() {
		return title;
	}
	public void setTitle(String reviewTitle) {
		this.title = reviewTitle;
	}
	public String getReviewDate() {
		return reviewDate;
	}
	
	public String getText() {
		return text;
	}
	public void setText(String reviewText) {
		this.text = reviewText;
	}
	public double getRating() {
		return rating;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	public String getUserUrl() {
		return userUrl;
	}
	public void setUserUrl(String reviewName) {
		this.userUrl = reviewName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
		
	public Review()
	{
		
	}
	
	/**
	 * Returns an empty list when reviews or its items array is missing. A reviews value that isn't
	 * an object, or any item that isn't one, throws JSONException and aborts the whole list.
	 */
	public static ArrayList<Review> parseReviews(JSONObject appObject) throws JSONException
	{
		 ArrayList<Review> reviews = new ArrayList<Review>();
		 if (appObject.has("reviews"))
		 {
			 JSONObject reviewsObj = appObject.getJSONObject("reviews");
			 if (reviewsObj.has("items"))
			 {
				 JSONArray reviewItems = reviewsObj.getJSONArray("items");
				 for (int j = 0; j < reviewItems.length(); j++) {
					 final Review newReview = parseReview(reviewItems.getJSONObject(j));
					 reviews.add(newReview);
				 }
			 }
		 }
		 return reviews;
		
	}
	
	/**
	 * The JSON keys differ from the field names: reviewTitle, reviewText and reviewRating fill
	 * title, text and rating, while userUrl and userName match their fields.
	 */
	public static Review parseReview(JSONObject json) throws JSONException
    {
		Review appReview = null;
		appReview = new Review();
		
        if (json.has("userUrl"))
            appReview.setUserUrl(json.getString("userUrl"));
        if (json.has("userName"))
               appReview.setUserName(json.getString("userName"));
        if (json.has("reviewTitle"))
        	appReview.setTitle(json.getString("reviewTitle"));
        if (json.has("reviewText"))
        	appReview.setText(json.getString("reviewText"));
        if (json.has("reviewRating"))
        	appReview.setRating(json.getDouble("reviewRating"));
        
		return appReview;
    	
    }
	
	public String toString()
    {
		
		return "text[" + getReviewDate() + "] " + 
		"userurl[" + getUserName() + "] " + 
				"username[" + getUserUrl() + "] " + 
						"title[" + getTitle() + "] " + 
		"text[" + getText() + "] " + 
		"rating[" + getRating() + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeDouble(this.rating);
        dest.writeString(this.userUrl);
        dest.writeString(this.userName);
        dest.writeString(this.reviewDate);
    }

    public static final Parcelable.Creator<Review> CREATOR = new ReviewCreator();

    private Review(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.rating = in.readDouble();
        this.userUrl = in.readString();
        this.userName = in.readString();
        this.reviewDate = in.readString();
    }
}
