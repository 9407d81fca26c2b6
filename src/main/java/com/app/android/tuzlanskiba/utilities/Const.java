/*
 * Keeps the per-category post lists of the AppUserData singleton in step with parsed posts.
 * setData and setMostData append posts; the setPost methods later copy description, tags, URL and
 * attachments onto the entry that is already present with the same id, so the append must come
 * first. Lists are chosen by exact display names with diacritics, and a name that matches no
 * branch is silently ignored. setAdapter puts a TestBaseAdapterFeed over a chosen list into the
 * static FeedCategoryItem.mAdapter. Other helpers map names, slugs and hash constants to colors
 * and home-feed positions to sections, clean article HTML, percent-encode text and check
 * connectivity.
 */
package com.app.android.tuzlanskiba.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.FeedCategoryItem;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, and the class holds no mutable state except its public static strings.
 * The lists it reads and changes come from AppUserData.getInstance(), and the adapter it sets
 * belongs to FeedCategoryItem, so each call acts on application-wide shared data without any
 * synchronization.
 */
public class Const {
    /**
     * Parsing configuration
     */
    public static String fields = "ID,title,attachments,categories,date,post_thumbnail,URL";
    /**
     * Comma-separated category slugs in hyphenated lower-case form; these spellings, such as
     * oko-nas and crna-hronika, are the ones that getColorBySlug and getColor(Context, String)
     * recognize.
     */
    public static String categoriesString = "carsija,infoteka,oko-nas,crna-hronika";
    /**
     * Graph API FQL query template ordered by total_count descending and capped at four rows. The
     * IN clause holds the literal token niz instead of a list, and nothing in this class replaces
     * it; it must become a parenthesized list of quoted URLs before the query is valid.
     */
    public static String url_preporuceno = "https://graph.facebook.com/fql?q=SELECT url, total_count FROM link_state WHERE url IN niz ORDER BY total_count DESC LIMIT 4";
    /**
     * Section identifiers read by getColor(Context, int). The values 0 to 11 are all distinct but
     * not declared in numeric order (CARSIJA_HASH is 2), so check every constant before adding
     * one, or two sections could end up in the same color branch.
     */
    public static final int AKTUELNO_HASH = 0;
    public static final int ISTAKNUTO_HASH = 1;
    public static final int INFOTEKA_HASH = 3;
    public static final int OKO_NAS_HASH = 4;
    public static final int EKONOMIJA_HASH = 5;
    public static final int ZANIMLJIVOSTI_HASH = 8;
    public static final int CARSIJA_HASH = 2;
    public static final int SPORT_HASH = 6;
    public static final int LIFESTYLE_HASH = 7;
    public static final int CRNA_HRONIKA_HASH = 9;
    /**
     * ISOLATED_HASH has no branch in getColor(Context, int), so it gets the R.color.poc fallback
     * like any unknown value.
     */
    public static final int ISOLATED_HASH = 11;
    public static final int VIDEO_NET_HASH = 10;

    /**
     * Check loader
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean checkLoader(String activeTab) {
        // Returns false only when activeTab equals one of the listed display names and that
        // category's list is empty; every other tab yields true, including names absent here such
        // as Sport or Oko nas. Example: "Tenis" with an empty tenis list gives false, while
        // "tenis" gives true because equals is case- and diacritic-sensitive. A getter is called
        // only after its name matches, since && short-circuits, and a null activeTab throws
        // NullPointerException.
        if (activeTab.equals("Čaršija") && AppUserData.getInstance().getCarsijaData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Infoteka") && AppUserData.getInstance().getInfotekaData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Ekonomija") && AppUserData.getInstance().getEkonomijaData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Lifestyle") && AppUserData.getInstance().getLifestyleData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Region") && AppUserData.getInstance().getRegionData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Evropa") && AppUserData.getInstance().getEvropaData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Svijet") && AppUserData.getInstance().getSvijetData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Nogomet") && AppUserData.getInstance().getNogometData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Košarka") && AppUserData.getInstance().getKosarkaData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Rukomet") && AppUserData.getInstance().getRukometData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Tenis") && AppUserData.getInstance().getTenisData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Ostali sportovi") && AppUserData.getInstance().getOstaliData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Zanimljivosti") && AppUserData.getInstance().getZanimljivostiData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Crna hronika") && AppUserData.getInstance().getCrnahronikaData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Maksuzija") && AppUserData.getInstance().getMaksuzijaData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Magazin") && AppUserData.getInstance().getMagazinData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Automoto") && AppUserData.getInstance().getAutoData().size() == 0) {
            return false;
        }
        if (activeTab.equals("SciTech") && AppUserData.getInstance().getSchiData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Zdravlje") && AppUserData.getInstance().getZdravljeData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Recept dana") && AppUserData.getInstance().getReceptData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Životinje") && AppUserData.getInstance().getZivotData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Sexy") && AppUserData.getInstance().getSexyData().size() == 0) {
            return false;
        }
        if (activeTab.equals("Mix") && AppUserData.getInstance().getMixData().size() == 0) {
            return false;
        }
        // The last category is folded into the return expression, which is true unless the tab is
        // Video NET and the video list is empty.
        return !(activeTab.equals("Video NET") && AppUserData.getInstance().getVideoData().size() == 0);
    }

    /**
     * Set data for category feed
     */
    @SuppressWarnings("ConstantConditions")
    public static void setData(PostsData e, String name) {

        // Appends e to the one list whose display name matches; the names are distinct, so at most
        // one list grows, and an unknown name does nothing. There is no duplicate check, so
        // calling twice with the same post stores it twice. The PostsData object itself is added.
        // Sport and Oko nas have no branch here, although setPostData and setMostData handle them.
        if (name.equals("Čaršija")) {
            AppUserData.getInstance().getCarsijaData().add(e);
        }
        if (name.equals("Infoteka")) {
            AppUserData.getInstance().getInfotekaData().add(e);
        }
        if (name.equals("Ekonomija")) {
            AppUserData.getInstance().getEkonomijaData().add(e);
        }
        if (name.equals("Lifestyle")) {
            AppUserData.getInstance().getLifestyleData().add(e);
        }
        if (name.equals("Region")) {
            AppUserData.getInstance().getRegionData().add(e);
        }
        if (name.equals("Evropa")) {
            AppUserData.getInstance().getEvropaData().add(e);
        }
        if (name.equals("Svijet")) {
            AppUserData.getInstance().getSvijetData().add(e);
        }
        if (name.equals("Nogomet")) {
            AppUserData.getInstance().getNogometData().add(e);
        }
        if (name.equals("Košarka")) {
            AppUserData.getInstance().getKosarkaData().add(e);
        }
        if (name.equals("Rukomet")) {
            AppUserData.getInstance().getRukometData().add(e);
        }
        if (name.equals("Tenis")) {
            AppUserData.getInstance().getTenisData().add(e);
        }
        if (name.equals("Ostali sportovi")) {
            AppUserData.getInstance().getOstaliData().add(e);
        }
        if (name.equals("Zanimljivosti")) {
            AppUserData.getInstance().getZanimljivostiData().add(e);
        }
        if (name.equals("Crna hronika")) {
            AppUserData.getInstance().getCrnahronikaData().add(e);
        }
        if (name.equals("Maksuzija")) {
            AppUserData.getInstance().getMaksuzijaData().add(e);
        }
        if (name.equals("Magazin")) {
            AppUserData.getInstance().getMagazinData().add(e);
        }
        if (name.equals("Automoto")) {
            AppUserData.getInstance().getAutoData().add(e);
        }
        if (name.equals("SciTech")) {
            AppUserData.getInstance().getSchiData().add(e);
        }
        if (name.equals("Zdravlje")) {
            AppUserData.getInstance().getZdravljeData().add(e);
        }
        if (name.equals("Recept dana")) {
            AppUserData.getInstance().getReceptData().add(e);
        }
        if (name.equals("Životinje")) {
            AppUserData.getInstance().getZivotData().add(e);
        }
        if (name.equals("Sexy")) {
            AppUserData.getInstance().getSexyData().add(e);
        }
        if (name.equals("Mix")) {
            AppUserData.getInstance().getMixData().add(e);
        }
        if (name.equals("Video NET")) {
            AppUserData.getInstance().getVideoData().add(e);
        }
    }

