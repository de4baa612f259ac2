package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory store: named tables of rows, id counters, sessions, and the catalogue read at
 * start. Every handler runs under LOCK, so nothing here synchronizes on its own.
 */
final class Store {
    static final Object LOCK = new Object();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, List<Map<String, Object>>> TABLES = new LinkedHashMap<>();
    static final Map<String, Long> IDS = new HashMap<>();
    static final Map<String, Session> SESSIONS = new HashMap<>();
    /** Object-valued entries of the catalogue file (e.g. "config"); array entries become tables. */
    static final Map<String, Object> CATALOGUE = new LinkedHashMap<>();
    static Path uploadDir;

    private Store() {
    }

    /** Loads the catalogue: each array becomes a table of the same name, other values go to CATALOGUE. */
    @SuppressWarnings("unchecked")
    static void load(Path dataFile) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(Files.readString(dataFile, StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getValue() instanceof List) {
                for (Object row : (List<Object>) e.getValue()) table(e.getKey()).add((Map<String, Object>) row);
            } else {
                CATALOGUE.put(e.getKey(), e.getValue());
            }
        }
    }

    /** The table of that name, created empty on first use. */
    static List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Next id of a table's own counter: 1, 2, 3... */
    static long nextId(String name) {
        long id = IDS.getOrDefault(name, 0L) + 1;
        IDS.put(name, id);
        return id;
    }

    /** Adds a row to a table and returns it. */
    static Map<String, Object> insert(String name, Map<String, Object> row) {
        table(name).add(row);
        return row;
    }

    /** First row whose field equals value (compared as text), or null. */
    static Map<String, Object> find(String name, String field, Object value) {
        for (Map<String, Object> row : table(name)) {
            if (same(row.get(field), value)) return row;
        }
        return null;
    }

    /** All rows whose field equals value (compared as text). */
    static List<Map<String, Object>> findAll(String name, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(name)) {
            if (same(row.get(field), value)) out.add(row);
        }
        return out;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** The user row with that user_id, or null. */
    static Map<String, Object> user(Object userId) {
        return find("users", "user_id", userId);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> config() {
        Object c = CATALOGUE.get("config");
        return c instanceof Map ? (Map<String, Object>) c : new LinkedHashMap<>();
    }

    /** Whole years since a "yyyy-M-d" birthday; 0 when unknown. */
    static int age(Object birthday) {
        String[] ymd = String.valueOf(birthday).split("-");
        try {
            java.time.LocalDate born = java.time.LocalDate.of(Integer.parseInt(ymd[0].trim()), Integer.parseInt(ymd[1].trim()),
                    Integer.parseInt(ymd[2].trim()));
            return java.time.Period.between(born, java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Metres between two positions given as degrees (numbers or text); -1 when one is unknown. */
    static long distance(Object lat1, Object lon1, Object lat2, Object lon2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(String.valueOf(lat1)));
            double a2 = Math.toRadians(Double.parseDouble(String.valueOf(lat2)));
            double dLat = a2 - a1;
            double dLon = Math.toRadians(Double.parseDouble(String.valueOf(lon2)) - Double.parseDouble(String.valueOf(lon1)));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Current time as "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A random hex string of the given number of bytes. */
    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    static Session newSession() {
        Session s = new Session(randomHex(16));
        SESSIONS.put(s.id, s);
        return s;
    }
}
