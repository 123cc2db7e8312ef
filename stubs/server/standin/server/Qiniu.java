/*
 * Stand-in for Qiniu cloud storage as the served qiniu-android-sdk uses it: the upload token
 * (accessKey:sign:urlsafe-base64 policy with "scope" and "deadline"), the zone query
 * GET /v2/query?ak=..&bucket=.. (host uc.qbox.me), the form upload POST / (multipart fields
 * token, key, crc32, file) on the upload hosts it names, the SDK's upload log POST /log/3, and
 * GET (or HEAD) /<key> of a stored file on the image/CDN hosts the app builds picture URLs with.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import standin.server.Store.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Qiniu {
    private static final int BLOCK = 4 * 1024 * 1024;
    private final JSONObject conf;
    /** Stored files by key. */
    private final Map<String, byte[]> files = new HashMap<>();

    Qiniu(Store store) {
        conf = store.config.getJSONObject("qiniu");
        JSONObject seeded = store.config.getJSONObject("files");
        for (String key : seeded.keySet()) files.put(key, seeded.getString(key).getBytes(StandardCharsets.UTF_8));
    }

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A fresh upload token for the bucket, valid for the configured seconds. */
    String token() {
        JSONObject policy = Store.obj("scope", conf.getString("bucket"),
                "deadline", System.currentTimeMillis() / 1000 + conf.getIntValue("tokenSeconds"));
        String encoded = b64(JSON.toJSONString(policy).getBytes(StandardCharsets.UTF_8));
        return conf.getString("accessKey") + ":" + sign(encoded) + ":" + encoded;
    }

    String domain() {
        return conf.getString("domain");
    }

    Answer handle(Req q) {
        if (q.path.equals("/v2/query")) return zone(q);
        if (q.path.equals("/log/3")) return json(200, new JSONObject());
        if (q.method.equals("POST") && q.path.equals("/")) return upload(q);
        byte[] data = files.get(q.path.substring(1));
        if ((q.method.equals("GET") || q.method.equals("HEAD")) && data != null) return new Answer(200, contentType(q.path, data), data);
        return json(404, Store.obj("error", "file not found"));
    }

    /** The upload hosts of the bucket, in the shape the SDK's zone info reads. */
    private Answer zone(Req q) {
        if (!q.str("ak").equals(conf.getString("accessKey")) || !q.str("bucket").equals(conf.getString("bucket"))) {
            return json(400, Store.obj("error", "no such bucket for this access key"));
        }
        JSONObject hosts = Store.obj("main", conf.getJSONArray("upHosts").subList(0, 1),
                "backup", conf.getJSONArray("upHosts").subList(1, conf.getJSONArray("upHosts").size()));
        return json(200, Store.obj("ttl", 86400, "up", Store.obj("acc", hosts, "src", hosts,
                "old_acc", hosts, "old_src", hosts)));
    }

    /** Checks the token (sign, bucket, deadline) and the crc32, stores the file, answers {key, hash}. */
    private Answer upload(Req q) {
        String[] parts = q.str("token").split(":");
        if (parts.length != 3 || !parts[0].equals(conf.getString("accessKey")) || !parts[1].equals(sign(parts[2]))) {
            return json(401, Store.obj("error", "bad token"));
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        if (!policy.getString("scope").split(":")[0].equals(conf.getString("bucket"))) {
            return json(401, Store.obj("error", "scope does not match the bucket"));
        }
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return json(401, Store.obj("error", "expired token"));
        }
        byte[] data = q.files.get("file");
        if (data == null) return json(400, Store.obj("error", "file is missing"));
        CRC32 crc = new CRC32();
        crc.update(data);
        if (!q.str("crc32").isEmpty() && Long.parseLong(q.str("crc32")) != crc.getValue()) {
            return json(406, Store.obj("error", "crc32 not match"));
        }
        String hash = etag(data);
        String key = q.params.containsKey("key") ? q.params.get("key") : hash;
        files.put(key, data);
        return json(200, Store.obj("key", key, "hash", hash));
    }

    /** Qiniu's file hash: SHA-1 of the data (or of its 4 MB blocks' SHA-1s), prefixed, url-safe base64. */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            if (data.length <= BLOCK) return b64(concat((byte) 0x16, sha1.digest(data)));
            for (int at = 0; at < data.length; at += BLOCK) {
                sha1.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, at, Math.min(data.length, at + BLOCK))));
            }
            return b64(concat((byte) 0x96, sha1.digest()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(conf.getString("secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static String contentType(String key, byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) return "image/jpeg";
        if (data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return "image/png";
        if (key.endsWith(".mp4")) return "video/mp4";
        return "text/plain;charset=utf-8";
    }

    private static Answer json(int status, JSONObject body) {
        return new Answer(status, "application/json",
                JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }
}
