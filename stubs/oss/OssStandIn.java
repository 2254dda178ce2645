// Stand-in for the Aliyun OSS storage server, used by the real client
// com.aliyun.oss:aliyun-sdk-oss 2.8.3 in tests and local runs. It is NOT the real service:
// it only stores (PUT) and returns (GET) objects and ignores authentication.
// An object is named by its whole percent-decoded request path: path-style requests look like
// /<bucket>/<key>, but SDK 2.8.3 with an IP endpoint and default settings sends just /<key>.
// Known gap: the JDK server sends header names as "Etag"/"X-oss-request-id"; SDK 2.8.3 looks them up
// case-sensitively, so PutObjectResult.getETag()/getRequestId() are null against this stand-in.
// Run: java stubs/oss/OssStandIn.java [port] [dataDir]   (JDK 17, no dependencies)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.UUID;

public class OssStandIn {
    static Path dataDir;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        dataDir = Paths.get(args.length > 1 ? args[1] : "/tmp/oss-stand-in");
        Files.createDirectories(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", OssStandIn::handle);
        server.start();
        System.out.println("OSS stand-in listening on 127.0.0.1:" + port + ", data in " + dataDir);
    }

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
            ex.getResponseHeaders().set("x-oss-request-id", requestId);
            // Percent-decode the raw path as UTF-8, keeping '+' literal.
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
            String objectPath = path.startsWith("/") ? path.substring(1) : path;
            if (objectPath.isEmpty() || objectPath.endsWith("/")) {
                error(ex, 400, "InvalidObjectName", "Expected /<bucket>/<key> or /<key>.", requestId);
                return;
            }
            // File name is a hash of the object path: fixed length, no path traversal possible.
            Path file = dataDir.resolve(hex(digest("SHA-256", objectPath.getBytes(StandardCharsets.UTF_8))));
            switch (ex.getRequestMethod()) {
                case "PUT" -> {
                    byte[] body;
                    try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
                    Path tmp = Files.createTempFile(dataDir, "upload", ".tmp");
                    Files.write(tmp, body);
                    Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                    ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", body)) + "\"");
                    ex.sendResponseHeaders(200, -1);
                }
                case "GET" -> {
                    if (!Files.isRegularFile(file)) {
                        error(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId);
                        return;
                    }
                    byte[] body = Files.readAllBytes(file);
                    // The type is always application/octet-stream here, whereas OSS answers with
                    // the Content-Type stored at upload.
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", body)) + "\"");
                    ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                    try (OutputStream out = ex.getResponseBody()) { out.write(body); }
                }
                // HEAD and DELETE, which OSS serves, get 405 here.
                default -> error(ex, 405, "MethodNotAllowed", "Only PUT and GET are supported.", requestId);
            }
        }
    }

    static void error(HttpExchange ex, int status, String code, String message, String requestId) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, xml.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(xml); }
    }

    static byte[] digest(String algorithm, byte[] data) {
        try { return MessageDigest.getInstance(algorithm).digest(data); }
        catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    static String hex(byte[] bytes) { return HexFormat.of().withUpperCase().formatHex(bytes); }
}
