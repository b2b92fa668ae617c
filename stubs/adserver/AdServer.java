// Stand-in for the ad server (an ad service, not rebuilt): it answers on 127.0.0.1 for the host
// names that stubs/hosts points there. Over HTTPS (port 443, with the self-signed certificate in
// adserver.p12, which the tests trust) /ads/json/<tag>.json and /ads/img/<file> are the files of
// this folder; over HTTP (port 80) /ads/rest/install.php prints and keeps the id of each install report.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
	public static final List<String> instalaciones = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer seguro = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		char[] clave = "adserver".toCharArray();
		KeyStore claves = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("stubs/adserver/adserver.p12"))) {
			claves.load(in, clave);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(claves, clave);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		seguro.setHttpsConfigurator(new HttpsConfigurator(tls));
		HttpHandler archivos = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				Path archivo = Paths.get("stubs/adserver", path.substring(path.lastIndexOf('/') + 1));
				if (Files.isRegularFile(archivo))
					responder(ex, 200, Files.readAllBytes(archivo));
				else
					responder(ex, 404, new byte[0]);
			}
		};
		seguro.createContext("/ads/json/", archivos);
		seguro.createContext("/ads/img/", archivos);
		seguro.start();
		http.createContext("/ads/rest/install.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String query = ex.getRequestURI().getQuery();
				String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
				System.out.println("install report: " + id);
				instalaciones.add(id);
				responder(ex, 200, "ok".getBytes());
			}
		});
		http.start();
		server = http;
	}

	private static void responder(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
