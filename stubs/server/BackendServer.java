package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the app's own backend server, which cannot be had: one HTTP server on 127.0.0.1 that answers
 * the protobuf channel (POST or GET <ServerHost>?cmd=N, see PbHandler), the JSON API (<API>/..., see ApiHandler)
 * and serves what their answers point at: placeholder images (/res/<name>.png, a solid shape each), detail and
 * download pages (/page/<name>.html, /UniversalApi/d?id=) and the payment page (/pay/<orderId>.html) whose
 * links lead back into the app (gotoapp://8...). Its content comes from a data file (Data).
 *
 * Start: java -cp <classes and libraries> server.BackendServer [port [data file]]
 */
public class BackendServer {

	public static final String DEFAULT_DATA = "stubs/server/data.json";

	private final HttpServer http;
	private final ExecutorService executor;
	final Data data;

	private BackendServer(int port, String dataFile) throws IOException {
		data = new Data(dataFile);
		final PbHandler pb = new PbHandler(data);
		final ApiHandler api = new ApiHandler(data);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/UniversalApi/Handler", ex -> serve(ex, r -> {
			// GET carries base64 of the request in data= (not URL-encoded, so '+' arrives as ' ')
			byte[] in = "GET".equals(r.method) ? Base64.getDecoder().decode(r.p("data").replace(' ', '+')) : r.body;
			r.send(200, "application/octet-stream", pb.handle(r.i("cmd", -1), in, r.base));
		}));
		http.createContext("/UniversalApi/d", ex -> serve(ex, r -> r.html(200, data.downloadPage(r.p("id")))));
		http.createContext("/api/", ex -> serve(ex, api::handle));
		http.createContext("/res/", ex -> serve(ex, r -> {
			String name = r.path.substring(5);
			byte[] up = data.upload(name);
			r.send(200, up != null ? "application/octet-stream" : "image/png", up != null ? up : png(name));
		}));
		http.createContext("/page/", ex -> serve(ex, r -> {
			String html = data.page(r.path.substring(6).replace(".html", ""), r.base);
			r.html(html != null ? 200 : 404, html != null ? html : Data.html("未找到", "页面不存在"));
		}));
		http.createContext("/pay/", ex -> serve(ex, r -> {
			Matcher m = Pattern.compile("/pay/(\\d+)(\\.html|/done)").matcher(r.path);
			if (!m.matches()) {
				r.html(404, Data.html("未找到", "页面不存在"));
			} else if (".html".equals(m.group(2))) {
				r.html(200, data.payPage(Integer.parseInt(m.group(1)), r.base));
			} else {
				r.ex.getResponseHeaders().set("Location", data.payDone(Integer.parseInt(m.group(1)), "success".equals(r.p("result"))));
				r.send(302, "text/plain", new byte[0]);
			}
		}));
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
	}

	public static BackendServer start(int port) throws IOException {
		return start(port, DEFAULT_DATA);
	}

	public static BackendServer start(int port, String dataFile) throws IOException {
		return new BackendServer(port, dataFile);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		BackendServer s = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
		System.out.println("backend server stand-in on http://127.0.0.1:" + s.getPort());
	}

	interface Handler {
		void run(Req r) throws Exception;
	}

	private static void serve(HttpExchange ex, Handler h) {
		try {
			h.run(new Req(ex));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				new Req(ex).send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/**
	 * One request: method, path, query and form fields (URL-encoded or multipart), uploaded files, the raw
	 * body and the base URL the client reached us by (so the links we hand out point back here).
	 */
	static final class Req {
		final HttpExchange ex;
		final String method, path, base;
		final Map<String, String> query, form = new HashMap<>();
		final Map<String, List<byte[]>> files = new HashMap<>();
		final byte[] body;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
			query = parse(ex.getRequestURI().getRawQuery());
			body = read(ex.getRequestBody());
			String type = header("Content-Type");
			if (type.contains("application/x-www-form-urlencoded")) {
				form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			} else if (type.contains("multipart/")) {
				multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			}
		}

		String header(String name) {
			String v = ex.getRequestHeaders().getFirst(name);
			return v == null ? "" : v;
		}

		/** A parameter from the form, else the query, else "". */
		String p(String name) {
			String v = form.containsKey(name) ? form.get(name) : query.get(name);
			return v == null ? "" : v;
		}

		int i(String name, int def) {
			try {
				return Integer.parseInt(p(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The access token: the Authorization header (current token), else the form, else the query. */
		String token() {
			String t = header("Authorization");
			if (t.isEmpty()) t = p("accessToken");
			return t.replace("'", "").trim();
		}

		void send(int code, String type, byte[] b) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
			if (b.length > 0) {
				try (OutputStream o = ex.getResponseBody()) {
					o.write(b);
				}
			}
		}

		void html(int code, String html) throws IOException {
			send(code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}

		void json(Object o) throws IOException {
			send(200, "application/json; charset=utf-8", com.alibaba.fastjson.JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		}

		private void multipart(String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int start = at + delim.length + 2, next = indexOf(body, delim, start);
				if (next < 0) break;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
					String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
					if (head.contains("filename=")) {
						files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
					} else {
						form.put(name, new String(content, StandardCharsets.UTF_8));
					}
				}
				at = next;
			}
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) continue outer;
				}
				return i;
			}
			return -1;
		}

		private static byte[] read(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		}

		/** a=b&c=d; values the client did not encode (raw UTF-8 read as Latin-1) are taken as they came. */
		static Map<String, String> parse(String s) {
			Map<String, String> m = new HashMap<>();
			if (s == null || s.isEmpty()) return m;
			if (s.chars().anyMatch(c -> c > 0x7f) && s.chars().allMatch(c -> c <= 0xff)) {
				s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				m.put(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
			}
			return m;
		}

		private static String dec(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}
	}

	/** A small PNG: a solid rectangle in a colour taken from the name, with a darker edge; "_WxH" in the name sets its size. */
	static byte[] png(String name) throws IOException {
		Matcher m = Pattern.compile(".*_(\\d{1,3})x(\\d{1,3})(\\.\\w+)?$").matcher(name);
		int w = m.matches() ? Math.max(4, Integer.parseInt(m.group(1))) : 96, h = m.matches() ? Math.max(4, Integer.parseInt(m.group(2))) : 96;
		int[] palette = {0xe57373, 0x64b5f6, 0x81c784, 0xffb74d, 0xba68c8, 0x4db6ac, 0xf06292, 0x9575cd, 0xaed581, 0x4fc3f7, 0xffd54f, 0xa1887f};
		int rgb = palette[(name.replaceAll("_\\d+x\\d+.*|\\.\\w+$", "").hashCode() & 0x7fffffff) % palette.length];
		int edge = (rgb >> 1) & 0x7f7f7f;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = x < 2 || y < 2 || x >= w - 2 || y >= h - 2 ? edge : rgb;
				raw.write(c >> 16 & 255);
				raw.write(c >> 8 & 255);
				raw.write(c & 255);
			}
		}
		Deflater z = new Deflater();
		z.setInput(raw.toByteArray());
		z.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(new byte[] {(byte) (b.length >> 24), (byte) (b.length >> 16), (byte) (b.length >> 8), (byte) b.length});
		out.write(t);
		out.write(b);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}
}
