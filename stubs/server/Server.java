/*
 * Stand-in replacement of the app's REST server, for runs and tests. A plain in-memory server on
 * the JDK's HttpServer, on 127.0.0.1, that answers every endpoint of
 * com.belneza.sikil.webservices.API under "/api/" (accounts with passwords and access tokens,
 * profiles and photos, cards, sending, accepting and rejecting cards, contacts, reports, chat
 * messages, nearby users, search). Its photos are served back under "/resize/" and
 * "/blur-resize/", unresized, and "/terms-and-conditions", "/privacy-policy" and "/about-us" are
 * short HTML pages. Point the app at it with the system property
 * sikil.base_url=http://127.0.0.1:PORT/ ; on its own: java -cp <classes>:<gson> server.Server [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    /**
     * Users whose last sent position lies within this many kilometres show as nearby.
     */
    public static final double NEARBY_RADIUS_KM = 10;
    /**
     * Card fields as createCard and editCard send them; personal_address is answered as address.
     */
    private static final String[] CARD_FIELDS = {"name", "label", "subtext", "personal_phone", "home_phone", "email",
            "personal_address", "business_email", "business_office", "business_work", "business_fax", "youtube_link",
            "facebook_link", "google_link", "twitter_link", "instagram_link", "tumblr_link", "snapchat_link",
            "flickr_link", "designation"};
    private static final Pattern PART_NAME = Pattern.compile("(?<![\\w-])name=\"([^\"]*)\"");
    private static final Gson GSON = new Gson();

    private static class Account {
        int id;
        String email, password, firstname = "", lastname = "", gender = "", dob = "0000-00-00", designation = "",
                address = "", country = "", profilePic = "", regId = "";
        Double latitude, longitude;
        final Set<Integer> reported = new LinkedHashSet<>();
        /** Per other user: the id of the last message of a chat this user deleted. */
        final Map<Integer, Integer> chatDeletedUpTo = new HashMap<>();
    }

    private static class Card {
        int id, owner, type;
        boolean deleted;
        final Map<String, String> fields = new LinkedHashMap<>();
    }

    /** One card sent to one user: status 0 waits, 1 accepted, 2 rejected. */
    private static class Sending {
        int id, card, from, to, status;
    }

    private static class Message {
        int id, from, to;
        String text;
        final long at = System.currentTimeMillis();
    }

    // Ids count from 1 in each list; cards, sendings and messages are never removed.
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final List<Sending> sendings = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> contacts = new HashSet<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<String> contactUsMessages = new ArrayList<>();
    private final HttpServer http;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The default executor handles one exchange at a time, so the state needs no locks.
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server with empty state; port 0 takes any free port.
     */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getPort() + "/  (run the app with -Dsikil.base_url=<this URL>)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readPairs(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))
                readPairs(new String(body, StandardCharsets.US_ASCII), params);
            readMultipart(contentType, body, params, files);
            Object answer = path.startsWith("/api/") ? answer(path.substring(5), params, files) : null;
            String[] segments = path.split("/");
            if (answer != null) {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/(blur-)?resize/.+") && photos.containsKey(segments[2])) {
                type = "image/jpeg";
                out = photos.get(segments[2]);
            } else if (page(path) != null) {
                type = "text/html; charset=utf-8";
                out = ("<html><body><h1>" + page(path) + "</h1><p>The " + page(path) + " page of the server stand-in.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                out = GSON.toJson(reply(0, "Not found: " + path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 400;
            out = GSON.toJson(reply(0, "Bad request: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /**
     * The name of the web page at this path, or null.
     */
    private static String page(String path) {
        switch (path) {
            case "/terms-and-conditions":
                return "Terms and Conditions";
            case "/privacy-policy":
                return "Privacy Policy";
            case "/about-us":
                return "About Us";
            default:
                return null;
        }
    }

    /**
     * The answer to one API path (without "/api/"), or null for an unknown path.
     */
    private Object answer(String path, Map<String, String> q, Map<String, byte[]> files) {
        if (path.equals("signup")) {
            String email = q.getOrDefault("email", "").trim();
            if (email.isEmpty() || q.getOrDefault("password", "").isEmpty())
                return reply(0, "Email and password are required");
            if (byEmail(email) != null) return reply(0, "This email is already registered");
            Account a = new Account();
            a.id = accounts.size() + 1;
            a.email = email;
            a.password = q.get("password");
            accounts.put(a.id, a);
            setProfile(a, q, files);
            return logIn(a, "Registered successfully");
        }
        if (path.equals("login")) {
            Account a = byEmail(q.get("email"));
            if (a == null || !a.password.equals(q.get("password"))) return reply(0, "Wrong email or password");
            return logIn(a, "Logged in");
        }
        if (path.equals("forgot-password")) {
            Account a = byEmail(q.get("email"));
            return a == null ? reply(0, "No account is registered with this email")
                    : reply(1, "Instructions to reset your password were sent to " + a.email);
        }
        final Account me = tokens.get(q.get("access_token"));
        if (me == null) return reply(0, "Your session has expired, please log in again");
        String digits = path.replaceAll("\\D", "");
        int id = digits.isEmpty() ? 0 : number(digits);
        Account other = accounts.get(id);
        List<Object> list = new ArrayList<>();
        switch (path.replaceAll("\\d+", "{id}")) {
            case "logout":
                tokens.remove(q.get("access_token"));
                return reply(1, "Logged out");
            case "users/set-regid":
                me.regId = q.getOrDefault("reg_id", "");
                return reply(1, "Registration id saved");
            case "user-profile":
                return reply(1, "", "profile", profile(me, me));
            case "edit-profile":
                setProfile(me, q, files);
                return reply(1, "Profile updated", "profile", profile(me, me));
            case "change-password":
                if (!me.password.equals(q.get("old_password"))) return reply(0, "The old password is wrong");
                me.password = q.getOrDefault("new_password", "");
                return reply(1, "Password changed");
            case "contact-us":
                if (q.getOrDefault("content", "").trim().isEmpty()) return reply(0, "Please write your message");
                contactUsMessages.add(me.email + ": " + q.get("content"));
                return reply(1, "Thank you, your message was sent");
            case "search":
                String search = q.getOrDefault("search", "").trim().toLowerCase(Locale.US);
                for (Account a : accounts.values()) {
                    if (a != me && !me.reported.contains(a.id) && fullName(a).toLowerCase(Locale.US).contains(search))
                        list.add(user(a));
                }
                return reply(1, list.size() + " users found", "profile", list);
            case "android/nearby-users":
                me.latitude = Double.valueOf(q.get("latitude"));
                me.longitude = Double.valueOf(q.get("longitude"));
                List<Account> near = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if (a != me && a.latitude != null && a.longitude != null && !me.reported.contains(a.id)
                            && km(me, a) <= NEARBY_RADIUS_KM) near.add(a);
                }
                near.sort(Comparator.comparingDouble(a -> km(me, a)));
                for (Account a : near) list.add(user(a));
                return reply(1, list.size() + " users nearby", "profile", list);
            case "report-list":
                for (int reported : me.reported) list.add(user(accounts.get(reported)));
                return reply(1, "", "list", list);
            case "user/{id}/report":
                if (other == null || other == me) return reply(0, "No such user");
                if ("1".equals(q.get("flag"))) {
                    me.reported.add(id);
                    return reply(1, "User reported");
                }
                if ("2".equals(q.get("flag"))) {
                    me.reported.remove(id);
                    return reply(1, "User unblocked");
                }
                return reply(0, "Unknown flag");
            case "user/contacts_and_chats_list":
                if ("1".equals(q.get("action"))) {
                    // Chats: the last message with each user, newest first.
                    Set<Integer> seen = new HashSet<>();
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        Message m = messages.get(i);
                        int with = m.from == me.id ? m.to : m.from;
                        if ((m.from == me.id || m.to == me.id) && m.id > me.chatDeletedUpTo.getOrDefault(with, 0)
                                && !me.reported.contains(with) && seen.add(with))
                            list.add(contact(accounts.get(with), m.text, since(m.at)));
                    }
                } else {
                    for (Account a : accounts.values()) {
                        if (isContact(me, a) && !me.reported.contains(a.id)) list.add(contact(a, "", ""));
                    }
                }
                return reply(1, "", "data", list);
            case "users/{id}/delete":
                if (other == null || !contacts.remove(pair(me.id, id))) return reply(0, "This user is not your contact");
                return reply(1, "Contact deleted");
            case "android/delete-chat":
                if (!accounts.containsKey(number(q.get("contact_id")))) return reply(0, "No such user");
                me.chatDeletedUpTo.put(number(q.get("contact_id")), messages.size());
                return reply(1, "Chat deleted");
            case "user/profile/{id}":
                if (other == null) return reply(0, "No such user");
                return reply(1, "", "profile", profile(other, me), "received_cards", acceptedCards(me, other));
            case "cards/received/{id}":
                if (other == null) return reply(0, "No such user");
                return reply(1, "", "data", acceptedCards(me, other));
            case "all-cards":
                // Card type "3" asks for the custom cards, any other for the preset ones (0, 1, 2).
                for (Card c : cards.values()) {
                    if (c.owner == me.id && !c.deleted && (c.type == 3) == "3".equals(q.get("card_type")))
                        list.add(card(c, null));
                }
                return reply(1, "", "data", list);
            case "received-cards":
                return reply(1, "", "data", waitingCards(me));
            case "new-card":
            case "edit-cards":
                Card c = path.equals("new-card") ? new Card() : cards.get(number(q.get("new_card_id")));
                if (c == null || c.deleted || (c.owner != 0 && c.owner != me.id)) return reply(0, "No such card");
                int cardType = number(q.get("type"));
                if (cardType < 0 || cardType > 3) return reply(0, "Unknown card type");
                for (Card mine : cards.values()) {
                    if (mine != c && cardType < 3 && mine.owner == me.id && !mine.deleted && mine.type == cardType)
                        return reply(0, "You already have a card of this type");
                }
                if (c.owner == 0) {
                    c.id = cards.size() + 1;
                    c.owner = me.id;
                    cards.put(c.id, c);
                }
                c.type = cardType;
                for (String field : CARD_FIELDS) {
                    c.fields.put(field.equals("personal_address") ? "address" : field, q.getOrDefault(field, ""));
                }
                return reply(1, path.equals("new-card") ? "Card created" : "Card saved");
            case "card/{id}/delete":
                Card deleted = cards.get(id);
                if (deleted == null || deleted.deleted || deleted.owner != me.id) return reply(0, "No such card");
                deleted.deleted = true;
                return reply(1, "Card deleted");
            case "add-recipients":
                Card sent = cards.get(number(q.get("new_card_id")));
                if (sent == null || sent.deleted || sent.owner != me.id) return reply(0, "No such card");
                for (JsonElement to : new JsonParser().parse(q.getOrDefault("sent_to", "[]")).getAsJsonArray()) {
                    Account recipient = accounts.get(to.getAsInt());
                    if (recipient == null || recipient == me) continue;
                    Sending s = new Sending();
                    s.id = sendings.size() + 1;
                    s.card = sent.id;
                    s.from = me.id;
                    s.to = recipient.id;
                    sendings.add(s);
                    list.add(s);
                }
                return list.isEmpty() ? reply(0, "No such recipients") : reply(1, "Card sent to " + list.size() + " user(s)");
            case "accept-reject":
                int sendingId = number(q.get("send_card_id"));
                Sending s = sendingId > 0 && sendingId <= sendings.size() ? sendings.get(sendingId - 1) : null;
                if (s == null || s.to != me.id || s.status != 0) return reply(0, "No such received card");
                if (!"1".equals(q.get("status")) && !"2".equals(q.get("status"))) return reply(0, "Unknown status");
                s.status = number(q.get("status"));
                if (s.status == 1) contacts.add(pair(s.from, s.to));
                return reply(1, s.status == 1 ? "Card accepted" : "Card rejected", "data", waitingCards(me));
            case "android/{id}/messages":
                if (other == null || !isContact(me, other)) return reply(2, "You can chat only with your contacts");
                // Messages after msg_id (and after a deleted chat); the cursor is the last one's id.
                int cursor = number(q.get("msg_id"));
                int after = Math.max(cursor, me.chatDeletedUpTo.getOrDefault(id, 0));
                TimeZone zone = TimeZone.getTimeZone(q.getOrDefault("timezone", "UTC"));
                for (Message m : messages) {
                    if (m.id > after && (m.from == me.id && m.to == id || m.from == id && m.to == me.id)) {
                        list.add(message(m, zone));
                        cursor = m.id;
                    }
                }
                return reply(1, "", "timestamp", cursor, "messages", list);
            case "android/send-message":
                // The part "message" holds a JSON array of {"id": local id, "message": text}.
                Account to = accounts.get(number(q.get("contact_id")));
                if (to == null || !isContact(me, to)) return reply(2, "You can chat only with your contacts");
                for (JsonElement text : new JsonParser().parse(q.getOrDefault("message", "[]")).getAsJsonArray()) {
                    Message m = new Message();
                    m.id = messages.size() + 1;
                    m.from = me.id;
                    m.to = to.id;
                    m.text = text.getAsJsonObject().get("message").getAsString();
                    messages.add(m);
                }
                return reply(1, "Message sent", "timestamp", messages.size());
        }
        return null;
    }

    private Map<String, Object> logIn(Account a, String msg) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return reply(1, msg, "access_token", token, "profile", profile(a, a));
    }

    /**
     * Sets the fields that a signup or edit-profile request holds; dob "1990-7-5" is kept as
     * "1990-07-05", and a profile_pic file part becomes the user's photo.
     */
    private void setProfile(Account a, Map<String, String> q, Map<String, byte[]> files) {
        if (q.containsKey("firstname")) a.firstname = q.get("firstname").trim();
        if (q.containsKey("lastname")) a.lastname = q.get("lastname").trim();
        if (q.containsKey("gender")) a.gender = q.get("gender");
        if (q.containsKey("designation")) a.designation = q.get("designation");
        if (q.containsKey("address")) a.address = q.get("address");
        if (q.containsKey("country")) a.country = q.get("country");
        String[] dob = q.getOrDefault("dob", "").split("-");
        if (dob.length == 3)
            a.dob = String.format(Locale.US, "%04d-%02d-%02d", number(dob[0]), number(dob[1]), number(dob[2]));
        if (q.containsKey("latitude")) a.latitude = Double.valueOf(q.get("latitude"));
        if (q.containsKey("longitude")) a.longitude = Double.valueOf(q.get("longitude"));
        if (files.containsKey("profile_pic")) {
            a.profilePic = "photo_" + a.id + "_" + (photos.size() + 1) + ".jpg";
            photos.put(a.profilePic, files.get("profile_pic"));
        }
    }

    private Map<String, Object> profile(Account a, Account viewer) {
        int sent = 0, received = 0;
        for (Sending s : sendings) {
            if (s.from == a.id) sent++;
            if (s.to == a.id && s.status == 1) received++;
        }
        int age = 0;
        try {
            age = Period.between(LocalDate.parse(a.dob), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            // "0000-00-00" (no birth date) gives age 0.
        }
        return map("id", String.valueOf(a.id), "email", a.email, "firstname", a.firstname, "lastname", a.lastname,
                "profile_pic", a.profilePic, "name_initial_img", initialsImage(a), "gender", a.gender, "dob", a.dob,
                "age", age, "designation", a.designation, "address", a.address, "country", a.country,
                "sent_cards", sent, "received_cards", received, "is_contact", isContact(viewer, a) ? "1" : "0");
    }

    private Map<String, Object> user(Account a) {
        return map("id", a.id, "firstname", a.firstname, "lastname", a.lastname, "profile_pic", picture(a),
                "designation", a.designation);
    }

    private Map<String, Object> contact(Account a, String msg, String timeSince) {
        return map("id", a.id, "name", fullName(a), "profile_pic", picture(a), "designation", a.designation,
                "msg", msg, "time_since", timeSince);
    }

    private Map<String, Object> card(Card c, Sending s) {
        Map<String, Object> m = map("id", String.valueOf(c.id), "send_card_id", s == null ? "" : String.valueOf(s.id),
                "user_id", String.valueOf(c.owner), "card_type", c.type, "profile_pic", picture(accounts.get(c.owner)));
        m.putAll(c.fields);
        return m;
    }

    private static Map<String, Object> message(Message m, TimeZone zone) {
        SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm aa", Locale.US);
        date.setTimeZone(zone);
        time.setTimeZone(zone);
        return map("msg_id", m.id, "user_id", m.from, "contact_id", m.to, "message_type", 0, "is_sent", 1,
                "message", m.text, "date", date.format(new Date(m.at)), "time", time.format(new Date(m.at)));
    }

    /** Cards sent to the user that wait for accept or reject. */
    private List<Object> waitingCards(Account me) {
        List<Object> list = new ArrayList<>();
        for (Sending s : sendings) {
            if (s.to == me.id && s.status == 0) list.add(card(cards.get(s.card), s));
        }
        return list;
    }

    /** Cards that the user accepted from the other user. */
    private List<Object> acceptedCards(Account me, Account from) {
        List<Object> list = new ArrayList<>();
        for (Sending s : sendings) {
            if (s.to == me.id && s.from == from.id && s.status == 1) list.add(card(cards.get(s.card), s));
        }
        return list;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email == null ? "" : email.trim())) return a;
        }
        return null;
    }

    private boolean isContact(Account a, Account b) {
        return contacts.contains(pair(a.id, b.id));
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static String fullName(Account a) {
        return a.lastname.isEmpty() ? a.firstname : a.firstname + " " + a.lastname;
    }

    private static String initialsImage(Account a) {
        return "name_initial_" + a.id + ".png";
    }

    /** The photo, or the initials image for a user without one. */
    private static String picture(Account a) {
        return a.profilePic.isEmpty() ? initialsImage(a) : a.profilePic;
    }

    private static double km(Account a, Account b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private static String since(long at) {
        long s = (System.currentTimeMillis() - at) / 1000;
        return s < 60 ? "just now" : s < 3600 ? s / 60 + " min ago" : s < 86400 ? s / 3600 + " h ago" : s / 86400 + " d ago";
    }

    /** The number in s, or -1 when s is missing or no number. */
    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, Object> reply(int success, String msg, Object... more) {
        Map<String, Object> m = map("success", success, "msg", msg);
        m.putAll(map(more));
        return m;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String decode(String s) {
        try {
            // "+" stays a plus: Retrofit writes spaces as %20.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the name=value pairs of a URL query or a form body to params.
     */
    private static void readPairs(String pairs, Map<String, String> params) {
        if (pairs == null || pairs.isEmpty()) return;
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Splits a multipart body into text parts (added to params) and file parts (parts with a
     * filename). A part is named by the name="..." of its Content-Disposition header.
     */
    private static void readMultipart(String contentType, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
        if (contentType == null || !contentType.startsWith("multipart/")) return;
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            if (!name.find()) continue;
            String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headEnd).contains("filename=")) files.put(name.group(1), bytes);
            else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
