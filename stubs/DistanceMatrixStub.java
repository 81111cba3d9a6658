/*
 * Remplaçant (stand-in) du service public Google Distance Matrix, pour les
 * essais et l'exemple du README : ces machines n'atteignent pas le service.
 *
 * Un petit serveur HTTP (JDK seul) qui répond au GET de
 * org.raltenia.planner.util.GoogleDistanceMatrixCalculator sous la forme JSON
 * du service. Chaque lieu doit être "latitude,longitude" : la distance est
 * celle du grand cercle, la durée celle d'un trajet à vitesse moyenne fixe.
 * Un autre lieu donne l'élément NOT_FOUND ; sans origines ou destinations,
 * le statut est INVALID_REQUEST.
 *
 * Lancement : java stubs/DistanceMatrixStub.java PORT   (0 : un port libre)
 * Il écrit "Distance matrix stand-in listening on port N" une fois prêt.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class DistanceMatrixStub {
	/** Rayon terrestre moyen, en mètres */
	static final double EARTH_RADIUS = 6371000;
	/** Vitesse moyenne des trajets : 40 km/h, en mètres par seconde */
	static final double SPEED = 40 / 3.6;

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Distance matrix stand-in listening on port " + server.getAddress().getPort());
	}

	static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	static List<String> places(String list) {
		List<String> places = new ArrayList<>();
		if (list != null) {
			for (String place : list.split("\\|")) {
				if (!place.isBlank()) {
					places.add(place.trim());
				}
			}
		}
		return places;
	}

	static String answer(Map<String, String> params) {
		List<String> origins = places(params.get("origins"));
		List<String> destinations = places(params.get("destinations"));
		if (origins.isEmpty() || destinations.isEmpty()) {
			return "{\"status\":\"INVALID_REQUEST\",\"origin_addresses\":[],\"destination_addresses\":[],\"rows\":[]}";
		}
		List<String> rows = new ArrayList<>();
		for (String origin : origins) {
			List<String> elements = new ArrayList<>();
			for (String destination : destinations) {
				elements.add(element(coordinates(origin), coordinates(destination)));
			}
			rows.add("{\"elements\":[" + String.join(",", elements) + "]}");
		}
		return "{\"status\":\"OK\",\"origin_addresses\":" + strings(origins)
				+ ",\"destination_addresses\":" + strings(destinations)
				+ ",\"rows\":[" + String.join(",", rows) + "]}";
	}

	/** Les coordonnées "latitude,longitude" d'un lieu, ou null */
	static double[] coordinates(String place) {
		String[] part = place.split(",");
		try {
			return part.length == 2 ? new double[] { Double.parseDouble(part[0]), Double.parseDouble(part[1]) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String element(double[] from, double[] to) {
		if (from == null || to == null) {
			return "{\"status\":\"NOT_FOUND\"}";
		}
		double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(to[0]);
		double dLat = lat2 - lat1, dLon = Math.toRadians(to[1] - from[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		long metres = Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
		long seconds = Math.round(metres / SPEED);
		return String.format(Locale.ROOT,
				"{\"status\":\"OK\",\"distance\":{\"value\":%d,\"text\":\"%.1f km\"},"
						+ "\"duration\":{\"value\":%d,\"text\":\"%d mins\"}}",
				metres, metres / 1000.0, seconds, Math.round(seconds / 60.0));
	}

	/** Un tableau JSON de chaînes (hors ASCII échappé) */
	static String strings(List<String> values) {
		List<String> quoted = new ArrayList<>();
		for (String value : values) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : value.toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 32 || c > 126) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			quoted.add(sb.append('"').toString());
		}
		return "[" + String.join(",", quoted) + "]";
	}
}
