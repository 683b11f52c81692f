// Stand-in for the app's servers and sites: the user store behind register/addUser, login/get,
// user/update and user/updatePOT. One store serves every host.
package standin;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Users {

    /** One registered user; id is what the app sends as id (its MAC address). */
    public static final class User {
        public final String id;
        public String username;
        public String password;
        public int playCount;
        public int openNumber;
        public String status = "0";
        public String useDate = LocalDate.now().toString();
        public boolean blocked;

        User(String id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();

    /** Registers a user; false when the id is already registered. */
    public synchronized boolean register(String id, String username, String password) {
        if (users.containsKey(id)) {
            return false;
        }
        users.put(id, new User(id, username, password));
        return true;
    }

    /** The user with this id, or null. */
    public synchronized User get(String id) {
        return users.get(id);
    }

    /** Blocks login for this id (login answers loginState "0"); false when unknown. */
    public synchronized boolean block(String id) {
        User user = users.get(id);
        if (user == null) {
            return false;
        }
        user.blocked = true;
        return true;
    }

    public synchronized boolean unblock(String id) {
        User user = users.get(id);
        if (user == null) {
            return false;
        }
        user.blocked = false;
        return true;
    }

    /** Sets name and password of a registered user; false when the id is unknown. */
    public synchronized boolean update(String id, String username, String password) {
        User user = users.get(id);
        if (user == null) {
            return false;
        }
        user.username = username;
        user.password = password;
        return true;
    }

    /** Stores the play and open counts; false when the id is unknown. */
    public synchronized boolean updateCounts(String id, int playCount, int openNumber) {
        User user = users.get(id);
        if (user == null) {
            return false;
        }
        user.playCount = playCount;
        user.openNumber = openNumber;
        return true;
    }

    public synchronized int size() {
        return users.size();
    }

    public synchronized void clear() {
        users.clear();
    }
}
