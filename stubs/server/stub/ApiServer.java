/*
 * Stand-in for the app's own API server, which can't be had here. It answers every endpoint the
 * app calls, on 127.0.0.1 only: http on port 80 for api.movie.example, api.app.movie.example,
 * api.service.example, api.filmapp.example and the picture hosts, https on port 443 for
 * api.app.example, api.app.movie.example and api.service.example (a hosts file points those names
 * here); log-in and registration, which carry a password, are answered over https only. Movies,
 * comments, notices, the offered app version and a seed user come from stubs/data.json; users,
 * codes, comments, praises and wants are kept in memory while it runs. Text messages are printed
 * on its console instead of sent. A test can make the next request to an endpoint fail.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {
	private static final String PICTURE_BASE = "http://api.movie.example";
	private static ApiServer running;

	private final JSONObject app;
	private final Path dataDir;
	private final List<JSONObject> movies = new ArrayList<>();
	private final List<Comment> comments = new ArrayList<>();
	private final JSONArray notices;
	private final Map<String, User> usersByPhone = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Set<String>> wants = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final List<String> failing = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private final byte[] placeholder;
	private int nextId = 1;

	static class Comment {
		String id, movieId, uid, nickname, logo, text, time;
		Set<String> praisedBy = new HashSet<>();
	}

	static class User {
		String uid, phone, psw, nickname, logo;
	}

	/** Starts the server once in this JVM; later calls return the running one. */
	public static synchronized ApiServer start() throws Exception {
		if (running == null) {
			ApiServer server = new ApiServer(Paths.get(System.getProperty("stub.data", "stubs/data.json")));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", server);
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", server);
			https.start();
			running = server;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in API server on 127.0.0.1:80 and :443");
	}

	/** The last code sent to that phone: the stand-in's SMS inbox. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/**
	 * The next request to that endpoint's path fails: its connection is closed unanswered, and so is
	 * the one the HTTP client quietly retries a POST on. Called twice, the next two fail.
	 */
	public synchronized void failNext(String path) {
		failing.add(path);
		failing.add(path);
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context;
		try {
			// Under Robolectric the app speaks TLS through Conscrypt, and the JDK's own TLS fails once
			// Robolectric's security providers are in place: serve it through Conscrypt too.
			Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
			context = SSLContext.getInstance("TLS", conscrypt);
		} catch (ReflectiveOperationException | LinkageError e) {
			context = SSLContext.getInstance("TLS");
		}
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	ApiServer(Path dataFile) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		dataDir = dataFile.toAbsolutePath().getParent();
		app = data.getJSONObject("app");
		notices = data.getJSONArray("notices");
		JSONArray list = data.getJSONArray("movies");
		for (int i = 0; i < list.length(); i++) {
			movies.add(list.getJSONObject(i));
		}
		JSONArray seedUsers = data.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			JSONObject u = seedUsers.getJSONObject(i);
			addUser(u.getString("admins"), u.getString("psws"), u.getString("nickenames"), u.getString("logos"));
		}
		JSONArray seedComments = data.getJSONArray("comments");
		for (int i = 0; i < seedComments.length(); i++) {
			JSONObject c = seedComments.getJSONObject(i);
			User user = usersByPhone.get(c.optString("phone"));
			addComment(c.getString("movie"), user == null ? "" : user.uid, c.getString("nickname"),
					user == null ? "" : user.logo, c.getString("text"), c.getString("time"));
		}
		placeholder = placeholderPng();
	}

	private User addUser(String phone, String psw, String nickname, String logo) {
		User user = new User();
		user.uid = String.valueOf(nextId++);
		user.phone = phone;
		user.psw = psw;
		user.nickname = nickname;
		user.logo = logo;
		usersByPhone.put(phone, user);
		return user;
	}

	private void addComment(String movieId, String uid, String nickname, String logo, String text, String time) {
		Comment c = new Comment();
		c.id = String.valueOf(nextId++);
		c.movieId = movieId;
		c.uid = uid;
		c.nickname = nickname;
		c.logo = logo;
		c.text = text;
		c.time = time;
		comments.add(0, c);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("GET".equals(exchange.getRequestMethod())) {
				serveFile(exchange, path);
				return;
			}
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			path = path.replaceAll("/+$", "");
			boolean refused = !(exchange instanceof HttpsExchange) && form.containsKey("psws");
			boolean fail;
			JSONObject answer;
			synchronized (this) {
				fail = failing.remove(path);
				answer = fail || refused ? null : answer(path, form);
			}
			if (fail) {
				exchange.close();
			} else if (refused) {
				send(exchange, 403, "text/plain", "passwords only over https".getBytes(StandardCharsets.UTF_8));
			} else if (answer == null) {
				send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveFile(HttpExchange exchange, String path) throws IOException {
		byte[] upload;
		synchronized (this) {
			upload = uploads.get(path);
		}
		if (upload != null) {
			send(exchange, 200, "image/jpeg", upload);
		} else if (path.equals("/files/" + app.optString("file"))) {
			send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(dataDir.resolve(app.optString("file"))));
		} else {
			send(exchange, 200, "image/png", placeholder);
		}
	}

	private JSONObject answer(String path, Map<String, String> f) throws JSONException {
		switch (path) {
		case "/api/jsons/moviesappversions":
			return new JSONObject().put("versions", app.getString("versions"))
					.put("files_downloads", PICTURE_BASE + "/files/" + app.getString("file"));
		case "/api/jsons/movieslists":
			return movieList(f);
		case "/api/jsons/usersramtexts":
			return sendCode(f.get("admins"));
		case "/api/jsons/usersregs":
			return register(f.get("admins"), f.get("psws"), f.get("captchas"));
		case "/api/jsons/userslogins":
			return login(f.get("admins"), f.get("psws"));
		case "/api/jsons/usersinfosadmins":
			return updateUser(f.get("uid"), f.get("nick_name"), f.get("base64_img"));
		case "/api/jsons/moviesshowones":
			return movieDetail(f.get("id"), f.get("uid"));
		case "/api/jsons/movieslistscomments":
			return movieComments(f);
		case "/api/jsons/userscommentsadd":
			return addComment(f);
		case "/api/jsons/userspraisesadd":
			return praise(f.get("prods_movies_comments_id"), f.get("uid"));
		case "/api/jsons/usersthinkseesadd":
			return want(f.get("prods_movies_id"), f.get("uid"));
		case "/api/jsons/usersmylists":
			return myLists(f);
		case "/api/jsons/userscommentslists":
			return userComments(f);
		default:
			return null;
		}
	}

	private JSONObject movieList(Map<String, String> f) throws JSONException {
		int max = number(f.get("comments_rows_mans"), 1);
		JSONArray lists = new JSONArray();
		for (JSONObject m : page(movies, f)) {
			JSONArray latest = new JSONArray();
			for (Comment c : commentsOf(m.getString("id"))) {
				if (latest.length() == max) {
					break;
				}
				latest.put(new JSONObject().put("logos", c.logo).put("users_nickenames", c.nickname).put("comments", c.text));
			}
			lists.put(new JSONObject().put("id", m.getString("id")).put("tits", m.getString("tits"))
					.put("imgs", m.getString("imgs")).put("onclicks", m.getString("onclicks"))
					.put("bewrites", m.getString("bewrites")).put("types_plays", m.getInt("types_plays"))
					.put("lists_comments", latest).put("shares", share(m)));
		}
		return new JSONObject().put("lists", lists);
	}

	private JSONObject sendCode(String phone) throws JSONException {
		if (usersByPhone.containsKey(phone)) {
			return fail("status", "该手机号已注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, code);
		System.out.println("[stand-in SMS] to " + phone + ": 您的验证码是 " + code);
		return new JSONObject().put("status", "1");
	}

	private JSONObject register(String phone, String psw, String code) throws JSONException {
		if (usersByPhone.containsKey(phone)) {
			return fail("status", "该手机号已注册");
		}
		if (code == null || !code.equals(codes.get(phone))) {
			return fail("status", "验证码错误");
		}
		codes.remove(phone);
		return userAnswer(addUser(phone, psw, "", ""));
	}

	private JSONObject login(String phone, String psw) throws JSONException {
		User user = usersByPhone.get(phone);
		if (user == null || !user.psw.equals(psw)) {
			return fail("status", "手机号或密码错误");
		}
		return userAnswer(user);
	}

	private JSONObject userAnswer(User user) throws JSONException {
		return new JSONObject().put("status", "1").put("uid", user.uid).put("admins", user.phone)
				.put("nickenames", user.nickname).put("logos", user.logo);
	}

	private JSONObject updateUser(String uid, String nickname, String image) throws JSONException {
		User user = userById(uid);
		if (user == null) {
			return new JSONObject().put("state", "1").put("msg", "用户不存在");
		}
		boolean newImage = image != null && image.contains(",");
		if (!newImage && (nickname == null || nickname.equals(user.nickname))) {
			return new JSONObject().put("state", "1").put("msg", "至少传一个修改数据");
		}
		if (nickname != null) {
			user.nickname = nickname;
		}
		if (newImage) {
			String path = "/heads/" + user.uid + "_" + nextId++ + ".jpg";
			uploads.put(path, Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1)));
			user.logo = PICTURE_BASE + path;
		}
		return new JSONObject().put("state", "0").put("img_url", user.logo);
	}

	private JSONObject movieDetail(String id, String uid) throws JSONException {
		JSONObject m = movie(id);
		if (m == null) {
			return fail("status", "影片不存在");
		}
		JSONObject showones = new JSONObject();
		for (String key : new String[] { "tits", "imgs", "types_mains", "types_plays", "zones", "times_playlongs", "times_ups", "nums_grades", "bewrites" }) {
			showones.put(key, m.get(key));
		}
		showones.put("nums_thinksees", wantCount(m)).put("comments_counts", commentsOf(id).size());
		return new JSONObject().put("status_thinksees", wantsOf(id).contains(uid) ? 1 : 0)
				.put("shares", share(m)).put("showones", showones);
	}

	private JSONObject movieComments(Map<String, String> f) throws JSONException {
		List<Comment> all = commentsOf(f.get("prods_movies_id"));
		JSONArray lists = new JSONArray();
		for (Comment c : page(all, f)) {
			lists.put(new JSONObject().put("id", c.id).put("comments", c.text).put("times", c.time)
					.put("nums_praises", c.praisedBy.size()).put("status_praises", c.praisedBy.contains(f.get("uid")) ? 1 : 0)
					.put("users_nickenames", c.nickname).put("logos", c.logo));
		}
		return new JSONObject().put("counts", all.size()).put("lists", lists);
	}

	private JSONObject addComment(Map<String, String> f) throws JSONException {
		String text = f.getOrDefault("contents", "").trim();
		if (text.isEmpty()) {
			return new JSONObject().put("msgs", "评论内容不能为空");
		}
		if (movie(f.get("prods_movies_id")) == null) {
			return new JSONObject().put("msgs", "影片不存在");
		}
		User user = userById(f.get("uid"));
		addComment(f.get("prods_movies_id"), f.getOrDefault("uid", ""), f.getOrDefault("nickenames", ""),
				user == null ? "" : user.logo, text, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return new JSONObject().put("msgs", "评论成功");
	}

	private JSONObject praise(String commentId, String uid) throws JSONException {
		for (Comment c : comments) {
			if (c.id.equals(commentId)) {
				boolean added = c.praisedBy.add(uid);
				return new JSONObject().put("counts", String.valueOf(c.praisedBy.size())).put("msgs", added ? "点赞成功" : "您已经赞过了");
			}
		}
		return new JSONObject().put("counts", "0").put("msgs", "评论不存在");
	}

	private JSONObject want(String movieId, String uid) throws JSONException {
		JSONObject m = movie(movieId);
		if (m == null) {
			return new JSONObject().put("counts", "0").put("msgs", "影片不存在");
		}
		boolean added = wantsOf(movieId).add(uid);
		return new JSONObject().put("counts", String.valueOf(wantCount(m))).put("msgs", added ? "已加入想看" : "您已经想看过了");
	}

	private JSONObject myLists(Map<String, String> f) throws JSONException {
		String type = f.get("rettypes");
		List<JSONObject> rows = new ArrayList<>();
		if ("myinfos".equals(type)) {
			for (int i = notices.length() - 1; i >= 0; i--) {
				rows.add(new JSONObject(notices.getJSONObject(i).toString()).put("logos", PICTURE_BASE + "/notices/" + i + ".png"));
			}
		} else if ("mycomments".equals(type)) {
			for (Comment c : comments) {
				rows.add(commentRow(c));
			}
		} else {
			return fail("status", "未知的类型");
		}
		return new JSONObject().put("status", 1).put("lists",
				new JSONObject().put(type, new JSONObject().put("lists", new JSONArray(page(rows, f)))));
	}

	private JSONObject userComments(Map<String, String> f) throws JSONException {
		String movieId = f.getOrDefault("prods_movies_id", "0");
		List<JSONObject> rows = new ArrayList<>();
		for (Comment c : comments) {
			if (c.uid.equals(f.get("users")) && ("0".equals(movieId) || c.movieId.equals(movieId))) {
				rows.add(commentRow(c));
			}
		}
		return new JSONObject().put("status", 1).put("lists", new JSONArray(page(rows, f)));
	}

	private JSONObject commentRow(Comment c) throws JSONException {
		return new JSONObject().put("users_nickenames", c.nickname).put("logos", c.logo)
				.put("comments", c.text).put("times", c.time).put("prods_movies_id", c.movieId);
	}

	private JSONObject share(JSONObject m) throws JSONException {
		return new JSONObject().put("imgs", m.getString("imgs")).put("tits", m.getString("tits"))
				.put("bewrites", m.getString("bewrites")).put("urls", m.getString("urls"));
	}

	private JSONObject fail(String key, String msgs) throws JSONException {
		return new JSONObject().put(key, "0").put("msgs", msgs);
	}

	private JSONObject movie(String id) throws JSONException {
		for (JSONObject m : movies) {
			if (m.getString("id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	private User userById(String uid) {
		for (User u : usersByPhone.values()) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	private List<Comment> commentsOf(String movieId) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (c.movieId.equals(movieId)) {
				list.add(c);
			}
		}
		return list;
	}

	private Set<String> wantsOf(String movieId) {
		return wants.computeIfAbsent(movieId, k -> new HashSet<>());
	}

	private int wantCount(JSONObject m) throws JSONException {
		return m.getInt("nums_thinksees") + wantsOf(m.getString("id")).size();
	}

	/** The rows from rows_mins, at most rows_maxs of them. */
	private static <T> List<T> page(List<T> all, Map<String, String> f) {
		int from = Math.min(number(f.get("rows_mins"), 0), all.size());
		int count = number(f.get("rows_maxs"), 10);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
	}

	private static int number(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static byte[] placeholderPng() throws IOException {
		BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0x90, 0xa4, 0xae));
		g.fillRect(0, 0, 120, 80);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
