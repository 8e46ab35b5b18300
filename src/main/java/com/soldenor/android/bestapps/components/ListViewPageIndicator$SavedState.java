package com.soldenor.android.bestapps.components;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.SavedStateCreator;
import unnamed.SavedStateMarker;

/**
 * Saved state for ListViewPageIndicator that keeps only the current item index.
 */
public class ListViewPageIndicator$SavedState extends View.BaseSavedState {
         int currentItem;

         /**
          * Delegates to the Parcel reader; the marker is only there to give it a distinct
          * signature.
          */
         public ListViewPageIndicator$SavedState(Parcel in, SavedStateMarker marker) {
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
