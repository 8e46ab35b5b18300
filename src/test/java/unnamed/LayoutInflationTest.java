/*
 * Inflates every layout in LAYOUTS under the app theme and, for each entry of its spec, walks an
 * id path from the root and checks that the view found is an instance of the named class. It then
 * inflates a set of menus and finds their items and views inside their action views. The specs are
 * plain strings parsed at run time: LAYOUTS pairs a layout id with a space-separated list of
 * path:Type entries, and TYPES turns the simple name after the colon into a Class. Ids are
 * resolved by name through getIdentifier, so an id that no longer exists shows up as a failed
 * lookup when the test runs. Two layouts need their own inflation: the widget layout goes through
 * RemoteViews, and the merge layout of the trait view is inflated into a parent.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.widget.LoginButton;
import com.soldenor.android.bestapps.R;
import com.soldenor.android.bestapps.components.FadingScrollView;
import com.soldenor.android.bestapps.components.FamilyTraitView;
import com.soldenor.android.bestapps.components.FlowLayout;
import com.soldenor.android.bestapps.components.SimpleTraitView;
import com.soldenor.android.bestapps.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Every layout inflates under the app's theme and holds the views the code looks up, of the type
 * it casts them to ("parent/child" looks inside a parent, "." is the root); every menu holds the
 * items the code finds.
 *
 * activity_navigation, search, details and blender_layout hold a <fragment>, which a plain
 * inflater can't load: they are inflated by their activities in MainActivityTest, SearchTest and
 * DetailsScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /**
     * Layout ids and specs alternate: each even index holds an R.layout value and the next index
     * its spec, so the array's length must stay even. A spec is a space-separated list of
     * path:Type entries, where the path is one or more ids joined by "/", each looked up inside
     * the view the previous id found, and "." stands for the inflated root. For example,
     * search_cont/search_header_txt:EditText finds search_cont, then search_header_txt inside it,
     * and requires an EditText. Every Type must be a key of TYPES.
     */
    static final Object[] LAYOUTS = {
        R.layout.action_bar_header, "title_cont:RelativeLayout app_title:TextView header_title:TextView header_subtitle:TextView search_cont:RelativeLayout search_cont/search_header_txt:EditText",
        R.layout.appsfinder, "appsfinder_grid:RecyclerView",
        R.layout.appstation_home, "list_swipe_container:SwipeRefreshLayout grid_swipe_container:SwipeRefreshLayout apps_feed_list:ListView feed_result_grid:GridView first_feed_spinner_animation:ImageView lost_conn/lost_connection:RelativeLayout lost_conn/lc_fun_fact_text:TextView sticky/sticky_text:TextView sticky/sticky_image:ImageView",
        R.layout.auto_correct_view_layout, "correction_btn:RelativeLayout correction_text_view:TextView correction_close_view:ImageButton",
        R.layout.blender_grid_row, "app_cont:CardView browse_all_app_title:TextView browse_all_app_download:TextView browse_all_app_rating_bar:RatingBar browse_all_app_icon:SimpleDraweeView browse_all_app_icon_container:View screenshot_cont:RelativeLayout browse_all_app_price:TextView browse_all_app_info_container:RelativeLayout btn_install:Button btn_install_all:ImageView btn_install_paid:RelativeLayout btn_install_paid_text:TextView feed_app_size_info:TextView screenshot_image:SimpleDraweeView featured_tag:View sponsored_tag:View",
        R.layout.blender_list_row, "app_cont:CardView browse_all_app_title:TextView browse_all_app_download:TextView browse_all_app_rating_bar:RatingBar browse_all_app_icon:SimpleDraweeView browse_all_app_icon_container:View screenshot_cont:RelativeLayout browse_all_app_price:TextView browse_all_app_info_container:RelativeLayout btn_install:Button btn_install_all:ImageView btn_install_paid:RelativeLayout btn_install_paid_text:TextView feed_app_size_info:TextView screenshot_image:SimpleDraweeView featured_tag:View sponsored_tag:View",
        R.layout.browser, "browser_cont:RelativeLayout",
        R.layout.card_direct_templates, "edu_find_app_template:RelativeLayout edu_find_game_template:RelativeLayout",
        R.layout.card_edu_lrg, "eduCard_btn_left:Button eduCard_btn_right:Button eduCard_lg_cardView:CardView eduCard_lg_container:LinearLayout",
        R.layout.card_edu_template_like, "template_like_btn:Button template_like_text:TextView",
        R.layout.card_edu_template_nav, "template_like_btn:Button template_like_text:TextView",
        R.layout.comp_fam_trait_view, "trait_container:View traits_scroll_container:View trait_gallery_loading:TextView trait_row:FlowLayout",
        R.layout.custom_traits_details, ".:TextView",
        R.layout.dialog_sort_filter, "radio_group_sort:RadioGroup radio_group_sort/radio_fetch_rank:View radio_group_sort/radio_newest:View radio_group_sort/radio_downloads:View radio_group_sort/radio_rating:View radio_group_filter:RadioGroup radio_group_filter/radio_free_paid:View radio_group_filter/radio_free:View radio_group_filter/radio_paid:View",
        R.layout.dialog_widget_popup, "dialog_title:TextView dialog_share:Button dialog_uninstall:Button dialog_about:Button dialog_gotomarket:Button dialog_applicationinfo:Button dialog_hide:Button continue_button:Button",
        R.layout.edu_lang_beta, "lang_beta_text:TextView lang_beta_view:View lang_beta_close_msg_con:View",
        R.layout.feed_education_card, "inex_welcome_copy:TextView welcome_filler_text:CardView inex_welcome_title:TextView inex_welcome_img:SimpleDraweeView inex_welcome_btn:Button",
        R.layout.feed_grid_row, "feed_container:CardView app_info_container:RelativeLayout feed_app_title:TextView feed_app_info:TextView feed_app_size_info:TextView feed_app_rating:RatingBar feed_install_btn:Button feed_app_icon:SimpleDraweeView feed_reason_title:TextView feed_reason_text:TextView feed_first_text:TextView feed_first_title:TextView feed_app_date:TextView feed_new:TextView menu_button:ImageButton like_button_container:RelativeLayout like_button_glow:ImageView feed_price:TextView like_button:ImageView screenshot_image:SimpleDraweeView",
        R.layout.feed_row, "feed_container:CardView app_info_container:RelativeLayout feed_app_title:TextView feed_app_info:TextView feed_app_size_info:TextView feed_app_rating:RatingBar feed_install_btn:Button feed_app_icon:SimpleDraweeView feed_reason_title:TextView feed_reason_text:TextView feed_first_text:TextView feed_first_title:TextView feed_app_date:TextView feed_new:TextView menu_button:ImageButton like_button_container:RelativeLayout like_button_glow:ImageView feed_price:TextView like_button:ImageView screenshot_image:SimpleDraweeView",
        R.layout.feed_row_small, "feed_container:CardView app_info_container:RelativeLayout feed_app_title:TextView feed_app_info:TextView feed_app_size_info:TextView feed_app_rating:RatingBar feed_install_btn:Button feed_app_icon:SimpleDraweeView feed_reason_title:TextView feed_reason_text:TextView feed_first_text:TextView feed_first_title:TextView feed_app_date:TextView feed_new:TextView menu_button:ImageButton like_button_container:RelativeLayout like_button_glow:ImageView feed_price:TextView like_button:ImageView screenshot_btn:ImageButton",
        R.layout.feed_msg_row, "feed_msg_header:TextView feed_mgs_title:TextView feed_mgs_container:View feed_row_progress_bar:ProgressBar feed_mgs_background:CardView feed_mgs_background_followed:RelativeLayout feed_mgs_background_followed/feed_mgs_icon:ImageView feed_mgs_background_followed/follow_text:ImageView feed_mgs_background_followed/feed_mgs_text:TextView feed_mgs_background/feed_mgs_text:TextView feed_mgs_background/text_top:TextView feed_mgs_background/follow_text:ImageView feed_mgs_background/follow_text_text:TextView feed_mgs_background/progress_row_follow:ProgressBar feed_mgs_background/msg_template_icon:SimpleDraweeView feed_mgs_background/feed_mgs_icon:SimpleDraweeView feed_mgs_background/feed_mgs_icon1:SimpleDraweeView feed_mgs_background/feed_mgs_icon2:SimpleDraweeView feed_mgs_background/feed_mgs_icon3:SimpleDraweeView feed_mgs_background/feed_msg_reason_line1:TextView feed_mgs_background/feed_msg_reason_line2:TextView",
        R.layout.feed_row_sponsored_mopub, "feed_container:ViewGroup app_info_container:RelativeLayout feed_app_title:TextView feed_app_info:TextView feed_app_size_info:TextView feed_app_rating:RatingBar feed_install_btn:Button feed_app_icon:SimpleDraweeView feed_fetch_rating_img:ImageView feed_reason_title:TextView feed_reason_text:TextView feed_first_text:TextView feed_first_title:TextView feed_app_date:TextView feed_new:TextView feed_card_action_btn_containers:LinearLayout feed_fetch_rating_cont:RelativeLayout screenshot_image:SimpleDraweeView",
        R.layout.feed_similar_card, "feed_msg_header:TextView feed_msg_title:TextView feed_more_btn:Button"
                + similar(1) + similar(2) + similar(3),
        R.layout.fragment_facebook, "fb_login_button:LoginButton",
        R.layout.fragment_gplus_login, "gplus_sign_in_button:Button",
        R.layout.fragment_indexscroller, "index_scroller_main:TextView index_scroller_text:TextView",
        R.layout.gallery, "image_pager:ViewPager",
        R.layout.genome_my_trait_row, "family_name:TextView family_icon:ImageView trait_name:TextView genome_ranking:TextView",
        R.layout.genome_trait_dialog, "list_view:ListView traitdialog_title:TextView traitdialog_title_cont:View btn_cancel:Button btn_search:Button",
        R.layout.genome_trait_row, "family_name:TextView family_icon:ImageView trait_name:TextView genome_checkbox_select:CheckBox",
        R.layout.help_page, "help_card_like_text:TextView help_card_install_text:TextView help_card_similar_text:TextView",
        R.layout.info_popup, "title:TextView text:TextView dialog_cancel:Button",
        R.layout.info_popup_followedu, "view_pager:ViewPager indicator:CirclePageIndicator",
        R.layout.info_popup_rate, "title:TextView text:TextView version_text:TextView change_log_text:TextView change_title:TextView dialog_cancel:Button dialog_rate:Button",
        R.layout.menu_follow_action, "menu_follow_click:ImageView menu_follow_btn:ImageView menu_follow_btn_glow:ImageView menu_follow_btn_progress:ProgressBar",
        R.layout.menu_star_action, "menu_star_click:ImageView menu_star_btn:ImageView menu_star_btn_glow:ImageView menu_star_btn_progress:ProgressBar",
        R.layout.my_acer, "my_acer_faq:CardView my_acer_support:CardView my_acer_community:CardView my_acer_social_media:CardView acermainframe:FrameLayout",
        R.layout.my_apps_page, "my_apps:View listview_padding:TextView my_apps_list_view:ListView mainframe:FrameLayout sort_recent:RelativeLayout sort_recent/sort_recent_text:TextView my_apps_progress_bar:ProgressBar error_msg:TextView num_apps_installed:TextView space_info:TextView spinner_info:Spinner",
        R.layout.my_apps_row, "my_apps_icon:ImageView progress_row:ProgressBar my_apps_name:TextView my_apps_lg_size:TextView my_apps_info:TextView my_apps_similar_btn:ImageView my_apps_like_btn:RelativeLayout like_myapps_button:ImageView like_myapps_glow:ImageView my_apps_uninstall_btn:ImageView my_apps_install_btn:ImageView my_apps_sdcard_btn:ImageView menu_button:ImageButton",
        R.layout.my_profile_container, "my_subscriptions_list:ListView gplus_container:ViewGroup facebook_container:ViewGroup",
        R.layout.my_profile_page, "my_subscriptions_list_progress:ProgressBar playlist_empty:RelativeLayout playlist_empty_text:TextView playlist_error:TextView myprofile_following:RelativeLayout myprofile_following/myprofile_following_text:Button myprofile_traits:RelativeLayout myprofile_traits/myprofile_traits_text:Button myprofile_starred:RelativeLayout myprofile_starred/myprofile_starred_text:Button home_columnheader_text:TextView signed_in_container:RelativeLayout not_signed_in_container:RelativeLayout home_profile_img_cont:RelativeLayout home_profile_img:SimpleDraweeView login_title:TextView home_profile_progress:ProgressBar txt_fb_username:TextView txt_apps_overview:TextView txt_storage_overview:TextView txt_playlists_overview:TextView",
        R.layout.notification_custom_toast, "text:TextView",
        R.layout.ob_tutorial_scrollview_layout, "obTutorial_goBtn:Button obWelcome_title:TextView",
        R.layout.ob_tutorial_viewpager_layout, "inex_content_color_bg:RelativeLayout inex_header_img:ImageView inex_header_txt:TextView inex_header_txt_view:View inex_header_badge:ImageView inex_copy_title:TextView inex_copy_txt:TextView inex_tutorial_viewpager_layout:RelativeLayout inex_copy_btn:ImageButton",
        R.layout.profile_liked_search_row, "playlist_icon:SimpleDraweeView menu_row_title:TextView sliding_row_description:TextView menu_button:ImageButton",
        R.layout.profile_list_footer, "footer_icon:ImageView footer_name:TextView",
        R.layout.progress_bar_footer, ".:RelativeLayout feed_spinner_animation:ImageView",
        R.layout.screenshot_item, "screenshot_container:RelativeLayout screenshot_image:SimpleDraweeView",
        R.layout.screenshot_item_fullscreen, "screenshot_container:RelativeLayout screenshot_image:SimpleDraweeView",
        R.layout.screenshot_item_header, "screenshot_container:RelativeLayout screenshot_image:SimpleDraweeView",
        R.layout.search_row, "search_row_new:RelativeLayout suggestion_view:SimpleTraitView similar_button:ImageButton app_icon:SimpleDraweeView new_search_icon:ImageView",
        R.layout.spinner_row, "image:ImageView myappsoptions:TextView",
        R.layout.starred_row, "menu_row_title:TextView playlist_icon:SimpleDraweeView sliding_row_description:TextView row_rating:RatingBar row_num_ratings:TextView menu_button:ImageButton star_container:RelativeLayout starred_progress:ProgressBar starred:ImageView",
        R.layout.template_grid_row, "checkerboard_linear:CardView list_name:TextView list_icon:ImageView num_followers:TextView template_like_cont:RelativeLayout template_like_icon:ImageView progress_like_follow:ProgressBar",
        R.layout.template_list_row, "checkerboard_linear:CardView list_name:TextView list_icon:ImageView num_followers:TextView template_like_cont:RelativeLayout template_like_icon:ImageView progress_like_follow:ProgressBar",
        // Built through RemoteViews, as OneAppWidgetProvider does, so only widget-safe views pass.
        R.layout.widget_one_reco, "widget_empty_message:TextView feed_app_title:TextView feed_app_rating:TextView widget_rating_empty_star:TextView feed_app_info:TextView feed_app_size_info:TextView feed_app_icon:ImageView widget_empty_progress:View widget_refresh:View app_info_container:View app_container:View widget_grid_header_cont:View widget_grid_header_search:View widget_grid_header_brand_cont:View widget_action_next:View widget_action_next_small:View feed_container:View",
    };

    /**
     * Builds the spec entries for one of the three similar-app slots of feed_similar_card, each
     * looked up under feed_similar_content_n. For n = 1 it yields "
     * feed_similar_content_1:RelativeLayout
     * feed_similar_content_1/similar_content_container:RelativeLayout ...", nine entries in all:
     * the slot itself and eight views inside it.
     */
    static String similar(int n) {
        // The leading space separates the first entry from the text it is appended to, since specs
        // are split on single spaces; the same ids recur in every slot, so the parent prefix tells
        // them apart.
        String p = " feed_similar_content_" + n;
        return p + ":RelativeLayout" + p + "/similar_content_container:RelativeLayout" + p + "/feed_app_icon:SimpleDraweeView"
                + p + "/feed_app_title:TextView" + p + "/feed_app_rating:RatingBar" + p + "/feed_app_info:TextView"
                + p + "/similar_info_btn:ImageButton" + p + "/progress_row_follow:ProgressBar" + p + "/follow_btn:ImageButton";
    }

    /**
     * Maps a class's simple name, as written after the colon in a spec, to the class; a name
     * missing here gives null, and the isInstance call then throws instead of failing with an
     * assertion message.
     */
    static final Map<String, Class<?>> TYPES = new HashMap<>();
    static {
        // Holds platform, support-library, Fresco, Facebook and in-app view classes; View and
        // ViewGroup accept any view or any container, for ids whose exact class is left open.
        for (Class<?> c : new Class<?>[]{View.class, ViewGroup.class, TextView.class, Button.class, EditText.class,
                ImageView.class, ImageButton.class, CheckBox.class, RadioGroup.class, RatingBar.class, ProgressBar.class,
                Spinner.class, ListView.class, GridView.class, FrameLayout.class, LinearLayout.class, RelativeLayout.class,
                ViewPager.class, RecyclerView.class, CardView.class, SwipeRefreshLayout.class, SimpleDraweeView.class,
                LoginButton.class, FlowLayout.class, FadingScrollView.class, FamilyTraitView.class, SimpleTraitView.class,
                SmoothProgressBar.class, CirclePageIndicator.class}) {
            TYPES.put(c.getSimpleName(), c);
        }
    }

    /**
     * Wraps the application in the app's no-action-bar theme, so theme attributes that the layouts
     * reference resolve when inflated.
     */
    Context themed() {
        // FetchGlobal, the manifest's Application, has set up Fresco and the Facebook SDK.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar);
    }

    @Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() throws Exception {
        Context context = themed();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Steps two at a time over the pairs of layout id and spec.
        for (int i = 0; i < LAYOUTS.length; i += 2) {
            int layout = (Integer) LAYOUTS[i];
            // The layout's entry name, such as feed_row, begins every failure message.
            String name = context.getResources().getResourceEntryName(layout);
            View root;
            // RemoteViews.apply inflates the layout the way a widget host does, so only views
            // allowed in a RemoteViews layout get through; the FrameLayout serves only as the
            // parent for layout parameters.
            if (layout == R.layout.widget_one_reco) {
                root = new RemoteViews(context.getPackageName(), layout).apply(context, new FrameLayout(context));
            } else if (layout == R.layout.comp_fam_trait_view) {
                // A <merge>: FamilyTraitView inflates it into itself.
                root = inflater.inflate(layout, new LinearLayout(context), true);
            } else {
                // With attachToRoot false the layout's own root comes back, with layout parameters
                // from a FrameLayout parent, so "." means that root. In the merge branch above,
                // attachToRoot must be true, and the returned LinearLayout parent holds the merged
                // children.
                root = inflater.inflate(layout, new FrameLayout(context), false);
            }
            // Entries are split on single spaces; a doubled space would give an empty entry with
            // no colon, and substring would then throw.
            for (String spec : ((String) LAYOUTS[i + 1]).split(" ")) {
                String path = spec.substring(0, spec.indexOf(':'));
                // Everything after the colon is the type's simple name, for example CardView.
                Class<?> type = TYPES.get(spec.substring(spec.indexOf(':') + 1));
                View view = root;
                // Each segment is searched below the view found so far. feed_msg_row shows why
                // this matters: feed_mgs_text occurs under both feed_mgs_background_followed and
                // feed_mgs_background, and the prefix picks which one is checked.
                for (String id : path.split("/")) {
                    // A "." segment leaves view at the root, so the ".:TextView" entry of
                    // custom_traits_details checks that the root itself is a TextView.
                    if (!id.equals(".")) {
                        // An id name unknown to the resources resolves to 0 through id().
                        view = view.findViewById(id(context, id, "id"));
                        assertNotNull(name + ": no " + path, view);
                    }
                }
                // The message names the class actually inflated, which for a custom or support
                // view is its full class name.
                assertTrue(name + ": " + path + " is a " + view.getClass().getName(), type.isInstance(view));
            }
        }
    }

    @Test
    public void everyMenuHoldsTheItemsTheCodeFinds() {
        // Menus are inflated by the support inflater into a MenuBuilder, so support attributes
        // such as action views resolve.
        Context context = themed();
        // menu: items; "item>id" is a view inside the item's action view.
        String[] menus = {
            "blender menu_sort_and_filter menu_view_type menu_search menu_share menu_follow>menu_follow_click",
            "details menu_feedback menu_search menu_notification menu_details_share menu_wish>menu_star_click",
            "mainactivity menu_refresh_feed menu_search",
            "myprofile menu_signout menu_revoke menu_search",
            "navigation menu_search",
            "search menu_search",
        };
        // Each spec names the menu resource first, then the item ids the menu must hold.
        for (String spec : menus) {
            String[] names = spec.split(" ");
            MenuBuilder menu = new MenuBuilder(context);
            // The menu resource is looked up by name with type "menu", so "blender" becomes
            // R.menu.blender.
            new SupportMenuInflater(context).inflate(id(context, names[0], "menu"), menu);
            for (int i = 1; i < names.length; i++) {
                String[] parts = names[i].split(">");
                // findItem returns null for an id the menu lacks, and the assertion message then
                // names the spec and the item.
                MenuItem item = menu.findItem(id(context, parts[0], "id"));
                assertNotNull(spec + ": " + parts[0], item);
                // For menu_follow>menu_follow_click, the menu_follow item's action view must
                // contain a view with id menu_follow_click.
                if (parts.length > 1) {
                    assertNotNull(spec + ": " + names[i], item.getActionView().findViewById(id(context, parts[1], "id")));
                }
            }
        }
        // The search menu's menu_search item must carry the support SearchView as its action view,
        // which finding the id alone would not show.
        MenuBuilder search = new MenuBuilder(context);
        new SupportMenuInflater(context).inflate(R.menu.search, search);
        assertTrue(search.findItem(R.id.menu_search).getActionView() instanceof SearchView);
    }

    /**
     * Resolves a resource name of the given type in the app's package; getIdentifier returns 0
     * when no such resource exists.
     */
    static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
