// Stand-in for the Instagram and TikTok profile pages, which these machines cannot reach: a small
// page server on 127.0.0.1 that renders each profile of the table its caller fills in the form
// the app parses, answers 404 for a name it does not hold, and serves the profile pictures that
// its og:image tags name. A profile may suggest another, whose data then follows its own in the
// same script, as the networks' pages list suggested accounts. iniciar() also installs, once for
// the JVM, a URLStreamHandlerFactory that sends every https request to it, with the host and path
// as the request's path.
package perfiles;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class ServidorPerfiles {

    private static ServidorPerfiles servidor;

    private final Map<String, Perfil> perfiles = new ConcurrentHashMap<>();
    private final List<String> peticiones = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    private static class Perfil {
        long seguidores, likes;
        boolean foto, cuenta;
        String sugerido;
    }

    public static synchronized ServidorPerfiles iniciar() throws IOException {
        if (servidor == null) {
            servidor = new ServidorPerfiles();
            final int puerto = servidor.http.getAddress().getPort();
            URL.setURLStreamHandlerFactory(protocolo -> !"https".equals(protocolo) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", puerto, "/" + url.getHost() + url.getFile()).openConnection();
                }
            });
        }
        return servidor;
    }

    private ServidorPerfiles() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::responder);
        http.start();
    }

    /** Adds or replaces a profile: its followers, TikTok likes, picture, and whether its page shows the count. */
    public void perfil(String nombre, long seguidores, long likes, boolean foto, boolean cuenta) {
        Perfil perfil = new Perfil();
        perfil.seguidores = seguidores;
        perfil.likes = likes;
        perfil.foto = foto;
        perfil.cuenta = cuenta;
        perfiles.put(nombre, perfil);
    }

    /** Makes the page of one profile also carry the data of another, after its own. */
    public void sugerido(String nombre, String otro) {
        perfiles.get(nombre).sugerido = otro;
    }

    /** The paths asked for so far, each as /host/path. */
    public List<String> peticiones() {
        return peticiones;
    }

    private void responder(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        peticiones.add(ruta);
        String[] partes = ruta.split("/");
        String host = partes.length > 1 ? partes[1] : "";
        String nombre = partes.length > 2 ? partes[2] : "";
        byte[] cuerpo = null;
        String tipo = "text/html; charset=utf-8";
        if (partes.length == 4 && "fotos".equals(nombre) && partes[3].endsWith(".png")) {
            Perfil perfil = perfiles.get(partes[3].substring(0, partes[3].length() - 4));
            if (perfil != null && perfil.foto) {
                cuerpo = foto(partes[3]);
                tipo = "image/png";
            }
        } else if (partes.length == 3 && "www.instagram.com".equals(host) && perfiles.containsKey(nombre)) {
            Perfil perfil = perfiles.get(nombre);
            String datos = ldJson(nombre, perfil);
            if (perfil.sugerido != null) {
                datos = "[" + datos + "," + ldJson(perfil.sugerido, perfiles.get(perfil.sugerido)) + "]";
            }
            cuerpo = pagina(host, nombre, perfil, "<script type=\"application/ld+json\">" + datos + "</script>");
        } else if (partes.length == 3 && "www.tiktok.com".equals(host) && nombre.startsWith("@")
                && perfiles.containsKey(nombre.substring(1))) {
            Perfil perfil = perfiles.get(nombre.substring(1));
            String datos = estadisticas(nombre.substring(1), perfil);
            if (perfil.sugerido != null) {
                datos += "," + estadisticas(perfil.sugerido, perfiles.get(perfil.sugerido));
            }
            cuerpo = pagina(host, nombre.substring(1), perfil, "<script id=\"SIGI_STATE\" type=\"application/json\">{\"UserModule\":"
                    + "{\"stats\":{" + datos + "}}}</script>");
        }
        int estado = cuerpo == null ? 404 : 200;
        if (cuerpo == null) {
            cuerpo = "<html><body>No encontrado</body></html>".getBytes(StandardCharsets.UTF_8);
        }
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static String ldJson(String nombre, Perfil perfil) {
        return "{\"@context\":\"http:\\/\\/schema.org\",\"@type\":\"ProfilePage\",\"name\":\"" + nombre
                + "\",\"mainEntityofPage\":{\"@type\":\"ProfilePage\",\"interactionStatistic\":{\"@type\":"
                + "\"InteractionCounter\",\"interactionType\":\"http:\\/\\/schema.org\\/FollowAction\","
                + "\"userInteractionCount\":\"" + perfil.seguidores + "\"}}}";
    }

    private static String estadisticas(String nombre, Perfil perfil) {
        // Every profile reports 12 followed accounts, 7 videos and 0 diggs, where a real page
        // gives that account's own counts.
        return "\"" + nombre + "\":{\"followerCount\":" + perfil.seguidores + ",\"followingCount\":12,\"heartCount\":"
                + perfil.likes + ",\"videoCount\":7,\"diggCount\":0}";
    }

    private static byte[] pagina(String host, String nombre, Perfil perfil, String datos) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>@" + nombre + "</title>");
        if (perfil.foto) {
            html.append("<meta property=\"og:image\" content=\"https://").append(host)
                    .append("/fotos/").append(nombre).append(".png\">");
        }
        if (perfil.cuenta) {
            html.append(datos);
        }
        return html.append("</head><body><h1>@").append(nombre).append("</h1></body></html>")
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A small picture of one colour, taken from the file name so that profiles differ. */
    private static byte[] foto(String archivo) throws IOException {
        BufferedImage imagen = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int color = archivo.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                imagen.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", bytes);
        return bytes.toByteArray();
    }
}
