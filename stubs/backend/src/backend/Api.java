/*
 * Serves a fake HTTP backend from one JSON text: the constructor fills in the placeholders,
 * indexes gyms, members and their packages, builds a session for each class on each matching day,
 * sorts them by start, and seeds each member's bookings into them. handle() is the only entry
 * point and is synchronized, so every request reads and changes the shared maps and lists one at a
 * time. It routes versioned paths to api(), and other paths to geocode, membership lookup,
 * generated PNG pictures or account-link pages. Any Fail thrown below it becomes that Fail's error
 * reply. Calls that need a member take an auth_token from an earlier login, or a username and
 * password.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The API over data.json: the answers have the shapes the app's DAOs read, and bookings, waitlists,
 * packages, log-ins, calendar entries and barcodes live in memory for the life of the process.
 */
class Api {

    record Reply(int status, String type, byte[] body) {
    }

    private static class Fail extends RuntimeException {
        final Reply reply;

        Fail(int status, String code, String message) {
            super(message, null, false, false);
            reply = error(status, code, message);
        }
    }

    /** One class on one day, with the members booked into it and waiting for it. */
    private record Session(String id, JsonObject gym, JsonObject template, ZonedDateTime start, ZonedDateTime end,
                           boolean canceled, boolean updated, List<String> booked, Map<String, String> waitlist,
                           Map<String, String> packageUsed) {
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter ZONE_SHORT = DateTimeFormatter.ofPattern("z", Locale.US);
    private static final Pattern DATE = Pattern.compile("\\{(iso|date):([+-]?\\d+)([dhm])\\}");
    private static final Pattern MEMBERSHIP = Pattern.compile("/Services/([^/]+)/login");
    private static final Pattern IMAGE = Pattern.compile("/images/([\\w-]+)\\.png");
    private static final Pattern BARCODE = Pattern.compile("DELETE ([^/]+)/devices/([^/]+)/([^/]+)");

    private final ZoneId zone = ZoneId.systemDefault();
    private final String salt = UUID.randomUUID().toString();
    private final JsonObject data, chain;
    private final Map<String, JsonObject> gyms = new LinkedHashMap<>();
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> held = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private final List<JsonObject> calendar = new ArrayList<>();
    private final Set<String> barcodes = new HashSet<>();
    private final Set<String> images = new HashSet<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private int nextLogId = 1;

    /**
     * Reads data.json with {server} set to the base URL and {iso:N[dhm]} / {date:N[dhm]} set to
     * now plus N days, hours or minutes, then lays out every class for today and the next 7 days.
     */
    Api(String server, String text) {
        ZonedDateTime now = ZonedDateTime.now(zone).withSecond(0).withNano(0);
        Matcher dates = DATE.matcher(text.replace("{server}", server));
        StringBuilder resolved = new StringBuilder();
        while (dates.find()) {
            long amount = Long.parseLong(dates.group(2));
            ZonedDateTime time = dates.group(3).equals("d") ? now.plusDays(amount)
                    : dates.group(3).equals("h") ? now.plusHours(amount) : now.plusMinutes(amount);
            dates.appendReplacement(resolved, (dates.group(1).equals("iso") ? ISO : MINUTES).format(time));
        }
        dates.appendTail(resolved);
        Matcher pictureNames = Pattern.compile(Pattern.quote(server) + "/images/([\\w-]+)\\.png").matcher(resolved);
        while (pictureNames.find()) {
            images.add(pictureNames.group(1));
        }
        data = JsonParser.parseString(resolved.toString()).getAsJsonObject();
        chain = data.getAsJsonObject("chain");
        JsonObject links = chain.getAsJsonObject("account_links");
        for (String key : links.keySet()) {
            pages.put(URI.create(s(links.getAsJsonObject(key), "url")).getPath(), s(links.getAsJsonObject(key), "text"));
        }
        for (JsonElement gym : data.getAsJsonArray("gyms")) {
            gyms.put(s(gym.getAsJsonObject(), "result_id"), gym.getAsJsonObject());
        }
        for (JsonObject gym : gyms.values()) {
            JsonArray classes = gym.getAsJsonArray("classes");
            for (int i = 0; i < classes.size(); i++) {
                JsonObject template = classes.get(i).getAsJsonObject();
                int occurrence = 0;
                for (int day = 0; day <= 7; day++) {
                    LocalDate date = now.toLocalDate().plusDays(day);
                    if (template.has("days") && !contains(template.getAsJsonArray("days"), date.getDayOfWeek().getValue())) {
                        continue;
                    }
                    ZonedDateTime start = date.atTime(LocalTime.parse(s(template, "time"))).atZone(zone);
                    sessions.add(new Session(s(gym, "result_id") + String.format("%02d", i) + date.format(DateTimeFormatter.ofPattern("yyMMdd")),
                            gym, template, start, start.plusMinutes(number(template, "minutes")),
                            contains(array(template, "canceled_on"), occurrence), contains(array(template, "updated_on"), occurrence),
                            new ArrayList<>(), new LinkedHashMap<>(), new HashMap<>()));
                    occurrence++;
                }
            }
        }
        sessions.sort(Comparator.comparing(Session::start));
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            String user = s(member, "username").toLowerCase();
            members.put(user, member);
            Map<String, Integer> packages = new LinkedHashMap<>();
            for (JsonElement owned : array(member, "packages")) {
                packages.put(s(owned.getAsJsonObject(), "item_id"), owned.getAsJsonObject().get("remaining").getAsInt());
            }
            held.put(user, packages);
            for (JsonElement booking : array(member, "bookings")) {
                JsonObject wanted = booking.getAsJsonObject();
                sessions.stream().filter(session -> s(session.gym(), "result_id").equals(s(wanted, "gym_id"))
                                && s(session.template(), "title").equals(s(wanted, "class")))
                        .skip(wanted.get("occurrence").getAsInt()).findFirst().ifPresent(session -> session.booked().add(user));
            }
        }
    }

