// Stand-in for the ad server (an ad service, not rebuilt): it answers on 127.0.0.1, port 80, for
// the host names that stubs/hosts points there. /ads/json/<tag>.json and /ads/img/<file> are the
// files of this folder; /ads/rest/install.php prints and keeps the id of each install report.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	public static final List<String> instalaciones = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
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
		server.createContext("/ads/json/", archivos);
		server.createContext("/ads/img/", archivos);
		server.createContext("/ads/rest/install.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String query = ex.getRequestURI().getQuery();
				String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
				System.out.println("install report: " + id);
				instalaciones.add(id);
				responder(ex, 200, "ok".getBytes());
			}
		});
		server.start();
	}

	private static void responder(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
