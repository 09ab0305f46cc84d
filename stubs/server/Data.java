package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the backend server's database. Read from the data file: the app (id, secret, update record),
 * its pages and their views, catalogues, contents, products, shops, search and profile fields, push messages and
 * seed users. Kept in memory: what clients post (users, tokens, validation codes, user actions, comments,
 * feedback, cart lines, orders, addresses, uploads, push state). Callers synchronize on the instance.
 */
final class Data {

	static final int TOKEN_SECONDS = 7200;

	final JSONObject app, columnAlias, html;
	final JSONArray searchFields, fields, push;
	final Map<Integer, JSONObject> pages = new LinkedHashMap<>(), views = new HashMap<>(), catelogs = new LinkedHashMap<>(),
			contents = new LinkedHashMap<>(), shops = new LinkedHashMap<>(), products = new LinkedHashMap<>();

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Token> tokens = new HashMap<>();
	final Map<String, String[]> codes = new HashMap<>();
	final List<Action> actions = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Feedback> feedback = new ArrayList<>();
	final List<CartLine> cart = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final Map<Integer, String[]> addresses = new HashMap<>(), pushSettings = new HashMap<>();
	final Set<String> pushRead = new HashSet<>(), pushCleared = new HashSet<>();
	final Map<Integer, Integer> viewCounts = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private int seq = 100;

	static final class User {
		int id, points;
		boolean anon;
		String name = "", password = "", alias = "", avatar = "", provider = "", device = "", created = now();
		final Map<String, List<String>> fields = new LinkedHashMap<>();
		/** Linked weibo accounts: provider -> {loginName, token, tokenTimeOut}. */
		final Map<String, String[]> bound = new LinkedHashMap<>();
	}

	static final class Token {
		User user;
		long expires;
	}

	static final class Action {
		int id;
		User user;
		String target, type, content, time = now();
	}

	static final class Comment {
		int id, parent;
		User user;
		String target, content, time = now();
		final List<String> images = new ArrayList<>();
	}

	static final class Feedback {
		int id;
		User user;
		String name, content;
		final List<String> replies = new ArrayList<>();
	}

	static final class CartLine {
		int id, quantity;
		User user;
		JSONObject product;
		String note = "", time = now();
	}

	static final class Order {
		int id, payStatus, orderStatus = 1;
		User user;
		String sn, paymentType, note, title, phone, address, time = now();
		boolean real;
		double total;
		final List<CartLine> lines = new ArrayList<>();
	}

	Data(String file) throws IOException {
		JSONObject d = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		app = d.getJSONObject("app");
		columnAlias = d.getJSONObject("columnAlias");
		html = d.getJSONObject("html");
		searchFields = d.getJSONArray("searchFields");
		fields = d.getJSONArray("fields");
		push = d.getJSONArray("push");
		index(d.getJSONArray("pages"), pages);
		for (JSONObject p : pages.values()) index(p.getJSONArray("views"), views);
		index(d.getJSONArray("catelogs"), catelogs);
		index(d.getJSONArray("contents"), contents);
		index(d.getJSONArray("shops"), shops);
		index(d.getJSONArray("products"), products);
		for (Object o : d.getJSONArray("users")) {
			JSONObject j = (JSONObject) o;
			User u = newUser(false);
			users.remove(u.id);
			u.id = j.getIntValue("id");
			seq = Math.max(seq, u.id);
			users.put(u.id, u);
			u.name = j.getString("name");
			u.password = j.getString("password");
			u.alias = j.getString("alias");
			JSONObject f = j.getJSONObject("fields");
			if (f != null) for (String k : f.keySet()) u.fields.put(k, f.getJSONArray(k).toJavaList(String.class));
		}
		for (Object o : d.getJSONArray("feedback")) {
			JSONObject j = (JSONObject) o;
			Feedback f = new Feedback();
			f.id = next();
			f.user = users.get(j.getInteger("user"));
			f.name = f.user.alias;
			f.content = j.getString("content");
			f.replies.addAll(j.getJSONArray("replies").toJavaList(String.class));
			feedback.add(f);
		}
		for (Object o : d.getJSONArray("comments")) {
			JSONObject j = (JSONObject) o;
			Comment c = comment(users.get(j.getInteger("user")), j.getString("target"), 0, j.getString("content"));
			JSONArray r = j.getJSONArray("replies");
			if (r != null) for (Object t : r) comment(c.user, c.target, c.id, (String) t);
		}
	}

