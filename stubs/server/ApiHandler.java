package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the backend server's JSON API (<API>/...): accounts and tokens, profile fields, user actions and
 * comments, products, cart, addresses, orders and payment, push messages and settings, the pictures pages upload.
 * Every answer is the envelope {status, statusDescription, response, tips, count, startIndex}; 2000 is success,
 * 1003 an unknown or expired token (the app logs in again and retries), 1005 a call that needs a signed-in user
 * (the app shows its login dialog).
 */
final class ApiHandler {

	private static final int OPEN = 0, TOKEN = 1, SIGNED_IN = 2;

	interface Call {
		Object run(BackendServer.Req r, String[] g, Data.User u) throws Exception;
	}

	private static final class Route {
		final String method;
		final Pattern path;
		final int level;
		final Call call;

		Route(String method, String path, int level, Call call) {
			this.method = method;
			this.path = Pattern.compile(path);
			this.level = level;
			this.call = call;
		}
	}

	private final Data d;
	private final List<Route> routes = new ArrayList<>();

	ApiHandler(Data data) {
		d = data;
		route("POST", "auth/token", OPEN, this::token);
		route("GET", "user/register/field", OPEN, (r, g, u) -> ok(fieldList(true, r.base)));
		route("POST", "user/register/complete", SIGNED_IN, this::complete);
		route("GET", "user/validcode/([^/]+)", OPEN, this::validCode);
		route("PUT", "user/password", OPEN, this::password);
		route("GET", "user/edit", SIGNED_IN, (r, g, u) -> ok(editList(u, r.base)));
		route("POST", "user/edit", SIGNED_IN, this::edit);
		route("POST", "user/(bind|unbind)", SIGNED_IN, this::bind);
		route("GET", "content/activities/user/status/([^/]+)", TOKEN, (r, g, u) -> ok(statusList(u, g[0], null)));
		route("POST", "content/user_actions/?", TOKEN, this::action);
		route("GET", "content/user_actions/user/status/?([^/]*)", TOKEN, this::userStatus);
		route("GET", "content/user_actions/target/([^/]+)", TOKEN, this::targetList);
		route("POST", "/?content/comments/user/?", SIGNED_IN, this::addComment);
		route("GET", "ec/product/category/([^/]+)", OPEN, this::category);
		route("GET", "ec/product/search", OPEN, this::productSearch);
		route("GET", "ec/product/([^/]+)", OPEN, (r, g, u) -> {
			JSONArray a = new JSONArray();
			JSONObject p = d.products.get(num(g[0]));
			if (p != null) a.add(d.product(p, r.base, false));
			return ok(a);
		});
		route("POST", "ec/shoppingCar", SIGNED_IN, this::addToCart);
		route("GET", "ec/shoppingCar/user/([^/]+)", SIGNED_IN, (r, g, u) -> {
			JSONArray a = new JSONArray();
			for (Data.CartLine l : d.cart) if (l.user == u) a.add(0, line(l, r.base));
			return ok(a);
		});
		route("(PUT|DELETE)", "ec/shoppingCar/([^/]+)", SIGNED_IN, this::changeCart);
		route("GET", "ec/address/user/([^/]+)", SIGNED_IN, (r, g, u) -> {
			String[] a = d.addresses.get(u.id);
			return a == null ? env(1000, "", "no address yet")
					: ok(new JSONObject().fluentPut("addressLine", a[0]).fluentPut("title", a[1]).fluentPut("phoneNumber", a[2]));
		});
		route("POST", "ec/order", SIGNED_IN, this::order);
		route("GET", "ec/order/user/([^/]+)", SIGNED_IN, this::orderList);
		route("GET", "ec/pay/order/([^/]+)", SIGNED_IN, this::payStatus);
		route("PUT", "push/message/read", TOKEN, (r, g, u) -> ok(String.valueOf(d.pushRead.add(r.p("userMessageId")))));
		route("(GET|POST)", "push/setting/user/([^/]+)", TOKEN, this::pushSetting);
		route("(GET|DELETE)", "push/message/user/([^/]+)", TOKEN, this::pushMessages);
		// a page's picture upload through the app's JS bridge: the raw PNG bytes; the reply becomes a JS argument
		route("POST", "upload/picture", OPEN, (r, g, u) -> ok(Data.abs(r.base, d.upload(r.body, "png"))));
	}

