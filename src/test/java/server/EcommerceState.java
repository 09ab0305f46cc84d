package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * What the e-commerce tests read of the server stand-in's state, as plain text: a signed-up user,
 * their cart lines, orders, points and favourites.
 */
public final class EcommerceState {

	private EcommerceState() {
	}

	/** A new user with this phone and password, its profile complete (so a login asks nothing more); its id. */
	public static int user(BackendServer s, String phone, String password) {
		synchronized (s.data) {
			Data.User u = s.data.newUser(false);
			u.name = phone;
			u.password = password;
			u.alias = "用户" + phone.substring(phone.length() - 4);
			u.fields.put("3", new ArrayList<>(Arrays.asList("男")));
			return u.id;
		}
	}

	/** "productId x quantity note" per cart line of the user. */
	public static List<String> cart(BackendServer s, int user) {
		List<String> out = new ArrayList<>();
		synchronized (s.data) {
			for (Data.CartLine l : s.data.cart) {
				if (l.user.id == user) out.add(l.product.getIntValue("id") + " x" + l.quantity + " " + l.note);
			}
		}
		return out;
	}

	/** "sn type=.. paid=.. status=.. total=.. to=title/phone/address lines=ids" per order of the user, oldest first. */
	public static List<String> orders(BackendServer s, int user) {
		List<String> out = new ArrayList<>();
		synchronized (s.data) {
			for (Data.Order o : s.data.orders) {
				if (o.user.id != user) continue;
				StringBuilder ids = new StringBuilder();
				for (Data.CartLine l : o.lines) ids.append(ids.length() > 0 ? "," : "").append(l.product.getIntValue("id")).append("x").append(l.quantity);
				out.add(o.sn + " type=" + o.paymentType + " paid=" + o.payStatus + " status=" + o.orderStatus + " total=" + Data.money(o) + " to="
						+ o.title + "/" + o.phone + "/" + o.address + " lines=" + ids);
			}
		}
		return out;
	}

	public static int points(BackendServer s, int user) {
		synchronized (s.data) {
			return s.data.users.get(user).points;
		}
	}

	/** The user's actions of a type, as their targets. */
	public static List<String> actions(BackendServer s, int user, String type) {
		List<String> out = new ArrayList<>();
		synchronized (s.data) {
			for (Data.Action a : s.data.actions) if (a.user.id == user && a.type.equals(type)) out.add(a.target);
		}
		return out;
	}

	/** A product's sales, favourites and comments as the server counts them now, as its detail page shows them. */
	public static String counts(BackendServer s, int product) {
		synchronized (s.data) {
			JSONObject p = s.data.product(s.data.products.get(product), "", false);
			return "销量, " + p.getString("orderCount") + ", 收藏, " + p.getString("favCount") + ", 评论, (" + p.getString("commentCount") + ")";
		}
	}

	/** Puts a product in the user's cart. */
	public static void cartLine(BackendServer s, int user, int product, int quantity) {
		synchronized (s.data) {
			s.data.cart.add(line(s.data, user, product, quantity));
		}
	}

	/** An order of the user for one product, paid or not; its sn. */
	public static String order(BackendServer s, int user, int product, int quantity, String paymentType, boolean paid) {
		synchronized (s.data) {
			Data.Order o = new Data.Order();
			o.lines.add(line(s.data, user, product, quantity));
			o.id = s.data.next();
			o.user = o.lines.get(0).user;
			o.sn = "1512" + o.time.substring(0, 10).replace("-", "") + o.id;
			o.paymentType = paymentType;
			o.note = o.title = o.phone = o.address = "";
			o.real = o.lines.get(0).product.getBooleanValue("real");
			o.total = Double.parseDouble(o.lines.get(0).product.getString("price")) * quantity;
			s.data.orders.add(o);
			if (paid) s.data.pay(o);
			return o.sn;
		}
	}

	/** The user's last delivery address, as an earlier order leaves it. */
	public static void address(BackendServer s, int user, String line, String name, String phone) {
		synchronized (s.data) {
			s.data.addresses.put(user, new String[] {line, name, phone});
		}
	}

	private static Data.CartLine line(Data d, int user, int product, int quantity) {
		Data.CartLine l = new Data.CartLine();
		l.id = d.next();
		l.user = d.users.get(user);
		l.product = d.products.get(product);
		l.quantity = quantity;
		return l;
	}
}
