/*
 * Keeps loaded posts and other data in memory for as long as the process lives, reached through
 * the one instance that getInstance creates on first use. Callers take a list from its getter and
 * add to it or clear it in place. In the tests, Const.setData with the name Tenis leaves one post
 * in getTenisData, and Const.checkLoader then answers true. Each category has a plain list and a
 * Most list, next to a few feed lists, the home page rows, the sendData pairs, the weather days
 * and the token. Only the home page rows, the weather and the token can be replaced whole; every
 * other field keeps the list it was created with.
 */
package com.app.android.tuzlanskiba.utilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's data, shared by every screen and loader: one instance for the whole process.
 */
public class AppUserData {
    /**
     * Static, so it outlives any activity; it is created lazily and never reset here, so lists
     * stay filled until the process ends or a caller clears them.
     */
    private static AppUserData instance;

    /**
     * One list per category, created empty with the object. There is no setter, so the reference
     * never changes, and an adapter holding it sees every later add or clear.
     */
    private ArrayList<PostsData> carsijaData = new ArrayList<>();
    private ArrayList<PostsData> infotekaData = new ArrayList<>();
    private ArrayList<PostsData> okonasData = new ArrayList<>();
    private ArrayList<PostsData> ekonomijaData = new ArrayList<>();
    private ArrayList<PostsData> sportData = new ArrayList<>();
    private ArrayList<PostsData> lifestyleData = new ArrayList<>();
    private ArrayList<PostsData> regionData = new ArrayList<>();
    private ArrayList<PostsData> evropaData = new ArrayList<>();
    private ArrayList<PostsData> svijetData = new ArrayList<>();
    private ArrayList<PostsData> nogometData = new ArrayList<>();
    private ArrayList<PostsData> kosarkaData = new ArrayList<>();
    private ArrayList<PostsData> rukometData = new ArrayList<>();
    private ArrayList<PostsData> tenisData = new ArrayList<>();
    private ArrayList<PostsData> ostaliData = new ArrayList<>();
    private ArrayList<PostsData> zanimljivostiData = new ArrayList<>();
    private ArrayList<PostsData> crnahronikaData = new ArrayList<>();
    private ArrayList<PostsData> maksuzijaData = new ArrayList<>();
    private ArrayList<PostsData> magazinData = new ArrayList<>();
    private ArrayList<PostsData> autoData = new ArrayList<>();
    private ArrayList<PostsData> schiData = new ArrayList<>();
    private ArrayList<PostsData> zdravljeData = new ArrayList<>();
    private ArrayList<PostsData> receptData = new ArrayList<>();
    private ArrayList<PostsData> zivotData = new ArrayList<>();
    private ArrayList<PostsData> sexyData = new ArrayList<>();
    private ArrayList<PostsData> mixData = new ArrayList<>();
    private ArrayList<PostsData> videoData = new ArrayList<>();
    /**
     * The Most lists pair one-to-one with the lists above, one per category under the same name
     * with Most added. They follow the same rule: created empty and never reassigned.
     */
    private ArrayList<PostsData> carsijaMostData = new ArrayList<>();
    private ArrayList<PostsData> infotekaMostData = new ArrayList<>();
    private ArrayList<PostsData> okonasMostData = new ArrayList<>();
    private ArrayList<PostsData> ekonomijaMostData = new ArrayList<>();
    private ArrayList<PostsData> sportMostData = new ArrayList<>();
    private ArrayList<PostsData> lifestyleMostData = new ArrayList<>();
    private ArrayList<PostsData> regionMostData = new ArrayList<>();
    private ArrayList<PostsData> evropaMostData = new ArrayList<>();
    private ArrayList<PostsData> svijetMostData = new ArrayList<>();
    private ArrayList<PostsData> nogometMostData = new ArrayList<>();
    private ArrayList<PostsData> kosarkaMostData = new ArrayList<>();
    private ArrayList<PostsData> rukometMostData = new ArrayList<>();
    private ArrayList<PostsData> tenisMostData = new ArrayList<>();
    private ArrayList<PostsData> ostaliMostData = new ArrayList<>();
    private ArrayList<PostsData> zanimljivostiMostData = new ArrayList<>();
    private ArrayList<PostsData> crnahronikaMostData = new ArrayList<>();
    private ArrayList<PostsData> maksuzijaMostData = new ArrayList<>();
    private ArrayList<PostsData> magazinMostData = new ArrayList<>();
    private ArrayList<PostsData> autoMostData = new ArrayList<>();
    private ArrayList<PostsData> schiMostData = new ArrayList<>();
    private ArrayList<PostsData> zdravljeMostData = new ArrayList<>();
    private ArrayList<PostsData> receptMostData = new ArrayList<>();
    private ArrayList<PostsData> zivotMostData = new ArrayList<>();
    private ArrayList<PostsData> sexyMostData = new ArrayList<>();
    private ArrayList<PostsData> mixMostData = new ArrayList<>();
    private ArrayList<PostsData> videoMostData = new ArrayList<>();
    /**
     * These lists are fixed references like the category lists and start empty rather than null.
     */
    private ArrayList<PostsData> isolatedData = new ArrayList<>();
    private ArrayList<PostsData> lastFeed = new ArrayList<>();
    private ArrayList<PostsData> topFeed = new ArrayList<>();
    private ArrayList<PostsData> mostPopular = new ArrayList<>();
    private ArrayList<PostsData> feedList = new ArrayList<>();
    /**
     * Each home page row is a map from a string key to any object, so readers must cast each value
     * to whatever type its writer stored.
     */
    private ArrayList<HashMap<String, Object>> homePageData = new ArrayList<>();
    private ArrayList<KeyValue> sendData = new ArrayList<>();
    /**
     * Starts as an empty list, but setWeatherData may replace it, with null too.
     */
    private ArrayList<WeatherData> weatherData = new ArrayList<>();
    /**
     * Null until setTokenData is called; unlike the lists, it has no initial value.
     */
    private TokenData tokenData;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot build two
     * instances. Only this method is locked; the ArrayLists it hands out have no locking of their
     * own.
     */
    public static synchronized AppUserData getInstance() {
        if (instance == null) {
            instance = new AppUserData();
        }
        return instance;
    }