	private void route(String method, String path, int level, Call call) {
		routes.add(new Route(method, path, level, call));
	}

	void handle(BackendServer.Req r) throws Exception {
		String path = r.path.substring("/api/".length());
		for (Route route : routes) {
			Matcher m = route.path.matcher(path);
			if (!r.method.matches(route.method) || !m.matches()) continue;
			String[] g = new String[m.groupCount()];
			for (int i = 0; i < g.length; i++) g[i] = m.group(i + 1);
			Object reply;
			synchronized (d) {
				Data.User u = d.user(r.token());
				if (route.level >= TOKEN && u == null) reply = env(1003, "", "token expired");
				else if (route.level == SIGNED_IN && u.anon) reply = env(1005, "", "please sign in");
				else reply = route.call.run(r, route.method.startsWith("(") ? withMethod(r, g) : g, u);
			}
			r.json(reply);
			return;
		}
		r.json(env(5555, "", "unknown call " + r.method + " " + path));
	}

	private static String[] withMethod(BackendServer.Req r, String[] g) {
		String[] a = new String[g.length + 1];
		a[0] = r.method;
		System.arraycopy(g, 0, a, 1, g.length);
		return a;
	}

	static JSONObject env(int status, Object response, String desc) {
		return new JSONObject().fluentPut("status", String.valueOf(status)).fluentPut("statusDescription", desc).fluentPut("response", response).fluentPut("tips", "");
	}

	static JSONObject ok(Object response) {
		return env(2000, response, "OK");
	}

