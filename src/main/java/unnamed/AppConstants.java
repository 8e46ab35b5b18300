/*
 * Holds app-wide settings and sends the in-app feed refresh broadcast. feedUrl is built once, when
 * the class loads, from BestAppsApi.apiHost.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class AppConstants {

	public static String feedUrl = "http://"+ BestAppsApi.apiHost +"/api/json/feed";
	public static String senderId = "YOUR_GCM_SENDER_ID";
	public static String appName = "Facer";
	public static String messageKey = "message";

	public static void sendRefreshBroadcast(Context context, Boolean feedRefresh, int itemsAdded, String followedSearch, String typeAdded){
		if(context != null){
			Intent intent = new Intent("REFRESHFEED");  
			intent.putExtra("feedRefresh", feedRefresh);  
			intent.putExtra("itemsAdded", itemsAdded);
			intent.putExtra("followedSearch", followedSearch);
			intent.putExtra("typeAdded", typeAdded); 
			// Restricting the intent to this package means only receivers inside it get the
			// REFRESHFEED action. A null context sends nothing.
			intent.setPackage("com.soldenor.android.bestapps");
			context.sendBroadcast(intent);
		}
	}

}
