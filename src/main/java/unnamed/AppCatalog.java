/*
 * Builds a fixed table that maps app package names to weighted rules, then turns the rules of the
 * packages a caller allows into calls on an AppRecommendationPicker. The constructor fills
 * packageRules through putRules and createRule, and as its last step copies knownIds into
 * knownIdSet. A caller must call setAllowedPackages before buildSelection, because allowedPackages
 * starts as null. buildSelection walks every stored package, skips those not in the allowed list,
 * and sends each rule to one of three picker methods: one for the ANY marker, one for ids found in
 * knownIdSet, and one for any other numeric id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each instance holds its own rules map, allowed list and id set, and its constructor runs every
 * putRules call below. The allowed list persists between calls, so buildSelection can run
 * repeatedly and always reflects the most recent setAllowedPackages call.
 */
public class AppCatalog {

	/**
	 * Ids in this array are sent to addPrimaryId by buildSelection, and every other numeric rule
	 * id goes to addSecondaryId. The array is static and not final, and each constructor copies
	 * its current contents into knownIdSet, so a change made to the array after an AppCatalog is
	 * built does not reach that instance. The elements are boxed Long values so Arrays.asList
	 * yields a List<Long> of the ids; a primitive long[] would become a one-element list holding
	 * the array itself.
	 */
	static Long[] knownIds = new Long[] {
			100828L,
			100823L,
			100829L,
			98358L,
			126164L,
			100831L,
			100822L,
			98391L,
			100830L,
			100827L,
			96733L,
			100825L,
			100931L,
			100824L,
			148844L,
	};

	/**
	 * Null until setAllowedPackages runs, and buildSelection dereferences it without a check, so
	 * calling buildSelection first throws NullPointerException. It holds its own copy of the
	 * caller's names, so later edits to the caller's collection do not change the selection.
	 */
	ArrayList<String> allowedPackages = null;

	/**
	 * Maps a package name to its rules in the order they were passed to putRules. Each name maps
	 * to exactly one array: registering the same name again replaces the earlier array instead of
	 * merging the two. HashMap keeps no insertion order, which is why buildSelection reaches
	 * packages in no fixed order.
	 */
	Map<String, ScoredEntry[]> packageRules = new HashMap<String, ScoredEntry[]>();
	/**
	 * Lookup set behind isKnownId, filled only at the end of the constructor. Before that point it
	 * is null, so no code that runs during construction may call isKnownId. A HashSet gives
	 * constant-time membership tests instead of a scan of knownIds for every rule.
	 */
	Set<Long> knownIdSet;