	/** A page of a list with its total: startIndex counts from 0. */
	static JSONObject page(List<?> all, int start, int count) {
		int from = Math.min(all.size(), Math.max(0, start)), to = Math.min(all.size(), from + Math.max(1, count));
		return ok(new JSONArray(new ArrayList<Object>(all.subList(from, to)))).fluentPut("count", all.size()).fluentPut("startIndex", start);
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ---- accounts

	/** auth/token: "client" gives the device its anonymous user; "password" checks name and password; others sign in with a weibo token. */
	private Object token(BackendServer.Req r, String[] g, Data.User none) {
		if (!d.appIdLong().equals(r.p("appId")) || !d.app.getString("secret").equals(r.p("appKey"))) return env(1002, "", "unknown app");
		Data.User u = null;
		String grant = r.p("grantType");
		if ("client".equals(grant)) {
			for (Data.User x : d.users.values()) if (x.anon && !r.p("deviceId").isEmpty() && x.device.equals(r.p("deviceId"))) u = x;
			if (u == null) {
				u = d.newUser(true);
				u.device = r.p("deviceId");
			}
			return ok(d.issue(u, r.base));
		}
		if ("password".equals(grant)) {
			u = d.login(r.p("username"));
			if (u == null || u.password.isEmpty() || !u.password.equals(r.p("password"))) return env(1006, "", "wrong user name or password");
		} else {
			String provider = r.p("loginType"), id = r.p("username").isEmpty() ? r.p("token") : r.p("username");
			if (!provider.matches("T_SINA|T_TENCENT") || id.isEmpty()) return env(1016, "", "unknown weibo login");
			u = d.weibo(provider, id);
			if (u == null) u = d.login(provider + ":" + id);
			if (u == null) {
				u = d.newUser(false);
				u.name = provider + ":" + id;
				u.alias = r.p("userAliasName");
				u.avatar = r.p("userAvatar");
				u.provider = provider;
				u.bound.put(provider, new String[] {id, r.p("token"), r.p("tokenTimeOut")});
			}
		}
		return env(d.needsFields(u) ? 2001 : 2000, d.issue(u, r.base), "OK");
	}

	private Object validCode(BackendServer.Req r, String[] g, Data.User u) {
		if (!g[0].matches("1\\d{10}")) return env(1012, "", "bad phone").fluentPut("tips", "请输入正确的手机号码");
		// stands in for the SMS gateway: the code is logged and, for whoever drives the app, also sent back
		return ok(d.validCode(g[0])).fluentPut("tips", "验证码已发送");
	}

	/** PUT user/password: registers the phone or resets its password, given the code sent to it, and signs in. */
	private Object password(BackendServer.Req r, String[] g, Data.User none) {
		String phone = r.p("username");
		if (!d.checkCode(phone, r.p("validCode"))) return env(1009, "", "wrong validation code");
		if (r.p("password").length() < 6) return env(1012, "", "password too short").fluentPut("tips", "密码至少6位");
		Data.User u = d.login(phone);
		if (u == null) {
			u = d.newUser(false);
			u.name = phone;
			u.alias = "用户" + phone.substring(phone.length() - 4);
		}
		u.password = r.p("password");
		return env(d.needsFields(u) ? 2001 : 2000, d.issue(u, r.base), "OK");
	}

	private Object complete(BackendServer.Req r, String[] g, Data.User u) {
		if (!r.p("userAliasName").trim().isEmpty()) u.alias = r.p("userAliasName").trim();
		d.setFields(u, r.p("fieldValues"));
		saveAvatar(r, u);
		return ok("true");
	}

	private void saveAvatar(BackendServer.Req r, Data.User u) {
		List<byte[]> f = r.files.get("userAvatar");
		if (f != null && !f.isEmpty() && f.get(f.size() - 1).length > 0) u.avatar = d.upload(f.get(f.size() - 1), "jpg");
	}

	/** The profile fields: for registration with their mask as an object, for editing with mask and values as JSON text. */
	private JSONArray fieldList(boolean register, String base) {
		JSONArray a = new JSONArray();
		for (Object o : d.fields) {
			JSONObject f = (JSONObject) o;
			if (register && !f.getBooleanValue("register")) continue;
			JSONObject mask = new JSONObject().fluentPut("required", f.getBooleanValue("required"))
					.fluentPut("optionValues", f.containsKey("options") ? f.getJSONArray("options") : new JSONArray());
			if (f.containsKey("images")) {
				JSONArray imgs = new JSONArray();
				for (Object i : f.getJSONArray("images")) imgs.add(Data.abs(base, (String) i));
				mask.put("optionImageUrls", imgs);
			}
			a.add(new JSONObject().fluentPut("id", f.getString("id")).fluentPut("name", f.getString("name")).fluentPut("aliasName", f.getString("aliasName"))
					.fluentPut("metaType", f.getString("metaType")).fluentPut("mask", register ? mask : mask.toJSONString()));
		}
		return a;
	}

	private JSONArray editList(Data.User u, String base) {
		JSONArray a = fieldList(false, base);
		for (int i = 0; i < a.size(); i++) a.getJSONObject(i).put("values", JSON.toJSONString(d.values(u, d.fields.getJSONObject(i), base)));
		return a;
	}

	private Object edit(BackendServer.Req r, String[] g, Data.User u) {
		d.setFields(u, r.p("fieldValues"));
		saveAvatar(r, u);
		return ok("true");
	}

	private Object bind(BackendServer.Req r, String[] g, Data.User u) {
		String provider = r.p("provider");
		if (!provider.matches("T_SINA|T_TENCENT")) return ok("false");
		if ("bind".equals(g[0])) {
			// the weibo account must come with its sign-in (name and token)
			if (r.p("loginName").isEmpty() || r.p("token").isEmpty()) return ok("false");
			u.bound.put(provider, new String[] {r.p("loginName"), r.p("token"), r.p("tokenTimeOut")});
			if (u.avatar.isEmpty() && r.p("avatar").startsWith("http")) u.avatar = r.p("avatar");
		} else {
			u.bound.remove(provider);
		}
		return ok("true");
	}

	// ---- user actions and comments

	private static final List<String> ACTIONS = Arrays.asList("ACTIVITIES_FAV", "EC_FAVORITE", "ACTIVITIES_JOIN", "EC_ORDER_ADD",
			"ACTIVITIES_SHARE", "ACTIVITIES_FORWARD", "COMMENTS_LIKE");

	private static final List<String> ACTION_NAMES = Arrays.asList("收藏", "收藏", "参加", "下单", "分享", "转发", "赞");

	/**
	 * Records an action; "true" when new, "false" when this user had already done it, with a tip saying which (the
	 * app shows it, and the product page marks its favourite by it). Sharing needs no sign-in.
	 */
	private Object action(BackendServer.Req r, String[] g, Data.User u) {
		String type = r.p("actionType"), target = r.p("targetId");
		if (!ACTIONS.contains(type) || target.isEmpty()) return env(1000, "", "unknown action");
		if (u.anon && !type.equals("ACTIVITIES_SHARE")) return env(1005, "", "please sign in");
		String content = type.equals("ACTIVITIES_SHARE") ? r.p("provider") + ":" + r.p("content") : r.p("content");
		boolean added = d.act(u, target, type, content);
		String name = ACTION_NAMES.get(ACTIONS.indexOf(type));
		return ok(String.valueOf(added)).fluentPut("tips", added ? name + "成功" : "你已经" + name + "过了");
	}

	/** [{"actionType"}...] of this user on the target, optionally only the given types. */
	private JSONArray statusList(Data.User u, String target, List<String> types) {
		JSONArray a = new JSONArray();
		List<String> seen = new ArrayList<>();
		for (Data.Action x : d.actions) {
			if (x.user == u && x.target.equals(Data.canon(target)) && (types == null || types.contains(x.type)) && !seen.contains(x.type)) {
				seen.add(x.type);
				a.add(new JSONObject().fluentPut("actionType", x.type));
			}
		}
		return a;
	}

	/** With a target: this user's actions of the given types on it. Without: the user's record of them (favourites). */
	private Object userStatus(BackendServer.Req r, String[] g, Data.User u) {
		List<String> types = Arrays.asList(r.p("actionTypes").split(","));
		if (!g[0].isEmpty()) return ok(statusList(u, g[0], types));
		Map<String, JSONObject> records = new LinkedHashMap<>();
		for (int i = d.actions.size() - 1; i >= 0; i--) {
			Data.Action x = d.actions.get(i);
			if (x.user != u || !types.contains(x.type) || records.containsKey(x.target)) continue;
			JSONObject rec = record(x.target, r.base);
			if (rec != null) records.put(x.target, rec);
		}
		return ok(new JSONArray(new ArrayList<Object>(records.values())));
	}

	/** A content, product or shop as a favourites row; type is what opens it (content detail type, 8 product, 2 web page). */
	private JSONObject record(String target, String base) {
		int id = num(target);
		JSONObject c = d.contents.get(id), p = d.products.get(id), s = d.shops.get(id);
		if (c == null && p == null && s == null) return null;
		String name = c != null ? c.getString("name") : p != null ? p.getString("title") : s.getString("name");
		String img = c != null ? Data.abs(base, Data.img(c)) : Data.abs(base, (p != null ? "/res/p" : "/res/shop") + id + "_160x120.png");
		String url = c != null ? Data.abs(base, "/page/" + id + ".html?id=" + id) : p != null ? "" : Data.abs(base, "/page/shop" + id + ".html");
		int views = c != null ? c.getIntValue("views") + d.viewCounts.getOrDefault(id, 0) : 0;
		return new JSONObject().fluentPut("contentId", target).fluentPut("contentName", name).fluentPut("contentImgUrl", img)
				.fluentPut("contentDescription", c != null ? c.getString("desc") : p != null ? p.getString("summary") : s.getString("desc"))
				.fluentPut("contentUrl", url).fluentPut("viewCount", String.valueOf(views)).fluentPut("commentCount", String.valueOf(d.count(target, "COMMENTS_ADD")))
				.fluentPut("joinCount", String.valueOf(d.count(target, "ACTIVITIES_JOIN")))
				.fluentPut("favCount", String.valueOf(d.count(target, "ACTIVITIES_FAV") + d.count(target, "EC_FAVORITE")))
				.fluentPut("type", c != null ? c.getString("detail") : p != null ? "8" : "2");
	}

	/** Comments (COMMENTS_ADD) and other actions on a target, newest first, 10 a page, with the total in count. */
	private Object targetList(BackendServer.Req r, String[] g, Data.User u) {
		List<String> types = Arrays.asList(r.p("actionTypes").isEmpty() ? new String[] {"COMMENTS_ADD"} : r.p("actionTypes").split(","));
		String target = Data.canon(g[0]);
		List<Object[]> items = new ArrayList<>();
		if (types.contains("COMMENTS_ADD")) {
			for (Data.Comment c : d.comments) if (c.parent == 0 && c.target.equals(target)) items.add(new Object[] {c.time, c.id, comment(c, r.base)});
		}
		for (Data.Action x : d.actions) {
			if (!x.target.equals(target) || !types.contains(x.type)) continue;
			items.add(new Object[] {x.time, x.id, new JSONObject().fluentPut("id", String.valueOf(x.id)).fluentPut("actionType", x.type)
					.fluentPut("content", x.content).fluentPut("createDt", x.time).fluentPut("likeCount", "0")
					.fluentPut("createUser", d.userJson(x.user, r.base)).fluentPut("resources", new JSONArray()).fluentPut("replies", new JSONArray())});
		}
		items.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
		List<Object> all = new ArrayList<>();
		for (Object[] i : items) all.add(i[2]);
		return page(all, r.i("startIndex", 0), 10);
	}

	private JSONObject comment(Data.Comment c, String base) {
		JSONArray res = new JSONArray();
		for (String img : c.images) {
			res.add(new JSONObject().fluentPut("id", img).fluentPut("title", "").fluentPut("mediaUrl", Data.abs(base, img)).fluentPut("thumbImage", Data.abs(base, img))
					.fluentPut("mediaType", "IMAGE").fluentPut("createDt", c.time).fluentPut("createUser", d.userJson(c.user, base)));
		}
		return new JSONObject().fluentPut("id", String.valueOf(c.id)).fluentPut("actionType", "COMMENTS_ADD").fluentPut("content", c.content)
				.fluentPut("createDt", c.time).fluentPut("likeCount", String.valueOf(d.count(String.valueOf(c.id), "COMMENTS_LIKE")))
				.fluentPut("createUser", d.userJson(c.user, base)).fluentPut("createBy", String.valueOf(c.user.id)).fluentPut("parentId", String.valueOf(c.parent))
				.fluentPut("resources", res).fluentPut("replies", replies(c.id, base)).fluentPut("replyCount", String.valueOf(replies(c.id, base).size()));
	}

	private JSONArray replies(int parent, String base) {
		JSONArray a = new JSONArray();
		for (Data.Comment c : d.comments) {
			if (c.parent == parent) {
				a.add(new JSONObject().fluentPut("id", String.valueOf(c.id)).fluentPut("content", c.content).fluentPut("createBy", c.user.alias)
						.fluentPut("createUser", d.userJson(c.user, base)).fluentPut("replies", replies(c.id, base)));
			}
		}
		return a;
	}

	/** A comment on targetId (parentId 0) or a reply to comment parentId, with the uploaded pictures. */
	private Object addComment(BackendServer.Req r, String[] g, Data.User u) {
		String text = r.p("content").trim();
		int parent = Math.max(0, num(r.p("parentId")));
		if (text.isEmpty() && r.files.isEmpty()) return env(1000, "", "empty comment");
		if (parent != 0 && d.findComment(parent) == null) return env(1000, "", "no such comment");
		Data.Comment c = d.comment(u, parent != 0 ? d.findComment(parent).target : r.p("targetId"), parent, text);
		for (List<byte[]> l : r.files.values()) for (byte[] b : l) if (b.length > 0) c.images.add(d.upload(b, "jpg"));
		return ok("true");
	}

	// ---- products, cart, orders

	private Object category(BackendServer.Req r, String[] g, Data.User u) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : d.products.values()) if (p.getString("cat").equals(g[0])) l.add(p);
		l.sort((a, b) -> b.getIntValue("sort") - a.getIntValue("sort"));
		List<Object> out = new ArrayList<>();
		for (JSONObject p : l) out.add(d.product(p, r.base, false));
		return page(out, r.i("startIndex", 0), r.i("count", 10));
	}

	private Object productSearch(BackendServer.Req r, String[] g, Data.User u) {
		List<Object> out = new ArrayList<>();
		for (JSONObject p : d.products.values()) {
			if ((p.getString("title") + p.getString("summary")).contains(r.p("keyWord").trim())) out.add(d.product(p, r.base, false));
		}
		return page(out, r.i("startIndex", 0), r.i("count", 10));
	}

	private JSONObject line(Data.CartLine l, String base) {
		return new JSONObject().fluentPut("shoppingCarId", String.valueOf(l.id)).fluentPut("appId", d.appIdLong()).fluentPut("quantity", String.valueOf(l.quantity))
				.fluentPut("note", l.note).fluentPut("product", d.product(l.product, base, true));
	}

	private Object addToCart(BackendServer.Req r, String[] g, Data.User u) {
		JSONObject p = d.products.get(num(r.p("productId")));
		if (p == null) return env(1000, "", "no such product");
		int q = Math.max(1, r.i("quantity", 1));
		for (Data.CartLine l : d.cart) {
			if (l.user == u && l.product == p) {
				l.quantity += q;
				return ok(line(l, r.base));
			}
		}
		Data.CartLine l = new Data.CartLine();
		l.id = d.next();
		l.user = u;
		l.product = p;
		l.quantity = q;
		l.note = r.p(" note").isEmpty() ? r.p("note") : r.p(" note");
		d.cart.add(l);
		return ok(line(l, r.base));
	}

	private Object changeCart(BackendServer.Req r, String[] g, Data.User u) {
		for (Data.CartLine l : d.cart) {
			if (l.user != u || l.id != num(g[1])) continue;
			if ("DELETE".equals(g[0])) {
				d.cart.remove(l);
			} else {
				if (!r.p("quantity").isEmpty()) l.quantity = Math.max(1, r.i("quantity", l.quantity));
				if (r.form.containsKey("note")) l.note = r.p("note");
			}
			return ok("true");
		}
		return env(1000, "", "no such cart line");
	}

	/** Turns the given cart lines into one order; online orders get a payment page, points orders are paid at once. */
	private Object order(BackendServer.Req r, String[] g, Data.User u) {
		Data.Order o = new Data.Order();
		for (String id : r.p("shoppingCarId").split(",")) {
			for (Data.CartLine l : d.cart) if (l.user == u && l.id == num(id)) o.lines.add(l);
		}
		if (o.lines.isEmpty()) return env(1000, "", "no cart lines");
		o.id = d.next();
		o.user = u;
		o.sn = "1512" + o.time.substring(0, 10).replace("-", "") + o.id;
		o.paymentType = r.p("paymentType").isEmpty() ? o.lines.get(0).product.getString("paymentType") : r.p("paymentType");
		o.note = r.p("note");
		o.title = r.p("title");
		o.phone = r.p("phoneNumber");
		o.address = r.p("addressLine");
		for (Data.CartLine l : o.lines) {
			o.total += Double.parseDouble(l.product.getString("price")) * l.quantity;
			o.real |= l.product.getBooleanValue("real");
		}
		d.cart.removeAll(o.lines);
		d.orders.add(o);
		if (!o.address.isEmpty()) d.addresses.put(u.id, new String[] {o.address, o.title, o.phone});
		JSONObject res = new JSONObject().fluentPut("orderId", String.valueOf(o.id)).fluentPut("orderSn", o.sn).fluentPut("paymentType", o.paymentType)
				.fluentPut("totalPrice", Data.money(o));
		if ("1".equals(o.paymentType)) {
			res.fluentPut("status", "2000").fluentPut("statusDescription", "订单已提交，请支付").fluentPut("alipayURL", r.base + "/pay/" + o.id + ".html");
		} else if ("9".equals(o.paymentType)) {
			boolean paid = d.pay(o);
			res.fluentPut("status", paid ? "2000" : "1016").fluentPut("statusDescription", paid ? "兑换成功，剩余积分" + u.points : "积分余额不足");
		} else {
			res.fluentPut("status", "2000").fluentPut("statusDescription", "下单成功，货到付款");
		}
		return ok(new JSONArray(Collections.singletonList(res)));
	}

	/** The user's orders: type 1 unpaid, 2 paid and under way, 3 done, otherwise all; or the one with orderSn. */
	private Object orderList(BackendServer.Req r, String[] g, Data.User u) {
		int type = r.i("type", 0);
		List<Object> out = new ArrayList<>();
		for (int i = d.orders.size() - 1; i >= 0; i--) {
			Data.Order o = d.orders.get(i);
			if (o.user != u || !r.p("orderSn").isEmpty() && !r.p("orderSn").equals(o.sn)) continue;
			if (type == 1 && o.payStatus != 0 || type == 2 && (o.payStatus == 0 || o.orderStatus == 5) || type == 3 && o.orderStatus != 5) continue;
			JSONArray lines = new JSONArray();
			for (Data.CartLine l : o.lines) {
				lines.add(new JSONObject().fluentPut("product", d.product(l.product, r.base, true)).fluentPut("quantity", String.valueOf(l.quantity))
						.fluentPut("price", l.product.getString("price")));
			}
			out.add(new JSONObject().fluentPut("orderId", String.valueOf(o.id)).fluentPut("orderSn", o.sn).fluentPut("totalPrice", Data.money(o))
					.fluentPut("paymentType", o.paymentType).fluentPut("payStatus", String.valueOf(o.payStatus)).fluentPut("orderStatus", String.valueOf(o.orderStatus))
					.fluentPut("createDt", o.time).fluentPut("note", o.note).fluentPut("orderDetails", lines));
		}
		return page(out, r.i("startIndex", 0), r.i("count", 10));
	}

	/** Payment state of an order; an unpaid points order is paid here (1016 when the points do not suffice). */
	private Object payStatus(BackendServer.Req r, String[] g, Data.User u) {
		Data.Order o = d.order(num(g[0]));
		if (o == null || o.user != u) return env(1000, "", "no such order");
		if ("9".equals(o.paymentType) && !d.pay(o)) return env(1016, "", "not enough points");
		boolean paid = o.payStatus != 0;
		String desc = paid ? "支付成功" : "1".equals(o.paymentType) ? "等待支付" : "货到付款";
		JSONObject s = new JSONObject().fluentPut("orderId", String.valueOf(o.id)).fluentPut("orderSn", o.sn).fluentPut("payStatus", paid ? "2000" : "2001")
				.fluentPut("paymentType", o.paymentType).fluentPut("alipayURL", r.base + "/pay/" + o.id + ".html").fluentPut("statusDescription", desc)
				.fluentPut("totalPrice", Data.money(o)).fluentPut("fromWhere", "orderdetail");
		return ok(new JSONArray(Collections.singletonList(s)));
	}

	// ---- push

	private Object pushSetting(BackendServer.Req r, String[] g, Data.User u) {
		String[] s = d.pushSettings.getOrDefault(u.id, new String[] {"1", "8", "22"});
		if ("POST".equals(g[0])) {
			int from = r.i("acceptStartTime", -1), to = r.i("acceptEndTime", -1);
			if (from < 0 || from > 24 || to < 0 || to > 24) return env(1000, "", "bad hours");
			s = new String[] {"0".equals(r.p("isAccept")) ? "0" : "1", String.valueOf(from), String.valueOf(to)};
			d.pushSettings.put(u.id, s);
		}
		return ok(new JSONObject().fluentPut("isAccept", s[0]).fluentPut("acceptStartTime", s[1]).fluentPut("acceptEndTime", s[2]));
	}

	/** GET: the messages for this user (none while they are switched off), newest first; DELETE clears them. */
	private Object pushMessages(BackendServer.Req r, String[] g, Data.User u) {
		List<Object> out = new ArrayList<>();
		for (int i = d.push.size() - 1; i >= 0; i--) {
			JSONObject m = d.push.getJSONObject(i);
			String umid = u.id + "-" + m.getString("id");
			if ("DELETE".equals(g[0])) d.pushCleared.add(umid);
			if (d.pushCleared.contains(umid)) continue;
			JSONArray body = new JSONArray();
			for (Object b : m.getJSONArray("body")) {
				JSONArray t = (JSONArray) b;
				body.add(new JSONObject().fluentPut("type", t.getString(0)).fluentPut("value", "TXT".equals(t.getString(0)) ? t.getString(1) : Data.abs(r.base, t.getString(1))));
			}
			out.add(new JSONObject().fluentPut("appId", d.appIdLong()).fluentPut("userMessageId", umid).fluentPut("messageId", m.getString("id"))
					.fluentPut("icon", Data.abs(r.base, "/res/push" + m.getString("id") + "_48x48.png")).fluentPut("title", m.getString("title"))
					.fluentPut("summary", m.getString("summary")).fluentPut("startTime", m.getString("time")).fluentPut("intervalTime", m.getString("interval"))
					.fluentPut("body", body).fluentPut("messageStatus", d.pushRead.contains(umid) ? "1" : "0"));
		}
		if ("DELETE".equals(g[0])) return ok("true");
		if ("0".equals(d.pushSettings.getOrDefault(u.id, new String[] {"1"})[0])) out.clear();
		int start = r.i("startIndex", 0);
		JSONObject p = page(out, start, r.i("count", 20));
		return p.fluentPut("nextIndex", start + ((JSONArray) p.get("response")).size());
	}
}
