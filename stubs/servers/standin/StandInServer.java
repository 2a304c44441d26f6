/*
 * Stands in for the two outside servers the app calls, reached through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so the app's URLs stay as they are:
 *  - the notes service, .../NotesService/Notes.svc (APP.SERVICE_URI):
 *      GetStatus?imei=...      a licence server that always refuses: it answers "true", this
 *                              device's trial has expired (AsyncCallWebService, GETEXPIREDSTATUS);
 *      AddStatistics?imei=...  records the figures it is sent and answers "true";
 *  - the web search, host ajax.googleapis.com, /ajax/services/search/web?v=1.0&rsz=8&q=...:
 *      searches the few pages it holds for the query's words (all of them when they are joined
 *      by AND, any of them when joined by OR, as Viewer_Text builds the query) and answers
 *      {"responseData":{"results":[{"url":..,"title":..,"content":..}]}} (AsyncGoogleSearch).
 * Start by hand: java stubs/servers/standin/StandInServer.java [port]   (default 8080)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

	/** url, title, content of each page the search holds. */
	public static final String[][] PAGES = {
		{"http://www.tea-garden.example/green-tea.html", "Brewing green tea",
			"Green tea tastes best brewed with water just below boiling, for two minutes."},
		{"http://www.coffee-house.example/espresso.html", "Espresso at home",
			"A good espresso needs freshly ground coffee and water just below boiling."},
		{"http://www.bakery.example/bread.html", "Baking bread",
			"Bread needs flour, water, salt and yeast, and a hot oven."},
		{"http://www.garden.example/tomatoes.html", "Growing tomatoes",
			"Tomatoes need sun, water every day and a stake to climb."},
	};

	private final HttpServer m_Server;
	/** The imei of each GetStatus asked. */
	public final List<String> statusRequests = new CopyOnWriteArrayList<String>();
	/** The parameters of each AddStatistics sent, in order. */
	public final List<Map<String, String>> statistics = new CopyOnWriteArrayList<Map<String, String>>();

	private StandInServer(int tnPort) throws IOException {
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", tnPort), 0);
		m_Server.createContext("/", this::handle);
	}

	/** Starts the stand-ins on the given port, 0 for any free one. */
	public static StandInServer start(int tnPort) throws IOException {
		StandInServer oServer = new StandInServer(tnPort);
		oServer.m_Server.start();
		return oServer;
	}

	public int getPort() {
		return m_Server.getAddress().getPort();
	}

	public void stop() {
		m_Server.stop(0);
	}

	private void handle(HttpExchange toExchange) throws IOException {
		URI oURI = toExchange.getRequestURI();
		String lcHost = oURI.getHost() != null ? oURI.getHost() : toExchange.getRequestHeaders().getFirst("Host");
		String lcPath = oURI.getPath();
		Map<String, String> aQuery = parseQuery(oURI.getRawQuery());

		if (lcPath.endsWith("/NotesService/Notes.svc/GetStatus")) {
			statusRequests.add(String.valueOf(aQuery.get("imei")));
			answer(toExchange, 200, "true");
		} else if (lcPath.endsWith("/NotesService/Notes.svc/AddStatistics")) {
			statistics.add(aQuery);
			answer(toExchange, 200, "true");
		} else if ("ajax.googleapis.com".equals(lcHost) && lcPath.equals("/ajax/services/search/web")) {
			answer(toExchange, 200, search(String.valueOf(aQuery.get("q"))));
		} else {
			answer(toExchange, 404, "");
		}
	}

	/** "green AND tea" needs both words, "green OR tea" either; a page matches on its title and content. */
	static String search(String tcQuery) {
		List<String> aWords = new ArrayList<String>(Arrays.asList(tcQuery.toLowerCase(Locale.ROOT).trim().split("\\s+")));
		boolean llAll = aWords.contains("and");
		aWords.removeAll(Arrays.asList("and", "or", ""));

		StringBuilder lcJson = new StringBuilder("{\"responseData\":{\"results\":[");
		int lnFound = 0;
		for (String[] aPage : PAGES) {
			String lcText = (aPage[1] + " " + aPage[2]).toLowerCase(Locale.ROOT);
			int lnMatched = 0;
			for (String lcWord : aWords) {
				if (lcText.contains(lcWord)) {
					lnMatched++;
				}
			}
			if (lnMatched > 0 && (!llAll || lnMatched == aWords.size())) {
				lcJson.append(lnFound++ > 0 ? "," : "")
					.append("{\"url\":\"").append(json(aPage[0]))
					.append("\",\"title\":\"").append(json(aPage[1]))
					.append("\",\"content\":\"").append(json(aPage[2])).append("\"}");
			}
		}
		return lcJson.append("]},\"responseStatus\":200}").toString();
	}

	private static String json(String tc) {
		return tc.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static Map<String, String> parseQuery(String tcRawQuery) {
		Map<String, String> aQuery = new LinkedHashMap<String, String>();
		if (tcRawQuery != null) {
			for (String lcPair : tcRawQuery.split("&")) {
				int lnPos = lcPair.indexOf('=');
				String lcName = lnPos < 0 ? lcPair : lcPair.substring(0, lnPos);
				String lcValue = lnPos < 0 ? "" : lcPair.substring(lnPos + 1);
				aQuery.put(URLDecoder.decode(lcName, StandardCharsets.UTF_8), URLDecoder.decode(lcValue, StandardCharsets.UTF_8));
			}
		}
		return aQuery;
	}

	private static void answer(HttpExchange toExchange, int tnStatus, String tcBody) throws IOException {
		byte[] aBody = tcBody.getBytes(StandardCharsets.UTF_8);
		toExchange.getResponseHeaders().set("Content-Type", tcBody.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		toExchange.sendResponseHeaders(tnStatus, aBody.length > 0 ? aBody.length : -1);
		try (OutputStream oOut = toExchange.getResponseBody()) {
			oOut.write(aBody);
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer oServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in servers on 127.0.0.1:" + oServer.getPort()
			+ "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + oServer.getPort());
	}
}
