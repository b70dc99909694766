package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server stand-in's users, their sessions and each user's balances per account, which every
 * part of the stand-in reads and changes. An account is the app's account id as a string: "0" the
 * spot account, a margin market's account id, or PERPETUAL, INVEST, MARKET_MAKING. Each asset
 * holds an available and a frozen amount; every change tells the listeners (user id, account).
 */
public final class Accounts {

    public static final String SPOT = "0";
    public static final String PERPETUAL = "perpetual";
    public static final String INVEST = "invest";
    public static final String MARKET_MAKING = "amm";

    /** A registered user: sign-in names (email, mobile), password and what the account screens show. */
    public static final class User {
        public final String userId;
        public volatile String email;
        public volatile String mobile;
        public volatile String countryCode;
        public volatile String password;
        public volatile String name;
        public volatile int vipLevel;
        /** The bound authenticator's secret (base32), or null when no TOTP is bound. */
        public volatile String totpSecret;
        /** Whether a sign-in from a device not in devices asks for an email code first. */
        public volatile boolean newDeviceCheck;
        /** The device ids this user has signed in from. */
        public final Set<String> devices = ConcurrentHashMap.newKeySet();

        User(String userId) {
            this.userId = userId;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private int nextUserId = 1001;
    /** user id -> account -> asset -> {available, frozen} */
    private final Map<String, Map<String, Map<String, BigDecimal[]>>> balances = new ConcurrentHashMap<>();
    private final List<BiConsumer<String, String>> listeners = new CopyOnWriteArrayList<>();
    /** Verification codes sent and not used yet, by where they were sent (an email or a mobile). */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    // ---------------------------------------------------------------- users and sessions

    /** Registers a user with an email (or a mobile when the name has no @) and a password. */
    public synchronized User register(String accountName, String password) {
        User user = new User(String.valueOf(nextUserId++));
        if (accountName.contains("@")) {
            user.email = accountName;
        } else {
            user.mobile = accountName;
        }
        user.password = password;
        user.name = accountName.contains("@") ? accountName.substring(0, accountName.indexOf('@')) : accountName;
        users.put(user.userId, user);
        return user;
    }

    /** The user whose email or mobile is the name, or null. */
    public User find(String accountName) {
        for (User user : users.values()) {
            if (accountName != null && (accountName.equalsIgnoreCase(user.email) || accountName.equals(user.mobile))) {
                return user;
            }
        }
        return null;
    }

    public User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** Opens a new session for the user and returns its token. */
    public String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    public User userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The user of the request's session (its Authorization header), or null. */
    public User user(RecordedRequest request) {
        return userByToken(request.getHeader("Authorization"));
    }

    // ---------------------------------------------------------------- verification codes

    /** Makes a new six-digit code for an email or mobile, as sending it there does; it replaces an older one. */
    public String sendCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        return code;
    }

    /** The code last sent to the email or mobile and not used yet, or null (what the user reads there). */
    public String lastCode(String target) {
        return target == null ? null : codes.get(target);
    }

    /** Whether the code is the one sent to the target; a right code is used up. */
    public boolean takeCode(String target, String code) {
        return target != null && code != null && codes.remove(target, code);
    }

    // ---------------------------------------------------------------- balances

    public void addListener(BiConsumer<String, String> listener) {
        listeners.add(listener);
    }

    private BigDecimal[] entry(String userId, String account, String asset) {
        return balances.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(account, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(asset, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
    }

    public synchronized BigDecimal available(String userId, String account, String asset) {
        return entry(userId, account, asset)[0];
    }

    public synchronized BigDecimal frozen(String userId, String account, String asset) {
        return entry(userId, account, asset)[1];
    }

    /** The accounts the user holds anything in (or held), sorted. */
    public synchronized Set<String> accounts(String userId) {
        return new TreeSet<>(balances.getOrDefault(userId, Map.of()).keySet());
    }

    /** A copy of one account's balances: asset -> {available, frozen}, by asset name. */
    public synchronized Map<String, BigDecimal[]> balances(String userId, String account) {
        Map<String, BigDecimal[]> copy = new LinkedHashMap<>();
        new TreeSet<>(balances.getOrDefault(userId, Map.of()).getOrDefault(account, Map.of()).keySet())
                .forEach(asset -> copy.put(asset, entry(userId, account, asset).clone()));
        return copy;
    }

    /** Adds to the available amount (a deposit, a fill, a transfer in). */
    public void credit(String userId, String account, String asset, BigDecimal amount) {
        synchronized (this) {
            BigDecimal[] entry = entry(userId, account, asset);
            entry[0] = entry[0].add(amount);
        }
        changed(userId, account);
    }

    /** Takes from the available amount; false (nothing changed) when it holds less. */
    public boolean debit(String userId, String account, String asset, BigDecimal amount) {
        synchronized (this) {
            BigDecimal[] entry = entry(userId, account, asset);
            if (amount.signum() < 0 || entry[0].compareTo(amount) < 0) {
                return false;
            }
            entry[0] = entry[0].subtract(amount);
        }
        changed(userId, account);
        return true;
    }

    /** Moves from available to frozen (an order placed); false when the available amount is short. */
    public boolean freeze(String userId, String account, String asset, BigDecimal amount) {
        synchronized (this) {
            BigDecimal[] entry = entry(userId, account, asset);
            if (amount.signum() < 0 || entry[0].compareTo(amount) < 0) {
                return false;
            }
            entry[0] = entry[0].subtract(amount);
            entry[1] = entry[1].add(amount);
        }
        changed(userId, account);
        return true;
    }

    /** Moves from frozen back to available (an order cancelled); at most what is frozen. */
    public void unfreeze(String userId, String account, String asset, BigDecimal amount) {
        synchronized (this) {
            BigDecimal[] entry = entry(userId, account, asset);
            BigDecimal moved = amount.min(entry[1]);
            entry[1] = entry[1].subtract(moved);
            entry[0] = entry[0].add(moved);
        }
        changed(userId, account);
    }

    /** Takes from the frozen amount (an order filled); at most what is frozen. */
    public void spendFrozen(String userId, String account, String asset, BigDecimal amount) {
        synchronized (this) {
            BigDecimal[] entry = entry(userId, account, asset);
            entry[1] = entry[1].subtract(amount.min(entry[1]));
        }
        changed(userId, account);
    }

    /** Moves an available amount from one account to another; false when the source holds less. */
    public boolean transfer(String userId, String from, String to, String asset, BigDecimal amount) {
        synchronized (this) {
            BigDecimal[] source = entry(userId, from, asset);
            if (amount.signum() <= 0 || source[0].compareTo(amount) < 0) {
                return false;
            }
            source[0] = source[0].subtract(amount);
            BigDecimal[] target = entry(userId, to, asset);
            target[0] = target[0].add(amount);
        }
        changed(userId, from);
        changed(userId, to);
        return true;
    }

    private void changed(String userId, String account) {
        for (BiConsumer<String, String> listener : new ArrayList<>(listeners)) {
            listener.accept(userId, account);
        }
    }
}