    synchronized Reply handle(String method, String path, String rawQuery, byte[] body) {
        Map<String, List<String>> query = query(rawQuery);
        // A form POST carries its parameters in the body; they count like those of the query.
        query(new String(body, UTF_8)).forEach((key, values) -> query.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values));
        try {
            for (String prefix : new String[] {"/v2.4/", "/qa/v2.4/"}) {
                if (path.startsWith(prefix)) {
                    return api(method + " " + path.substring(prefix.length()), query);
                }
            }
            Matcher matcher;
            if (method.equals("GET") && path.equals("/maps/api/geocode/json")) {
                return geocode(one(query, "address"));
            } else if (method.equals("POST") && (matcher = MEMBERSHIP.matcher(path)).matches()
                    && matcher.group(1).equals(s(chain, "chain_name"))) {
                return membership(query(new String(body, UTF_8)));
            } else if (method.equals("GET") && (matcher = IMAGE.matcher(path)).matches() && images.contains(matcher.group(1))) {
                return new Reply(200, "image/png", pictures.computeIfAbsent(matcher.group(1), Api::png));
            } else if (method.equals("GET") && pages.containsKey(path)) {
                return new Reply(200, "text/html; charset=utf-8", ("<html><body><h1>" + s(chain, "name") + "</h1><p>"
                        + pages.get(path) + "</p></body></html>").getBytes(UTF_8));
            }
        } catch (Fail fail) {
            return fail.reply;
        }
        return error(404, "404", "Service Not Implemented");
    }

    private Reply api(String route, Map<String, List<String>> q) {
        return switch (route) {
            case "GET chain_features" -> {
                sameChain(one(q, "chain_name"), true);
                // The setting migym.chain_features (a JSON object) sets features over data.json's, e.g. the first-launch log-in.
                JsonObject features = chain.getAsJsonObject("chain_features").deepCopy();
                JsonParser.parseString(System.getProperty("migym.chain_features", "{}")).getAsJsonObject().entrySet().forEach(set -> features.add(set.getKey(), set.getValue()));
                yield ok(200, obj("chain_features", features));
            }
            case "GET location/schedule" -> ok(200, gym(q, "club_id").getAsJsonObject("location"));
            case "GET home_screen" -> ok(200, gym(q, "gym_id").getAsJsonObject("home_screen"));
            case "POST chain_gyms" -> ok(200, obj("gyms", gymList(q, "chain_name", gym -> {
                JsonObject full = pick(gym, "result_id", "name", "short_name", "address", "city", "state", "zip", "latitude",
                        "longitude", "email", "hours", "facebook_url", "twitter_url", "instagram_url", "youtube_url",
                        "website_url", "feedback_email_address", "trial_pass_email_address", "terms_and_conditions",
                        "tell_a_friend_description", "custom_icon_url");
                full.add("chain", pick(chain, "chain_id", "chain_name"));
                return full;
            })));
            case "POST organization_gyms" -> ok(200, obj("gyms", gymList(q, "organization_name", gym -> {
                JsonObject found = pick(gym, "result_id", "name", "address", "city", "state", "zip", "latitude", "longitude");
                found.add("chain", pick(chain, "chain_id", "chain_name"));
                found.add("chain_id", chain.get("chain_id"));
                return found;
            })));
            case "GET chain/announcements" -> ok(200, obj("announcements", ofChain(q, "announcements")));
            case "GET chain/home_screen_images" -> ok(200, obj("home_screen_images", ofChain(q, "home_screen_images")));
            case "GET gym/contacts" -> ok(200, pick(gym(q, "gym_id"), "short_name", "full_name", "address", "country", "city",
                    "state", "zip", "email", "facebook_url", "twitter_url", "instagram_url", "youtube_url", "website_url", "hours",
                    "location_image_url", "phones"));
            case "GET gym/bookable_services" -> ok(200, pick(gym(q, "gym_id"), "bookable_services"));
            case "GET events/categories" -> categories(gym(q, "gym_id"));
            case "GET events" -> events(q);
            case "GET bookings" -> bookings(q);
            case "POST event" -> details(q);
            case "POST booking" -> book(q);
            case "DELETE booking" -> cancel(q);
            case "GET packages", "GET waitlists" -> waitlistOptions(q);
            case "POST waitlist" -> joinWaitlist(q);
            case "DELETE waitlist" -> leaveWaitlist(q);
            case "POST login" -> login(q);
            case "POST logout" -> {
                String token = one(q, "auth_token");
                if (token.isEmpty()) {
                    throw new Fail(401, "mg_empty_auth_token", "Please log in to continue.");
                } else if (tokens.remove(token) == null) {
                    throw new Fail(401, "mg_invalid_auth_token", "Your session has expired. Please log in again.");
                }
                yield reply(200, obj("status_message", "You have been logged out."));
            }
            case "GET member" -> {
                JsonObject member = members.get(user(q, null, true));
                yield ok(200, obj("client_id", s(member, "client_id"), "first_name", s(member, "first_name"),
                        "last_name", s(member, "last_name"), "email", s(member, "email"),
                        "photo", obj("photo_url", s(member, "photo_url")),
                        "custom_fields", obj("membership_number", s(member, "member_number"))));
            }
            case "POST reset" -> {
                JsonObject links = chain.getAsJsonObject("account_links");
                String gym = gyms.containsKey(one(q, "gym_id")) ? "?gym_id=" + one(q, "gym_id") : "";
                yield ok(200, obj("forgot_password_url", s(links.getAsJsonObject("forgot_password_url"), "url") + gym,
                        "recover_username_url", s(links.getAsJsonObject("recover_username_url"), "url") + gym));
            }
            case "GET gym/pages/categories" -> pageCategories(gym(q, "gym_id"));
            case "GET pages_by_gym" -> pagesByGym(q);
            case "GET pages" -> {
                JsonArray found = new JsonArray();
                for (String id : q.getOrDefault("page_id", List.of())) {
                    livePages().filter(page -> s(page, "id").equals(id)).findFirst().ifPresent(page -> found.add(page(page)));
                }
                yield ok(200, obj("pages", found));
            }
            case "GET notifications" -> notifications(q);
            case "POST calendar" -> {
                JsonObject entry = obj("log_id", nextLogId++);
                for (String key : new String[] {"gym_id", "device_id", "class_name", "class_category", "class_instructor_name",
                        "class_start_date", "class_start_time"}) {
                    entry.addProperty(key, one(q, key));
                }
                calendar.add(entry);
                yield ok(201, obj("log_id", entry.get("log_id"), "status_message", "The class was added to your calendar log."));
            }
            case "GET calendar" -> {
                String from = one(q, "start_date"), to = one(q, "end_date");
                JsonArray found = new JsonArray();
                calendar.stream().filter(entry -> s(entry, "device_id").equals(one(q, "device_id")) && within(s(entry, "class_start_date"), from, to))
                        .forEach(found::add);
                yield ok(200, obj("calendar", found));
            }
            case "DELETE calendar" -> ok(200, obj("status_message", calendar.removeIf(entry -> s(entry, "log_id").equals(one(q, "log_id_id")))
                    ? "The calendar entry was removed." : "No such calendar entry."));
            case "GET add-barcode" -> {
                if (one(q, "barcode").isEmpty()) {
                    throw new Fail(400, "mg_empty_barcode", "Please enter a barcode.");
                }
                boolean added = barcodes.add(one(q, "chain_name") + "|" + one(q, "device") + "|" + one(q, "barcode"));
                yield reply(added ? 201 : 200, obj("barcode", one(q, "barcode"),
                        "status_message", added ? "The barcode was registered." : "The barcode was already registered."));
            }
            default -> {
                Matcher matcher = BARCODE.matcher(route);
                if (!matcher.matches()) {
                    yield error(404, "404", "Service Not Implemented");
                }
                boolean removed = barcodes.remove(matcher.group(3) + "|" + matcher.group(2) + "|" + matcher.group(1));
                yield reply(200, obj("barcode", matcher.group(1),
                        "status_message", removed ? "The barcode was removed." : "The barcode was not registered."));
            }
        };
    }

    // ---- locations and content ----

    private JsonObject gym(Map<String, List<String>> q, String key) {
        JsonObject gym = gyms.get(one(q, key));
        if (gym == null) {
            throw new Fail(400, "mg_not_found_gym", "This location could not be found.");
        }
        return gym;
    }

    private boolean sameChain(String name, boolean required) {
        boolean same = norm(name).equals(norm(s(chain, "chain_name"))) || norm(name).equals(norm(s(chain, "name")));
        if (!same && required) {
            throw new Fail(400, "mg_not_found_chain", "This club could not be found.");
        }
        return same;
    }

    private JsonArray ofChain(Map<String, List<String>> q, String list) {
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (s(item.getAsJsonObject(), "chain_id").equals(one(q, "chain_id"))) {
                found.add(item);
            }
        }
        return found;
    }

    /** The chain's gyms whose name or address holds the search text, nearest first when lat/lon are given. */
    private JsonArray gymList(Map<String, List<String>> q, String chainKey, Function<JsonObject, JsonObject> shape) {
        String text = norm(one(q, "search"));
        List<JsonObject> found = new ArrayList<>();
        if (sameChain(one(q, chainKey), false)) {
            gyms.values().stream().filter(gym -> Stream.of("name", "short_name", "address", "city", "state", "zip")
                    .anyMatch(key -> norm(s(gym, key)).contains(text))).forEach(found::add);
        }
        try {
            double lat = Double.parseDouble(one(q, "lat")), lon = Double.parseDouble(one(q, "lon"));
            found.sort(Comparator.comparingDouble(gym -> distance(lat, lon, gym.get("latitude").getAsDouble(), gym.get("longitude").getAsDouble())));
        } catch (NumberFormatException noPosition) {
            // Without a position the gyms keep the data's order.
        }
        JsonArray list = new JsonArray();
        found.forEach(gym -> list.add(shape.apply(gym)));
        return list;
    }

    private Reply categories(JsonObject gym) {
        Map<String, Set<String>> categories = new LinkedHashMap<>();
        for (JsonElement template : gym.getAsJsonArray("classes")) {
            categories.computeIfAbsent(s(template.getAsJsonObject(), "category"), key -> new LinkedHashSet<>())
                    .add(s(template.getAsJsonObject(), "subcategory"));
        }
        JsonArray list = new JsonArray();
        categories.forEach((category, subcategories) -> list.add(obj("category", category, "subcategories", GSON.toJsonTree(subcategories))));
        return ok(200, obj("categories", list));
    }

    private Stream<JsonObject> livePages() {
        OffsetDateTime now = OffsetDateTime.now(zone);
        return data.getAsJsonArray("pages").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(page -> !OffsetDateTime.parse(s(page, "start_date")).isAfter(now)
                        && (s(page, "end_date").isEmpty() || OffsetDateTime.parse(s(page, "end_date")).isAfter(now)));
    }

    private Stream<JsonObject> livePages(JsonObject gym) {
        return livePages().filter(page -> s(page, "gym_id").isEmpty() || s(page, "gym_id").equals(s(gym, "result_id")));
    }

    private JsonObject page(JsonObject page) {
        JsonObject out = pick(page, "id", "category_id", "is_push_on_publish", "title", "content", "start_date", "end_date", "gym_id");
        out.addProperty("gym_timezone", zone.getId());
        return out;
    }

    /** The categories that hold the gym's current pages, with their parents. */
    private Reply pageCategories(JsonObject gym) {
        Map<String, JsonObject> all = new LinkedHashMap<>();
        data.getAsJsonArray("page_categories").forEach(category -> all.put(s(category.getAsJsonObject(), "id"), category.getAsJsonObject()));
        Set<String> used = new HashSet<>();
        livePages(gym).forEach(page -> {
            String id = s(page, "category_id");
            while (all.containsKey(id) && used.add(id)) {
                id = s(all.get(id), "parent_id");
            }
        });
        JsonArray list = new JsonArray();
        all.values().stream().filter(category -> used.contains(s(category, "id"))).forEach(list::add);
        return ok(200, obj("categories", list));
    }

    private Reply pagesByGym(Map<String, List<String>> q) {
        String category = one(q, "category_id"), lower = one(q, "lower_start_date"), upper = one(q, "upper_end_date");
        JsonArray list = new JsonArray();
        livePages(gym(q, "gym_id"))
                .filter(page -> category.isEmpty() || s(page, "category_id").equals(category))
                .filter(page -> lower.isEmpty() || s(page, "start_date").compareTo(lower) >= 0)
                .filter(page -> upper.isEmpty() || s(page, "end_date").isEmpty() || s(page, "end_date").compareTo(upper) <= 0)
                .sorted(Comparator.comparing((JsonObject page) -> s(page, "start_date")).reversed())
                .forEach(page -> list.add(page(page)));
        return ok(200, obj("pages", list));
    }

    private Reply notifications(Map<String, List<String>> q) {
        JsonArray list = new JsonArray();
        if (sameChain(one(q, "chain_name"), false)) {
            data.getAsJsonArray("notifications").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(note -> s(note, "gym_id").isEmpty() || s(note, "gym_id").equals(one(q, "gym_id")))
                    .filter(note -> within(s(note, "send_date"), one(q, "start_date"), one(q, "end_date")))
                    .sorted(Comparator.comparing((JsonObject note) -> s(note, "send_date")).reversed())
                    .forEach(list::add);
        }
        return ok(200, obj("notifications", list));
    }

    /**
     * Only gyms from the data are found, ranked by place(). This differs from Google's Geocoding
     * API, which geocodes any address and requires a key parameter. This stub ignores key and
     * every parameter but address, so its status is only ever OK or ZERO_RESULTS, never a refusal
     * such as REQUEST_DENIED.
     */
    private Reply geocode(String address) {
        String text = norm(address);
        JsonArray results = new JsonArray();
        if (!text.isEmpty()) {
            gyms.values().stream().filter(gym -> place(gym, text) > 0).sorted(Comparator.comparingInt(gym -> -place(gym, text)))
                    .forEach(gym -> results.add(obj("formatted_address", s(gym, "address") + ", " + s(gym, "city") + ", " + s(gym, "state") + " " + s(gym, "zip"),
                            "geometry", obj("location", obj("lat", gym.get("latitude"), "lng", gym.get("longitude"))))));
        }
        return reply(200, obj("results", results, "status", results.size() > 0 ? "OK" : "ZERO_RESULTS"));
    }

    /**
     * How well the typed text names the gym's place: its zip, then its street, then the longest
     * city name, then part of a city name (the JDK client cuts a typed address at its first space).
     */
    private static int place(JsonObject gym, String text) {
        String zip = norm(s(gym, "zip")), street = norm(s(gym, "address")), city = norm(s(gym, "city"));
        return (!zip.isEmpty() && text.contains(zip) ? 100 : 0)
                + (!street.isEmpty() && (text.contains(street) || (text.length() > 3 && street.contains(text))) ? 50 : 0)
                + (!city.isEmpty() && text.contains(city) ? city.length() : text.length() > 3 && city.contains(text) ? 1 : 0);
    }

    /** Matches a member by membership number (checked against any other fields given) or by the fields given. */
    private Reply membership(Map<String, List<String>> form) {
        JsonObject info = one(form, "loginInfo").isEmpty() ? new JsonObject() : JsonParser.parseString(one(form, "loginInfo")).getAsJsonObject();
        String number = s(info, "membership_id");
        List<String> given = Stream.of("email", "first_name", "last_name", "zip", "address", "mobile_phone")
                .filter(key -> !norm(s(info, key)).isEmpty()).toList();
        List<JsonObject> found = members.values().stream()
                .filter(member -> number.isEmpty() ? given.stream().allMatch(key -> norm(s(info, key)).equals(norm(s(member, key))))
                        : number.equalsIgnoreCase(s(member, "member_number"))).toList();
        String code = number.isEmpty() && given.isEmpty() ? "MISSING_INFORMATION"
                : found.isEmpty() ? "USER_NOT_FOUND"
                : found.size() > 1 ? "MULTIPLE_USERS_FOUND"
                : !given.stream().allMatch(key -> norm(s(info, key)).equals(norm(s(found.get(0), key)))) ? "INVALID_LOGIN" : "SUCCESS";
        if (!code.equals("SUCCESS")) {
            return reply(200, obj("status_code", code, "status_message", switch (code) {
                case "MISSING_INFORMATION" -> "Please enter your membership number or your details.";
                case "USER_NOT_FOUND" -> "No member matches these details.";
                case "MULTIPLE_USERS_FOUND" -> "More than one member matches these details.";
                default -> "These details do not match the membership number.";
            }));
        }
        JsonObject member = found.get(0);
        JsonObject out = pick(member, "first_name", "last_name", "email", "mobile_phone", "zip", "address");
        out.addProperty("barcode", s(member, "member_number"));
        out.addProperty("favorite_result_id", s(member, "home_gym"));
        out.addProperty("remote_user_id", s(member, "client_id"));
        out.addProperty("status_code", "SUCCESS");
        return reply(200, out);
    }

    // ---- members ----

    private Reply login(Map<String, List<String>> q) {
        String gymId = s(gym(q, "gym_id"), "result_id");
        String user = credentials(one(q, "username"), one(q, "password"), gymId);
        JsonObject member = members.get(user);
        String token = UUID.nameUUIDFromBytes((user + "|" + gymId + "|" + salt).getBytes(UTF_8)).toString().replace("-", "");
        tokens.put(token, new String[] {user, gymId});
        return ok(200, obj("status_code", "SUCCESS", "status_message", "Welcome back, " + s(member, "first_name") + ".",
                "auth_token", token, "first_name", s(member, "first_name"), "last_name", s(member, "last_name"),
                "favorite_result_id", s(member, "home_gym"), "remote_user_id", s(member, "client_id"), "user_id", s(member, "client_id")));
    }

    private String credentials(String username, String password, String gymId) {
        if (username.isEmpty() || password.isEmpty()) {
            throw new Fail(401, "mg_empty_credentials", "Please enter your username and password.");
        }
        JsonObject member = members.get(username.toLowerCase());
        if (member == null || !s(member, "password").equals(password)) {
            throw new Fail(401, "mg_invalid_login", "The username or password is incorrect.");
        }
        if (gymId != null && !contains(array(member, "gyms"), gymId)) {
            throw new Fail(401, "mg_not_found_user", "You have no account at this location.");
        }
        return username.toLowerCase();
    }

    /** The member named by auth_token (which must belong to the gym) or by username and password; null if none is given. */
    private String user(Map<String, List<String>> q, JsonObject gym, boolean required) {
        String gymId = gym == null ? null : s(gym, "result_id"), token = one(q, "auth_token"), user;
        if (!token.isEmpty()) {
            String[] login = tokens.get(token);
            if (login == null || (gymId != null && !login[1].equals(gymId))) {
                throw new Fail(401, "mg_invalid_auth_token", "Your session has expired. Please log in again.");
            }
            user = login[0];
        } else if (q.containsKey("username") || q.containsKey("password")) {
            user = credentials(one(q, "username"), one(q, "password"), gymId);
        } else if (required) {
            throw new Fail(401, "mg_empty_auth_token", "Please log in to continue.");
        } else {
            return null;
        }
        if (!one(q, "user_id").isEmpty() && !one(q, "user_id").equals(s(members.get(user), "client_id"))) {
            throw new Fail(403, "mg_forbidden_request", "This request is not for the member who is logged in.");
        }
        return user;
    }

    // ---- classes ----

    private ZonedDateTime now() {
        return ZonedDateTime.now(zone);
    }

    private Session find(Map<String, List<String>> q, JsonObject gym) {
        return sessions.stream().filter(session -> session.gym() == gym && session.id().equals(one(q, "event_id"))).findFirst().orElse(null);
    }

    private static JsonObject location(Session session) {
        return session.gym().getAsJsonObject("location");
    }

    private static boolean mindbody(Session session) {
        return "Mindbody".equalsIgnoreCase(s(location(session), "booking_type"));
    }

    private static int free(Session session) {
        return session.template().get("slots").getAsInt() - number(session.template(), "others") - session.booked().size();
    }

    private static boolean bookable(Session session) {
        return flag(location(session), "booking_enabled") && !session.canceled()
                && (!session.template().has("bookable") || flag(session.template(), "bookable"));
    }

    private static boolean waitlistOpen(Session session) {
        return flag(location(session), "waitlist_enabled") && number(session.template(), "waitlist") > 0 && bookable(session);
    }

    private static ZonedDateTime bookingOpens(Session session) {
        return session.start().minusDays(session.template().has("book_ahead_days") ? number(session.template(), "book_ahead_days") : 7);
    }

    private static ZonedDateTime cancellationCloses(Session session) {
        return session.start().minusHours(session.template().has("cancel_hours") ? number(session.template(), "cancel_hours") : 2);
    }

    private static String status(Session session, String user) {
        if (session.canceled()) {
            return "UNBOOKABLE";
        } else if (session.booked().contains(user)) {
            return "BOOKED";
        } else if (session.waitlist().containsKey(user)) {
            return "WAITLISTED";
        } else if (free(session) > 0) {
            return "AVAILABLE";
        }
        return waitlistOpen(session) ? "WAITLIST_AVAILABLE" : "UNBOOKABLE";
    }

    private JsonObject event(Session session, String user) {
        JsonObject gym = session.gym(), template = session.template(), instructor = template.getAsJsonObject("instructor");
        return obj("event_id", session.id(), "gym_id", s(gym, "result_id"),
                "title", (session.canceled() ? "*Canceled-" : session.updated() ? "*" : "") + s(template, "title"),
                "category", s(template, "category"), "subcategory", s(template, "subcategory"),
                "instructor", instructor, "instructor_desc", s(instructor, "description"), "resource_name", s(template, "resource"),
                "location_short_name", s(gym, "short_name"), "site_name", s(gym, "name"), "location_full_name", s(gym, "full_name"),
                "start_date", ISO.format(session.start()), "end_date", ISO.format(session.end()),
                "bookable_start_date", ISO.format(bookingOpens(session)), "bookable_end_date", ISO.format(session.start()),
                "cancellable_end_date", ISO.format(cancellationCloses(session)),
                "bookable", bookable(session),
                "cancellable", bookable(session) && flag(location(session), "cancellation_enabled") && now().isBefore(cancellationCloses(session)),
                "childcare", flag(template, "childcare"), "hide_full_sessions", flag(template, "hide_full_sessions"),
                "slots_available", Math.max(0, free(session)), "slots_total", template.get("slots"),
                "event_booking_status", status(session, user), "timezone_id", zone.getId(), "timezone_short", ZONE_SHORT.format(session.start()),
                "reserve_url", s(template, "reserve_url"), "more_info_url", s(template, "more_info_url"),
                "event_description", s(template, "description"), "price", template.has("price") ? template.get("price") : JsonNull.INSTANCE);
    }

    /**
     * The classes of every gym_id asked for and of every gym an auth_token or username/password
     * belongs to (the favourites call leaves gym_id out for gyms the member is logged in at).
     */
    private Reply events(Map<String, List<String>> q) {
        Map<String, String> who = new LinkedHashMap<>();
        q.getOrDefault("gym_id", List.of()).forEach(gym -> who.put(gym, null));
        for (String token : q.getOrDefault("auth_token", List.of())) {
            String[] login = tokens.get(token);
            if (login == null) {
                throw new Fail(401, "mg_invalid_auth_token", "Your session has expired. Please log in again.");
            }
            who.put(login[1], login[0]);
        }
        List<String> usernames = q.getOrDefault("username", List.of()), passwords = q.getOrDefault("password", List.of());
        for (int i = 0; i < usernames.size(); i++) {
            String user = credentials(usernames.get(i), i < passwords.size() ? passwords.get(i) : "", null);
            who.replaceAll((gym, member) -> member == null && contains(array(members.get(user), "gyms"), gym) ? user : member);
        }
        JsonArray list = new JsonArray();
        sessions.stream().filter(session -> who.containsKey(s(session.gym(), "result_id")))
                .forEach(session -> list.add(event(session, who.get(s(session.gym(), "result_id")))));
        return ok(200, obj("sessions", list));
    }

    private Reply bookings(Map<String, List<String>> q) {
        JsonObject gym = gym(q, "gym_id");
        String user = user(q, gym, true);
        JsonArray list = new JsonArray();
        sessions.stream().filter(session -> session.gym() == gym && session.end().isAfter(now())
                        && (session.booked().contains(user) || session.waitlist().containsKey(user)))
                .forEach(session -> list.add(event(session, user)));
        return ok(200, obj("sessions", list));
    }

    private Reply details(Map<String, List<String>> q) {
        JsonObject gym = gym(q, "gym_id");
        String user = user(q, gym, false);
        Session session = find(q, gym);
        if (session == null) {
            return ok(200, obj("status_code", "NOT_FOUND", "status_message", "Event not Found"));
        }
        JsonObject details = event(session, user);
        details.add("class_name", details.get("title"));
        details.add("gym_name", details.get("site_name"));
        details.add("gym_result_id", details.get("gym_id"));
        details.add("booking_status", details.get("event_booking_status"));
        details.addProperty("current_waitlist", String.valueOf(session.waitlist().size()));
        details.addProperty("waitlist_enabled", waitlistOpen(session));
        details.addProperty("isBooked", session.booked().contains(user));
        details.addProperty("client_id", user == null ? "" : s(members.get(user), "client_id"));
        return ok(200, details);
    }

    /** The packages the member holds at the class's gym that cover its category and have classes left. */
    private List<String> usable(String user, Session session) {
        List<String> items = new ArrayList<>();
        held.get(user).forEach((item, remaining) -> {
            JsonObject offer = offer(session, item);
            if (offer != null && (flag(offer, "unlimited") || remaining > 0)) {
                items.add(item);
            }
        });
        return items;
    }

    private static JsonObject offer(Session session, String item) {
        for (JsonElement element : session.gym().getAsJsonArray("packages")) {
            JsonObject offer = element.getAsJsonObject();
            if (s(offer, "item_id").equals(item) && (array(offer, "categories").isEmpty()
                    || contains(array(offer, "categories"), s(session.template(), "category")))) {
                return offer;
            }
        }
        return null;
    }

    /** What the gym sells for the class, for a member who must pay first. */
    private static JsonArray offers(Session session) {
        JsonArray list = new JsonArray();
        session.gym().getAsJsonArray("packages").forEach(element -> {
            if (offer(session, s(element.getAsJsonObject(), "item_id")) != null) {
                list.add(pick(element.getAsJsonObject(), "price", "item_count", "item_id", "item_name", "unlimited"));
            }
        });
        return list;
    }

    /** The member's own usable packages, item_count being the classes left. */
    private JsonArray heldItems(String user, Session session) {
        JsonArray list = new JsonArray();
        for (String item : usable(user, session)) {
            JsonObject offer = pick(offer(session, item), "price", "item_id", "item_name", "unlimited");
            offer.addProperty("item_count", String.valueOf(held.get(user).get(item)));
            list.add(offer);
        }
        return list;
    }

    private void take(Session session, String user, String item) {
        session.booked().add(user);
        session.waitlist().remove(user);
        if (!item.isEmpty()) {
            session.packageUsed().put(user, item);
            spend(session, user, item, -1);
        }
    }

    private void spend(Session session, String user, String item, int classes) {
        JsonObject offer = offer(session, item);
        if (offer != null && !flag(offer, "unlimited")) {
            held.get(user).merge(item, classes, Integer::sum);
        }
    }

    private static Reply outcome(String code, String message, JsonArray items) {
        JsonObject result = obj("status_message", message, "purchase_items", items);
        if (code != null) {
            result.addProperty("status_code", code);
        }
        return ok(200, result);
    }

    /**
     * Mindbody-style gyms answer status_code SUCCESS or PAYMENT_REQUIRED (using a package the member
     * holds without asking); EZFacility-style gyms answer HTTP 201, or the member's packages to pick
     * from, and book with the picked item_id.
     */
    private Reply book(Map<String, List<String>> q) {
        JsonObject gym = gym(q, "gym_id");
        String user = user(q, gym, true), item = one(q, "item_id");
        Session session = find(q, gym);
        if (session == null) {
            return outcome("MISSING_INFORMATION", "This class could not be found.", new JsonArray());
        } else if (!bookable(session)) {
            return outcome("OUTSIDE_SCHEDULE_WINDOW", "This class can't be booked in the app.", new JsonArray());
        } else if (session.booked().contains(user)) {
            return outcome("ALREADY_BOOKED", "You are already booked into this class.", new JsonArray());
        } else if (now().isBefore(bookingOpens(session)) || !now().isBefore(session.start())) {
            return outcome("OUTSIDE_SCHEDULE_WINDOW", "Booking for this class is not open now.", new JsonArray());
        } else if (free(session) <= 0) {
            return outcome("CLASS_FULL", "This class is full.", new JsonArray());
        }
        String used = "";
        if (flag(session.template(), "requires_package")) {
            List<String> usable = usable(user, session);
            if (usable.contains(item)) {
                used = item;
            } else if (mindbody(session) && item.isEmpty() && !usable.isEmpty()) {
                used = usable.get(0);
            } else if (mindbody(session)) {
                return outcome("PAYMENT_REQUIRED", "Buy a class pass to book this class.", offers(session));
            } else {
                return outcome(usable.isEmpty() ? "PACKAGE_REQUIRED" : null,
                        usable.isEmpty() ? "You have no package left for this class." : "Choose a package for this class.", heldItems(user, session));
            }
        }
        take(session, user, used);
        JsonObject result = obj("status_message", "You are booked into " + s(session.template(), "title") + ".", "purchase_items", new JsonArray());
        if (mindbody(session)) {
            result.addProperty("status_code", "SUCCESS");
        }
        return ok(201, result);
    }

    /** Cancels, gives back the package class used, and moves the first member on the waitlist into the place. */
    private Reply cancel(Map<String, List<String>> q) {
        JsonObject gym = gym(q, "gym_id");
        String user = user(q, gym, true);
        Session session = find(q, gym);
        if (session == null || !session.booked().contains(user)) {
            return outcome("NOT_BOOKED", "You are not booked into this class.", new JsonArray());
        } else if (!flag(location(session), "cancellation_enabled") || !now().isBefore(cancellationCloses(session))) {
            return outcome("OUTSIDE_SCHEDULE_WINDOW", "This booking can no longer be cancelled.", new JsonArray());
        }
        session.booked().remove(user);
        String item = session.packageUsed().remove(user);
        if (item != null) {
            spend(session, user, item, 1);
        }
        Iterator<Map.Entry<String, String>> waiting = session.waitlist().entrySet().iterator();
        if (waiting.hasNext()) {
            Map.Entry<String, String> next = waiting.next();
            waiting.remove();
            take(session, next.getKey(), next.getValue());
        }
        return ok(200, obj("status_message", "Your booking for " + s(session.template(), "title") + " has been cancelled."));
    }

    private Reply waitlistOptions(Map<String, List<String>> q) {
        JsonObject gym = gym(q, "gym_id");
        String user = user(q, gym, true);
        Session session = find(q, gym);
        if (session == null) {
            return ok(200, obj("status_code", "NOT_FOUND", "status_message", "This class could not be found."));
        }
        boolean needsPackage = flag(session.template(), "requires_package");
        JsonArray packages = needsPackage ? heldItems(user, session) : new JsonArray();
        if (needsPackage && packages.isEmpty() && mindbody(session)) {
            return ok(200, obj("status_code", "PAYMENT_REQUIRED", "status_message", "Buy a class pass to join this waitlist.",
                    "purchase_items", offers(session)));
        }
        String message = !waitlistOpen(session) ? "This class has no waitlist."
                : free(session) > 0 ? "Places are open, so you can book this class."
                : packages.size() > 0 ? "Choose the package to use for this waitlist."
                : needsPackage ? "You need a class package to join this waitlist." : "You can join this waitlist.";
        return ok(200, obj("message", message, "status_message", message, "packages", packages,
                "purchase_items", new JsonArray(), "waitlists", new JsonArray()));
    }

    private Reply joinWaitlist(Map<String, List<String>> q) {
        JsonObject gym = gym(q, "gym_id");
        String user = user(q, gym, true), item = one(q, "item_id");
        Session session = find(q, gym);
        String[] refusal = session == null ? new String[] {"NOT_FOUND", "This class could not be found."}
                : !waitlistOpen(session) ? new String[] {"WAITLIST_UNAVAILABLE", "This class has no waitlist."}
                : session.booked().contains(user) ? new String[] {"ALREADY_BOOKED", "You are already booked into this class."}
                : session.waitlist().containsKey(user) ? new String[] {"ALREADY_ON_WAITLIST", "You are already on this waitlist."}
                : free(session) > 0 ? new String[] {"CLASS_NOT_FULL", "Places are open, so you can book this class."}
                : session.waitlist().size() >= number(session.template(), "waitlist") ? new String[] {"WAITLIST_FULL", "The waitlist for this class is full."}
                : null;
        if (refusal != null) {
            return reply(200, obj("status_code", refusal[0], "status_message", refusal[1]));
        }
        if (flag(session.template(), "requires_package")) {
            List<String> usable = usable(user, session);
            item = item.isEmpty() && mindbody(session) && !usable.isEmpty() ? usable.get(0) : item;
            if (!usable.contains(item)) {
                return reply(200, obj("status_code", mindbody(session) ? "PAYMENT_REQUIRED" : "PACKAGE_REQUIRED",
                        "status_message", "You need a class package to join this waitlist."));
            }
        } else {
            item = "";
        }
        session.waitlist().put(user, item);
        return reply(201, obj("message", "Added to the waitlist", "status_message", "You are number " + session.waitlist().size() + " on the waitlist."));
    }

    private Reply leaveWaitlist(Map<String, List<String>> q) {
        JsonObject gym = gym(q, "gym_id");
        String user = user(q, gym, true);
        Session session = find(q, gym);
        if (session == null || session.waitlist().remove(user) == null) {
            return reply(200, obj("status_code", "NOT_ON_WAITLIST", "status_message", "You are not on this waitlist."));
        }
        return reply(200, obj("message", "Removed from the waitlist", "status_message", "You have left the waitlist."));
    }

    // ---- replies and small helpers ----

    private static Reply reply(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static Reply ok(int status, JsonElement result) {
        return reply(status, obj("result", result));
    }

    static Reply error(int status, String code, String message) {
        return reply(status, obj("error", obj("code", code, "message", obj("en", message))));
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement element ? element
                    : value instanceof Number number ? new JsonPrimitive(number)
                    : value instanceof Boolean bool ? new JsonPrimitive(bool) : new JsonPrimitive(value.toString()));
        }
        return object;
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, source.has(key) ? source.get(key) : new JsonPrimitive(""));
        }
        return out;
    }

    private static String s(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static int number(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean contains(JsonArray array, Object value) {
        return array.asList().stream().anyMatch(element -> element.getAsString().equals(String.valueOf(value)));
    }

    private static String norm(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    private static boolean within(String date, String from, String to) {
        String day = date.length() < 10 ? date : date.substring(0, 10);
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            if (!part.isEmpty()) {
                int equals = part.indexOf('=');
                query.computeIfAbsent(decode(equals < 0 ? part : part.substring(0, equals)), key -> new ArrayList<>())
                        .add(equals < 0 ? "" : decode(part.substring(equals + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, UTF_8);
        } catch (IllegalArgumentException notEncoded) {
            return text;
        }
    }

    private static String one(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0).trim();
    }

    /** A plain 200x120 picture in a colour taken from its name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f));
        graphics.fillRect(0, 0, 200, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
