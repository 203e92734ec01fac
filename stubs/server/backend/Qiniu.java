/*
 * Part of the stand-in backend (see StandInServer): Qiniu cloud storage. qiniuyun_token issues upload tokens
 * in Qiniu's form (accessKey:encodedSign:encodedPutPolicy, URL-safe base64, HMAC-SHA1 with this stand-in's
 * own secret key, put policy {scope "bucket:key", deadline}); the upload host takes the SDK's form upload and
 * its block upload (mkblk, bput, mkfile), checks token, key and CRC32, stores the file and answers key and
 * hash (Qiniu's etag); the stored files are served under video_url_qiniuyun.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Qiniu {

    private static final String ACCESS_KEY = "NecStandInAccessKey";
    private static final String BUCKET = "nec-video";
    private static final int BLOCK = 4 * 1024 * 1024;
    /**
     * The secret key is random and drawn anew at each start, so a token signed in one run fails
     * the check in the next. Qiniu signs with the account's fixed secret key instead.
     */
    private static final byte[] SECRET_KEY = new byte[20];

    static {
        StandInServer.RANDOM.nextBytes(SECRET_KEY);
    }

    /** A refused upload: the HTTP status and Qiniu's error text. */
    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    private Qiniu() {
    }

    static void register() {
        StandInServer.on("/api/qiniu/token", req -> {
            String filename = req.param("filename");
            if (Accounts.user(req.param("user_id")) == null) {
                req.json(Accounts.answer(false, "error", "请先登录"));
            } else if (filename.isEmpty()) {
                req.json(Accounts.answer(false, "error", "缺少文件名"));
            } else {
                Map<String, Object> policy = new LinkedHashMap<>();
                policy.put("scope", BUCKET + ":" + filename);
                policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
                String encodedPolicy = b64(StandInServer.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
                Map<String, Object> m = Accounts.answer(true, "msg", "");
                m.put("token", ACCESS_KEY + ":" + b64(sign(encodedPolicy)) + ":" + encodedPolicy);
                req.json(m);
            }
        });
        StandInServer.on("/qiniu/up", req -> {
            req.exchange.getResponseHeaders().set("X-Reqid", StandInServer.newId());
            req.exchange.getResponseHeaders().set("X-Via", "nec-standin");
            try {
                if (req.rest.isEmpty() || req.rest.equals("/")) {
                    formUpload(req);
                } else if (req.rest.startsWith("/mkblk/") || req.rest.startsWith("/bput/")) {
                    block(req);
                } else if (req.rest.startsWith("/mkfile/")) {
                    mkfile(req);
                } else {
                    throw new Refused(404, "no such entry");
                }
            } catch (Refused e) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("error", e.getMessage());
                req.status(e.status).json(m);
            }
        });
        StandInServer.on("/qiniu/file/", req -> {
            String key = req.exchange.getRequestURI().getPath().substring("/qiniu/file/".length());
            File f = stored(key);
            if (!f.isFile()) {
                req.status(404).text("no such file or directory");
            } else {
                // The content type comes only from whether the key holds a dot: video/mp4 if it
                // has none, else application/octet-stream. Qiniu serves the MIME type it recorded
                // at upload.
                req.bytes(key.contains(".") ? "application/octet-stream" : "video/mp4", Files.readAllBytes(f.toPath()));
            }
        });
    }

    private static void formUpload(Req req) throws Exception {
        Req.Part file = req.files.get("file");
        if (file == null) {
            throw new Refused(400, "file not specified");
        }
        String key = check(req.param("token"), req.params.containsKey("key") ? req.param("key") : null);
        if (!req.param("crc32").isEmpty() && Long.parseLong(req.param("crc32")) != crc(file.data, file.data.length)) {
            throw new Refused(406, "crc32 not match");
        }
        store(req, key, file.data);
    }

    /** mkblk/<size> opens a block with its first chunk; bput/<ctx>/<offset> adds the next chunk. */
    private static void block(Req req) throws Exception {
        String token = req.header("Authorization").replaceFirst("^UpToken ", "");
        check(token, null);
        String[] p = req.rest.split("/");
        File folder = new File(StandInServer.dir, "blocks");
        folder.mkdirs();
        String ctx;
        if (p[1].equals("mkblk")) {
            if (Long.parseLong(p[2]) > BLOCK || req.body.length > Long.parseLong(p[2])) {
                throw new Refused(400, "invalid block size");
            }
            ctx = StandInServer.newId();
            Files.write(new File(folder, ctx + ".size").toPath(), p[2].getBytes(StandardCharsets.US_ASCII));
            Files.write(new File(folder, ctx).toPath(), req.body);
        } else {
            ctx = p[2];
            File f = new File(folder, ctx.replaceAll("\\W", ""));
            if (!f.isFile()) {
                throw new Refused(701, "invalid context");
            }
            if (f.length() != Long.parseLong(p[3])) {
                throw new Refused(701, "invalid offset");
            }
            Files.write(f.toPath(), req.body, java.nio.file.StandardOpenOption.APPEND);
        }
        File f = new File(folder, ctx);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ctx", ctx);
        // The block checksum is always left empty here, whereas Qiniu answers mkblk and bput with
        // the block's SHA-1 checksum.
        m.put("checksum", "");
        m.put("crc32", crc(req.body, req.body.length));
        m.put("offset", f.length());
        m.put("host", StandInServer.BASE + "/qiniu/up");
        m.put("expired_at", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        req.json(m);
    }

    /** mkfile/<size>[/key/<b64>][/mimeType/<b64>][/fname/<b64>]... with the block contexts, in order, as body. */
    private static void mkfile(Req req) throws Exception {
        String[] p = req.rest.split("/");
        String key = null;
        for (int i = 3; i + 1 < p.length; i += 2) {
            // Only the key segment is read. A mimeType or fname segment is skipped, so nothing
            // about the file's type is kept, unlike Qiniu, which records the given MIME type with
            // the file.
            if (p[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
            }
        }
        key = check(req.header("Authorization").replaceFirst("^UpToken ", ""), key);
        File folder = new File(StandInServer.dir, "blocks");
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        String[] contexts = new String(req.body, StandardCharsets.US_ASCII).trim().split(",");
        for (int i = 0; i < contexts.length; i++) {
            File f = new File(folder, contexts[i].replaceAll("\\W", ""));
            File size = new File(folder, contexts[i].replaceAll("\\W", "") + ".size");
            if (!f.isFile() || f.length() != Long.parseLong(new String(Files.readAllBytes(size.toPath()), StandardCharsets.US_ASCII))) {
                throw new Refused(701, "block " + i + " incomplete");
            }
            all.write(Files.readAllBytes(f.toPath()));
        }
        if (all.size() != Long.parseLong(p[2])) {
            throw new Refused(400, "file size does not match");
        }
        for (String ctx : contexts) {
            new File(folder, ctx.replaceAll("\\W", "")).delete();
            new File(folder, ctx.replaceAll("\\W", "") + ".size").delete();
        }
        store(req, key, all.toByteArray());
    }

    /** Checks an upload token; returns the object key (the given one, else the scope's). */
    private static String check(String token, String key) throws Refused {
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !t[1].equals(b64(sign(t[2])))) {
            throw new Refused(401, "bad token");
        }
        JsonObject policy;
        try {
            policy = StandInServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            throw new Refused(401, "bad token");
        }
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new Refused(401, "expired token");
        }
        String scope = policy.get("scope").getAsString();
        if (!scope.startsWith(BUCKET)) {
            throw new Refused(631, "no such bucket");
        }
        String allowed = scope.contains(":") ? scope.substring(scope.indexOf(':') + 1) : null;
        if (allowed != null && key != null && !allowed.equals(key)) {
            throw new Refused(403, "key doesn't match with scope");
        }
        return key != null ? key : allowed;
    }

    private static void store(Req req, String key, byte[] data) throws Exception {
        String hash = etag(data);
        if (key == null) {
            key = hash;
        }
        File f = stored(key);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        System.out.println("qiniu: stored " + key + " (" + data.length + " bytes)");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", hash);
        req.json(m);
    }

    private static File stored(String key) {
        return new File(new File(StandInServer.dir, "qiniu"), b64(key.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's etag: SHA-1 of the data (0x16), or of the 4 MB blocks' SHA-1s (0x96). */
    private static String etag(byte[] data) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] digest;
        byte prefix;
        if (data.length <= BLOCK) {
            prefix = 0x16;
            digest = sha1.digest(data);
        } else {
            prefix = (byte) 0x96;
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            for (int at = 0; at < data.length; at += BLOCK) {
                sha1.update(data, at, Math.min(BLOCK, data.length - at));
                blocks.write(sha1.digest());
            }
            digest = sha1.digest(blocks.toByteArray());
        }
        byte[] out = new byte[digest.length + 1];
        out[0] = prefix;
        System.arraycopy(digest, 0, out, 1, digest.length);
        return b64(out);
    }

    private static long crc(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return crc.getValue();
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
