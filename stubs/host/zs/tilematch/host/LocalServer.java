// Stands in for the promo and analytics server that remote_config_defaults.xml names: on localhost:18080 it
// serves a 64 px png for each promo icon, a disc of a colour of its own, and records each analytics GET.
package zs.tilematch.host;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class LocalServer {
    public static final List<String> analytics = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        } catch (BindException e) {
            return; // another run on this machine serves it
        }
        server.createContext("/analytics", exchange -> {
            analytics.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/promo/", exchange -> {
            BufferedImage icon = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = icon.createGraphics();
            g.setColor(Color.getHSBColor(Integer.parseInt(exchange.getRequestURI().getPath().replaceAll("\\D", "")) * 0.37f, 0.8f, 0.7f));
            g.fillOval(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
    }
}