	/**
	 * Every entry below starts with a rule built from ANY whose relevance is a whole number,
	 * followed by at least one numeric-id rule with a fractional relevance no higher than 0.95f.
	 * The whole numbers are int literals widened to float. All of them are below 2^24 (16777216),
	 * so each is stored exactly. For example, 10001 becomes 10001.0f with no rounding.
	 */
	public AppCatalog() {
		// Trace of the common shape: if net.zedge.android is allowed, buildSelection calls
		// addStringId with the package name and 10001.0f. Because 100831 is in knownIds, it then
		// calls addPrimaryId(100831, 0.95f).
		putRules(
				"net.zedge.android",
				createRule(ANY, 10001),
				createRule(100831, 0.95f)
				);

		// Same pattern with a larger ANY value: an allowed com.gau.go.launcherex yields
		// addStringId(name, 500001.0f) and then addPrimaryId(100831, 0.9f). Nothing in this class
		// compares the ANY value with the id scores, so their very different scales reach the
		// picker unchanged.
		putRules(
				"com.gau.go.launcherex",
				createRule(ANY, 500001),
				createRule(100831, 0.9f)
				);

		putRules(
				"com.jb.gosms.emoji",
				createRule(ANY, 500001),
				createRule(100831, 0.8f)
				);

		putRules(
				"com.anddoes.launcher",
				createRule(ANY, 10001),
				createRule(100831, 0.7f)
				);

		putRules(
				"com.incredibleapp.wallpapershd",
				createRule(ANY, 50001),
				createRule(100831, 0.6f)
				);

		putRules(
				"com.fede.launcher",
				createRule(ANY, 500001),
				createRule(100831, 0.5f)
				);

		putRules(
				"com.ogqcorp.bgh",
				createRule(ANY, 50001),
				createRule(100831, 0.4f)
				);

		putRules(
				"com.teslacoilsw.launcher",
				createRule(ANY, 10001),
				createRule(100831, 0.3f)
				);

		putRules(
				"ginlemon.flowerfree",
				createRule(ANY, 10001),
				createRule(100831, 0.2f)
				);

		putRules(
				"com.teragon.skyatdawnlw.lite",
				createRule(ANY, 50001),
				createRule(100831, 0.1f)
				);

		// The 100831 scores start again at 0.95f here after the previous packages stepped down to
		// 0.1f. Each package's array is independent, so equal relevance values in different
		// packages never interact inside this class.
		putRules(
				"com.jiubang.goscreenlock",
				createRule(ANY, 100000),
				createRule(100831, 0.95f)
				);

		putRules(
				"com.truecaller",
				createRule(ANY, 50001),
				createRule(100831, 0.9f)
				);

		putRules(
				"com.ringdroid",
				createRule(ANY, 50001),
				createRule(100831, 0.8f)
				);

		putRules(
				"com.contapps.android",
				createRule(ANY, 10001),
				createRule(100831, 0.7f)
				);

		putRules(
				"com.gau.go.toucherpro",
				createRule(ANY, 5001),
				createRule(100831, 0.6f)
				);

		putRules(
				"net.nurik.roman.dashclock",
				createRule(ANY, 5001),
				createRule(100831, 0.5f)
				);

		putRules(
				"com.srsdev.wallpapers",
				createRule(ANY, 50001),
				createRule(100831, 0.4f)
				);

		// An ANY relevance of 1 is the smallest in this part of the table. It still produces an
		// addStringId call like any other, because buildSelection tests only the rule id and never
		// the size of the score.
		putRules(
				"factory.widgets.ThreeDDigitalWeatherClock",
				createRule(ANY, 1),
				createRule(100831, 0.3f)
				);

		putRules(
				"com.klncity1.emojikeyboard",
				createRule(ANY, 50001),
				createRule(100831, 0.2f)
				);

		putRules(
				"com.mrnumber.blocker",
				createRule(ANY, 10001),
				createRule(100831, 0.1f)
				);

		// Both 100822 and 98391 are in knownIds, so an allowed com.dropbox.android produces one
		// addStringId call and then two addPrimaryId calls in the listed order: 100822 at 0.95f,
		// then 98391 at 0.75f.
		putRules(
				"com.dropbox.android",
				createRule(ANY, 500001),
				createRule(100822, 0.95f),
				createRule(98391, 0.75f)
				);

		// A value of 100000 sits beside neighbours that use 100001 or 500001. These numbers are
		// passed through as floats, and nothing in this class rounds, buckets or normalises them.
		putRules(
				"com.rechild.advancedtaskkiller",
				createRule(ANY, 100000),
				createRule(100822, 0.9f)
				);

		putRules(
				"com.adobe.reader",
				createRule(ANY, 500001),
				createRule(100822, 0.8f),
				createRule(98391, 0.75f)
				);

		putRules(
				"com.forshared",
				createRule(ANY, 50001),
				createRule(100822, 0.7f)
				);

		putRules(
				"com.sand.airdroid",
				createRule(ANY, 50001),
				createRule(100822, 0.6f)
				);

		putRules(
				"com.utorrent.client",
				createRule(ANY, 50001),
				createRule(100822, 0.5f)
				);

		putRules(
				"com.alienmanfc6.wheresmyandroid",
				createRule(ANY, 50001),
				createRule(100822, 0.4f)
				);

		putRules(
				"com.iobit.mobilecare",
				createRule(ANY, 5001),
				createRule(100822, 0.3f)
				);

		// Relevance 501 widens to 501.0f. If com.colure.app.privacygallery is allowed, that value
		// goes to addStringId, followed by addPrimaryId(100822, 0.2f).
		putRules(
				"com.colure.app.privacygallery",
				createRule(ANY, 501),
				createRule(100822, 0.2f)
				);

		putRules(
				"com.teamviewer.teamviewer.market.mobile",
				createRule(ANY, 50001),
				createRule(100822, 0.1f)
				);

		putRules(
				"com.antivirus",
				createRule(ANY, 500001),
				createRule(100822, 0.95f)
				);

		putRules(
				"com.lookout",
				createRule(ANY, 100000),
				createRule(100822, 0.9f)
				);

		putRules(
				"com.android.chrome",
				createRule(ANY, 500001),
				createRule(100822, 0.8f)
				);

		putRules(
				"com.adobe.air",
				createRule(ANY, 100000),
				createRule(100822, 0.7f)
				);

		putRules(
				"com.metago.astro",
				createRule(ANY, 100000),
				createRule(100822, 0.6f)
				);

		putRules(
				"com.easy.battery.saver",
				createRule(ANY, 50001),
				createRule(100822, 0.5f)
				);

		putRules(
				"com.alensw.PicFolder",
				createRule(ANY, 50001),
				createRule(100822, 0.4f)
				);

		putRules(
				"com.UCMobile.intl",
				createRule(ANY, 50001),
				createRule(100822, 0.3f)
				);

		putRules(
				"com.estrongs.android.pop",
				createRule(ANY, 50001),
				createRule(100822, 0.2f)
				);

		putRules(
				"org.zwanoo.android.speedtest",
				createRule(ANY, 50001),
				createRule(100822, 0.1f)
				);

		putRules(
				"com.imdb.mobile",
				createRule(ANY, 50001),
				createRule(100823, 0.95f)
				);

		// An ANY value of 50000 here, next to packages that use 50001, reaches addStringId as
		// exactly 50000.0f. No adjustment is made toward the other values.
		putRules(
				"com.redbox.android.activity",
				createRule(ANY, 50000),
				createRule(100823, 0.9f)
				);

		putRules(
				"com.zinio.mobile.android.reader",
				createRule(ANY, 50001),
				createRule(100823, 0.8f),
				createRule(100824, 0.8f)
				);

		putRules(
				"com.fandango",
				createRule(ANY, 50001),
				createRule(100823, 0.7f)
				);

		// The second rule has a higher relevance (0.75f) than the first (0.6f), but buildSelection
		// sends rules in array order, not score order. The picker therefore receives 100823 at
		// 0.6f before 100830 at 0.75f, both through addPrimaryId.
		putRules(
				"com.functionx.viggle",
				createRule(ANY, 5001),
				createRule(100823, 0.6f),
				createRule(100830, 0.75f)
				);

		putRules(
				"tv.twitch.android.viewer",
				createRule(ANY, 5000),
				createRule(100823, 0.5f)
				);

		putRules(
				"com.aol.mobile.moviefone",
				createRule(ANY, 5001),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.rhythmnewmedia.tmz",
				createRule(ANY, 5001),
				createRule(100823, 0.3f)
				);

		// Two known ids with equal relevance: an allowed com.bt.bms gives addPrimaryId(100823,
		// 0.2f) and then addPrimaryId(100828, 0.2f). Equal scores are passed as they are, and no
		// tie-breaking happens here.
		putRules(
				"com.bt.bms",
				createRule(ANY, 5001),
				createRule(100823, 0.2f),
				createRule(100828, 0.2f)
				);

		putRules(
				"com.rhythmnewmedia.android.e",
				createRule(ANY, 5001),
				createRule(100823, 0.1f)
				);

		// 1000001 widens to float exactly, since it is far below 16777216. An allowed
		// com.google.android.youtube therefore sends 1000001.0f to addStringId, then 100823 at
		// 0.95f to addPrimaryId.
		putRules(
				"com.google.android.youtube",
				createRule(ANY, 1000001),
				createRule(100823, 0.95f)
				);

		putRules(
				"com.tubemote.app",
				createRule(ANY, 10001),
				createRule(100823, 0.9f)
				);

		putRules(
				"com.becapps.easydownloader",
				createRule(ANY, 1001),
				createRule(100823, 0.8f)
				);

		putRules(
				"com.megadevs.hubi",
				createRule(ANY, 5001),
				createRule(100823, 0.7f)
				);

		// A very small ANY relevance of 51 still comes first in the array, so addStringId is
		// called before addPrimaryId(100823, 0.6f) for this package.
		putRules(
				"se.ja1984.twee",
				createRule(ANY, 51),
				createRule(100823, 0.6f)
				);

		putRules(
				"com.zeebox.android.caa_us",
				createRule(ANY, 501),
				createRule(100823, 0.5f)
				);

		putRules(
				"com.adaptiveblue.GetGlue",
				createRule(ANY, 5001),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.rhythmnewmedia.tmz",
				createRule(ANY, 5001),
				createRule(100823, 0.3f)
				);

		putRules(
				"com.vimeo.android.videoapp",
				createRule(ANY, 5001),
				createRule(100823, 0.2f)
				);

		putRules(
				"com.valvesoftware.android.steam.community",
				createRule(ANY, 5001),
				createRule(100823, 0.1f)
				);

		// Three numeric rules, all with ids in knownIds (98391, 98358 and 100825). An allowed
		// com.evernote therefore triggers one addStringId and three addPrimaryId calls, in the
		// order 0.95f, 0.75f, 0.75f.
		putRules(
				"com.evernote",
				createRule(ANY, 50001),
				createRule(98391, 0.95f),
				createRule(98358, 0.75f),
				createRule(100825, 0.75f)
				);

		// 100827 is also in knownIds, so the 0.5f rule is routed the same way as the 0.9f rule
		// before it: both go to addPrimaryId.
		putRules(
				"com.intsig.camscanner",
				createRule(ANY, 50001),
				createRule(98391, 0.9f),
				createRule(100827, 0.5f)
				);

		putRules(
				"com.mobisystems.editor.office_registered",
				createRule(ANY, 1001),
				createRule(98391, 0.8f)
				);

		putRules(
				"com.google.android.keep",
				createRule(ANY, 50001),
				createRule(98391, 0.7f),
				createRule(100825, 0.4f)
				);

		// Both ids are known: an allowed com.google.android.tts gives addStringId(name,
		// 500001.0f), then addPrimaryId(98391, 0.6f), then addPrimaryId(100822, 0.3f).
		putRules(
				"com.google.android.tts",
				createRule(ANY, 500001),
				createRule(98391, 0.6f),
				createRule(100822, 0.3f)
				);

		putRules(
				"com.anydo",
				createRule(ANY, 10001),
				createRule(98391, 0.5f),
				createRule(100825, 0.4f)
				);

		putRules(
				"com.socialnmobile.dictapps.notepad.color.note",
				createRule(ANY, 100000),
				createRule(98391, 0.4f)
				);

		putRules(
				"com.kfactormedia.mycalendar",
				createRule(ANY, 10001),
				createRule(98391, 0.3f)
				);

		// The second rule scores higher (0.3f for 100822) than the first (0.2f for 98391). Order
		// in the picker follows the array, so 98391 still arrives first.
		putRules(
				"com.speaktoit.assistant",
				createRule(ANY, 10001),
				createRule(98391, 0.2f),
				createRule(100822, 0.3f)
				);

		putRules(
				"com.dataviz.docstogo",
				createRule(ANY, 50001),
				createRule(98391, 0.1f)
				);

		putRules(
				"cn.wps.moffice_eng",
				createRule(ANY, 50001),
				createRule(98391, 0.95f)
				);

		putRules(
				"uk.co.nickfines.RealCalc",
				createRule(ANY, 50001),
				createRule(98391, 0.9f)
				);

		putRules(
				"com.mathpad.mobile.android.wt.unit",
				createRule(ANY, 50001),
				createRule(98391, 0.8f)
				);

		putRules(
				"la.droid.qr",
				createRule(ANY, 50001),
				createRule(98391, 0.7f)
				);

		putRules(
				"com.quickoffice.android",
				createRule(ANY, 10001),
				createRule(98391, 0.6f)
				);

		// Each package in this run adds 100823 at 0.4f after its own 100830 score. For an allowed
		// com.pandora.android, that is addStringId(name, 5001.0f), addPrimaryId(100830, 0.95f),
		// addPrimaryId(100823, 0.4f).
		putRules(
				"com.pandora.android",
				createRule(ANY, 5001),
				createRule(100830, 0.95f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.melodis.midomiMusicIdentifier",
				createRule(ANY, 1001),
				createRule(100830, 0.9f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.clearchannel.iheartradio.controller",
				createRule(ANY, 50001),
				createRule(100830, 0.8f),
				createRule(100823, 0.4f)
				);

		putRules(
				"tunein.player",
				createRule(ANY, 100000),
				createRule(100830, 0.7f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.singlecellsoftware.caustic",
				createRule(ANY, 1001),
				createRule(100830, 0.6f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.spotify.mobile.android.ui",
				createRule(ANY, 50001),
				createRule(100830, 0.5f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.rhapsody",
				createRule(ANY, 50001),
				createRule(100830, 0.4f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.music.sulomedia",
				createRule(ANY, 501),
				createRule(100830, 0.3f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.equalizer.musicplayer",
				createRule(ANY, 501),
				createRule(100830, 0.2f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.bti.myPiano",
				createRule(ANY, 50001),
				createRule(100830, 0.1f),
				createRule(100823, 0.4f)
				);

		putRules(
				"com.e8tracks",
				createRule(ANY, 5001),
				createRule(100830, 0.95f)
				);

		putRules(
				"com.ad60.songza",
				createRule(ANY, 5001),
				createRule(100830, 0.9f)
				);

		putRules(
				"com.doubleTwist.androidPlayer",
				createRule(ANY, 50001),
				createRule(100830, 0.8f)
				);

		putRules(
				"com.soundcloud.android",
				createRule(ANY, 50001),
				createRule(100830, 0.7f)
				);

		// Relevance 51 for the ANY rule; 100830 is known, so its 0.6f rule takes the addPrimaryId
		// path.
		putRules(
				"com.bandcamp.android",
				createRule(ANY, 51),
				createRule(100830, 0.6f)
				);

		putRules(
				"com.myxer.android.socialradio",
				createRule(ANY, 5001),
				createRule(100830, 0.5f)
				);

		putRules(
				"com.musixmatch.android.lyrify",
				createRule(ANY, 50001),
				createRule(100830, 0.4f)
				);

		putRules(
				"com.rdio.android.ui",
				createRule(ANY, 10001),
				createRule(100830, 0.3f)
				);

		putRules(
				"com.slacker.radio",
				createRule(ANY, 50001),
				createRule(100830, 0.2f)
				);

		putRules(
				"com.vevo",
				createRule(ANY, 50001),
				createRule(100830, 0.1f)
				);

		putRules(
				"com.instagram.android",
				createRule(ANY, 500001),
				createRule(100827, 0.95f),
				createRule(98358, 0.4f)
				);

		putRules(
				"com.picsart.studio",
				createRule(ANY, 100000),
				createRule(100827, 0.9f)
				);

		putRules(
				"com.xor.fotos",
				createRule(ANY, 501),
				createRule(100827, 0.8f)
				);

		// An ANY relevance of 101 widens to 101.0f, and the single 100827 rule follows it through
		// addPrimaryId at 0.7f.
		putRules(
				"com.andart.photocollagemaker",
				createRule(ANY, 101),
				createRule(100827, 0.7f)
				);

		putRules(
				"vStudio.Android.Camera360",
				createRule(ANY, 100000),
				createRule(100827, 0.6f)
				);

		putRules(
				"com.photo_touch_effects.camera_effects",
				createRule(ANY, 501),
				createRule(100827, 0.5f)
				);

		putRules(
				"com.jsdev.instasizelegacy",
				createRule(ANY, 101),
				createRule(100827, 0.4f)
				);

		putRules(
				"com.wisesharksoftware.instahdr",
				createRule(ANY, 51),
				createRule(100827, 0.3f)
				);

		putRules(
				"com.jellybus.Moldiv",
				createRule(ANY, 501),
				createRule(100827, 0.2f)
				);

		putRules(
				"com.joeware.android.gpulumera",
				createRule(ANY, 5001),
				createRule(100827, 0.1f)
				);

		putRules(
				"com.cyworld.camera",
				createRule(ANY, 50001),
				createRule(100827, 0.95f)
				);

		putRules(
				"jp.naver.linecamera.android",
				createRule(ANY, 50001),
				createRule(100827, 0.9f)
				);

		putRules(
				"com.pixlr.express",
				createRule(ANY, 50001),
				createRule(100827, 0.8f)
				);

		putRules(
				"com.aviary.android.feather",
				createRule(ANY, 10001),
				createRule(100827, 0.7f)
				);

		putRules(
				"com.shinycore.picsayfree",
				createRule(ANY, 50001),
				createRule(100827, 0.6f)
				);

		// 98358 is in knownIds, so messaging packages in this run all reach addPrimaryId; for
		// kik.android that means 0.95f after addStringId(name, 50001.0f).
		putRules(
				"kik.android",
				createRule(ANY, 50001),
				createRule(98358, 0.95f)
				);

		putRules(
				"com.facebook.orca",
				createRule(ANY, 500001),
				createRule(98358, 0.9f)
				);

		putRules(
				"com.skype.raider",
				createRule(ANY, 500001),
				createRule(98358, 0.8f)
				);

		putRules(
				"com.yahoo.mobile.client.android.mail",
				createRule(ANY, 100000),
				createRule(98358, 0.7f)
				);

		putRules(
				"com.kakao.talk",
				createRule(ANY, 100000),
				createRule(98358, 0.6f)
				);

		putRules(
				"com.gogii.textplus",
				createRule(ANY, 50001),
				createRule(98358, 0.5f)
				);

		putRules(
				"com.rebelvox.voxer",
				createRule(ANY, 50001),
				createRule(98358, 0.4f)
				);

		putRules(
				"com.whatsapp",
				createRule(ANY, 500001),
				createRule(98358, 0.3f)
				);

		putRules(
				"com.viber.voip",
				createRule(ANY, 500001),
				createRule(98358, 0.2f)
				);

		putRules(
				"com.crazystudio.mms6",
				createRule(ANY, 51),
				createRule(98358, 0.1f)
				);

		putRules(
				"com.instagram.android",
				createRule(ANY, 500001),
				createRule(98358, 0.95f)
				);

		putRules(
				"com.twitter.android",
				createRule(ANY, 500001),
				createRule(98358, 0.9f)
				);

		putRules(
				"com.tumblr",
				createRule(ANY, 50001),
				createRule(98358, 0.8f)
				);

		putRules(
				"jp.naver.line.android",
				createRule(ANY, 500001),
				createRule(98358, 0.7f)
				);

		putRules(
				"co.vine.android",
				createRule(ANY, 50001),
				createRule(98358, 0.6f)
				);

		// The 96733 scores in this run start at 0.9f rather than 0.95f. The table does not require
		// any package to hold the top score; each value is passed as written.
		putRules(
				"com.gotv.nflgamecenter.us.lite",
				createRule(ANY, 50001),
				createRule(96733, 0.9f)
				);

		putRules(
				"com.fivemobile.thescore",
				createRule(ANY, 10001),
				createRule(96733, 0.8f)
				);

		// 0.75f falls between the 0.8f before it and the 0.6f after it. Scores need not follow a
		// fixed step, and no check enforces any ordering across packages.
		putRules(
				"com.protrade.sportacular",
				createRule(ANY, 10001),
				createRule(96733, 0.75f)
				);

		putRules(
				"air.WatchESPN",
				createRule(ANY, 10001),
				createRule(96733, 0.6f)
				);

		putRules(
				"com.bamnetworks.mobile.android.gameday.atbat",
				createRule(ANY, 5001),
				createRule(96733, 0.6f)
				);

		putRules(
				"com.espn.espnfantasyfootball",
				createRule(ANY, 5001),
				createRule(96733, 0.5f)
				);

		putRules(
				"com.espn.espnfantasybasketball",
				createRule(ANY, 501),
				createRule(96733, 0.4f)
				);

		putRules(
				"com.fifa.fifaapp.android",
				createRule(ANY, 1001),
				createRule(96733, 0.3f)
				);

		putRules(
				"com.mobilefootie.fotmobpro",
				createRule(ANY, 51),
				createRule(96733, 0.2f)
				);

		putRules(
				"com.tour.pgatour",
				createRule(ANY, 5001),
				createRule(96733, 0.1f)
				);

		putRules(
				"com.espn.score_center",
				createRule(ANY, 50001),
				createRule(96733, 0.95f)
				);

		putRules(
				"com.handmark.sportcaster",
				createRule(ANY, 5001),
				createRule(96733, 0.9f)
				);

		putRules(
				"cellfish.adidas",
				createRule(ANY, 5001),
				createRule(96733, 0.8f)
				);

		putRules(
				"com.bamnetworks.mobile.android.gameday.atbat",
				createRule(ANY, 5001),
				createRule(96733, 0.7f)
				);

		putRules(
				"com.livescore",
				createRule(ANY, 10001),
				createRule(96733, 0.6f)
				);

		putRules(
				"mmapps.mirror.free",
				createRule(ANY, 50001),
				createRule(100825, 0.95f)
				);

		// Three known ids follow the ANY rule. An allowed com.yelp.android yields addPrimaryId for
		// 100825 at 0.9f, 100931 at 0.6f and 100828 at 0.7f, in that order, after
		// addStringId(name, 50001.0f).
		putRules(
				"com.yelp.android",
				createRule(ANY, 50001),
				createRule(100825, 0.9f),
				createRule(100931, 0.6f),
				createRule(100828, 0.7f)
				);

		putRules(
				"com.grubhub.android",
				createRule(ANY, 5001),
				createRule(100825, 0.8f),
				createRule(100931, 0.4f),
				createRule(100828, 0.7f)
				);

		putRules(
				"com.trulia.android",
				createRule(ANY, 5001),
				createRule(100825, 0.7f)
				);

		putRules(
				"dk.boggie.madplan.android",
				createRule(ANY, 1001),
				createRule(100825, 0.6f)
				);

		putRules(
				"com.bigoven.android",
				createRule(ANY, 5001),
				createRule(100825, 0.5f)
				);

		putRules(
				"hu.distinction.cflow",
				createRule(ANY, 5001),
				createRule(100825, 0.4f)
				);

		putRules(
				"com.allrecipes.spinner.pro",
				createRule(ANY, 51),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.SolidDesignStudio.DesignDimensions",
				createRule(ANY, 501),
				createRule(100825, 0.2f)
				);

		// Here the 100825 score is the lowest used (0.1f) while 100931 gets 0.6f. Both are known
		// ids, so both go to addPrimaryId in listed order.
		putRules(
				"com.joelapenna.foursquared",
				createRule(ANY, 50001),
				createRule(100825, 0.1f),
				createRule(100931, 0.6f)
				);

		putRules(
				"com.urbanspoon",
				createRule(ANY, 5001),
				createRule(100825, 0.95f)
				);

		putRules(
				"com.opentable",
				createRule(ANY, 5001),
				createRule(100825, 0.9f)
				);

		putRules(
				"com.life360.android.safetymapd",
				createRule(ANY, 10001),
				createRule(100825, 0.8f)
				);

		putRules(
				"com.mufumbo.android.recipe.search",
				createRule(ANY, 10001),
				createRule(100825, 0.7f)
				);

		putRules(
				"com.seamlessweb.android.view",
				createRule(ANY, 1001),
				createRule(100825, 0.6f)
				);

		// Two known ids in this health run: addPrimaryId(100829, 0.95f) then addPrimaryId(100825,
		// 0.4f), after addStringId(name, 50001.0f).
		putRules(
				"com.myfitnesspal.android",
				createRule(ANY, 50001),
				createRule(100829, 0.95f),
				createRule(100825, 0.4f)
				);

		putRules(
				"com.fitnesskeeper.runkeeper.pro",
				createRule(ANY, 50001),
				createRule(100829, 0.9f),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.wsl.noom",
				createRule(ANY, 10001),
				createRule(100829, 0.8f),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.babycenter.pregnancytracker",
				createRule(ANY, 5001),
				createRule(100829, 0.7f),
				createRule(100825, 0.2f)
				);

		putRules(
				"com.nike.plusgps",
				createRule(ANY, 10001),
				createRule(100829, 0.6f),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.weightwatchers.basics",
				createRule(ANY, 501),
				createRule(100829, 0.5f),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.chris.mydays",
				createRule(ANY, 10001),
				createRule(100829, 0.4f),
				createRule(100825, 0.2f)
				);

		putRules(
				"com.google.android.maps.mytracks",
				createRule(ANY, 50001),
				createRule(100829, 0.3f),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.tinymission.dailyabworkoutpaid",
				createRule(ANY, 101),
				createRule(100829, 0.2f),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.skimble.workouts",
				createRule(ANY, 10001),
				createRule(100829, 0.1f),
				createRule(100825, 0.3f)
				);

		putRules(
				"com.webmd.android",
				createRule(ANY, 10001),
				createRule(100829, 0.95f)
				);

		putRules(
				"tools.bmirechner",
				createRule(ANY, 5001),
				createRule(100829, 0.9f)
				);

		putRules(
				"com.fitnow.loseit",
				createRule(ANY, 5001),
				createRule(100829, 0.8f)
				);

		putRules(
				"com.lslk.sleepbot",
				createRule(ANY, 5001),
				createRule(100829, 0.7f)
				);

		putRules(
				"com.runtastic.android.pedometer.pro",
				createRule(ANY, 101),
				createRule(100829, 0.6f)
				);

		putRules(
				"com.tinymission.dailybuttworkoutfree",
				createRule(ANY, 5001),
				createRule(100829, 0.5f)
				);

		putRules(
				"com.dailyyoga.inc",
				createRule(ANY, 5001),
				createRule(100829, 0.4f)
				);

		putRules(
				"si.simplabs.diet2go",
				createRule(ANY, 5001),
				createRule(100829, 0.3f)
				);

		putRules(
				"net.p4p.absen",
				createRule(ANY, 5001),
				createRule(100829, 0.2f)
				);

		// 1000001 is exact as a float. The two numeric rules (100931 at 0.95f and 98391 at 0.5f)
		// both have known ids and follow in that order.
		putRules(
				"com.google.android.apps.maps",
				createRule(ANY, 1000001),
				createRule(100931, 0.95f),
				createRule(98391, 0.5f)
				);

		putRules(
				"com.waze",
				createRule(ANY, 50001),
				createRule(100931, 0.9f)
				);

		// 100931 and 100828 are both in knownIds, so an allowed com.expedia.bookings gives two
		// addPrimaryId calls, 0.8f and then 0.4f.
		putRules(
				"com.expedia.bookings",
				createRule(ANY, 10001),
				createRule(100931, 0.8f),
				createRule(100828, 0.4f)
				);

		putRules(
				"com.sygic.aura",
				createRule(ANY, 50001),
				createRule(100931, 0.7f)
				);

		putRules(
				"net.skyscanner.android.main",
				createRule(ANY, 10001),
				createRule(100931, 0.6f),
				createRule(100828, 0.4f)
				);

		putRules(
				"com.kayak.android",
				createRule(ANY, 10001),
				createRule(100931, 0.5f),
				createRule(100828, 0.4f)
				);

		putRules(
				"com.google.android.street",
				createRule(ANY, 1000001),
				createRule(100931, 0.4f)
				);

		putRules(
				"gbis.gbandroid",
				createRule(ANY, 50001),
				createRule(100931, 0.3f)
				);

		putRules(
				"com.booking",
				createRule(ANY, 10001),
				createRule(100931, 0.2f),
				createRule(100828, 0.4f)
				);

		putRules(
				"com.trapster.android",
				createRule(ANY, 10001),
				createRule(100931, 0.1f)
				);

		putRules(
				"com.tripit",
				createRule(ANY, 5001),
				createRule(100931, 0.95f)
				);

		putRules(
				"com.hoteltonight.android.prod",
				createRule(ANY, 5001),
				createRule(100931, 0.9f)
				);

		putRules(
				"com.wikitude",
				createRule(ANY, 5001),
				createRule(100931, 0.8f)
				);

		putRules(
				"com.priceline.android.negotiator",
				createRule(ANY, 5001),
				createRule(100931, 0.7f)
				);

		putRules(
				"com.orbitz",
				createRule(ANY, 5001),
				createRule(100931, 0.6f)
				);

		putRules(
				"com.conducivetech.android.traveler",
				createRule(ANY, 1001),
				createRule(100931, 0.5f)
				);

		putRules(
				"com.tripadvisor.android.apps.cityguide.catalog",
				createRule(ANY, 1001),
				createRule(100931, 0.4f)
				);

		putRules(
				"com.route66.maps5",
				createRule(ANY, 5001),
				createRule(100931, 0.3f)
				);

		putRules(
				"com.flightaware.android.liveFlightTracker",
				createRule(ANY, 5001),
				createRule(100931, 0.2f)
				);

		// ANY relevance 100000 (not 100001) is sent as 100000.0f; then 100828 at 0.95f and 100825
		// at 0.4f both go through addPrimaryId.
		putRules(
				"com.ebay.mobile",
				createRule(ANY, 100000),
				createRule(100828, 0.95f),
				createRule(100825, 0.4f)
				);

		putRules(
				"com.google.zxing.client.android",
				createRule(ANY, 5001),
				createRule(100828, 0.9f)
				);

		putRules(
				"com.duduapps.craigslistfree",
				createRule(ANY, 50001),
				createRule(100828, 0.8f),
				createRule(100825, 0.4f)
				);

		putRules(
				"thecouponsapp.coupon",
				createRule(ANY, 10001),
				createRule(100828, 0.7f),
				createRule(100825, 0.4f)
				);

		putRules(
				"com.groupon",
				createRule(ANY, 50001),
				createRule(100828, 0.6f)
				);

		putRules(
				"com.inditex.zara",
				createRule(ANY, 5001),
				createRule(100828, 0.5f),
				createRule(100825, 0.4f)
				);

		putRules(
				"com.bestbuy.android",
				createRule(ANY, 5001),
				createRule(100828, 0.4f)
				);

		putRules(
				"com.amazon.mp3",
				createRule(ANY, 50001),
				createRule(100828, 0.3f)
				);

		putRules(
				"com.walmart.android",
				createRule(ANY, 10001),
				createRule(100828, 0.2f)
				);

		putRules(
				"com.capigami.outofmilk",
				createRule(ANY, 10001),
				createRule(100828, 0.1f)
				);

		putRules(
				"com.seamlessweb.android.view",
				createRule(ANY, 1001),
				createRule(100828, 0.95f)
				);

		putRules(
				"com.opentable",
				createRule(ANY, 5001),
				createRule(100828, 0.9f)
				);

		putRules(
				"dk.boggie.madplan.android",
				createRule(ANY, 1001),
				createRule(100828, 0.8f)
				);

		putRules(
				"com.foodspotting",
				createRule(ANY, 5001),
				createRule(100828, 0.7f)
				);

		putRules(
				"com.poynt.android",
				createRule(ANY, 10001),
				createRule(100828, 0.6f)
				);

		putRules(
				"com.nytimes.android",
				createRule(ANY, 10001),
				createRule(100824, 0.95f)
				);

		putRules(
				"com.huffingtonpost.android",
				createRule(ANY, 1001),
				createRule(100824, 0.9f)
				);

		putRules(
				"bbc.mobile.news.ww",
				createRule(ANY, 10001),
				createRule(100824, 0.8f)
				);

		putRules(
				"com.guardian",
				createRule(ANY, 5001),
				createRule(100824, 0.7f)
				);

		putRules(
				"com.zinio.mobile.android.reader",
				createRule(ANY, 50001),
				createRule(100824, 0.6f)
				);

		// If this package is allowed: addStringId(name, 5001.0f), addPrimaryId(100824, 0.5f), then
		// addPrimaryId(100823, 0.7f). The higher score arrives second because array order is kept.
		putRules(
				"com.rhythmnewmedia.tmz",
				createRule(ANY, 5001),
				createRule(100824, 0.5f),
				createRule(100823, 0.7f)
				);

		putRules(
				"com.aol.mobile.engadget",
				createRule(ANY, 5001),
				createRule(100824, 0.4f)
				);

		putRules(
				"mnn.Android",
				createRule(ANY, 1001),
				createRule(100824, 0.3f)
				);

		putRules(
				"com.mnlak.drudge",
				createRule(ANY, 51),
				createRule(100824, 0.2f)
				);

		putRules(
				"com.et.reader.activities",
				createRule(ANY, 1001),
				createRule(100824, 0.1f)
				);

		putRules(
				"flipboard.app",
				createRule(ANY, 500001),
				createRule(100824, 0.95f)
				);

		putRules(
				"com.usatoday.android.news",
				createRule(ANY, 5001),
				createRule(100824, 0.9f)
				);

		// 10000000 is the largest ANY relevance in the table and is still below 2^24, so it
		// becomes exactly 10000000.0f.
		putRules(
				"com.ideashower.readitlater.pro",
				createRule(ANY, 10000000),
				createRule(100824, 0.8f)
				);

		putRules(
				"com.velosmobile.tribble",
				createRule(ANY, 501),
				createRule(100824, 0.7f)
				);

		putRules(
				"com.aol.mobile.techcrunch",
				createRule(ANY, 101),
				createRule(100824, 0.6f)
				);

		// 148844 is in knownIds, so each package in this run sends its single id rule to
		// addPrimaryId.
		putRules(
				"com.pilotfishmedia.kidapps13in1",
				createRule(ANY, 501),
				createRule(148844, 0.95f)
				);

		putRules(
				"com.sinyee.babybus.number",
				createRule(ANY, 101),
				createRule(148844, 0.9f)
				);

		putRules(
				"com.intellijoy.abc.trains.lite",
				createRule(ANY, 501),
				createRule(148844, 0.8f)
				);

		putRules(
				"com.interactive8.readmestories",
				createRule(ANY, 501),
				createRule(148844, 0.7f)
				);

		putRules(
				"com.intellijoy.android.reading.free",
				createRule(ANY, 1001),
				createRule(148844, 0.6f)
				);

		putRules(
				"com.sinyee.babybus.animal",
				createRule(ANY, 501),
				createRule(148844, 0.5f)
				);

		putRules(
				"com.outfit7.talkingben",
				createRule(ANY, 10001),
				createRule(148844, 0.4f)
				);

		putRules(
				"com.desenvdroid.lullabyforbabies2",
				createRule(ANY, 501),
				createRule(148844, 0.3f)
				);

		putRules(
				"jp.smarteducation.movingBook",
				createRule(ANY, 1001),
				createRule(148844, 0.2f)
				);

		putRules(
				"pl.ayground.coloringbook",
				createRule(ANY, 10001),
				createRule(148844, 0.1f)
				);

		putRules(
				"virtualgs.kidspaint",
				createRule(ANY, 5001),
				createRule(148844, 0.95f)
				);

		putRules(
				"com.doodletoy",
				createRule(ANY, 5001),
				createRule(148844, 0.9f)
				);

		putRules(
				"kr.co.smartstudy.bodlebookiapfree_us_android_googlemarket",
				createRule(ANY, 1001),
				createRule(148844, 0.8f)
				);

		putRules(
				"talking.toy.teddy.dog",
				createRule(ANY, 101),
				createRule(148844, 0.7f)
				);

		putRules(
				"com.aruhat.mobileapps.animalabc",
				createRule(ANY, 1001),
				createRule(148844, 0.6f)
				);

		// Neither 109528 nor 100523 is in knownIds, so from here on the numeric rules of these
		// entries take the addSecondaryId path. An allowed com.ubisoft.assassin.pirates gives
		// addStringId(name, 50.0f), addSecondaryId(109528, 0.95f), addSecondaryId(100523, 0.8f).
		putRules(
				"com.ubisoft.assassin.pirates",
				createRule(ANY, 50),
				createRule(109528, 0.95f),
				createRule(100523, 0.8f)
				);

		// 109528 and 100276 are both absent from knownIds. An allowed com.sq.dragonsworld
		// therefore produces two addSecondaryId calls, 0.9f then 0.8f, after the addStringId call
		// with 5000.0f.
		putRules(
				"com.sq.dragonsworld",
				createRule(ANY, 5000),
				createRule(109528, 0.9f),
				createRule(100276, 0.8f)
				);

		putRules(
				"com.rovio.angrybirdsgo",
				createRule(ANY, 50000),
				createRule(109528, 0.8f)
				);

		// 100247 is also not a known id, so both numeric rules here go to addSecondaryId, 109528
		// at 0.7f first and 100247 at 0.8f second.
		putRules(
				"com.vectorunit.red",
				createRule(ANY, 500),
				createRule(109528, 0.7f),
				createRule(100247, 0.8f)
				);

		// The second rule outscores the first (0.75f against 0.6f). Routing ignores the score, so
		// both are secondary calls because 109528 and 98286 are missing from knownIds.
		putRules(
				"com.activision.cabelas.biggamehunter",
				createRule(ANY, 500),
				createRule(109528, 0.6f),
				createRule(98286, 0.75f)
				);

		putRules(
				"com.glu.deerhunt2",
				createRule(ANY, 50000),
				createRule(109528, 0.5f),
				createRule(98286, 0.7f)
				);

		putRules(
				"com.butterflyware.deadtownfree",
				createRule(ANY, 100),
				createRule(109528, 0.4f),
				createRule(98286, 0.8f)
				);

		putRules(
				"com.kiwi.enemylines",
				createRule(ANY, 5000),
				createRule(109528, 0.3f),
				createRule(115887, 0.7f),
				createRule(100523, 0.7f)
				);

		putRules(
				"com.gamelion.rog.free",
				createRule(ANY, 5000),
				createRule(109528, 0.2f),
				createRule(116171, 0.8f)
				);

		putRules(
				"com.com2us.rooms.normal.freefull.google.global.android.common",
				createRule(ANY, 1000),
				createRule(109528, 0.1f),
				createRule(109528, 0.7f)
				);

		putRules(
				"com.wb.goog.injustice",
				createRule(ANY, 5000),
				createRule(109528, 0.95f)
				);

		putRules(
				"com.playstation.ratchetnexus",
				createRule(ANY, 1000),
				createRule(109528, 0.9f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftA8HM",
				createRule(ANY, 10000),
				createRule(109528, 0.8f)
				);

		putRules(
				"com.iddiction.ssr",
				createRule(ANY, 500),
				createRule(109528, 0.7f)
				);

		putRules(
				"com.summer.time.studio.AncientSurfer",
				createRule(ANY, 1000),
				createRule(109528, 0.6f)
				);

		putRules(
				"com.com2us.inotia3.normal.freefull.google.global.android.common",
				createRule(ANY, 10000),
				createRule(100276, 0.95f)
				);

		putRules(
				"sts.pl",
				createRule(ANY, 5000),
				createRule(100276, 0.9f)
				);

		// Rules for 100276 at 0.8f and 109528 at 0.6f both reach addSecondaryId, in that order,
		// after addStringId(name, 5000.0f).
		putRules(
				"com.gamelion.loh",
				createRule(ANY, 5000),
				createRule(100276, 0.8f),
				createRule(109528, 0.6f)
				);

		putRules(
				"com.tianshenzhuan.tsz.rr.en.googleplay",
				createRule(ANY, 1000),
				createRule(100276, 0.7f),
				createRule(116171, 0.6f)
				);

		putRules(
				"com.com2us.elpise.normal.freefull.google.global.android.common",
				createRule(ANY, 5000),
				createRule(100276, 0.6f)
				);

		putRules(
				"com.com2us.caligofree",
				createRule(ANY, 5000),
				createRule(100276, 0.5f)
				);

		putRules(
				"com.aigrind.warspear",
				createRule(ANY, 5000),
				createRule(100276, 0.4f)
				);

		putRules(
				"com.glu.ewarriors2",
				createRule(ANY, 10000),
				createRule(100276, 0.3f),
				createRule(116171, 0.8f)
				);

		putRules(
				"com.zhurosoft.aotk",
				createRule(ANY, 100),
				createRule(100276, 0.2f)
				);

		putRules(
				"sg.gumi.bravefrontier",
				createRule(ANY, 500),
				createRule(100276, 0.1f)
				);

		putRules(
				"com.com2us.demonicsavior.normal.freefull.google.global.android.common",
				createRule(ANY, 1000),
				createRule(100276, 0.95f)
				);

		putRules(
				"com.mobage.ww.a1413.DnD_Android",
				createRule(ANY, 1000),
				createRule(100276, 0.9f)
				);

		putRules(
				"jp.ash.HeartBreaker",
				createRule(ANY, 1000),
				createRule(100276, 0.8f)
				);

		putRules(
				"com.oddyarts.StoneOfLifeEXNative",
				createRule(ANY, 500),
				createRule(100276, 0.7f)
				);

		putRules(
				"com.animoca.google.thor",
				createRule(ANY, 1000),
				createRule(100276, 0.6f)
				);

		putRules(
				"kings.sword.excalibur",
				createRule(ANY, 500),
				createRule(100276, 0.5f)
				);

		putRules(
				"com.cwa.mojian",
				createRule(ANY, 500),
				createRule(100276, 0.4f)
				);

		putRules(
				"com.trinitigame.android.aceknight",
				createRule(ANY, 500),
				createRule(100276, 0.3f)
				);

		putRules(
				"com.mangopub.soulstone",
				createRule(ANY, 50),
				createRule(100276, 0.2f)
				);

		putRules(
				"com.panicartstudios.herosiege",
				createRule(ANY, 50),
				createRule(100276, 0.1f)
				);

		// Three unknown ids: an allowed com.feelingtouch.zombiex produces addSecondaryId for 98286
		// (0.95f), 116171 (0.5f) and 109528 (0.8f), following addStringId(name, 50000.0f).
		putRules(
				"com.feelingtouch.zombiex",
				createRule(ANY, 50000),
				createRule(98286, 0.95f),
				createRule(116171, 0.5f),
				createRule(109528, 0.8f)
				);

		putRules(
				"com.roidgame.sniper",
				createRule(ANY, 50000),
				createRule(98286, 0.9f)
				);

		putRules(
				"com.sniper.activity",
				createRule(ANY, 50000),
				createRule(98286, 0.8f)
				);

		putRules(
				"com.lonedwarfgames.tanks.android",
				createRule(ANY, 10000),
				createRule(98286, 0.7f)
				);

		putRules(
				"ru.coder1cv8.snipersim",
				createRule(ANY, 10000),
				createRule(98286, 0.6f)
				);

		putRules(
				"com.fungamesforfree.snipershooter.free",
				createRule(ANY, 50000),
				createRule(98286, 0.5f)
				);

		// Same three secondary ids as above, with different weights: 98286 at 0.4f, 116171 at
		// 0.5f, 109528 at 0.6f.
		putRules(
				"com.gameloft.android.ANMP.GloftSXHM",
				createRule(ANY, 10000),
				createRule(98286, 0.4f),
				createRule(116171, 0.5f),
				createRule(109528, 0.6f)
				);

		putRules(
				"com.ninjakiwi.sas3zombieassault",
				createRule(ANY, 1000),
				createRule(98286, 0.3f)
				);

		// 100342 is not in knownIds; both numeric rules here are sent to addSecondaryId, 0.2f then
		// 0.7f.
		putRules(
				"com.miniclip.fraggerfree",
				createRule(ANY, 5000),
				createRule(98286, 0.2f),
				createRule(100342, 0.7f)
				);

		putRules(
				"com.glu.flcn_new",
				createRule(ANY, 10000),
				createRule(98286, 0.1f),
				createRule(100523, 0.8f)
				);

		putRules(
				"com.icloudzone.DeathShooter",
				createRule(ANY, 5000),
				createRule(98286, 0.95f)
				);

		putRules(
				"com.nextgenreality.gunclub3",
				createRule(ANY, 5000),
				createRule(98286, 0.9f)
				);

		putRules(
				"com.Shooting3D2.goodgame.runing.zmobie",
				createRule(ANY, 5000),
				createRule(98286, 0.8f)
				);

		putRules(
				"com.triggerhappy.escapefromdoom",
				createRule(ANY, 500),
				createRule(98286, 0.6f)
				);

		putRules(
				"com.sniper.spgw",
				createRule(ANY, 5000),
				createRule(98286, 0.5f)
				);

		putRules(
				"com.zombie.hunting.deer.hunt2014",
				createRule(ANY, 500),
				createRule(98286, 0.4f)
				);

		putRules(
				"com.trinitigame.android.callofminiinfinity",
				createRule(ANY, 500),
				createRule(98286, 0.3f)
				);

		putRules(
				"com.phoebe.westerngun",
				createRule(ANY, 500),
				createRule(98286, 0.2f)
				);

		putRules(
				"neon.strike.sniper.counter",
				createRule(ANY, 500),
				createRule(98286, 0.1f)
				);

		putRules(
				"com.disney.frozensaga_goo",
				createRule(ANY, 5000),
				createRule(109528, 0.95f)
				);

		putRules(
				"com.zeptolab.cuttheropexmas.google",
				createRule(ANY, 10000),
				createRule(109528, 0.9f)
				);

		putRules(
				"air.com.mobigrow.canyouescape2",
				createRule(ANY, 5000),
				createRule(109528, 0.8f)
				);

		// ANY relevance 100000 for a game entry; it goes through addStringId exactly as in the app
		// entries above, since the ANY branch does not depend on the id sets.
		putRules(
				"com.bigduckgames.flow",
				createRule(ANY, 100000),
				createRule(109528, 0.7f)
				);

		putRules(
				"com.smilerlee.jewels",
				createRule(ANY, 50000),
				createRule(109528, 0.6f)
				);

		putRules(
				"com.magmamobile.game.Plumber",
				createRule(ANY, 50000),
				createRule(109528, 0.5f)
				);

		putRules(
				"com.kiwifruitmobile.sudoku",
				createRule(ANY, 50000),
				createRule(109528, 0.4f)
				);

		putRules(
				"com.headupgames.bridgeconstructorfreeversion",
				createRule(ANY, 10000),
				createRule(109528, 0.3f)
				);

		putRules(
				"com.gamecircus.songz",
				createRule(ANY, 10000),
				createRule(109528, 0.2f)
				);

		putRules(
				"com.piggyadventure.game.top.best.free",
				createRule(ANY, 10000),
				createRule(109528, 0.1f)
				);

		putRules(
				"com.wooga.jelly_splash",
				createRule(ANY, 10000),
				createRule(109528, 0.95f)
				);

		putRules(
				"com.xs.findobject",
				createRule(ANY, 10000),
				createRule(109528, 0.9f)
				);

		putRules(
				"com.dll32.balltravel",
				createRule(ANY, 10000),
				createRule(109528, 0.8f)
				);

		putRules(
				"com.disney.wheresmywater2_goo",
				createRule(ANY, 50000),
				createRule(109528, 0.7f)
				);

		putRules(
				"com.king.farmheroessaga",
				createRule(ANY, 5000),
				createRule(109528, 0.6f)
				);

		putRules(
				"com.ezjoynetwork.petpop",
				createRule(ANY, 5000),
				createRule(109528, 0.5f)
				);

		putRules(
				"com.disney.stackrabbit_goo",
				createRule(ANY, 5000),
				createRule(109528, 0.4f)
				);

		putRules(
				"com.bigflower.burgerandroid",
				createRule(ANY, 10000),
				createRule(109528, 0.3f)
				);

		putRules(
				"com.outfit7.jigtyfree",
				createRule(ANY, 5000),
				createRule(109528, 0.2f)
				);

		putRules(
				"com.gamevil.spiritstones.global.free",
				createRule(ANY, 5000),
				createRule(109528, 0.1f)
				);

		putRules(
				"com.crescentmoongames.blocky_roads",
				createRule(ANY, 500),
				createRule(100247, 0.95f)
				);

		putRules(
				"com.skgames.trafficracer",
				createRule(ANY, 10000),
				createRule(100247, 0.9f)
				);

		// A small ANY relevance (50) with two unknown ids that share 0.8f; both go to
		// addSecondaryId in listed order.
		putRules(
				"com.ratrodstudio.streetoutlaws",
				createRule(ANY, 50),
				createRule(100247, 0.8f),
				createRule(109528, 0.8f)
				);

		putRules(
				"com.rovio.angrybirdsgo",
				createRule(ANY, 50000),
				createRule(100247, 0.7f)
				);

		// 0.65f is a value between the usual steps; it is stored and forwarded unchanged to
		// addSecondaryId for 109528, after 100247 at 0.6f.
		putRules(
				"com.realdriftportnew.sipon",
				createRule(ANY, 5000),
				createRule(100247, 0.6f),
				createRule(109528, 0.65f)
				);

		putRules(
				"com.integer3d.toytruckrally2",
				createRule(ANY, 500),
				createRule(100247, 0.5f)
				);

		putRules(
				"air.timuzsolutions.motocrosschallenge",
				createRule(ANY, 100),
				createRule(100247, 0.4f)
				);

		putRules(
				"com.spilgames.a10.google.crashdrive2",
				createRule(ANY, 1000),
				createRule(100247, 0.3f)
				);

		putRules(
				"eu.dreamup.crossracingultimatefree",
				createRule(ANY, 500),
				createRule(100247, 0.2f)
				);

		putRules(
				"com.SmartMove.HillClimbRacing",
				createRule(ANY, 500),
				createRule(100247, 0.1f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftRAHM",
				createRule(ANY, 10000),
				createRule(100247, 0.95f)
				);

		putRules(
				"com.wego.revolt2_global",
				createRule(ANY, 10000),
				createRule(100247, 0.9f)
				);

		putRules(
				"com.ubisoft.redlynx.motoheroz",
				createRule(ANY, 5000),
				createRule(100247, 0.8f)
				);

		putRules(
				"com.icloudzone.RacingAir",
				createRule(ANY, 5000),
				createRule(100247, 0.7f)
				);

		putRules(
				"eu.dreamup.speedracingultimatefree",
				createRule(ANY, 5000),
				createRule(100247, 0.6f)
				);

		// ANY relevance 1 for a game: addStringId receives 1.0f, then 100247 at 0.5f goes to
		// addSecondaryId.
		putRules(
				"air.com.empiregames.A3ddragrace2",
				createRule(ANY, 1),
				createRule(100247, 0.5f)
				);

		putRules(
				"com.amigogames.championshipjetski2013.ads",
				createRule(ANY, 5000),
				createRule(100247, 0.4f)
				);

		putRules(
				"com.timuzsolutions.stuntmania3d",
				createRule(ANY, 5000),
				createRule(100247, 0.3f)
				);

		putRules(
				"com.gamenet.hotmods",
				createRule(ANY, 1000),
				createRule(100247, 0.2f)
				);

		putRules(
				"com.zhuodao.speedmoto2",
				createRule(ANY, 5000),
				createRule(100247, 0.1f)
				);

		putRules(
				"com.clapfootgames.sectorstrike",
				createRule(ANY, 5000),
				createRule(98321, 0.95f),
				createRule(98286, 0.7f)
				);

		putRules(
				"com.heuer.helidroid",
				createRule(ANY, 10000),
				createRule(98321, 0.9f)
				);

		putRules(
				"com.miniclip.apacheoverkill",
				createRule(ANY, 500),
				createRule(98321, 0.8f),
				createRule(100523, 0.5f)
				);

		// Three unknown ids (98321, 100523, 109528) give three addSecondaryId calls, 0.7f, 0.6f
		// and 0.65f, after addStringId(name, 50000.0f).
		putRules(
				"com.ArtInGames.AirAttackHDLite",
				createRule(ANY, 50000),
				createRule(98321, 0.7f),
				createRule(100523, 0.6f),
				createRule(109528, 0.65f)
				);

		putRules(
				"com.epicforce.iFighter",
				createRule(ANY, 5000),
				createRule(98321, 0.6f)
				);

		putRules(
				"com.reludo.emergencylanding",
				createRule(ANY, 5000),
				createRule(98321, 0.5f)
				);

		putRules(
				"it.rortos.airnavyfighterslite",
				createRule(ANY, 5000),
				createRule(98321, 0.4f)
				);

		putRules(
				"dk.logisoft.aircontrol",
				createRule(ANY, 50000),
				createRule(98321, 0.3f)
				);

		putRules(
				"org.lukeallen.bomberfull",
				createRule(ANY, 500),
				createRule(98321, 0.2f)
				);

		putRules(
				"nl.ejsoft.mortalskies2Free",
				createRule(ANY, 5000),
				createRule(98321, 0.1f)
				);

		putRules(
				"com.quantumdesigngroup.Airplane",
				createRule(ANY, 1000),
				createRule(98321, 0.95f)
				);

		putRules(
				"it.rortos.historicallandings",
				createRule(ANY, 5000),
				createRule(98321, 0.9f)
				);

		putRules(
				"com.vg.airplaneparking",
				createRule(ANY, 5000),
				createRule(98321, 0.8f)
				);

		putRules(
				"com.fog.cobratest",
				createRule(ANY, 1),
				createRule(98321, 0.7f)
				);

		putRules(
				"com.trimanstudio.JetFlightSimulator3d",
				createRule(ANY, 500),
				createRule(98321, 0.6f)
				);

		// 100523 is not in knownIds, so this run of entries produces only secondary calls besides
		// each ANY rule.
		putRules(
				"com.mobage.ww.a692.Bahamut_Android",
				createRule(ANY, 5000),
				createRule(100523, 0.95f)
				);

		putRules(
				"com.magicwach.rdefense",
				createRule(ANY, 1000),
				createRule(100523, 0.9f)
				);

		putRules(
				"com.wargames.td",
				createRule(ANY, 1000),
				createRule(100523, 0.8f)
				);

		putRules(
				"com.mobage.ww.a953.Fuzion_Android",
				createRule(ANY, 10000),
				createRule(100523, 0.7f)
				);

		putRules(
				"com.mobage.ww.a926.Transformers_Android",
				createRule(ANY, 10000),
				createRule(100523, 0.6f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftMTHM",
				createRule(ANY, 50000),
				createRule(100523, 0.5f),
				createRule(115887, 0.5f)
				);

		putRules(
				"com.ironhidegames.android.kingdomrushfrontiers",
				createRule(ANY, 500),
				createRule(100523, 0.4f)
				);

		putRules(
				"com.supercell.clashofclans",
				createRule(ANY, 50000),
				createRule(100523, 0.3f)
				);

		// Three unknown ids: addSecondaryId(100523, 0.2f), then 115887 at 0.75f, then 100276 at
		// 0.8f, following addStringId(name, 5000.0f).
		putRules(
				"com.iugome.lilknights",
				createRule(ANY, 5000),
				createRule(100523, 0.2f),
				createRule(115887, 0.75f),
				createRule(100276, 0.8f)
				);

		putRules(
				"com.kiwi.enemylines",
				createRule(ANY, 5000),
				createRule(100523, 0.1f)
				);

		putRules(
				"air.BattleofZombies",
				createRule(ANY, 5000),
				createRule(100523, 0.95f)
				);

		putRules(
				"com.rubicon.dev.combatmonsters",
				createRule(ANY, 500),
				createRule(100523, 0.9f)
				);

		putRules(
				"com.byril.battleship2",
				createRule(ANY, 5000),
				createRule(100523, 0.8f)
				);

		putRules(
				"com.com2us.battleheroes.normal.freefull.google.global.android.common",
				createRule(ANY, 1000),
				createRule(100523, 0.7f)
				);

		putRules(
				"com.gamevil.steelcommanders.globalfree",
				createRule(ANY, 5000),
				createRule(100523, 0.6f)
				);

		// 100423 is another id outside knownIds; every package in this run contributes one
		// secondary id besides its name.
		putRules(
				"com.firsttouchgames.score",
				createRule(ANY, 5000),
				createRule(100423, 0.95f)
				);

		putRules(
				"com.djinnworks.StickmanSoccer",
				createRule(ANY, 10000),
				createRule(100423, 0.9f)
				);

		putRules(
				"com.hotheadgames.google.free.bigleaguehockey",
				createRule(ANY, 500),
				createRule(100423, 0.8f)
				);

		putRules(
				"com.wordsmobile.nfl",
				createRule(ANY, 10000),
				createRule(100423, 0.7f)
				);

		putRules(
				"com.greentube.sc14.gametwist",
				createRule(ANY, 5000),
				createRule(100423, 0.6f),
				createRule(109528, 0.65f)
				);

		putRules(
				"com.threed.bowling",
				createRule(ANY, 100000),
				createRule(100423, 0.5f)
				);

		putRules(
				"com.clapfootgames.vtt3dfree",
				createRule(ANY, 50000),
				createRule(100423, 0.4f)
				);

		putRules(
				"com.play.airhockey",
				createRule(ANY, 50000),
				createRule(100423, 0.3f)
				);

		putRules(
				"com.ezone.SnowPro",
				createRule(ANY, 50),
				createRule(100423, 0.2f)
				);

		putRules(
				"com.wordsmobile.soccerkicks",
				createRule(ANY, 50000),
				createRule(100423, 0.1f)
				);

		putRules(
				"com.fz.play.football.free",
				createRule(ANY, 5000),
				createRule(100423, 0.9f)
				);

		putRules(
				"com.fatbatstudio.archery",
				createRule(ANY, 10000),
				createRule(100423, 0.8f)
				);

		putRules(
				"com.wordsmobile.golfchampionship",
				createRule(ANY, 1000),
				createRule(100423, 0.7f)
				);

		putRules(
				"com.scopely.minigolf.winter",
				createRule(ANY, 500),
				createRule(100423, 0.6f)
				);

		putRules(
				"com.herocraft.game.free.icerage",
				createRule(ANY, 1000),
				createRule(100423, 0.5f)
				);

		putRules(
				"com.fdgentertainment.bananakong",
				createRule(ANY, 10000),
				createRule(100342, 0.95f)
				);

		// ANY relevance 500000 becomes 500000.0f; 100342 at 0.9f and 109528 at 0.65f both go to
		// addSecondaryId.
		putRules(
				"com.fingersoft.hillclimb",
				createRule(ANY, 500000),
				createRule(100342, 0.9f),
				createRule(109528, 0.65f)
				);

		putRules(
				"com.halfbrick.jetpackjoyride",
				createRule(ANY, 100000),
				createRule(100342, 0.8f)
				);

		putRules(
				"com.cafgame.residentzombies",
				createRule(ANY, 500),
				createRule(100342, 0.7f),
				createRule(109528, 0.65f)
				);

		putRules(
				"com.fgol.sharkfree3",
				createRule(ANY, 50000),
				createRule(100342, 0.6f)
				);

		putRules(
				"com.aceviral.toptruckfree",
				createRule(ANY, 10000),
				createRule(100342, 0.5f)
				);

		putRules(
				"com.RunnerGames.game.YooNinja_Lite",
				createRule(ANY, 50000),
				createRule(100342, 0.4f)
				);

		putRules(
				"jp.naver.SJLGWR",
				createRule(ANY, 50000),
				createRule(100342, 0.3f),
				createRule(100276, 0.5f)
				);

		putRules(
				"com.a1.game.vszombies",
				createRule(ANY, 50000),
				createRule(100342, 0.2f)
				);

		putRules(
				"com.djinnworks.linerunnerfree",
				createRule(ANY, 50000),
				createRule(100342, 0.1f)
				);

		putRules(
				"net.mobigame.zombietsunami",
				createRule(ANY, 50000),
				createRule(100342, 0.95f)
				);

		putRules(
				"com.redantz.game.ninja",
				createRule(ANY, 5000),
				createRule(100342, 0.9f)
				);

		putRules(
				"net.mobigame.zombietsunami",
				createRule(ANY, 50000),
				createRule(100342, 0.8f)
				);

		putRules(
				"com.redantz.game.ninja",
				createRule(ANY, 5000),
				createRule(100342, 0.7f)
				);

		putRules(
				"com.pikpok.rua2",
				createRule(ANY, 5000),
				createRule(100342, 0.6f)
				);

		putRules(
				"com.icloudzone.CavemanRun",
				createRule(ANY, 5000),
				createRule(100342, 0.5f)
				);

		putRules(
				"com.kongregate.mobile.sheephappens.google",
				createRule(ANY, 5000),
				createRule(100342, 0.4f)
				);

		// 100393 is not in knownIds, so this run sends each package's numeric rule through
		// addSecondaryId.
		putRules(
				"com.play.slot",
				createRule(ANY, 50000),
				createRule(100393, 0.95f)
				);

		putRules(
				"com.droidhen.game.poker",
				createRule(ANY, 50000),
				createRule(100393, 0.9f)
				);

		putRules(
				"com.mw.rouletteroyale",
				createRule(ANY, 10000),
				createRule(100393, 0.8f)
				);

		putRules(
				"com.genina.android.blackjack.view",
				createRule(ANY, 10000),
				createRule(100393, 0.7f)
				);

		putRules(
				"com.bytesequencing.spades_ads",
				createRule(ANY, 10000),
				createRule(100393, 0.6f)
				);

		putRules(
				"net.imcjapan.android.casino",
				createRule(ANY, 10000),
				createRule(100393, 0.5f)
				);

		putRules(
				"jp.gree.jband",
				createRule(ANY, 5000),
				createRule(100393, 0.4f)
				);

		putRules(
				"com.concretesoftware.ginrummy_google",
				createRule(ANY, 1000),
				createRule(100393, 0.3f)
				);

		putRules(
				"com.flaming.slots.free",
				createRule(ANY, 1000),
				createRule(100393, 0.2f)
				);

		putRules(
				"com.selfawaregames.acecasino",
				createRule(ANY, 5000),
				createRule(100393, 0.1f)
				);

		putRules(
				"com.gamezone8.gcp",
				createRule(ANY, 100),
				createRule(100393, 0.95f)
				);

		putRules(
				"com.abzorbagames.tango.slots",
				createRule(ANY, 50),
				createRule(100393, 0.9f)
				);

		putRules(
				"com.igg.pokerdeluxe",
				createRule(ANY, 50),
				createRule(100393, 0.8f)
				);

		putRules(
				"uk.co.aifactory.spadesfree",
				createRule(ANY, 5000),
				createRule(100393, 0.7f)
				);

		putRules(
				"air.com.playtika.slotomania",
				createRule(ANY, 50000),
				createRule(100393, 0.6f)
				);

		putRules(
				"com.playstudios.myvegas",
				createRule(ANY, 1000),
				createRule(100393, 0.5f)
				);

		putRules(
				"com.ludia.tpirslots",
				createRule(ANY, 5000),
				createRule(100393, 0.4f)
				);

		putRules(
				"itembox.crayfish.casino",
				createRule(ANY, 1000),
				createRule(100393, 0.3f)
				);

		putRules(
				"com.pokiemagic.KalahariSun",
				createRule(ANY, 50),
				createRule(100393, 0.2f)
				);

		putRules(
				"com.smartboxdesign.android.farkle.dice",
				createRule(ANY, 5),
				createRule(100393, 0.1f)
				);

		// 448 is a non-round ANY relevance and is forwarded as 448.0f. The three ids (115864,
		// 109528, 98321) are all absent from knownIds, giving three addSecondaryId calls at 0.95f,
		// 0.9f and 0.85f.
		putRules(
				"com.gameloft.android.ANMP.GloftIMHM",
				createRule(ANY, 448),
				createRule(115864, 0.95f),
				createRule(109528, 0.9f),
				createRule(98321, 0.85f)
				);

		putRules(
				"com.topfreegames.bikeracefreeworld",
				createRule(ANY, 458),
				createRule(115864, 0.9f),
				createRule(100342, 0.7f)
				);

		putRules(
				"com.getsetgames.megajump",
				createRule(ANY, 196),
				createRule(115864, 0.8f)
				);

		putRules(
				"com.enterfly.penguin_gloplus",
				createRule(ANY, 77),
				createRule(115864, 0.7f)
				);

		putRules(
				"com.icloudzone.DeathMoto",
				createRule(ANY, 55),
				createRule(115864, 0.6f)
				);

		// Two unknown ids with equal relevance 0.5f; both reach addSecondaryId, 115864 first, with
		// no tie-breaking here.
		putRules(
				"com.hyperkani.stuntcarchallenge",
				createRule(ANY, 68),
				createRule(115864, 0.5f),
				createRule(100342, 0.5f)
				);

		putRules(
				"com.ezone.Snowboard",
				createRule(ANY, 38),
				createRule(115864, 0.4f)
				);

		putRules(
				"com.polarbit.rthunder2lite",
				createRule(ANY, 330),
				createRule(115864, 0.3f)
				);

		putRules(
				"com.concretesoftware.pbachallenge_androidmarket",
				createRule(ANY, 80),
				createRule(115864, 0.2f)
				);

		putRules(
				"com.fractiv.lanesplitter",
				createRule(ANY, 48),
				createRule(115864, 0.1f)
				);

		putRules(
				"com.x3m.tx3",
				createRule(ANY, 50000),
				createRule(115864, 0.95f)
				);

		putRules(
				"com.auxbrain.zombie_highway",
				createRule(ANY, 10000),
				createRule(115864, 0.9f)
				);

		putRules(
				"eu.dreamup.crossracingultimatefree",
				createRule(ANY, 500),
				createRule(115864, 0.8f)
				);

		putRules(
				"com.dmtsource.flightsimbeachcraftcity",
				createRule(ANY, 50),
				createRule(115864, 0.7f)
				);

		putRules(
				"com.Foose.SkateSurfers",
				createRule(ANY, 5000),
				createRule(115864, 0.6f)
				);

		putRules(
				"com.bmmmaze",
				createRule(ANY, 5000),
				createRule(115864, 0.5f)
				);

		putRules(
				"net.sunflat.android.papijump",
				createRule(ANY, 10000),
				createRule(115864, 0.4f)
				);

		putRules(
				"com.teamsoft.falldown",
				createRule(ANY, 10000),
				createRule(115864, 0.3f)
				);

		putRules(
				"com.miniclip.extremeskater",
				createRule(ANY, 5000),
				createRule(115864, 0.2f)
				);

		// ANY relevance 1 again, followed by 115864 at 0.1f, the lowest id score used in the
		// table.
		putRules(
				"com.gamelion.speedx3d",
				createRule(ANY, 1),
				createRule(115864, 0.1f)
				);

		putRules(
				"com.socialquantum.acityint",
				createRule(ANY, 50000),
				createRule(115887, 0.95f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftZRHM",
				createRule(ANY, 10000),
				createRule(115887, 0.9f)
				);

		// 115887 at 0.8f and 109528 at 0.75f both take the secondary path after addStringId(name,
		// 10000.0f).
		putRules(
				"com.ea.games.simsfreeplay_na",
				createRule(ANY, 10000),
				createRule(115887, 0.8f),
				createRule(109528, 0.75f)
				);

		putRules(
				"com.kiwi.shipwrecked",
				createRule(ANY, 10000),
				createRule(115887, 0.7f)
				);

		putRules(
				"com.droidhen.game.dinosaur",
				createRule(ANY, 10000),
				createRule(115887, 0.6f)
				);

		putRules(
				"com.supercell.hayday",
				createRule(ANY, 50000),
				createRule(115887, 0.5f)
				);

		putRules(
				"com.skyboard.google.littlefarm",
				createRule(ANY, 500),
				createRule(115887, 0.4f)
				);

		putRules(
				"com.teamlava.nightclubstory",
				createRule(ANY, 10000),
				createRule(115887, 0.3f)
				);

		putRules(
				"com.rovio.croods",
				createRule(ANY, 10000),
				createRule(115887, 0.2f)
				);

		putRules(
				"com.disney.nemo",
				createRule(ANY, 50000),
				createRule(115887, 0.1f),
				createRule(100276, 0.3f)
				);

		putRules(
				"com.gamezone8.gcp",
				createRule(ANY, 100),
				createRule(115887, 0.95f)
				);

		putRules(
				"com.abzorbagames.tango.slots",
				createRule(ANY, 50),
				createRule(115887, 0.9f)
				);

		putRules(
				"com.igg.pokerdeluxe",
				createRule(ANY, 50),
				createRule(115887, 0.8f)
				);

		putRules(
				"uk.co.aifactory.spadesfree",
				createRule(ANY, 5000),
				createRule(115887, 0.7f)
				);

		putRules(
				"air.com.playtika.slotomania",
				createRule(ANY, 50000),
				createRule(115887, 0.6f)
				);

		putRules(
				"com.playstudios.myvegas",
				createRule(ANY, 1000),
				createRule(115887, 0.5f)
				);

		putRules(
				"com.ludia.tpirslots",
				createRule(ANY, 5000),
				createRule(115887, 0.4f)
				);

		putRules(
				"itembox.crayfish.casino",
				createRule(ANY, 1000),
				createRule(115887, 0.3f)
				);

		putRules(
				"com.pokiemagic.KalahariSun",
				createRule(ANY, 50),
				createRule(115887, 0.2f)
				);

		// ANY relevance 5 widens to 5.0f; 115887 at 0.1f then goes to addSecondaryId.
		putRules(
				"com.smartboxdesign.android.farkle.dice",
				createRule(ANY, 5),
				createRule(115887, 0.1f)
				);

		putRules(
				"com.polarbit.rthunderlite",
				createRule(ANY, 50000),
				createRule(116114, 0.95f),
				createRule(100247, 0.8f)
				);

		// ANY relevance 500000; 116114 at 0.9f and 100247 at 0.8f are both unknown ids and are
		// forwarded as secondary in that order.
		putRules(
				"com.creativemobile.DragRacing",
				createRule(ANY, 500000),
				createRule(116114, 0.9f),
				createRule(100247, 0.8f)
				);

		putRules(
				"com.natenai.glowhockey",
				createRule(ANY, 100000),
				createRule(116114, 0.8f)
				);

		putRules(
				"org.orangenose.games",
				createRule(ANY, 50000),
				createRule(116114, 0.7f)
				);

		putRules(
				"com.Alper.GravityProject",
				createRule(ANY, 5000),
				createRule(116114, 0.6f)
				);

		putRules(
				"com.kongregate.mobile.run.google",
				createRule(ANY, 500),
				createRule(116114, 0.5f)
				);

		putRules(
				"com.miniclip.istunt2",
				createRule(ANY, 10000),
				createRule(116114, 0.4f),
				createRule(100342, 0.5f)
				);

		putRules(
				"blink.games.fingerdance",
				createRule(ANY, 10000),
				createRule(116114, 0.3f)
				);

		putRules(
				"com.wordsmobile.speedracing",
				createRule(ANY, 50000),
				createRule(116114, 0.2f),
				createRule(100247, 0.5f)
				);

		// Both numeric rules carry 0.1f, the lowest id score used here; both go to addSecondaryId.
		putRules(
				"com.game.SkaterBoy",
				createRule(ANY, 50000),
				createRule(116114, 0.1f),
				createRule(100342, 0.1f)
				);

		putRules(
				"com.fullfat.android.agentdash",
				createRule(ANY, 50000),
				createRule(116114, 0.95f)
				);

		putRules(
				"com.sega.sonic4ep2lite",
				createRule(ANY, 10000),
				createRule(116114, 0.9f)
				);

		putRules(
				"com.rayark.Cytus.full",
				createRule(ANY, 5000),
				createRule(116114, 0.8f)
				);

		putRules(
				"com.droidhen.game.xrunner",
				createRule(ANY, 10000),
				createRule(116114, 0.7f)
				);

		putRules(
				"com.jyaif.pewpew",
				createRule(ANY, 5000),
				createRule(116114, 0.6f)
				);

		putRules(
				"com.Sailfish.PandaRunHD",
				createRule(ANY, 5000),
				createRule(116114, 0.5f)
				);

		putRules(
				"com.tapulous.taptaprevenge4",
				createRule(ANY, 50000),
				createRule(116114, 0.4f)
				);

		putRules(
				"com.dedalord.fallingfred",
				createRule(ANY, 5000),
				createRule(116114, 0.3f)
				);

		putRules(
				"com.smartplayland.tunesholic",
				createRule(ANY, 5000),
				createRule(116114, 0.2f)
				);

		putRules(
				"com.nemogames.enduro",
				createRule(ANY, 100),
				createRule(116114, 0.1f)
				);

		// 116171 and 100276 are both missing from knownIds, so an allowed
		// com.mindblocks.blocks_light gives addSecondaryId calls at 0.95f and 0.5f.
		putRules(
				"com.mindblocks.blocks_light",
				createRule(ANY, 5000),
				createRule(116171, 0.95f),
				createRule(100276, 0.5f)
				);

		putRules(
				"sts.dl",
				createRule(ANY, 5000),
				createRule(116171, 0.9f),
				createRule(100276, 0.3f)
				);

		putRules(
				"com.glu.gladiator",
				createRule(ANY, 10000),
				createRule(116171, 0.8f),
				createRule(109528, 0.7f)
				);

		putRules(
				"com.glu.samuzombie",
				createRule(ANY, 10000),
				createRule(116171, 0.7f),
				createRule(100342, 0.75f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftKRHM",
				createRule(ANY, 1000),
				createRule(116171, 0.6f),
				createRule(109528, 0.9f),
				createRule(98321, 0.85f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftD3HM",
				createRule(ANY, 5000),
				createRule(116171, 0.5f),
				createRule(100276, 0.6f)
				);

		putRules(
				"de.mobilebits.soulcraftdefault",
				createRule(ANY, 5000),
				createRule(116171, 0.4f),
				createRule(100276, 0.8f)
				);

		putRules(
				"com.monstro.deadlyd",
				createRule(ANY, 1000),
				createRule(116171, 0.3f),
				createRule(100276, 0.7f)
				);

		putRules(
				"com.tov.google.MechsVsAliens",
				createRule(ANY, 1000),
				createRule(116171, 0.2f)
				);

		// Three unknown ids, the highest score (0.8f for 100342) in the middle; array order, not
		// score, fixes the order of the three secondary calls.
		putRules(
				"com.robotinvader.knightmare",
				createRule(ANY, 10000),
				createRule(116171, 0.1f),
				createRule(100342, 0.8f),
				createRule(109528, 0.3f)
				);

		putRules(
				"com.vnlentertainment.badnerd",
				createRule(ANY, 1000),
				createRule(116171, 0.95f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftD4HM",
				createRule(ANY, 10000),
				createRule(116171, 0.9f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftMMHM",
				createRule(ANY, 5000),
				createRule(116171, 0.8f)
				);

		putRules(
				"com.sega.kingdomconquestii",
				createRule(ANY, 1000),
				createRule(116171, 0.7f)
				);

		putRules(
				"com.redrobot.globaloutbreak",
				createRule(ANY, 5000),
				createRule(116171, 0.6f)
				);

		putRules(
				"com.glu.gladiator_nr",
				createRule(ANY, 5000),
				createRule(116171, 0.5f)
				);

		putRules(
				"com.vividgames.realboxing",
				createRule(ANY, 500),
				createRule(116171, 0.4f)
				);

		putRules(
				"com.cedarhillgames.EmissaryOfWar",
				createRule(ANY, 50),
				createRule(116171, 0.3f)
				);

		putRules(
				"com.madfingergames.SamuraiIIAll",
				createRule(ANY, 500),
				createRule(116171, 0.2f)
				);

		putRules(
				"jp.shade.DGunsF",
				createRule(ANY, 5000),
				createRule(116171, 0.1f)
				);

		// 148772 is not in knownIds, unlike 148844 above, so the rules in this run go to
		// addSecondaryId even though the numbers are close.
		putRules(
				"com.rayark.uproot",
				createRule(ANY, 1000),
				createRule(148772, 0.95f)
				);

		putRules(
				"com.godzilab.happystreet",
				createRule(ANY, 1000),
				createRule(148772, 0.9f)
				);

		putRules(
				"com.webprancer.google.GarfieldsDinerHawii",
				createRule(ANY, 1000),
				createRule(148772, 0.8f)
				);

		putRules(
				"com.zeptolab.timetravel.free.google",
				createRule(ANY, 10000),
				createRule(148772, 0.7f)
				);

		putRules(
				"com.pocketgems.android.chasingyello",
				createRule(ANY, 1000),
				createRule(148772, 0.6f)
				);

		putRules(
				"com.gameloft.android.ANMP.GloftPOHM",
				createRule(ANY, 10000),
				createRule(148772, 0.5f)
				);

		putRules(
				"com.teamlava.bubble",
				createRule(ANY, 10000),
				createRule(148772, 0.4f)
				);

		putRules(
				"air.com.lego.city.spotlightrobbery",
				createRule(ANY, 1000),
				createRule(148772, 0.3f)
				);

		putRules(
				"com.missingames.rescueroby.lite",
				createRule(ANY, 1000),
				createRule(148772, 0.2f)
				);

		putRules(
				"com.chundos.turbo.lite",
				createRule(ANY, 1000),
				createRule(148772, 0.1f)
				);

		putRules(
				"com.dreamstudio.bubblebear",
				createRule(ANY, 1000),
				createRule(148772, 0.95f)
				);

		putRules(
				"com.gamezen.hellokittycoffee",
				createRule(ANY, 500),
				createRule(148772, 0.9f)
				);

		putRules(
				"com.scopely.minigolf.free",
				createRule(ANY, 1000),
				createRule(148772, 0.8f)
				);

		putRules(
				"com.getsetgames.megarun",
				createRule(ANY, 1000),
				createRule(148772, 0.7f)
				);

		putRules(
				"com.lego.duplo.trains",
				createRule(ANY, 1000),
				createRule(148772, 0.6f)
				);

		// Runs after every putRules call and is the final step of construction. HashSet copies the
		// ids from the list view, so this set is independent of later writes to knownIds, and a
		// duplicate id in knownIds would collapse into one entry.
		knownIdSet = new HashSet<Long>(Arrays.asList(knownIds));
	}

	/**
	 * Returns a new ScoredEntry on every call, so two packages with the same id and score hold
	 * separate objects. Nothing here checks nativeId against knownIds or bounds relevance; ids
	 * outside knownIds are still stored and are only classified later, in buildSelection.
	 */
	public ScoredEntry createRule(long nativeId, float relevance) {
		return new ScoredEntry(this, nativeId, relevance);
	}

	// Rule id that stands for the package name itself rather than a numeric id
	private static final long ANY = -1;

	/**
	 * Stores the varargs array itself as the map value. Calls listing the rules get a fresh array
	 * from the compiler, while a caller that passes its own array keeps a reference to the stored
	 * one. A call with only a name stores an empty array, which buildSelection walks without
	 * making any picker calls.
	 */
	protected void putRules(String name, ScoredEntry ...rules) {
		packageRules.put(name, rules);
	}

	/**
	 * Collects the rules of every allowed package: ANY rules add the package
	 * name, known ids are added as primary, all other ids as secondary.
	 */
	public AppRecommendationPicker buildSelection() {
		// A new picker is created for each call and given this catalog, so nothing from an earlier
		// buildSelection carries over into the result.
		AppRecommendationPicker picker = new AppRecommendationPicker(this);
		// Iterates over keySet of a HashMap, so the order in which packages reach the picker is
		// unspecified; only rules within one package keep their listed order.
		for (String packageName : packageRules.keySet()) {
			// ArrayList.contains scans with equals, so the cost grows with the size of the allowed
			// list times the number of stored packages. Names must match exactly, including case,
			// and an allowed name with no registered rules is never visited.
			if (allowedPackages.contains(packageName)) {
				// Walks the array in registration order, so in every entry above the ANY rule
				// reaches the picker before that package's numeric rules.
				for (ScoredEntry rule : packageRules.get(packageName)) {
					// ANY is -1 and every numeric id registered above is positive, so the marker
					// cannot collide with a real id.
					if (rule.appId == ANY) {
						// The package name stands in for an id here. For a rule created as
						// createRule(ANY, 50001), the score passed is 50001.0f.
						picker.addStringId(packageName, rule.score);
					} else {
						// Example: 100831 is in knownIds and takes the primary branch, while
						// 109528 is not and falls through to the secondary branch.
						if (isKnownId(rule.appId)) {
							picker.addPrimaryId(rule.appId, rule.score);
						} else {
							// Any id missing from knownIds lands here, such as 100276, 116171 or
							// 148772 from the game entries.
							picker.addSecondaryId(rule.appId, rule.score);
						}
					}
				}
			}
		}
		// With an empty allowed list, the returned picker has received no add calls at all.
		return picker;
	}

	/**
	 * Answers only from knownIdSet, so it reflects knownIds as it stood when this instance was
	 * constructed.
	 */
	public boolean isKnownId(long id) {
		// The long argument is autoboxed to Long, and Long.equals compares values, so 100831
		// matches the element taken from the array.
		return knownIdSet.contains(id);
	}

	/**
	 * Replaces any previous list instead of adding to it, and must be called before
	 * buildSelection. A null argument throws NullPointerException from the ArrayList constructor,
	 * an empty collection makes buildSelection skip every package, and duplicate names have no
	 * effect because only contains is used.
	 */
	public void setAllowedPackages(Collection<String> packageNames) {
		// The copy means the caller can change or reuse its collection after this returns without
		// affecting later selections.
		allowedPackages = new ArrayList<String>(packageNames);
	}

}