    /**
     * Returns the field itself, not a copy, so whatever the caller adds or removes is what every
     * other screen sees next. The same holds for every getter below.
     */
    public ArrayList<PostsData> getCarsijaData() {
        return carsijaData;
    }

    public ArrayList<PostsData> getInfotekaData() {
        return infotekaData;
    }

    public ArrayList<PostsData> getOkonasData() {
        return okonasData;
    }

    public ArrayList<PostsData> getEkonomijaData() {
        return ekonomijaData;
    }

    public ArrayList<PostsData> getSportData() {
        return sportData;
    }

    public ArrayList<PostsData> getLifestyleData() {
        return lifestyleData;
    }

    public ArrayList<PostsData> getRegionData() {
        return regionData;
    }

    public ArrayList<PostsData> getEvropaData() {
        return evropaData;
    }

    public ArrayList<PostsData> getSvijetData() {
        return svijetData;
    }

    public ArrayList<PostsData> getNogometData() {
        return nogometData;
    }

    public ArrayList<PostsData> getKosarkaData() {
        return kosarkaData;
    }

    public ArrayList<PostsData> getRukometData() {
        return rukometData;
    }

    public ArrayList<PostsData> getTenisData() {
        return tenisData;
    }

    public ArrayList<PostsData> getOstaliData() {
        return ostaliData;
    }

    public ArrayList<PostsData> getZanimljivostiData() {
        return zanimljivostiData;
    }

    public ArrayList<PostsData> getCrnahronikaData() {
        return crnahronikaData;
    }

    public ArrayList<PostsData> getMaksuzijaData() {
        return maksuzijaData;
    }

    public ArrayList<PostsData> getMagazinData() {
        return magazinData;
    }

    public ArrayList<PostsData> getAutoData() {
        return autoData;
    }

    public ArrayList<PostsData> getSchiData() {
        return schiData;
    }

    public ArrayList<PostsData> getZdravljeData() {
        return zdravljeData;
    }

    public ArrayList<PostsData> getReceptData() {
        return receptData;
    }

    public ArrayList<PostsData> getZivotData() {
        return zivotData;
    }

    public ArrayList<PostsData> getSexyData() {
        return sexyData;
    }

