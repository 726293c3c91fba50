/* Stand-in for the login SDK's sign-in service (the URS passport server, an outside service): a plain local HTTP
 * server that checks accounts and passwords against the caller's data (<dataDir>/signin/accounts.json:
 * {"account": "password"}), holds no answers of its own, and answers in the form the login SDK reads.
 *
 * Requests are forms: "id" (the SDK id it issued at init) and "params", the hex AES (ECB, PKCS5) cipher of
 * "k=v&k=v..." under the key issued with that id. Answers are JSON {"result": code, "msg": text}, 201 on
 * success. /services/initSdk answers {"result":201,"id":..,"key":..} with a new id and key (hex, 128 bit).
 * A sign-in success carries in "msg" the hex AES cipher (same key) of {"ydAccount","username","ssn","token"}.
 * Codes: 401 unknown id/token or invalid input, 413 wrong password or SMS code, 420 account not registered,
 * 604 account already registered. SMS codes are not sent anywhere: getSmsCode(mobile) gives the last one. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignInServer {

    private final File dataDir;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> keysById = new ConcurrentHashMap<>();
    private final Map<String, String> accountsByToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    public SignInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public void start() throws IOException {
        File file = new File(dataDir, "signin/accounts.json");
        if (file.isFile()) {
            Map<String, String> read = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"),
                    new TypeToken<Map<String, String>>() { }.getType());
            accounts.putAll(read);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last SMS code "sent" to this mobile, null if none is pending. */
    public String getSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> form = new HashMap<>();
            BackendServer.parseParams(new String(BackendServer.readAll(ex.getRequestBody()), "UTF-8"), form);
            JsonObject answer = answer(ex.getRequestURI().getPath(), form);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            BackendServer.send(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            BackendServer.send(ex, 500, new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** null for paths this service does not have. */
    private JsonObject answer(String path, Map<String, String> form) throws Exception {
        if ("/services/initSdk".equals(path)) {
            String id = UUID.randomUUID().toString().replace("-", "");
            byte[] key = new byte[16];
            random.nextBytes(key);
            keysById.put(id, toHex(key));
            JsonObject json = result(201, "ok");
            json.addProperty("id", id);
            json.addProperty("key", toHex(key));
            return json;
        }
        String key = form.get("id") == null ? null : keysById.get(form.get("id"));
        if (key == null || form.get("params") == null) {
            return result(401, "invalid id");
        }
        Map<String, String> p = parse(aes(Cipher.DECRYPT_MODE, key, fromHex(form.get("params"))));
        String mobile = p.get("mobile");
        switch (path) {
            case "/services/safeUserLoginForMob":
                return login(key, p.get("username"), p.get("password"), "1".equals(p.get("isMd5")));
            case "/interfaces/yd/pwdlogin.do":
                // 未做 MD5 时 SDK 对密码做了 URL 编码
                boolean md5 = "1".equals(p.get("isMd5"));
                return login(key, mobile, md5 ? p.get("password") : decode(p.get("password")), md5);
            case "/interfaces/yd/register1.do":
                if (accounts.containsKey(mobile)) {
                    return result(604, "mobile registered");
                }
                return sendSms(mobile);
            case "/interfaces/yd/login1.do":
                return sendSms(mobile);
            case "/interfaces/yd/login2.do":
                if (!checkSms(mobile, p.get("smscode"))) {
                    return result(413, "wrong smscode");
                }
                return accounts.containsKey(mobile) ? signedIn(key, mobile) : result(420, "mobile not registered");
            case "/interfaces/yd/register2.do":
                String password = decode(p.get("password"));
                if (password == null || password.isEmpty()) {
                    return result(401, "invalid password");
                }
                if (!checkSms(mobile, p.get("smscode"))) {
                    return result(413, "wrong smscode");
                }
                if (accounts.putIfAbsent(mobile, password) != null) {
                    return result(604, "mobile registered");
                }
                return signedIn(key, mobile);
            case "/services/safeRemoveMobToken":
                String token = p.get("token");
                return token != null && accountsByToken.remove(token) != null ? result(201, "ok") : result(401, "invalid token");
            default:
                return null;
        }
    }

    private JsonObject login(String key, String account, String password, boolean md5) throws Exception {
        String stored = account == null ? null : accounts.get(account);
        if (stored == null) {
            return result(420, "account not registered");
        }
        boolean match = md5 ? md5(stored).equalsIgnoreCase(password) : stored.equals(password);
        return match ? signedIn(key, account) : result(413, "wrong account or password");
    }

    private JsonObject signedIn(String key, String account) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(token, account);
        JsonObject user = new JsonObject();
        user.addProperty("ydAccount", account);
        user.addProperty("username", account);
        user.addProperty("ssn", account);
        user.addProperty("token", token);
        return result(201, toHex(aes(Cipher.ENCRYPT_MODE, key, user.toString().getBytes("UTF-8"))));
    }

    private JsonObject sendSms(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return result(401, "invalid mobile");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return result(201, "ok");
    }

    /** A matching code is used up. */
    private boolean checkSms(String mobile, String code) {
        return mobile != null && code != null && smsCodes.remove(mobile, code);
    }

    private static JsonObject result(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("result", code);
        json.addProperty("msg", msg);
        return json;
    }

    private static byte[] aes(int mode, String hexKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(fromHex(hexKey), "AES"));
        return cipher.doFinal(data);
    }

    /** The decrypted "k=v&k=v": values are as the SDK put them, not URL-encoded. */
    private static Map<String, String> parse(byte[] plain) throws IOException {
        Map<String, String> into = new HashMap<>();
        for (String pair : new String(plain, "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return into;
    }

    private static String decode(String value) throws IOException {
        return value == null ? null : URLDecoder.decode(value, "UTF-8");
    }

    private static String md5(String text) throws Exception {
        return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
