/*
 * Stand-in for the content platform that feeds the radio app. It is not the real platform: a small
 * HTTP server on 127.0.0.1 that works out each answer from the request and from platform.data
 * beside it (AppControl, content catalog, start content, meta, news, free download, log upload and
 * the photos in img/). The app reaches it unchanged through the JVM's http.proxyHost/proxyPort.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {
	public static final File HOME = new File("stubs/platform");

	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private final List<String[]> stations = new ArrayList<String[]>();
	private final List<String[]> playing = new ArrayList<String[]>();
	private final List<String[]> tracks = new ArrayList<String[]>();
	private final List<String[]> news = new ArrayList<String[]>();

	/** What the app sent: the CTime of each catalog request, "address|track" of each free download, each log upload */
	public final List<String> catalogTimes = new CopyOnWriteArrayList<String>();
	public final List<String> freeDownloads = new CopyOnWriteArrayList<String>();
	public final List<String> logUploads = new CopyOnWriteArrayList<String>();

	private HttpServer server;

	public PlatformServer() throws IOException {
		for (String line : Files.readAllLines(new File(HOME, "platform.data").toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			if (f[0].equals("setting")) {
				settings.put(f[1], f[2]);
			} else if (f[0].equals("station")) {
				stations.add(f);
			} else if (f[0].equals("playing")) {
				playing.add(f);
			} else if (f[0].equals("track")) {
				tracks.add(f);
			} else if (f[0].equals("news")) {
				news.add(f);
			}
		}
	}

	/** Starts listening on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	public String setting(String name) {
		return settings.get(name);
	}

	/** The links a player opens: the stations' streams, the alarm's stream and the fragments */
	public List<String> mediaLinks() {
		List<String> links = new ArrayList<String>();
		links.add(settings.get("DefAudioUrl"));
		for (String[] s : stations) {
			links.add(s[7]);
		}
		for (String[] t : tracks) {
			links.add(t[7]);
		}
		return links;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			File image = new File(HOME, path.substring(1));
			if (image.isFile()) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				reply(exchange, 200, Files.readAllBytes(image.toPath()));
			} else {
				reply(exchange, 404, new byte[0]);
			}
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String request = body.startsWith("POSTDATA=") ? URLDecoder.decode(body.substring(9), StandardCharsets.UTF_8) : body;
		String answer;
		if (path.equals("/playAppCntl")) {
			answer = appControl();
		} else if (path.equals("/parseLogData")) {
			logUploads.add(request);
			answer = "<LogData><Status>0</Status></LogData>";
		} else if (path.equals(pathOf("DefCntCUpd"))) {
			catalogTimes.add(tag(request, "CTime"));
			answer = catalog(Long.parseLong(tag(request, "CTime")));
		} else if (path.equals(pathOf("DefStCnt"))) {
			answer = content(tag(request, "CntID"));
		} else if (path.equals(pathOf("DefMetaUrl"))) {
			answer = meta(tag(request, "CntID"));
		} else if (path.equals(pathOf("NewsUrl1")) || path.equals(pathOf("NewsUrl2"))) {
			answer = news(path.equals(pathOf("NewsUrl1")) ? "1" : "2");
		} else if (path.equals(pathOf("DefNotifUrl"))) {
			String address = tag(request, "UMail");
			freeDownloads.add(address + "|" + tag(request, "TrackID"));
			answer = "<FreeDownload><Status>" + (address.contains("@") ? 0 : 1) + "</Status></FreeDownload>";
		} else {
			reply(exchange, 404, new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
	}

	private String appControl() {
		StringBuilder xml = new StringBuilder("<AppControl><SrvTime>" + System.currentTimeMillis() / 1000 + "</SrvTime>");
		for (Map.Entry<String, String> setting : settings.entrySet()) {
			element(xml, setting.getKey(), setting.getValue());
		}
		return xml.append("</AppControl>").toString();
	}

	/** Every station for CTime 0 (Update 0, a full list), else only the stations changed after it. */
	private String catalog(long askedTime) {
		long catalogTime = 0;
		StringBuilder contents = new StringBuilder();
		int total = 0;
		for (String[] s : stations) {
			long changed = Long.parseLong(s[6]);
			catalogTime = Math.max(catalogTime, changed);
			if (askedTime == 0 || changed > askedTime) {
				total++;
				contents.append("<Content ID=\"").append(s[1]).append("\">");
				element(contents, "Name", s[2]);
				element(contents, "Genre", s[3]);
				element(contents, "City", s[4]);
				access(contents, s);
				element(contents, "Avail", s[5]);
				live(contents, s);
				contents.append("</Content>");
			}
		}
		StringBuilder xml = new StringBuilder("<ContentCatalog>");
		element(xml, "CTime", String.valueOf(catalogTime));
		element(xml, "Total", String.valueOf(total));
		element(xml, "Update", askedTime == 0 ? "0" : "1");
		xml.append(contents).append("<Tracks>");
		for (String[] t : tracks) {
			xml.append("<TrackInfo>");
			element(xml, "ID", t[1]);
			element(xml, "TType", t[2]);
			element(xml, "ArtistName", t[3]);
			element(xml, "TitleName", t[4]);
			element(xml, "TDesc", t[5]);
			element(xml, "AlbumPhotolink", t[6]);
			element(xml, "Mp3link", t[7]);
			xml.append("</TrackInfo>");
		}
		return xml.append("</Tracks></ContentCatalog>").toString();
	}

	/** The streams and access values of the station asked; an unknown station gets an Err and no CntID. */
	private String content(String contentID) {
		String[] s = station(contentID);
		if (s == null) {
			return "<Content><Err>Unknown content " + escape(contentID) + "</Err></Content>";
		}
		StringBuilder xml = new StringBuilder("<Content>");
		element(xml, "CntID", s[1]);
		xml.append("<Audio>");
		live(xml, s);
		xml.append("</Audio><ACntl>");
		access(xml, s);
		return xml.append("</ACntl></Content>").toString();
	}

	/** The item that plays now on the station: its list repeats, counted from the epoch. */
	private String meta(String contentID) {
		List<String[]> list = new ArrayList<String[]>();
		long cycle = 0;
		for (String[] p : playing) {
			if (p[1].equals(contentID)) {
				list.add(p);
				cycle += Long.parseLong(p[5]);
			}
		}
		if (list.isEmpty()) {
			return "<getMeta><Error>No meta for content " + escape(contentID) + "</Error></getMeta>";
		}
		long now = System.currentTimeMillis() / 1000;
		long offset = now % cycle;
		int order = 0;
		while (offset >= Long.parseLong(list.get(order)[5])) {
			offset -= Long.parseLong(list.get(order)[5]);
			order++;
		}
		String[] p = list.get(order);
		StringBuilder xml = new StringBuilder("<getMeta><MetaItem ID=\"" + (order + 1) + "\">");
		element(xml, "ContentID", contentID);
		element(xml, "itemOrder", String.valueOf(order + 1));
		element(xml, "StartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((now - offset) * 1000)));
		element(xml, "Duration", p[5]);
		element(xml, "titleName", p[3]);
		element(xml, "artistName", p[2]);
		element(xml, "albumName", p[4]);
		return xml.append("</MetaItem></getMeta>").toString();
	}

	private String news(String feed) {
		StringBuilder xml = new StringBuilder("<News>");
		for (String[] n : news) {
			if (n[1].equals(feed)) {
				xml.append("<Item ID=\"").append(n[2]).append("\">");
				element(xml, "title", n[3]);
				element(xml, "description", n[4]);
				element(xml, "content", n[5]);
				element(xml, "image", n[6]);
				element(xml, "link", n[7]);
				xml.append("</Item>");
			}
		}
		return xml.append("</News>").toString();
	}

	private String[] station(String contentID) {
		for (String[] s : stations) {
			if (s[1].equals(contentID)) {
				return s;
			}
		}
		return null;
	}

	private void live(StringBuilder xml, String[] s) {
		xml.append("<Live>");
		element(xml, "URL", s[7]);
		element(xml, "Type", s[8]);
		element(xml, "Br", s[9]);
		xml.append("</Live>");
	}

	private void access(StringBuilder xml, String[] s) {
		element(xml, "AType", s[10]);
		element(xml, "ATime", s[11]);
		element(xml, "AAmnt", s[12]);
	}

	private String pathOf(String setting) {
		return URI.create(settings.get(setting)).getPath();
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private static void element(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
