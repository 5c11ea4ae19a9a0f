/*
 * Stand-in for the app's web service, which can't be had here. It listens on this machine at
 * Values.BASE_URL and answers the app's GET calls (DeviceData, DailyQuote, Advertising,
 * NotificationStatus, Subscription) from their parameters and from stubs/server/data.txt; it also
 * serves the images in stubs/server/images that its answers name.
 */
package com.prinotra.server;

import com.google.gson.Gson;
import com.prinotra.Values;
import com.prinotra.Values.WebServices;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebServiceStub {

	private static final Path DIR = Paths.get("stubs", "server");
	private static HttpServer server;

	private final Map<String, Device> devices = new ConcurrentHashMap<>();
	private final List<String[]> quotes = new ArrayList<>();
	private final List<String[]> ads = new ArrayList<>();

	/** What the service records of one device token. */
	private static class Device {
		boolean registered;
		String os;
		String status = "1";
		String purchaseToken;
		LocalDate expiry;
	}

	/** Starts the service once per class loader; a port already taken means it is running. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		WebServiceStub service = new WebServiceStub();
		for (String line : Files.readAllLines(DIR.resolve("data.txt"))) {
			String[] fields = line.split("\\|");
			if (fields[0].equals("quote"))
				service.quotes.add(fields);
			else if (fields[0].equals("ad"))
				service.ads.add(fields);
		}
		int port = URI.create(Values.BASE_URL).getPort();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (java.net.BindException e) {
			return;
		}
		server.createContext("/", service::handle);
		server.start();
	}

	/** Stops the service, so that the app's calls fail as on a network failure; start() brings it back. */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null)
			for (String pair : rawQuery.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		Object answer;
		switch (path) {
			case WebServices.DeviceData.KEY_SERVICE_URL:
				answer = deviceData(query);
				break;
			case WebServices.DailyQuote.KEY_SERVICE_URL:
				answer = dailyQuote(query);
				break;
			case WebServices.Advertising.KEY_SERVICE_URL:
				answer = advertising();
				break;
			case WebServices.NotificationStatus.KEY_SERVICE_URL:
				answer = notificationStatus(query);
				break;
			case WebServices.Subscription.KEY_SERVICE_URL:
				answer = subscription(query);
				break;
			default:
				Path image = DIR.resolve(path).normalize();
				if (path.matches("images/[a-z_]+\\.png") && Files.exists(image))
					send(exchange, 200, "image/png", Files.readAllBytes(image));
				else
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
		}
		send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Device registered(String token) {
		Device device = token == null ? null : devices.get(token);
		return device != null && device.registered ? device : null;
	}

	private Map<String, Object> deviceData(Map<String, String> query) {
		String token = query.getOrDefault(WebServices.DeviceData.KEY_USER_DEVICE_TOKEN, "");
		if (token.isEmpty())
			return Map.of("result", "false");
		Device device = devices.computeIfAbsent(token, t -> new Device());
		device.registered = true;
		device.os = query.get(WebServices.DeviceData.KEY_USER_DEVICE_OS);
		return Map.of("result", "true");
	}

	private Map<String, Object> dailyQuote(Map<String, String> query) {
		Device device = registered(query.get(WebServices.DailyQuote.KEY_USER_DEVICE_TOKEN));
		Map<String, Object> quote = new LinkedHashMap<>();
		if (device == null || quotes.isEmpty())
			return quote;
		LocalDate today = LocalDate.now();
		int index = (int) Math.floorMod(today.toEpochDay(), (long) quotes.size());
		String[] fields = quotes.get(index);
		quote.put("ID", index + 1);
		quote.put("quote_title", fields[1]);
		quote.put("quote_content", fields[2]);
		quote.put("quote_image", Values.BASE_URL + "images/" + fields[3]);
		quote.put("quote_date", today.toString());
		quote.put("expired", device.expiry != null && device.expiry.isBefore(today));
		return quote;
	}

	private List<Map<String, Object>> advertising() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String[] fields : ads)
			list.add(Map.of("ads_image", Values.BASE_URL + "images/" + fields[2], "duration", fields[1]));
		return list;
	}

	private Map<String, Object> notificationStatus(Map<String, String> query) {
		Device device = registered(query.get(WebServices.NotificationStatus.KEY_USER_DEVICE_TOKEN));
		String status = query.get(WebServices.NotificationStatus.KEY_USER_STATUS);
		if (device == null || !("0".equals(status) || "1".equals(status)))
			return Map.of("result", "failure");
		device.status = status;
		return Map.of("result", "success");
	}

	private Map<String, Object> subscription(Map<String, String> query) {
		String token = query.getOrDefault(WebServices.Subscription.KEY_USER_DEVICE_TOKEN, "");
		LocalDate purchased;
		try {
			purchased = LocalDate.parse(query.getOrDefault(WebServices.Subscription.KEY_USER_PURCHASE_DATE, ""));
		} catch (DateTimeParseException e) {
			return Map.of("success", "false");
		}
		if (token.isEmpty())
			return Map.of("success", "false");
		Device device = devices.computeIfAbsent(token, t -> new Device());
		device.purchaseToken = query.get(WebServices.Subscription.KEY_USER_PURCHASE_TOKEN);
		device.expiry = purchased.plusDays(30);
		return Map.of("success", "true", "expire_date", device.expiry.toString());
	}
}
