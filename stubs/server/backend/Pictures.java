/*
 * Part of the stand-in backend (see StandInServer): the site's picture folders under Macth_Urlroot
 * (/uploads/avatar/, rotate/, huarongdao/, mochi/, mofang/). Uploaded avatars are served from the temporary
 * folder; the seed's pictures are small placeholder PNGs drawn here, one solid shape each.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pictures {

    private Pictures() {
    }

    static void register() {
        StandInServer.on("/uploads/", req -> {
            int slash = req.rest.indexOf('/');
            String folder = slash < 0 ? "" : req.rest.substring(0, slash);
            String name = req.rest.substring(slash + 1);
            File uploaded = new File(new File(StandInServer.dir, folder), name);
            JsonObject pictures = StandInServer.seed.getAsJsonObject("pictures").getAsJsonObject(folder);
            if (!name.isEmpty() && !name.contains("/") && uploaded.isFile()) {
                req.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(uploaded.toPath()));
            } else if (pictures != null && pictures.has(name)) {
                String[] spec = pictures.get(name).getAsString().split(" ");
                boolean wide = folder.equals("rotate");
                req.bytes("image/png", png(wide ? 360 : 160, 160, spec[0], spec[1]));
            } else {
                req.status(404).text("no picture " + req.rest);
            }
        });
    }

    /** A w×h PNG with one shape (rect, circle, ring, tri) in colour RRGGBB on a light grey ground. */
    static byte[] png(int w, int h, String colour, String shape) throws IOException {
        int c = Integer.parseInt(colour, 16);
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0, r = Math.min(w, h) / 2.0 * 0.8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    double d2 = (x - cx) * (x - cx) + (y - cy) * (y - cy);
                    boolean in;
                    switch (shape) {
                        case "circle": in = d2 <= r * r; break;
                        case "ring": in = d2 <= r * r && d2 >= 0.36 * r * r; break;
                        case "tri": in = y >= cy - r && y <= cy + r && Math.abs(x - cx) <= (y - cy + r) / 2; break;
                        default: in = Math.abs(x - cx) <= w * 0.4 && Math.abs(y - cy) <= h * 0.4;
                    }
                    int p = in ? c : 0xEEEEEE;
                    z.write(p >> 16);
                    z.write(p >> 8);
                    z.write(p);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
