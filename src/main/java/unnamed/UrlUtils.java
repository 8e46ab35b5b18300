/*
 * Parses query strings into ordered maps, builds encoded query strings from maps, and rewrites
 * image URLs whose size is set by a trailing "=..." suffix. All three image builders rely on
 * stripSizeSuffix, which cuts everything from the last '=' onward.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class UrlUtils {
  public static Map<String,String> parseQuery(String query) {
    return parseQuery(query, true);
  }

  public static Map<String,String> parseQuery(String query, boolean isEncoded) {
    Map<String,String> result = new LinkedHashMap<String,String>();

    if(query != null) {
      // Splitting on both '?' and '&' makes a URL's path its own token: "/p?a=1&b" yields "/p",
      // "a=1" and "b".
      StringTokenizer pairSt = new StringTokenizer(query, "?&");
      while (pairSt.hasMoreTokens()) {
        String pair = pairSt.nextToken();
        int split = pair.indexOf('=');
        // A pair with no '=', or only a trailing one, is stored whole as the key with a null
        // value, so "b=" is keyed as "b=". A repeated key keeps its first position but takes the
        // last value.
        if(split == -1 || split == pair.length() - 1) {
          result.put(pair, null);
        } else {
          // this could fail if someone creates an invalid
          // query string
          try {
            String key = pair.substring(0, split);
            String decoded;
            if(isEncoded) {
              decoded = URLDecoder.decode(pair.substring(split + 1), "UTF-8");
            } else {
              decoded = pair.substring(split + 1);
            }

            result.put(key, decoded);
          }
          catch(Exception e) {
            // A value that fails to decode, such as "%zz", is skipped, and parsing continues with
            // the rest of the query.
            System.err.println("Error decoding [" + query + "]");
          }
        }
      }
    }

    return result;
  }

  public static String buildQuery(Map<String, String> eventParams) {
    StringBuilder query = new StringBuilder();
    for (String key : eventParams.keySet()) {
      String value = eventParams.get(key);
      // Entries with a null key or value are left out. Only values are encoded, so "a b" becomes
      // "a+b", while keys go in as they are.
      if(key != null && value != null) {
        if (query.length() > 0) {
          query.append("&");
        }
        try {
          query.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
        }
        catch(UnsupportedEncodingException e) {
          // ignore
        }
      }
    }
    return query.toString();
  }

  /**
   * Construct an image url whose height is the given ratio of the app icon height
   *
   * @param layoutSize a layout size of 1 uses the taller base height
   */
  public static String buildImageHeightUrl(String iconUrl, float ratio, float density, int layoutSize) {
    int usedHeight;
    // With density 2.0 and ratio 0.5, this gives 270 for layout size 1 and 180 otherwise.
    if(layoutSize == 1) {
      usedHeight = (int) (270f * density * ratio);
    } else {
      usedHeight = (int) (180f * density * ratio);
    }

    if(iconUrl == null) {
      return null;
    }
    return stripSizeSuffix(iconUrl) + "=h" + Integer.toString(usedHeight);
  }

  public static String buildImageSizeUrl(String url, int width, int height) {
    // only ggpht.com urls get a size suffix
    if(url != null && url.contains("ggpht.com")) {
      // "...=s90" with width 100 and height 50 becomes "...=w100-h50-c".
      return stripSizeSuffix(url) + "=w" + Integer.toString(width) + "-h" + height + "-c";
    }
    return url;
  }

  public static String buildImageWidthUrl(String url, int width) {
    // only ggpht.com urls get a size suffix
    if(url != null && url.contains("ggpht.com")) {
      return stripSizeSuffix(url) + "=w" + Integer.toString(width);
    }
    return url;
  }

  private static String stripSizeSuffix(String iconUrl) {
    String stripped;
    if (iconUrl == null) {
      stripped = null;
    } else {
      stripped = iconUrl;
      int cutPoint = stripped.lastIndexOf("=");
      // A '=' at index 0, or none at all, leaves the URL whole; a query URL such as "x?a=1" loses
      // its "=1".
      if (cutPoint > 0) {
        stripped = stripped.substring(0, cutPoint);
      }
    }
    return stripped;
  }
}
