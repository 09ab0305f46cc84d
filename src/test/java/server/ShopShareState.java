package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the gate-shop and share tests read of the server stand-in's state: a signed-up user, and the
 * user actions recorded.
 */
public final class ShopShareState {

	private ShopShareState() {
	}

	/** A new user with this phone and password, its profile complete (a login asks nothing more). */
	public static void user(BackendServer s, String phone, String password) {
		synchronized (s.data) {
			Data.User u = s.data.newUser(false);
			u.name = phone;
			u.password = password;
			u.alias = "用户" + phone.substring(phone.length() - 4);
			u.fields.put("3", new ArrayList<>(Arrays.asList("男")));
		}
	}

	/** "target content" of each action of this type by the user of this name (null: anyone). */
	public static List<String> actions(BackendServer s, String user, String type) {
		List<String> out = new ArrayList<>();
		synchronized (s.data) {
			for (Data.Action a : s.data.actions) {
				if (a.type.equals(type) && (user == null || user.equals(a.user.name))) {
					out.add(a.target + " " + a.content);
				}
			}
		}
		return out;
	}
}