    /**
     * Set adapter for category feed
     */
    @SuppressWarnings("ConstantConditions")
    public static void setAdapter(Context context, String name) {

        // Replaces the static FeedCategoryItem.mAdapter with a new TestBaseAdapterFeed built from
        // the selected category list. If name matches no branch, including Sport and Oko nas, the
        // previous adapter stays in place even if it shows another category. The branch order
        // differs from setData, but each name appears once, so at most one adapter is created per
        // call.
        if (name.equals("Čaršija")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getCarsijaData());
        }
        if (name.equals("Infoteka")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getInfotekaData());
        }
        if (name.equals("Ekonomija")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getEkonomijaData());
        }
        if (name.equals("Lifestyle")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getLifestyleData());
        }
        if (name.equals("Region")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getRegionData());
        }
        if (name.equals("Evropa")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getEvropaData());
        }
        if (name.equals("Svijet")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getSvijetData());
        }
        if (name.equals("Nogomet")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getNogometData());
        }
        if (name.equals("Košarka")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getKosarkaData());
        }
        if (name.equals("Rukomet")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getRukometData());
        }
        if (name.equals("Tenis")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getTenisData());
        }
        if (name.equals("Ostali sportovi")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getOstaliData());
        }
        if (name.equals("Zanimljivosti")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getZanimljivostiData());
        }
        if (name.equals("Crna hronika")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getCrnahronikaData());
        }
        if (name.equals("Magazin")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getMagazinData());
        }
        if (name.equals("Automoto")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getAutoData());
        }
        if (name.equals("SciTech")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getSchiData());
        }
        if (name.equals("Zdravlje")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getZdravljeData());
        }
        if (name.equals("Recept dana")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getReceptData());
        }
        if (name.equals("Životinje")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getZivotData());
        }
        if (name.equals("Sexy")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getSexyData());
        }
        if (name.equals("Mix")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getMixData());
        }
        if (name.equals("Maksuzija")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getMaksuzijaData());
        }
        if (name.equals("Video NET")) {
            FeedCategoryItem.mAdapter = new TestBaseAdapterFeed(context, AppUserData.getInstance().getVideoData());
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void setPostData(PostsData e, String name) {

        // For the chosen category, the list is scanned in order. The first entry whose id equals
        // e's id gets its description, tags, URL and attachments overwritten with e's values, and
        // the scan stops there. Other fields such as title and thumbnail keep their earlier
        // values. Nothing changes if no entry matches or the name matches no branch. A null id on
        // e throws NullPointerException as soon as the list is non-empty.
        if (name.equals("Čaršija")) {
            for (int i = 0; i < AppUserData.getInstance().getCarsijaData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getCarsijaData().get(i).getId())) {
                    AppUserData.getInstance().getCarsijaData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getCarsijaData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getCarsijaData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getCarsijaData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Infoteka")) {
            for (int i = 0; i < AppUserData.getInstance().getInfotekaData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getInfotekaData().get(i).getId())) {
                    AppUserData.getInstance().getInfotekaData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getInfotekaData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getInfotekaData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getInfotekaData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }

        }
        if (name.equals("Region")) {
            for (int i = 0; i < AppUserData.getInstance().getRegionData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getRegionData().get(i).getId())) {
                    AppUserData.getInstance().getRegionData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getRegionData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getRegionData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getRegionData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Evropa")) {
            for (int i = 0; i < AppUserData.getInstance().getEvropaData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getEvropaData().get(i).getId())) {
                    AppUserData.getInstance().getEvropaData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getEvropaData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getEvropaData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getEvropaData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Svijet")) {
            for (int i = 0; i < AppUserData.getInstance().getSvijetData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getSvijetData().get(i).getId())) {
                    AppUserData.getInstance().getSvijetData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getSvijetData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getSvijetData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getSvijetData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Ekonomija")) {
            for (int i = 0; i < AppUserData.getInstance().getEkonomijaData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getEkonomijaData().get(i).getId())) {
                    AppUserData.getInstance().getEkonomijaData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getEkonomijaData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getEkonomijaData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getEkonomijaData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Nogomet")) {
            for (int i = 0; i < AppUserData.getInstance().getNogometData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getNogometData().get(i).getId())) {
                    AppUserData.getInstance().getNogometData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getNogometData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getNogometData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getNogometData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }

        // setData does not fill these two lists, so this branch and the Oko nas branch below only
        // change a post that is already present in getSportData or getOkonasData.
        if (name.equals("Sport")) {
            for (int i = 0; i < AppUserData.getInstance().getSportData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getSportData().get(i).getId())) {
                    AppUserData.getInstance().getSportData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getSportData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getSportData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getSportData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Oko nas")) {
            for (int i = 0; i < AppUserData.getInstance().getOkonasData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getOkonasData().get(i).getId())) {
                    AppUserData.getInstance().getOkonasData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getOkonasData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getOkonasData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getOkonasData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }

        if (name.equals("Košarka")) {
            for (int i = 0; i < AppUserData.getInstance().getKosarkaData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getKosarkaData().get(i).getId())) {
                    AppUserData.getInstance().getKosarkaData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getKosarkaData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getKosarkaData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getKosarkaData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Rukomet")) {
            for (int i = 0; i < AppUserData.getInstance().getRukometData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getRukometData().get(i).getId())) {
                    AppUserData.getInstance().getRukometData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getRukometData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getRukometData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getRukometData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Tenis")) {
            for (int i = 0; i < AppUserData.getInstance().getTenisData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getTenisData().get(i).getId())) {
                    AppUserData.getInstance().getTenisData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getTenisData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getTenisData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getTenisData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Ostali sportovi")) {
            for (int i = 0; i < AppUserData.getInstance().getOstaliData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getOstaliData().get(i).getId())) {
                    AppUserData.getInstance().getOstaliData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getOstaliData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getOstaliData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getOstaliData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Lifestyle")) {
            for (int i = 0; i < AppUserData.getInstance().getLifestyleData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getLifestyleData().get(i).getId())) {
                    AppUserData.getInstance().getLifestyleData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getLifestyleData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getLifestyleData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getLifestyleData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Zanimljivosti")) {
            for (int i = 0; i < AppUserData.getInstance().getZanimljivostiData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getZanimljivostiData().get(i).getId())) {
                    AppUserData.getInstance().getZanimljivostiData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getZanimljivostiData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getZanimljivostiData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getZanimljivostiData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Crna hronika")) {
            for (int i = 0; i < AppUserData.getInstance().getCrnahronikaData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getCrnahronikaData().get(i).getId())) {
                    AppUserData.getInstance().getCrnahronikaData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getCrnahronikaData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getCrnahronikaData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getCrnahronikaData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }

        if (name.equals("Maksuzija")) {
            for (int i = 0; i < AppUserData.getInstance().getMaksuzijaData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getMaksuzijaData().get(i).getId())) {
                    AppUserData.getInstance().getMaksuzijaData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getMaksuzijaData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getMaksuzijaData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getMaksuzijaData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }

        if (name.equals("Magazin")) {
            for (int i = 0; i < AppUserData.getInstance().getMagazinData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getMagazinData().get(i).getId())) {
                    AppUserData.getInstance().getMagazinData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getMagazinData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getMagazinData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getMagazinData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }

        if (name.equals("Automoto")) {
            for (int i = 0; i < AppUserData.getInstance().getAutoData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getAutoData().get(i).getId())) {
                    AppUserData.getInstance().getAutoData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getAutoData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getAutoData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getAutoData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }

        if (name.equals("SciTech")) {
            for (int i = 0; i < AppUserData.getInstance().getSchiData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getSchiData().get(i).getId())) {
                    AppUserData.getInstance().getSchiData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getSchiData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getSchiData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getSchiData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }


        if (name.equals("Zdravlje")) {
            for (int i = 0; i < AppUserData.getInstance().getZdravljeData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getZdravljeData().get(i).getId())) {
                    AppUserData.getInstance().getZdravljeData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getZdravljeData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getZdravljeData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getZdravljeData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Recept dana")) {
            for (int i = 0; i < AppUserData.getInstance().getReceptData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getReceptData().get(i).getId())) {
                    AppUserData.getInstance().getReceptData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getReceptData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getReceptData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getReceptData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Životinje")) {
            for (int i = 0; i < AppUserData.getInstance().getZivotData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getZivotData().get(i).getId())) {
                    AppUserData.getInstance().getZivotData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getZivotData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getZivotData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getZivotData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }

        if (name.equals("Sexy")) {
            for (int i = 0; i < AppUserData.getInstance().getSexyData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getSexyData().get(i).getId())) {
                    AppUserData.getInstance().getSexyData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getSexyData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getSexyData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getSexyData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Mix")) {
            for (int i = 0; i < AppUserData.getInstance().getMixData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getMixData().get(i).getId())) {
                    AppUserData.getInstance().getMixData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getMixData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getMixData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getMixData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
        if (name.equals("Video NET")) {
            for (int i = 0; i < AppUserData.getInstance().getVideoData().size(); i++) {
                if (e.getId().equals(AppUserData.getInstance().getVideoData().get(i).getId())) {
                    AppUserData.getInstance().getVideoData().get(i).setDescription(e.getDescription());
                    AppUserData.getInstance().getVideoData().get(i).setTags(e.getTags());
                    AppUserData.getInstance().getVideoData().get(i).setUrl(e.getUrl());
                    AppUserData.getInstance().getVideoData().get(i).setAttachments(e.getAttachments());
                    break;
                }
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void setPostHomeData(PostsData e, String name) {

        // Home data is a list of section maps, and each must hold an ArrayList<PostsData> under
        // the key "posts"; a missing key gives a null list and a NullPointerException at
        // list.size(). Sections are searched in order, and the method returns after the first
        // matching id, so a post present in two sections is updated only in the earlier one.
        for (int j = 0; j < AppUserData.getInstance().getHomePageData().size(); j++) {
            // The cast is unchecked, so a value of another List type throws ClassCastException
            // here, and a list holding other element types fails later at getId.
            ArrayList<PostsData> list = (ArrayList<PostsData>) AppUserData.getInstance().getHomePageData().get(j).get("posts");


            for (int i = 0; i < list.size(); i++) {
                if (e.getId().equals(list.get(i).getId())) {
                    list.get(i).setDescription(e.getDescription());
                    list.get(i).setTags(e.getTags());
                    list.get(i).setUrl(e.getUrl());
                    list.get(i).setAttachments(e.getAttachments());
                    return;
                }
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static PostsData getItemForPosition(int position, ArrayList<HashMap<String, Object>> items) {


        // The home feed groups positions as getCategoryForPosition defines: positions 0 to 3 are
        // section 0, position 4 is section 1, and from 5 on each three positions form one section
        // (5 to 7 section 2, 8 to 10 section 3). items must hold at least category + 1 maps, or
        // get throws IndexOutOfBoundsException.
        int category = getCategoryForPosition(position, items);
        ArrayList<PostsData> list = (ArrayList<PostsData>) items.get(category).get("posts");

        // first category shows four items, the second one, all others three
        int number_of_items = 3;

        if (category == 0) {
            number_of_items = 4;
        }

        if (category == 1) {
            number_of_items = 1;
        }

        int offset = 0;

        // The offset is the first overall position of the section's group: 4 for section 1 and 5
        // for section 2 and later. Later sections start a multiple of three after 5, so the modulo
        // below finishes the alignment. Example, position 9: category (9 - 1 + 2) / 3 = 3, 9 - 5 =
        // 4, 4 % 3 = 1, the second post of section 3.
        if (category > 0) {
            offset = 4;
        }

        if (category > 1) {
            offset = 5;
        }

        position = position - offset;

        int total = list.size();
        // Section 1 has one slot, so its index is always 0, and section 0 gets position % 4, which
        // is 0 to 3. A negative position arrives as section 0 with a negative index. Such an index
        // passes the size check below and makes list.get throw.
        int possition_in_category = position % number_of_items;

        // A section can hold fewer posts than it has slots. A slot beyond the list, such as index
        // 2 of a two-post section, returns null, so callers must handle null.
        if (total > possition_in_category) {
            return list.get(possition_in_category % number_of_items);
        } else {
            return null;
        }
    }

    public static int getCategoryForPosition(int position, ArrayList<HashMap<String, Object>> items) {
        // Position 4 is the single-slot section 1.
        if (position == 4) {
            return 1;
        }
        // From 5 on, the ternary always adds 2 because position > 1, so the integer formula
        // reduces to (position + 1) / 3: positions 5, 6 and 7 give 2, positions 8 to 10 give 3,
        // and 11 to 13 give 4. Positions below 4, including negative ones, map to section 0. The
        // result depends only on position, not on how many sections or posts exist.
        if (position >= 4) {
            return (position - 1 + (position > 1 ? 2 : 0)) / 3;
        } else {
            return 0;
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void setPostLastData(PostsData e, String name) {

        // Uses the same id-matching copy as setPostData, but over the single list from
        // getLastFeed. It returns after the first match, so a later entry with the same id keeps
        // its old fields.
        for (int i = 0; i < AppUserData.getInstance().getLastFeed().size(); i++) {

            if (e.getId().equals(AppUserData.getInstance().getLastFeed().get(i).getId())) {
                AppUserData.getInstance().getLastFeed().get(i).setDescription(e.getDescription());
                AppUserData.getInstance().getLastFeed().get(i).setTags(e.getTags());
                AppUserData.getInstance().getLastFeed().get(i).setUrl(e.getUrl());
                AppUserData.getInstance().getLastFeed().get(i).setAttachments(e.getAttachments());
                return;
            }
        }

    }

    @SuppressWarnings("ConstantConditions")
    public static void setPostIsolatedData(PostsData e, String name) {

        // Works like setPostLastData over the isolated list, with one difference in how
        // attachments are handled.
        for (int i = 0; i < AppUserData.getInstance().getIsolatedData().size(); i++) {

            if (e.getId().equals(AppUserData.getInstance().getIsolatedData().get(i).getId())) {
                AppUserData.getInstance().getIsolatedData().get(i).setDescription(e.getDescription());
                AppUserData.getInstance().getIsolatedData().get(i).setTags(e.getTags());
                AppUserData.getInstance().getIsolatedData().get(i).setUrl(e.getUrl());
                // Attachments are overwritten only when e has at least one, so detail data without
                // attachments keeps whatever the entry already had. e.getAttachments() must not be
                // null, because size() is called on it. Description, tags and URL are always
                // replaced with e's values.
                if (e.getAttachments().size() != 0) {
                    AppUserData.getInstance().getIsolatedData().get(i).setAttachments(e.getAttachments());
                }
                return;
            }
        }

    }

    public static int getColor(Context c, String name) {
        // Lower-cases the name with the default locale, so display names ("Crna hronika") and
        // hyphenated slugs ("crna-hronika") both match. Forms with and without diacritics, such as
        // "čaršija" and "carsija", are both accepted. Checks run top to bottom, and the first
        // match returns. Several sections share a color; for example evropa, region, oko nas and
        // svijet all give R.color.oko. A null name throws NullPointerException.
        name = name.toLowerCase();
        if (name.equals("evropa")) {
            return c.getResources().getColor(R.color.oko);
        }
        if (name.equals("region")) {
            return c.getResources().getColor(R.color.oko);
        }

        if (name.equals("oko nas") || name.equals("oko-nas")) {
            return c.getResources().getColor(R.color.oko);
        }

        if (name.equals("svijet")) {
            return c.getResources().getColor(R.color.oko);
        }

        if (name.equals("čaršija") || name.equals("carsija")) {
            return c.getResources().getColor(R.color.car);
        }

        if (name.equals("infoteka")) {
            return c.getResources().getColor(R.color.inf);
        }

        if (name.equals("ekonomija")) {
            return c.getResources().getColor(R.color.eko);
        }

        if (name.equals("sport")) {
            return c.getResources().getColor(R.color.spo);
        }

        if (name.equals("nogomet")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (name.equals("košarka") || name.equals("kosarka")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (name.equals("rukomet")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (name.equals("tenis")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (name.equals("ostali sportovi") || name.equals("ostali-sportovi")) {
            return c.getResources().getColor(R.color.spo);
        }

        if (name.equals("lifestyle")) {
            return c.getResources().getColor(R.color.lif);
        }

        if (name.equals("zanimljivosti")) {
            return c.getResources().getColor(R.color.zan);
        }
        if (name.equals("crna hronika") || name.equals("crna-hronika")) {
            return c.getResources().getColor(R.color.black);
        }
        if (name.equals("video net") || name.equals("video-net")) {
            return c.getResources().getColor(R.color.video);
        }

        if (name.equals("maksuzija")) {
            return c.getResources().getColor(R.color.maksuzija);
        }

        if (name.equals("ostalo")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("magazin")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("automoto")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("scitech")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("zdravlje")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("recept dana") || name.equals("recept-dana")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("životinje") || name.equals("zivotinje")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("sexy")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("mix")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (name.equals("o nama")) {
            return c.getResources().getColor(R.color.onama);
        }
        // Only this final check has an else, so any name not matched above returns R.color.poc.
        if (name.equals("marketing")) {
            return c.getResources().getColor(R.color.mark);
        } else {
            return c.getResources().getColor(R.color.poc);
        }
    }

    public static int getColor(Context c, int hash) {
        // Maps the integer section constants to colors. SPORT_HASH stands for all sport sections,
        // and AKTUELNO_HASH shares R.color.poc with the fallback. Values without a branch,
        // including ISOLATED_HASH and any number outside 0 to 11, fall through to R.color.poc in
        // the final else.
        if (hash == AKTUELNO_HASH) {
            return c.getResources().getColor(R.color.poc);
        }
        if (hash == OKO_NAS_HASH) {
            return c.getResources().getColor(R.color.oko);
        }
        if (hash == CARSIJA_HASH) {
            return c.getResources().getColor(R.color.car);
        }
        if (hash == INFOTEKA_HASH) {
            return c.getResources().getColor(R.color.inf);
        }
        if (hash == EKONOMIJA_HASH) {
            return c.getResources().getColor(R.color.eko);
        }
        if (hash == SPORT_HASH) {
            return c.getResources().getColor(R.color.spo);
        }
        if (hash == LIFESTYLE_HASH) {
            return c.getResources().getColor(R.color.lif);
        }
        if (hash == ZANIMLJIVOSTI_HASH) {
            return c.getResources().getColor(R.color.zan);
        }
        if (hash == CRNA_HRONIKA_HASH) {
            return c.getResources().getColor(R.color.black);
        }
        if (hash == VIDEO_NET_HASH) {
            return c.getResources().getColor(R.color.video);
        }
        if (hash == ISTAKNUTO_HASH) {
            return c.getResources().getColor(R.color.istaknuto);
        } else {
            return c.getResources().getColor(R.color.poc);
        }

    }


    @SuppressWarnings("ConstantConditions")
    public static int getColorBySlug(Context c, String slug) {
        // Matches slugs exactly and case-sensitively, with no lower-casing and no space-separated
        // forms, unlike getColor(Context, String). "Carsija" or "oko nas" therefore fall through
        // to R.color.poc. For matching slugs the colors agree with the string overload.
        if (slug.equals("evropa")) {
            return c.getResources().getColor(R.color.oko);
        }
        if (slug.equals("region")) {
            return c.getResources().getColor(R.color.oko);
        }

        if (slug.equals("oko-nas")) {
            return c.getResources().getColor(R.color.oko);
        }

        if (slug.equals("svijet")) {
            return c.getResources().getColor(R.color.oko);
        }

        if (slug.equals("carsija")) {
            return c.getResources().getColor(R.color.car);
        }

        if (slug.equals("infoteka")) {
            return c.getResources().getColor(R.color.inf);
        }

        if (slug.equals("ekonomija")) {
            return c.getResources().getColor(R.color.eko);
        }

        if (slug.equals("sport")) {
            return c.getResources().getColor(R.color.spo);
        }

        if (slug.equals("nogomet")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (slug.equals("kosarka")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (slug.equals("rukomet")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (slug.equals("tenis")) {
            return c.getResources().getColor(R.color.spo);
        }
        if (slug.equals("ostali-sportovi")) {
            return c.getResources().getColor(R.color.spo);
        }

        if (slug.equals("lifestyle")) {
            return c.getResources().getColor(R.color.lif);
        }

        if (slug.equals("zanimljivosti")) {
            return c.getResources().getColor(R.color.zan);
        }
        if (slug.equals("crna-hronika")) {
            return c.getResources().getColor(R.color.black);
        }
        if (slug.equals("video-net")) {
            return c.getResources().getColor(R.color.video);
        }

        if (slug.equals("maksuzija")) {
            return c.getResources().getColor(R.color.maksuzija);
        }

        if (slug.equals("ostalo")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("magazin")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("automoto")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("scitech")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("zdravlje")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("recept-dana")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("zivotinje")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("sexy")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("mix")) {
            return c.getResources().getColor(R.color.ostalo);
        }
        if (slug.equals("o-nama")) {
            return c.getResources().getColor(R.color.onama);
        }
        if (slug.equals("marketing")) {
            return c.getResources().getColor(R.color.mark);
        } else {
            return c.getResources().getColor(R.color.poc);
        }
    }

    /**
     * Adds to the per-category most-read lists.
     */
    @SuppressWarnings("ConstantConditions")
    public static void setMostData(PostsData e, String name) {

        // Appends e to the most-read list for the matching display name, without a duplicate
        // check. Unlike setData, it also covers Oko nas and Sport. Unknown names are ignored.
        if (name.equals("Čaršija")) {
            AppUserData.getInstance().getCarsijaMostData().add(e);
        }
        if (name.equals("Infoteka")) {
            AppUserData.getInstance().getInfotekaMostData().add(e);
        }
        if (name.equals("Ekonomija")) {
            AppUserData.getInstance().getEkonomijaMostData().add(e);
        }
        if (name.equals("Lifestyle")) {
            AppUserData.getInstance().getLifestyleMostData().add(e);
        }
        if (name.equals("Region")) {
            AppUserData.getInstance().getRegionMostData().add(e);
        }
        if (name.equals("Oko nas")) {
            AppUserData.getInstance().getOkonasMostData().add(e);
        }
        if (name.equals("Sport")) {
            AppUserData.getInstance().getSportMostData().add(e);
        }
        if (name.equals("Evropa")) {
            AppUserData.getInstance().getEvropaMostData().add(e);
        }
        if (name.equals("Svijet")) {
            AppUserData.getInstance().getSvijetMostData().add(e);
        }
        if (name.equals("Nogomet")) {
            AppUserData.getInstance().getNogometMostData().add(e);
        }
        if (name.equals("Košarka")) {
            AppUserData.getInstance().getKosarkaMostData().add(e);
        }
        if (name.equals("Rukomet")) {
            AppUserData.getInstance().getRukometMostData().add(e);
        }
        if (name.equals("Tenis")) {
            AppUserData.getInstance().getTenisMostData().add(e);
        }
        if (name.equals("Ostali sportovi")) {
            AppUserData.getInstance().getOstaliMostData().add(e);
        }
        if (name.equals("Zanimljivosti")) {
            AppUserData.getInstance().getZanimljivostiMostData().add(e);
        }
        if (name.equals("Crna hronika")) {
            AppUserData.getInstance().getCrnahronikaMostData().add(e);
        }
        if (name.equals("Maksuzija")) {
            AppUserData.getInstance().getMaksuzijaMostData().add(e);
        }
        if (name.equals("Magazin")) {
            AppUserData.getInstance().getMagazinMostData().add(e);
        }
        if (name.equals("Automoto")) {
            AppUserData.getInstance().getAutoMostData().add(e);
        }
        if (name.equals("SciTech")) {
            AppUserData.getInstance().getSchiMostData().add(e);
        }
        if (name.equals("Zdravlje")) {
            AppUserData.getInstance().getZdravljeMostData().add(e);
        }
        if (name.equals("Recept dana")) {
            AppUserData.getInstance().getReceptMostData().add(e);
        }
        if (name.equals("Životinje")) {
            AppUserData.getInstance().getZivotMostData().add(e);
        }
        if (name.equals("Sexy")) {
            AppUserData.getInstance().getSexyMostData().add(e);
        }
        if (name.equals("Mix")) {
            AppUserData.getInstance().getMixMostData().add(e);
        }
        if (name.equals("Video NET")) {
            AppUserData.getInstance().getVideoMostData().add(e);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void setPostMostData(PostsData e, String name) {

        // Updates the first top-feed post whose id equals e's id. Besides the four fields the
        // other setPost methods copy, it also replaces the categories, so the entry's category
        // data afterwards comes from e.
        for (int i = 0; i < AppUserData.getInstance().getTopFeed().size(); i++) {

            if (e.getId().equals(AppUserData.getInstance().getTopFeed().get(i).getId())) {
                AppUserData.getInstance().getTopFeed().get(i).setDescription(e.getDescription());
                AppUserData.getInstance().getTopFeed().get(i).setTags(e.getTags());
                AppUserData.getInstance().getTopFeed().get(i).setUrl(e.getUrl());
                AppUserData.getInstance().getTopFeed().get(i).setCategories(e.getCategories());
                AppUserData.getInstance().getTopFeed().get(i).setAttachments(e.getAttachments());
                return;
            }
        }

    }

    public static Drawable getWeatherIcon(String icon, Context c) {
        // Maps each of eighteen fixed icon codes to one mipmap drawable through
        // ContextCompat.getDrawable, which resolves it against the given Context. Codes are
        // matched exactly and case-sensitively.
        if (icon.equals("01d")) {
            return ContextCompat.getDrawable(c, R.mipmap.a);
        }
        if (icon.equals("01n")) {
            return ContextCompat.getDrawable(c, R.mipmap.b);
        }
        if (icon.equals("02d")) {
            return ContextCompat.getDrawable(c, R.mipmap.c);
        }
        if (icon.equals("02n")) {
            return ContextCompat.getDrawable(c, R.mipmap.d);
        }
        if (icon.equals("03d")) {
            return ContextCompat.getDrawable(c, R.mipmap.e);
        }
        if (icon.equals("03n")) {
            return ContextCompat.getDrawable(c, R.mipmap.f);
        }
        if (icon.equals("04d")) {
            return ContextCompat.getDrawable(c, R.mipmap.g);
        }
        if (icon.equals("04n")) {
            return ContextCompat.getDrawable(c, R.mipmap.h);
        }
        if (icon.equals("09d")) {
            return ContextCompat.getDrawable(c, R.mipmap.i);
        }
        if (icon.equals("09n")) {
            return ContextCompat.getDrawable(c, R.mipmap.j);
        }
        if (icon.equals("10d")) {
            return ContextCompat.getDrawable(c, R.mipmap.k);
        }
        if (icon.equals("10n")) {
            return ContextCompat.getDrawable(c, R.mipmap.l);
        }
        if (icon.equals("11d")) {
            return ContextCompat.getDrawable(c, R.mipmap.m);
        }
        if (icon.equals("11n")) {
            return ContextCompat.getDrawable(c, R.mipmap.n);
        }
        if (icon.equals("13d")) {
            return ContextCompat.getDrawable(c, R.mipmap.o);
        }
        if (icon.equals("13n")) {
            return ContextCompat.getDrawable(c, R.mipmap.p);
        }
        if (icon.equals("50d")) {
            return ContextCompat.getDrawable(c, R.mipmap.r);
        }
        if (icon.equals("50n")) {
            return ContextCompat.getDrawable(c, R.mipmap.s);
        } else {
            // Any other code returns null rather than a default drawable, so callers must check
            // before setting the result on a view. A null icon throws NullPointerException at the
            // first equals.
            return null;
        }

    }

    public static String stringFromHtmlWithLength(String source, String html, int length) {
        // Returns the slice of source that starts at the first occurrence of html and runs for
        // html's own length plus length more characters. Example: source "ab<p>hello", html "<p>",
        // length 2 gives i = 2, end = 2 + 3 + 2 = 7; since 7 < 10 the result is "<p>he".
        int i = source.indexOf(html);
        int end = i + html.length() + length;
        // The empty string comes back in three cases: html is absent (i is -1); its first
        // occurrence is at index 0, since i must be positive and no later occurrence is searched;
        // or the slice would reach or pass the end of source, since end must be strictly below its
        // length.
        if (i > 0 && end < source.length()) {
            return source.substring(i, end);
        } else {
            return "";
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static void setImageTopFeed(String id, String images) {

        // Only the thumbnail of the first post whose id matches is set.
        for (int i = 0; i < AppUserData.getInstance().getTopFeed().size(); i++) {
            if (id.equals(AppUserData.getInstance().getTopFeed().get(i).getId())) {
                // The images string is stored unchanged as the post's thumbnail value. An id with
                // no match leaves the top feed untouched, and a null id throws
                // NullPointerException at equals once the list is non-empty.
                AppUserData.getInstance().getTopFeed().get(i).setPost_thumbnail(images);
                return;
            }
        }
    }

    /**
     * Turns article HTML into shorter HTML for display. It deletes embedded blocks and images,
     * rewrites list items as "<br>- " lines and squeezes whitespace. The replacements run in a
     * fixed order, and some only make sense after earlier ones; for example, the image-anchor pass
     * sees text whose self-closed images are already gone. The result is still HTML, not plain
     * text.
     */
    public static String parseString(String text) {

        // Embedded Instagram blocks, from the blockquote through the closing script tag, are
        // removed together with the whitespace around them.
        Pattern p = Pattern.compile("\\s*<blockquote class.*?instagram-media.*?script>\\s*", Pattern.DOTALL);
        Matcher m = p.matcher(text);

        // Each found block is removed with String.replace, which drops every identical copy in
        // text. The matcher keeps scanning the original string, so removing copies early does not
        // disturb later matches.
        while (m.find()) {
            String oldText = m.group(0);
            text = text.replace(oldText, "");
        }


        // With (?s) the dot crosses newlines, and each lazy .*? stops at the first closing marker
        // after the opening tag.
        text = text.replaceAll("(?s)<dl class='gallery-item'>.*?</dl>", "");
        // Because the match ends at the first "/div>", a nested "<div><div>x</div>y</div>" loses
        // only "<div><div>x</div>" and leaves "y</div>" behind. The opening pattern also matches
        // any tag name that begins with div.
        text = text.replaceAll("(?s)<div.*?>.*?/div>", "");
        text = text.replaceAll("(?s)<script.*?>.*?script>", "");
        // Scripts, iframes and noscript blocks go with their whole content, so embedded players
        // and fallback markup leave no text behind.
        text = text.replaceAll("(?s)<iframe.*?>.*?iframe>", "");
        // Runs after the Instagram-specific pass and removes every remaining blockquote, so quoted
        // passages in articles are dropped entirely.
        text = text.replaceAll("(?s)<blockquote.*?>.*?blockquote>", "");
        text = text.replaceAll("(?s)<noscript.*?>.*?noscript>", "");

        //removing style tags together with their content
        text = text.replaceAll("(?s)<style[^>]*>.*?</style>", "");
        // Without (?s) these tag patterns stay within one line. Any tag that begins with "<li",
        // including "<link", becomes "<br>- ", so list items read as dashed lines, and "<ol"
        // openings become a line break. The matching closing tags are then deleted, while
        // unordered-list tags are left as they are.
        text = text.replaceAll("<li.*?.*?>", "<br>- ");
        text = text.replaceAll("<ol.*?.*?>", "<br>");
        text = text.replace("</li>", "");
        text = text.replace("</ol>", "");
        // Only img tags closed with "/>" are removed here, and the lazy match can run to the first
        // "/>" later on the same line. Because this runs first, an anchor whose image was
        // self-closed becomes an empty anchor pair that the following replacement no longer
        // matches. That replacement only removes links wrapping img tags without "/>".
        text = text.replaceAll("<img.*?.*?\\/>", "");
        text = text.replaceAll("<a.*?>.*?<img.*?</a>", "");
        // Any run of spaces followed by newlines, with optional newlines before it, is deleted
        // outright. For example, "a\n  \nb" becomes "ab" and "word \nnext" becomes "wordnext".
        text = text.replaceAll("[\n]{0,}[ ]{1,}[\n]{1,}", "");
        text = text.replaceAll("[\\n]{1,}[ ]{1,}[\n]{1,}", "\n\n");
        text = text.replaceAll("<b>[ ]{1,}[\n]{1,}", "<b>");
        // Leading newlines and one trailing newline are removed. A later step then deletes every
        // remaining "\n\n" pair, so "p1\n\np2" becomes "p1p2", while three newlines in a row leave
        // one.
        text = text.replaceAll("^[\\n]{1,}", "");
        text = text.replaceAll("\n$", "");
        text = text.replaceAll("\n\n", "");
        text.replace("\n", "").replace("\r", "");
        // Triple tabs are removed before double tabs. As a result, four tabs leave one tab, five
        // leave none, six leave none, and a single tab always survives.
        text = text.replaceAll("\t\t\t", "");
        text = text.replaceAll("\t\t", "");


        return text;
    }

    public static void setRoundedCorners(View v, int color) {
        // Builds a fresh GradientDrawable on each call: a filled rectangle in the given ARGB color
        // with a zero-width stroke. Its corner radius is 20 in pixels, since setCornerRadius takes
        // pixels, so the rounding looks smaller on denser screens. It replaces any existing
        // background of v.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setStroke(0, 0);
        gd.setCornerRadius(20);
        v.setBackground(gd);
    }

    /**
     * Encodes s in the named charset and writes each byte either as itself or as % followed by two
     * hex digits. Bytes 0 to 32, bytes 127 to 255 and the listed punctuation are escaped, but
     * delimiters such as / ? & = # : are not, so "a b&c" becomes "a%20b&c". An unknown charset
     * name throws UnsupportedEncodingException from getBytes.
     */
    public static String stringByAddingPercentEscapesUsingEncoding(final String s, final String enc) throws UnsupportedEncodingException {
        final byte[] bytes = s.getBytes(enc);
        final StringBuilder builder = new StringBuilder(bytes.length);
        for (int i = 0; i<bytes.length; i++) {
            // Java bytes are signed, so values above 127 arrive negative; adding 256 maps them
            // back to 0 to 255, so -61 becomes 195.
            final int c = bytes[i] < 0 ? bytes[i] + 256 : bytes[i];
            if (c <= 32 || c >= 127 || c == '"' || c == '%' || c == '<' || c == '>' || c == ' ' || c == '[' || c == '\\' || c == ']' || c == '^' || c == '`' || c == '{' || c == '|' || c == '}') {
                // "%%" emits a literal percent sign and %02X emits two upper-case hex digits, so
                // 195 gives "%C3" and a space (32) gives "%20". In UTF-8 "č" is the bytes 196 and
                // 141 and becomes "%C4%8D".
                builder.append(String.format("%%%02X", c));
            }
            else {
                // Bytes that reach here are printable ASCII from 33 to 126, so casting back to
                // char reproduces the original character.
                builder.append((char)c);
            }
        }
        return builder.toString();
    }

    public static String stringByAddingPercentEscapesUsingEncoding(final String s) {
        try {
            // UTF-8 convenience overload. Every Java platform must support UTF-8, so the checked
            // exception is turned into an unchecked one that should not occur in practice.
            return stringByAddingPercentEscapesUsingEncoding(s, "UTF-8");
        }
        catch (final UnsupportedEncodingException e) {
            throw new RuntimeException("Java platforms are required to support UTF-8");
        }
    }

    /**
     * Returns s without leading and trailing whitespace inside [start, len), where len is an
     * exclusive end index rather than a length. Example: s = "  ab  ", start 0, len 6; start moves
     * to 2 and len drops to 4, giving "ab". An all-whitespace range comes back empty. start must
     * be at least 0 and len at most s.length(), or charAt throws.
     */
    public static CharSequence trim(CharSequence s, int start, int len) {
        while (start < len && Character.isWhitespace(s.charAt(start)))
            start++;
        // This loop stops at start, so the indexes never cross. When start <= len on entry,
        // subSequence always receives a valid range.
        while (len > start && Character.isWhitespace(s.charAt(len - 1)))
            len--;

        return s.subSequence(start, len);
    }


    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(c.CONNECTIVITY_SERVICE);
        // A null active network info means there is no default network. The user then sees a short
        // "Provjerite internet konekciju!" toast and false is returned, while any non-null info
        // returns true. Since a Toast is shown, call this on a thread with a Looper, normally the
        // UI thread.
        if (cm.getActiveNetworkInfo() == null) {
            Toast.makeText(c, "Provjerite internet konekciju!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
