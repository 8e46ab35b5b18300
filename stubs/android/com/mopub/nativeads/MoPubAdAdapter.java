// Stand-in for the MoPub SDK's MoPubAdAdapter (com.mopub.nativeads, not served); only a field's type.
package com.mopub.nativeads;

public class MoPubAdAdapter {
}