    public ArrayList<PostsData> getMixData() {
        return mixData;
    }

    public ArrayList<PostsData> getVideoData() {
        return videoData;
    }

    public ArrayList<PostsData> getCarsijaMostData() {
        return carsijaMostData;
    }

    public ArrayList<PostsData> getInfotekaMostData() {
        return infotekaMostData;
    }

    public ArrayList<PostsData> getOkonasMostData() {
        return okonasMostData;
    }

    public ArrayList<PostsData> getEkonomijaMostData() {
        return ekonomijaMostData;
    }

    public ArrayList<PostsData> getSportMostData() {
        return sportMostData;
    }

    public ArrayList<PostsData> getLifestyleMostData() {
        return lifestyleMostData;
    }

    public ArrayList<PostsData> getRegionMostData() {
        return regionMostData;
    }

    public ArrayList<PostsData> getEvropaMostData() {
        return evropaMostData;
    }

    public ArrayList<PostsData> getSvijetMostData() {
        return svijetMostData;
    }

    public ArrayList<PostsData> getNogometMostData() {
        return nogometMostData;
    }

    public ArrayList<PostsData> getKosarkaMostData() {
        return kosarkaMostData;
    }

    public ArrayList<PostsData> getRukometMostData() {
        return rukometMostData;
    }

    public ArrayList<PostsData> getTenisMostData() {
        return tenisMostData;
    }

    public ArrayList<PostsData> getOstaliMostData() {
        return ostaliMostData;
    }

    public ArrayList<PostsData> getZanimljivostiMostData() {
        return zanimljivostiMostData;
    }

    public ArrayList<PostsData> getCrnahronikaMostData() {
        return crnahronikaMostData;
    }

    public ArrayList<PostsData> getMaksuzijaMostData() {
        return maksuzijaMostData;
    }

    public ArrayList<PostsData> getMagazinMostData() {
        return magazinMostData;
    }

    public ArrayList<PostsData> getAutoMostData() {
        return autoMostData;
    }

    public ArrayList<PostsData> getSchiMostData() {
        return schiMostData;
    }

    public ArrayList<PostsData> getZivotMostData() {
        return zivotMostData;
    }

    public ArrayList<PostsData> getZdravljeMostData() {
        return zdravljeMostData;
    }

    public ArrayList<PostsData> getReceptMostData() {
        return receptMostData;
    }

    public ArrayList<PostsData> getSexyMostData() {
        return sexyMostData;
    }

    public ArrayList<PostsData> getMixMostData() {
        return mixMostData;
    }

    public ArrayList<PostsData> getVideoMostData() {
        return videoMostData;
    }

    public ArrayList<PostsData> getIsolatedData() {
        return isolatedData;
    }

    public ArrayList<PostsData> getLastFeed() {
        return lastFeed;
    }

    public ArrayList<PostsData> getTopFeed() {
        return topFeed;
    }

    public ArrayList<PostsData> getMostPopular() {
        return mostPopular;
    }

    public ArrayList<PostsData> getFeedList() {
        return feedList;
    }

    /**
     * May return a different list after setHomePageData runs, so a caller should fetch it again
     * rather than keep an earlier reference.
     */
    public ArrayList<HashMap<String, Object>> getHomePageData() {
        return homePageData;
    }

    /**
     * Swaps the reference instead of copying, so the caller's list becomes the shared one and
     * later changes the caller makes to it show through here. Null is stored as given, and
     * getHomePageData then returns null.
     */
    public void setHomePageData(ArrayList<HashMap<String, Object>> homePageData) {
        this.homePageData = homePageData;
    }

    /**
     * sendData has no setter, so this always returns the list created with the object.
     */
    public ArrayList<KeyValue> getSendData() {
        return sendData;
    }

    public ArrayList<WeatherData> getWeatherData() {
        return weatherData;
    }

    /**
     * Follows the same rule as setHomePageData: the passed list is stored as is, and a reference
     * taken earlier from getWeatherData no longer reflects the current days.
     */
    public void setWeatherData(ArrayList<WeatherData> weatherData) {
        this.weatherData = weatherData;
    }

    /**
     * Replaces any earlier token; null is accepted and simply stored.
     */
    public void setTokenData(TokenData tokenData) {
        this.tokenData = tokenData;
    }
}