	private static void index(JSONArray a, Map<Integer, JSONObject> m) {
		for (Object o : a) m.put(((JSONObject) o).getInteger("id"), (JSONObject) o);
	}

	int next() {
		return ++seq;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/** A path of ours ("/res/..") made absolute for the client that asked; other values as they are. */
	static String abs(String base, String p) {
		return p != null && p.startsWith("/") ? base + p : p == null ? "" : p;
	}

	/** "48" + id padded to 10 digits (the app's target ids) back to the id; other ids unchanged. */
	static String canon(String target) {
		return target != null && target.matches("48\\d{10}") ? String.valueOf(Long.parseLong(target.substring(2))) : String.valueOf(target).trim();
	}

	String appIdLong() {
		return "111" + String.format("%09d", app.getIntValue("id"));
	}

	// ---- users and tokens

	User newUser(boolean anon) {
		User u = new User();
		u.id = next();
		u.anon = anon;
		u.points = app.getIntValue("points");
		users.put(u.id, u);
		return u;
	}

	User login(String name) {
		for (User u : users.values()) if (!u.anon && u.name.equals(name)) return u;
		return null;
	}

	/** The user who linked this weibo account (user/bind or a weibo sign-in), or null. */
	User weibo(String provider, String loginName) {
		for (User u : users.values()) {
			String[] b = u.bound.get(provider);
			if (!u.anon && b != null && b[0].equals(loginName)) return u;
		}
		return null;
	}

	/** The user of a live token, or null for an unknown or expired one. */
	User user(String token) {
		Token t = tokens.get(token);
		if (t != null && t.expires < System.currentTimeMillis()) tokens.remove(token);
		return t != null && t.expires >= System.currentTimeMillis() ? t.user : null;
	}

	/** Issues a token and returns the login answer the app reads (accessToken, expiresIn, user). */
	JSONObject issue(User u, String base) {
		Token t = new Token();
		t.user = u;
		t.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
		String key = UUID.randomUUID().toString().replace("-", "");
		tokens.put(key, t);
		return new JSONObject().fluentPut("accessToken", key).fluentPut("expiresIn", String.valueOf(TOKEN_SECONDS)).fluentPut("user", userJson(u, base));
	}

	JSONObject userJson(User u, String base) {
		return new JSONObject().fluentPut("id", String.valueOf(u.id)).fluentPut("userAilas", u.anon ? "游客" : u.alias)
				.fluentPut("createDt", u.created).fluentPut("appId", appIdLong()).fluentPut("avatar", avatar(u, base)).fluentPut("provider", u.provider);
	}

	String avatar(User u, String base) {
		return abs(base, u.avatar.isEmpty() ? "/res/avatar" + (u.anon ? "_guest" : u.id) + "_96x96.png" : u.avatar);
	}

	/** True while a required registration field is still empty: the app then asks for it (status 2001). */
	boolean needsFields(User u) {
		for (Object o : fields) {
			JSONObject f = (JSONObject) o;
			List<String> v = u.fields.get(f.getString("id"));
			if (f.getBooleanValue("register") && f.getBooleanValue("required") && (v == null || v.isEmpty())) return true;
		}
		return false;
	}

	/** Values of a profile field; the avatar, alias and bound weibo fields live on the user itself. */
	List<String> values(User u, JSONObject f, String base) {
		List<String> v = new ArrayList<>();
		switch (f.getString("metaType")) {
		case "IMAGE":
			v.add(avatar(u, base));
			return v;
		case "WEIBO":
			v.addAll(u.bound.keySet());
			return v;
		default:
			if ("userAilas".equals(f.getString("name"))) {
				v.add(u.alias);
				return v;
			}
			List<String> s = u.fields.get(f.getString("id"));
			return s != null ? s : v;
		}
	}

	/** Stores [{"fieldId","valueStr"}...]: a field's entries replace its old values. */
	void setFields(User u, String json) {
		if (json == null || json.trim().isEmpty()) return;
		Map<String, List<String>> m = new LinkedHashMap<>();
		for (Object o : JSON.parseArray(json)) {
			JSONObject e = (JSONObject) o;
			m.computeIfAbsent(e.getString("fieldId"), k -> new ArrayList<>()).add(e.getString("valueStr"));
		}
		for (Map.Entry<String, List<String>> e : m.entrySet()) {
			if ("2".equals(e.getKey())) u.alias = e.getValue().get(0);
			else u.fields.put(e.getKey(), e.getValue());
		}
	}

	String validCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis() + 600000L)});
		System.out.println("[sms] validation code for " + phone + ": " + code);
		return code;
	}

	boolean checkCode(String phone, String code) {
		String[] c = codes.get(phone);
		boolean ok = c != null && c[0].equals(code) && Long.parseLong(c[1]) > System.currentTimeMillis();
		if (ok) codes.remove(phone);
		return ok;
	}

	// ---- user actions and comments

	/** Records an action; a favourite, join, like or order already done by this user is not repeated (false). */
	boolean act(User u, String target, String type, String content) {
		String t = canon(target);
		if (!type.equals("ACTIVITIES_SHARE") && !type.equals("ACTIVITIES_FORWARD")) {
			for (Action a : actions) if (a.user == u && a.target.equals(t) && a.type.equals(type)) return false;
		}
		Action a = new Action();
		a.id = next();
		a.user = u;
		a.target = t;
		a.type = type;
		a.content = content == null ? "" : content;
		actions.add(a);
		return true;
	}

	int count(String target, String type) {
		String t = canon(target);
		int n = 0;
		if (type.equals("COMMENTS_ADD")) {
			for (Comment c : comments) if (c.parent == 0 && c.target.equals(t)) n++;
		} else {
			for (Action a : actions) if (a.target.equals(t) && a.type.equals(type)) n++;
		}
		return n;
	}

	Comment comment(User u, String target, int parent, String text) {
		Comment c = new Comment();
		c.id = next();
		c.user = u;
		c.target = canon(target);
		c.parent = parent;
		c.content = text;
		comments.add(c);
		return c;
	}

	Comment findComment(int id) {
		for (Comment c : comments) if (c.id == id) return c;
		return null;
	}

	String upload(byte[] b, String ext) {
		String name = "up" + next() + "." + ext;
		uploads.put(name, b);
		return "/res/" + name;
	}

	synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	/** The statistics a content row carries ({"commentNum","collectNum","viewNum","joinNum"}). */
	String statistic(int id) {
		String t = String.valueOf(id);
		JSONObject c = contents.get(id);
		int views = (c != null ? c.getIntValue("views") : 0) + viewCounts.getOrDefault(id, 0);
		return new JSONObject().fluentPut("commentNum", count(t, "COMMENTS_ADD")).fluentPut("collectNum", count(t, "ACTIVITIES_FAV"))
				.fluentPut("viewNum", views).fluentPut("joinNum", count(t, "ACTIVITIES_JOIN")).toJSONString();
	}

	// ---- e-commerce

	/** A product as the app's product bean reads it; cart and order lines want isReal as "1"/"0". */
	JSONObject product(JSONObject p, String base, boolean lineForm) {
		int id = p.getIntValue("id");
		String pid = String.valueOf(id);
		JSONArray images = new JSONArray(), body = new JSONArray();
		for (int i = 1; i <= 3; i++) images.add(abs(base, "/res/p" + id + "_" + i + "_320x240.png"));
		for (Object o : p.getJSONArray("body")) {
			JSONArray b = (JSONArray) o;
			body.add(new JSONObject().fluentPut("type", b.getString(0)).fluentPut("value", "IMAGE".equals(b.getString(0)) ? abs(base, b.getString(1)) : b.getString(1)));
		}
		int sold = 0;
		for (Order o : orders) for (CartLine l : o.lines) if (l.product == p) sold += l.quantity;
		boolean real = p.getBooleanValue("real");
		return new JSONObject().fluentPut("productId", pid).fluentPut("catId", p.getString("cat")).fluentPut("title", p.getString("title"))
				.fluentPut("summary", p.getString("summary")).fluentPut("icon", abs(base, "/res/p" + id + "_64x64.png"))
				.fluentPut("thumbImage", abs(base, "/res/p" + id + "_160x160.png")).fluentPut("images", images)
				.fluentPut("price", p.getString("price")).fluentPut("listPrice", p.getString("listPrice"))
				.fluentPut("paymentType", p.getString("paymentType")).fluentPut("orderCount", String.valueOf(sold))
				.fluentPut("commentCount", String.valueOf(count(pid, "COMMENTS_ADD"))).fluentPut("favCount", String.valueOf(count(pid, "EC_FAVORITE")))
				.fluentPut("isReal", lineForm ? (real ? "1" : "0") : (Object) real).fluentPut("body", body)
				.fluentPut("ecmmerceColumnAliasDataBean", columnAlias);
	}

	static String money(Order o) {
		return "9".equals(o.paymentType) ? String.valueOf((long) o.total) : String.format("%.2f", o.total);
	}

	/** Pays an order: points orders are paid from the user's points when they suffice. */
	boolean pay(Order o) {
		if (o.payStatus == 0 && "9".equals(o.paymentType)) {
			if (o.user.points < o.total) return false;
			o.user.points -= (int) o.total;
		}
		if (o.payStatus == 0) {
			o.payStatus = 1;
			o.orderStatus = o.real ? 2 : 5;
		}
		return true;
	}

	Order order(int id) {
		for (Order o : orders) if (o.id == id) return o;
		return null;
	}

	// ---- pages served as HTML

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
	}

	/** /page/<name>.html: a content's detail page, "order<id>" its order page, "shop<id>" a shop, or an entry of "html". */
	synchronized String page(String name, String base) {
		try {
			if (name.startsWith("shop")) {
				JSONObject s = shops.get(Integer.parseInt(name.substring(4)));
				return s == null ? null : html(s.getString("name"), "<p>" + s.getString("address") + "</p><p>" + s.getString("desc") + "</p><p>电话："
						+ s.getString("phone") + "</p><p>营业时间：" + s.getString("open") + "</p>");
			}
			boolean order = name.startsWith("order");
			JSONObject c = contents.get(Integer.parseInt(order ? name.substring(5) : name));
			if (c == null) return null;
			if (order) return html("订购：" + c.getString("name"), "<p>" + c.getString("desc") + "</p><p>请致电 4008001512 订购。</p>");
			StringBuilder b = new StringBuilder("<img src=\"" + abs(base, img(c)) + "\" width=\"100%\"/><p>" + c.getString("desc") + "</p>");
			JSONArray attrs = c.getJSONArray("attrs");
			if (attrs != null) for (Object o : attrs) b.append("<p>").append(((JSONArray) o).getString(1)).append("：").append(((JSONArray) o).getString(2)).append("</p>");
			return html(c.getString("name"), b.toString());
		} catch (NumberFormatException e) {
			JSONArray h = html.getJSONArray(name);
			return h == null ? null : html(h.getString(0), "<p>" + h.getString(1) + "</p>");
		}
	}

	static String img(JSONObject c) {
		String i = c.getString("img");
		return i != null ? i : "/res/c" + c.getIntValue("id") + "_160x120.png";
	}

	synchronized String downloadPage(String id) {
		return html(app.getString("name"), "<p>应用编号 " + id + "，版本 " + app.getJSONObject("update").getString("version") + "</p><p>请在应用商店搜索“"
				+ app.getString("name") + "”下载。</p>");
	}

	/** The payment page of an online-paid order; its links come back through /pay/<id>/done. */
	synchronized String payPage(int id, String base) {
		Order o = order(id);
		if (o == null) return html("支付", "<p>订单不存在</p>");
		if (o.payStatus != 0) return html("支付", "<p>订单 " + o.sn + " 已支付。</p><p><a href=\"" + payDone(id, true) + "\">返回应用</a></p>");
		return html("支付", "<p>订单号：" + o.sn + "</p><p>金额：¥" + money(o) + "</p><p><a id=\"pay\" href=\"" + base + "/pay/" + id
				+ "/done?result=success\">确认支付</a></p><p><a id=\"cancel\" href=\"" + base + "/pay/" + id + "/done?result=fail\">取消</a></p>");
	}

	/** Settles the payment (or not) and gives the link that returns to the app. */
	synchronized String payDone(int id, boolean success) {
		Order o = order(id);
		boolean paid = o != null && (o.payStatus != 0 || success && pay(o));
		return "gotoapp://8pay?out_trade_no=" + (o != null ? o.sn : "") + "&result=" + (paid ? "success" : "fail");
	}
}
