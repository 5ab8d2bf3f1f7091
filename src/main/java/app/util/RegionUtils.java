/*
 * Loads and filters region lists: the parse methods turn JSON arrays into Country, Province, City
 * or County entities with Gson, and the filter methods keep the cities or counties whose codes
 * match a code embedded in a file path.
 */
package app.util;

import com.dranono.snkr.entity.City;
import com.dranono.snkr.entity.Country;
import com.dranono.snkr.entity.County;
import com.dranono.snkr.entity.Province;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public abstract class RegionUtils {

    public static List<City> filterCities(List<City> cities, String filterPath) {
        List<City> mCities = new ArrayList<City>();
        // The province code is the text between the path's last "/" and its last ".", e.g.
        // "cities/44.json" gives "44"; the path must contain a "." after its last "/" or substring
        // throws.
        int start = filterPath.lastIndexOf("/");
        int end = filterPath.lastIndexOf(".");
        String provinceCode = filterPath.substring(start + 1, end);
        for (City city : cities) {
            String url = city.getUrl();
            // A city matches when the two characters just before the last "/" in its URL equal the
            // code, e.g. ".../44/4401.html" gives "44"; the URL needs at least two characters
            // before that slash.
            url = url.substring(url.lastIndexOf("/") - 2, url.lastIndexOf("/"));
            if (url.equals(provinceCode)) {
                mCities.add(city);
            }
        }
        return mCities;
    }

    public static List<County> filterCounties(List<County> counties, String filterPath) {
        List<County> mCounties = new ArrayList<County>();
        int start = filterPath.lastIndexOf("/");
        int end = filterPath.lastIndexOf(".");
        // The code comes from the path as in filterCities, e.g. "counties/4401.json" gives "4401".
        String cityCode = filterPath.substring(start + 1, end);
        for (County county : counties) {
            // A county matches when the first four characters of its id equal the code; ids
            // shorter than four characters throw.
            String prefix = county.getId().substring(0, 4);
            if (prefix.equals(cityCode)) {
                mCounties.add(county);
            }
        }
        return mCounties;
    }

    public static List<Country> parseCountries(String json) {
        List<Country> countries = new ArrayList<Country>();
        Gson gson = new Gson();
        // The JSON must be a top-level array, otherwise getAsJsonArray throws; each element is
        // mapped on its own, and an empty array gives an empty list.
        for (JsonElement je : new JsonParser().parse(json).getAsJsonArray()) {
            countries.add(gson.fromJson(je, Country.class));
        }
        return countries;
    }

    public static List<City> parseCities(String json) {
        List<City> cities = new ArrayList<City>();
        Gson gson = new Gson();
        // Same array-to-entity mapping as parseCountries, for City.
        for (JsonElement je : new JsonParser().parse(json).getAsJsonArray()) {
            cities.add(gson.fromJson(je, City.class));
        }
        return cities;
    }

    public static List<County> parseCounties(String json) {
        List<County> counties = new ArrayList<County>();
        Gson gson = new Gson();
        for (JsonElement je : new JsonParser().parse(json).getAsJsonArray()) {
            counties.add(gson.fromJson(je, County.class));
        }
        return counties;
    }

    public static List<Province> parseProvinces(String json) {
        List<Province> provinces = new ArrayList<Province>();
        Gson gson = new Gson();
        for (JsonElement je : new JsonParser().parse(json).getAsJsonArray()) {
            provinces.add(gson.fromJson(je, Province.class));
        }
        return provinces;
    }
}
