package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;

import com.prinozo.universal.AppRunner;

/**
 * What the tests read from (and set up in) the running server stand-in's accounts: users, tokens, validation
 * codes, profile fields, weibo links and recorded user actions. Tests that need it are skipped when an
 * external server answers instead of the in-process one.
 */
public final class Accounts {

	private Accounts() {
	}

	private static Data data() throws Exception {
		BackendServer s = AppRunner.server();
		Assume.assumeTrue("the server stand-in runs in this JVM", s != null);
		return s.data;
	}

	private static Data.User find(Data d, String name) {
		Data.User u = d.login(name);
		if (u == null) throw new AssertionError("no user " + name);
		return u;
	}

	/** A signed-up user with this name and password; with the required fields filled when complete. */
	public static void addUser(String name, String password, boolean complete) throws Exception {
		Data d = data();
		synchronized (d) {
			Data.User u = d.newUser(false);
			u.name = name;
			u.password = password;
			u.alias = "用户" + name.substring(name.length() - 4);
			if (complete) u.fields.put("3", Arrays.asList("男"));
		}
	}

	public static boolean exists(String name) throws Exception {
		Data d = data();
		synchronized (d) {
			return d.login(name) != null;
		}
	}

	public static String password(String name) throws Exception {
		Data d = data();
		synchronized (d) {
			return find(d, name).password;
		}
	}

	public static String alias(String name) throws Exception {
		Data d = data();
		synchronized (d) {
			return find(d, name).alias;
		}
	}

	/** The stored avatar ("" when none was uploaded or given). */
	public static String avatar(String name) throws Exception {
		Data d = data();
		synchronized (d) {
			return find(d, name).avatar;
		}
	}

	/** The values of profile field id, or null. */
	public static List<String> field(String name, int id) throws Exception {
		Data d = data();
		synchronized (d) {
			return find(d, name).fields.get(String.valueOf(id));
		}
	}

	/** The linked weibo account {loginName, token, tokenTimeOut}, or null. */
	public static String[] bound(String name, String provider) throws Exception {
		Data d = data();
		synchronized (d) {
			return find(d, name).bound.get(provider);
		}
	}

	/** The validation code last sent to the phone, or null. */
	public static String code(String phone) throws Exception {
		Data d = data();
		synchronized (d) {
			String[] c = d.codes.get(phone);
			return c == null ? null : c[0];
		}
	}

	/** The user name a live token belongs to ("" for a device's anonymous user), or null. */
	public static String userOf(String token) throws Exception {
		Data d = data();
		synchronized (d) {
			Data.User u = d.user(token);
			return u == null ? null : u.name;
		}
	}

	/** How many live tokens the devices' anonymous users hold. */
	public static int anonTokens() throws Exception {
		Data d = data();
		synchronized (d) {
			int n = 0;
			for (Data.Token t : d.tokens.values()) if (t.user.anon) n++;
			return n;
		}
	}

	/** Makes a token run out, as it does after its time. */
	public static void expire(String token) throws Exception {
		Data d = data();
		synchronized (d) {
			d.tokens.get(token).expires = 0;
		}
	}

	/** The contents of the actions of this type recorded on a target (an id, or its "48..." form; null: any). */
	public static List<String> actions(String target, String type) throws Exception {
		Data d = data();
		synchronized (d) {
			List<String> out = new ArrayList<String>();
			for (Data.Action a : d.actions) if ((target == null || a.target.equals(Data.canon(target))) && a.type.equals(type)) out.add(a.content);
			return out;
		}
	}
}
