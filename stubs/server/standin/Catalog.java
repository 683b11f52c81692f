// Stand-in for the app's servers and sites: the catalogue (titles, banners, channels, config page
// values) read from stubs/server/catalog.json, with the favourites the app records.
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class Catalog {

    /** One title; kind is move, tv, zongyi or dongman; cat and area are names (喜剧, 美国). */
    public static final class Title {
        public String id, kind, name, cat, year, area, img, intro, director, actors, play, update;
        public boolean tj;
    }

    public static final class Banner {
        public String type, title, img, id, url;
    }

    public static final class Channel {
        public int id;
        public String title;
    }

    /** The shape of catalog.json. */
    static final class Data {
        String imageBase, qqGroupKey, qq;
        Map<String, Map<String, Map<String, String>>> filters;
        List<Title> titles;
        List<Banner> banners;
        List<Channel> ys, ws;
        List<Map<String, String>> parseRoutes;
        List<String> coupons;
        LinkedHashMap<String, String> config;
    }

    /** Kind → path segment of the catalogue site. */
    public static final Map<String, String> SEGMENTS = Map.of("move", "dianying", "tv", "dianshi", "zongyi", "zongyi", "dongman", "dongman");

    final Data data;
    private final List<Title> titles;
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final Map<String, String> config;

    Catalog(Path file) {
        try {
            data = new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        titles = new ArrayList<>(data.titles);
        config = Collections.synchronizedMap(new LinkedHashMap<>(data.config));
    }

    /** All titles now in the catalogue, in data order. */
    public synchronized List<Title> titles() {
        return new ArrayList<>(titles);
    }

    public synchronized List<Title> titles(Predicate<Title> filter) {
        List<Title> list = new ArrayList<>();
        for (Title title : titles) {
            if (filter.test(title)) {
                list.add(title);
            }
        }
        return list;
    }

    public synchronized Title find(String id) {
        for (Title title : titles) {
            if (title.id.equals(id)) {
                return title;
            }
        }
        return null;
    }

    /** Removes a title for the rest of the run; false when absent. */
    public synchronized boolean remove(String id) {
        return titles.removeIf(title -> title.id.equals(id));
    }

    /** Adds a title (tests); it is listed, searched and paged like the others. */
    public synchronized void add(Title title) {
        titles.add(title);
    }

    /** Records a favourite; false when the title is absent. */
    public synchronized boolean collect(String userId, String videoId) {
        if (find(videoId) == null) {
            return false;
        }
        collects.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(videoId);
        return true;
    }

    /** Drops a favourite; false when it was not recorded. */
    public synchronized boolean uncollect(String userId, String videoId) {
        Set<String> set = collects.get(userId);
        return set != null && set.remove(videoId);
    }

    /** The video ids this user has favourited. */
    public synchronized Set<String> collected(String userId) {
        return new LinkedHashSet<>(collects.getOrDefault(userId, Collections.emptySet()));
    }

    /** The config page values by element id (live, synchronized: changes show on the next request). */
    public Map<String, String> config() {
        return config;
    }

    /** Name of a filter code of a kind (field "cat" or "area"), or null. */
    String filterName(String kind, String field, String code) {
        Map<String, Map<String, String>> byField = data.filters.get(kind);
        return byField == null ? null : byField.getOrDefault(field, Map.of()).get(code);
    }

    String imageUrl(Title title) {
        return data.imageBase + title.img;
    }

    static String detailUrl(Title title) {
        return "http://www.360kan.com/" + SEGMENTS.get(title.kind) + "/detail/" + title.id + ".html";
    }

    static String channelUrl(String kind, Channel channel) {
        return "http://www.tvsource.example/MT/play_app.php?" + kind + "id=" + channel.id;
    }
}
