/*
 * Stand-in for the NowPlay beacon-mission server, a game's server that can't be had here. Plain
 * HTTP on loopback (an ephemeral port); start() points the setting "nowplay.server" at it. Each
 * call is a form-encoded POST answered in JSON; an error answers with its status and a "message".
 *   /connect          appkey, userName: any non-empty app key and nick connect.
 *   /mission/current  appkey, userName: the player's current mission (order, value it needs).
 *   /mission/result   appkey, userName, value: judged against the current mission, which is met
 *                     when the value reaches the one it needs; then the player moves on.
 *   /mission/reward   appkey, userName, type: the reward of a met mission, once.
 *   /logs             lines: log lines the SDK sends, kept here.
 * The missions come in order from nowplay/missions.txt on the class path.
 */
package nowplay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NowplayServer {
	private static HttpServer s_Server;
	private static final List<Integer> s_Needs = new ArrayList<Integer>();
	private static final Map<String, Integer> s_Done = new HashMap<String, Integer>();
	private static final Set<String> s_Rewarded = new HashSet<String>();
	public static final List<String> s_Logs = new ArrayList<String>();

	/** Starts a fresh server (players' progress empty) and points "nowplay.server" at it. */
	public static void start() throws IOException {
		stop();
		s_Needs.clear();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				NowplayServer.class.getResourceAsStream("/nowplay/missions.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					s_Needs.add(Integer.parseInt(line.split(" ")[1]));
				}
			}
		}
		s_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s_Server.createContext("/", NowplayServer::Handle);
		s_Server.start();
		System.setProperty("nowplay.server", "http://127.0.0.1:" + s_Server.getAddress().getPort());
		// One call to itself first, so the JDK's HTTP classes are loaded before the game's first call.
		((java.net.HttpURLConnection)new java.net.URL(System.getProperty("nowplay.server") + "/").openConnection()).getResponseCode();
	}

	public static void stop() {
		if (s_Server != null) {
			s_Server.stop(0);
			s_Server = null;
		}
		s_Done.clear();
		s_Rewarded.clear();
		s_Logs.clear();
	}

	private static void Handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		int status = 200;
		String answer;
		try {
			answer = Answer(exchange.getRequestURI().getPath(), form);
		} catch (Refusal refusal) {
			status = refusal.m_nStatus;
			answer = "{\"message\":\"" + refusal.getMessage() + "\"}";
		}
		System.out.println("NowplayServer: " + exchange.getRequestURI().getPath() + " " + form + " -> " + status + " " + answer);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static synchronized String Answer(String path, Map<String, String> form) throws Refusal {
		String appKey = form.getOrDefault("appkey", "");
		String nick = form.getOrDefault("userName", "");
		String player = appKey + "/" + nick;
		int done = s_Done.getOrDefault(player, 0);
		switch (path) {
		case "/connect":
			if (appKey.isEmpty() || nick.isEmpty()) {
				throw new Refusal(400, "app key and nick are needed");
			}
			return "{\"appkey\":\"" + appKey + "\"}";
		case "/mission/current":
			CheckLeft(done);
			return "{\"order\":" + (done + 1) + ",\"value\":" + s_Needs.get(done) + "}";
		case "/mission/result": {
			CheckLeft(done);
			boolean met = Integer.parseInt(form.get("value")) >= s_Needs.get(done);
			if (met) {
				s_Done.put(player, done + 1);
			}
			return "{\"mission_result\":{\"order\":" + (done + 1) + ",\"is_success\":" + met + "}}";
		}
		case "/mission/reward": {
			int order = Integer.parseInt(form.get("type"));
			if (order < 1 || order > done) {
				throw new Refusal(400, "mission " + order + " is not met");
			}
			if (!s_Rewarded.add(player + "/" + order)) {
				throw new Refusal(400, "mission " + order + " is already rewarded");
			}
			return "{\"reward\":" + order + "}";
		}
		case "/logs":
			for (String line : form.getOrDefault("lines", "").split("\n")) {
				if (!line.isEmpty()) {
					s_Logs.add(line);
				}
			}
			return "{\"count\":" + s_Logs.size() + "}";
		default:
			throw new Refusal(404, "no such call");
		}
	}

	private static void CheckLeft(int done) throws Refusal {
		if (done >= s_Needs.size()) {
			throw new Refusal(404, "all missions are met");
		}
	}

	private static class Refusal extends Exception {
		final int m_nStatus;

		Refusal(int status, String message) {
			super(message);
			m_nStatus = status;
		}
	}
}
