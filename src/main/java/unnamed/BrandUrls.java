package unnamed;

public class BrandUrls {

	/**
	 * current application country
	 * @return site url for current country
	 */
	public static String getSiteUrl(String country) {
		return getSiteUrlForCountry(country);
	}

	/**
	 * current application country
	 * @return site's support url for current country
	 */
	public static String getSupportUrl(String country) {
		return getSupportUrlForCountry(country);
	}


	/**
	 * Community URL country
	 * @return Community url for the country
	 */
	public static String getCommunityUrl(String country) {
		// The country is ignored here and in the Facebook getters below, so every caller gets the
		// same value.
		return "community.brand.example";
	}

	/**
	 *  Facebook Like URL
	 * @return Facebook Like URL
	 */
	public static String getFacebookUrl(String country) {
		return "www.facebook.com/ExampleBrand";
	}

	/**
	 *  Facebook App Id
	 * @return  Facebook App Id
	 */
	public static String getFacebookAppId(String country) {
		return "YOUR_FACEBOOK_APP_ID";
	}

	/**
	 * A null country means US. Codes are upper-cased first, so "au" and "AU" match alike, and
	 * unknown codes get the US site.
	 */
	private static String getSiteUrlForCountry(String country) {
		String cc = "US";
		if (country != null) {
			cc = country.toUpperCase();
		}

		return cc.equals("AU") ? "www.brand-au.example/" : cc
				.equals("CA") ? "www.brand-ca.example/" : cc.equals("GB") ? "www.brand-uk.example/"
				: cc.equals("ID") ? "www.brand-id.example/" : cc.equals("IN") ? "www.brand-in.example"
						: cc.equals("MY") ? "www.brand-my.example" : cc.equals("NZ") ? "www.brand-nz.example/"
								: cc.equals("PH") ? "www.brand-ph.example/" : cc.equals("US") ? "www.brand.example/"
										: "www.brand.example/";
	}

	/**
	 * Same lookup as the site url, except that ID and NZ get the US support page. Returned hosts
	 * carry no scheme.
	 */
	private static String getSupportUrlForCountry(String country) {
		String cc = "US";
		if (country != null) {
			cc = country.toUpperCase();
		}

		return cc.equals("AU") ? "www.brand-au.example/support" : cc
				.equals("CA") ? "www.brand-ca.example/support" : cc.equals("GB") ? "www.brand-uk.example/support"
				: cc.equals("ID") ? "www.brand.example/support" : cc.equals("IN") ? "www.brand-in.example/support"
						: cc.equals("MY") ? "www.brand-my.example/support" : cc.equals("NZ") ? "www.brand.example/support"
								: cc.equals("PH") ? "www.brand-ph.example/support" : cc.equals("US") ? "www.brand.example/support"
										: "www.brand.example/support";
	}
}
