package com.soldenor.android.bestapps.components;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.SavedStateCreator;

/**
 * Saved state for ListViewPageIndicator that keeps only the current item index.
 */
public class ListViewPageIndicator$SavedState extends View.BaseSavedState {
         int currentItem;

         // entry point for SavedStateCreator
         public ListViewPageIndicator$SavedState(Parcel in, SavedStateCreator creator) {
             this(in);
         }
         
         public ListViewPageIndicator$SavedState(Parcelable superState) {
             super(superState);
         }
         
         private ListViewPageIndicator$SavedState(Parcel in) {
             super(in);
             // Must be read after the super state, in the same order writeToParcel writes it.
             currentItem = in.readInt();
         }
         
         @Override
         public void writeToParcel(Parcel out, int flags) {
             super.writeToParcel(out, flags);
             out.writeInt(currentItem);
         }
         
         public static final Parcelable.Creator<ListViewPageIndicator$SavedState> CREATOR = new SavedStateCreator();
     }
