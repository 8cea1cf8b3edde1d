/*
 * Stand-in for the app's servers (the live config, the feeds, images, pages and media they link to,
 * login, message postage and the session log): one small HTTP server on 127.0.0.1 that serves and
 * receives files under a data folder (stubs/data). Built on the JDK's com.sun.net.httpserver only.
 *
 *   GET  /config/<pk>                      root/config/<pk>.json
 *   GET  /feeds|images|pages|media/<name>  root/<dir>/<name>
 *   POST /login     form username, password checked against root/users.properties
 *   POST /messages  multipart fields stored under root/received/messages/<n>/
 *   GET  /session?udid=&app=&build=&k=     line appended to root/received/sessions.log
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	private final int port;
	private final File root;
	private HttpServer server;

	public StubServer(int port, File root) {
		this.port = port;
		this.root = root;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/config/", guard("GET", ex -> serveFile(ex, "config", ".json")));
		for (String dir : new String[] { "feeds", "images", "pages", "media" }) {
			server.createContext("/" + dir + "/", guard("GET", ex -> serveFile(ex, dir, "")));
		}
		server.createContext("/login", guard("POST", this::login));
		server.createContext("/messages", guard("POST", this::messages));
		server.createContext("/session", guard("GET", this::session));
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File root = new File(args.length > 1 ? args[1] : "stubs/data");
		new StubServer(port, root).start();
		System.out.println("StubServer on http://127.0.0.1:" + port + "/ serving " + root.getAbsolutePath());
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Runs the handler for the one method it answers; 405 otherwise; 500 on a failure. */
	private HttpHandler guard(String method, HttpHandler handler) {
		return ex -> {
			try {
				if (!method.equals(ex.getRequestMethod())) {
					send(ex, 405, "text/plain", "method not allowed\n");
				} else {
					handler.handle(ex);
				}
			} catch (IOException | RuntimeException e) {
				send(ex, 500, "text/plain", e + "\n");
			} finally {
				ex.close();
			}
		};
	}

	/** root/<dir>/<name><suffix> for /<dir>/<name>; 404 if missing or outside the folder. */
	private void serveFile(HttpExchange ex, String dir, String suffix) throws IOException {
		String name = ex.getRequestURI().getPath().substring(dir.length() + 2);
		File file = new File(new File(root, dir), name + suffix);
		if (name.isEmpty() || name.contains("..") || name.contains("/") || name.contains("\\") || !file.isFile()) {
			send(ex, 404, "text/plain", "not found\n");
		} else {
			send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
		}
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
			case "xml": return "application/xml; charset=utf-8";
			case "json": return "application/json; charset=utf-8";
			case "html": case "htm": return "text/html; charset=utf-8";
			case "png": return "image/png";
			case "jpg": case "jpeg": return "image/jpeg";
			case "mp3": return "audio/mpeg";
			case "mp4": return "video/mp4";
			default: return "application/octet-stream";
		}
	}

	private void login(HttpExchange ex) throws IOException {
		Map<String, String> form = parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (!form.containsKey("username")) {
			send(ex, 400, "text/plain", "username missing\n");
			return;
		}
		Properties users = new Properties();
		try (Reader in = new FileReader(new File(root, "users.properties"), StandardCharsets.UTF_8)) {
			users.load(in);
		}
		String password = users.getProperty(form.get("username"));
		boolean ok = password != null && password.equals(form.get("password"));
		send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
	}

	private synchronized void messages(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (!type.startsWith("multipart/form-data") || b < 0) {
			send(ex, 400, "text/plain", "multipart/form-data expected\n");
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 maps bytes to chars one to one, so the parts keep their bytes.
		String body = "\r\n" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String delimiter = "\r\n--" + boundary;
		Map<String, String> fields = new HashMap<>();
		String photo = null;
		String photoName = null;
		int at = body.indexOf(delimiter);
		while (at >= 0 && !body.startsWith("--", at + delimiter.length())) {
			int start = body.indexOf("\r\n", at + delimiter.length()) + 2;
			int next = body.indexOf(delimiter, start);
			int split = body.indexOf("\r\n\r\n", start);
			if (start < 2 || next < 0 || split < 0 || split > next) {
				break;
			}
			String headers = body.substring(start, split);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			String content = body.substring(split + 4, next);
			if (fileName != null && "photo".equals(name)) {
				photo = content;
				photoName = fileName;
			} else if (fileName == null && name != null && name.matches("\\w+")) {
				fields.put(name, content);
			}
			at = next;
		}
		if (fields.getOrDefault("message", "").isEmpty()) {
			send(ex, 400, "text/plain", "message missing\n");
			return;
		}
		File base = new File(root, "received/messages");
		int n = 1;
		while (new File(base, String.valueOf(n)).exists()) {
			n++;
		}
		File dir = new File(base, String.valueOf(n));
		dir.mkdirs();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			Files.write(new File(dir, field.getKey()).toPath(), field.getValue().getBytes(StandardCharsets.ISO_8859_1));
		}
		if (photo != null) {
			Files.write(new File(dir, "photo").toPath(), photo.getBytes(StandardCharsets.ISO_8859_1));
			Files.write(new File(dir, "photo.name").toPath(), photoName.getBytes(StandardCharsets.ISO_8859_1));
		}
		send(ex, 201, "text/plain", "message " + n + " received\n");
	}

	/** The value of name="..." in a part's Content-Disposition header, or null. */
	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private synchronized void session(HttpExchange ex) throws IOException {
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
		String udid = q.get("udid");
		String app = q.get("app");
		if (udid == null || app == null || !md5Hex("SESSION_KEY_SALT" + udid + app).equals(q.get("k"))) {
			send(ex, 403, "text/plain", "bad key\n");
			return;
		}
		File log = new File(root, "received/sessions.log");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), (udid + " " + app + " " + q.get("build") + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		send(ex, 200, "text/plain", "ok\n");
	}

	private static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte d : digest) {
				hex.append(String.format("%02X", d));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
