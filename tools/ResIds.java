// ResIds: keeps the resource ids of the committed R*.java files when Debian's aapt v1 builds
// the app's resources (BUILD.md section 5). Run with `java tools/ResIds.java <mode> ...`:
//   registry <java src dir> <out registry.txt>
//       collect every (type, name, id) of the committed R.java files (styleable is not pinned)
//   public <registry.txt> <pass-1 resources.ap_> <staged res dir>
//       write <staged res>/values/public.xml pinning the committed ids of the resources that
//       the first aapt pass produced, under their real names read from its resources.arsc
//       (R.txt only has them with '.' turned into '_'), with the
//       type ids of anim (01) and attr (04) swapped because aapt v1 wants attr at 0x01, and
//       declaring every pinned id as <item type="id"> so ids made only by @+id can be pinned
//   swap <pass-2 resources.ap_> <R.txt | dir of generated R.java>...
//       swap type ids 01 and 04 back in resources.arsc (written STORED), in every compiled XML
//       of the .ap_, and in the 0x7f01xxxx / 0x7f04xxxx literals of R.txt and R.java files
//   verify <registry.txt> <final R.txt>
//       exit 1 if a committed (type, name) in R.txt has another id than the committed one
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class ResIds {

    public static void main(String[] args) throws Exception {
        String mode = args.length > 0 ? args[0] : "";
        if (mode.equals("registry") && args.length == 3) {
            registry(Path.of(args[1]), Path.of(args[2]));
        } else if (mode.equals("public") && args.length == 4) {
            writePublic(readRegistry(Path.of(args[1])), Path.of(args[2]), Path.of(args[3]));
        } else if (mode.equals("swap") && args.length >= 2) {
            swapApk(Path.of(args[1]));
            for (int i = 2; i < args.length; i++) swapText(Path.of(args[i]));
        } else if (mode.equals("verify") && args.length == 3) {
            verify(readRegistry(Path.of(args[1])), Path.of(args[2]));
        } else {
            System.err.println("usage: java ResIds.java registry <src dir> <out> | public <registry> <pass1 .ap_> <staged res>"
                    + " | swap <pass2 .ap_> <R.txt|gen dir>... | verify <registry> <R.txt>");
            System.exit(2);
        }
    }

    static void fail(String message) {
        System.err.println("ResIds: " + message);
        System.exit(1);
    }

    // ---- registry: the committed ids ----

    static void registry(Path src, Path out) throws IOException {
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        Map<String, Integer> ids = new TreeMap<>();
        Map<Integer, String> names = new HashMap<>();
        Map<String, Integer> typeIds = new TreeMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            String type = null;
            for (String line : Files.readAllLines(f)) {
                Matcher m = cls.matcher(line);
                if (m.find()) type = m.group(1);
                m = field.matcher(line);
                if (type == null || type.equals("styleable") || !m.find()) continue;
                int id = (int) Long.decode(m.group(2)).longValue();
                String key = type + " " + m.group(1);
                Integer old = ids.put(key, id);
                if (old != null && old != id) fail(f + ": " + key + " has two ids " + hex(old) + " " + hex(id));
                String other = names.put(id, key);
                if (other != null && !other.equals(key)) fail(f + ": " + hex(id) + " has two names " + other + ", " + key);
                Integer t = typeIds.put(type, (id >> 16) & 0xff);
                if ((id >>> 24) != 0x7f || t != null && t != ((id >> 16) & 0xff)) fail(f + ": " + key + " bad id " + hex(id));
            }
        }
        List<String> lines = new ArrayList<>();
        ids.forEach((k, v) -> lines.add(k + " " + hex(v)));
        Files.write(out, lines);
        System.out.println("ResIds: " + files.size() + " R.java files, " + ids.size() + " ids, types " + typeIds);
    }

    static Map<String, Integer> readRegistry(Path file) throws IOException {
        Map<String, Integer> ids = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file)) {
            String[] f = line.trim().split(" ");
            if (f.length == 3) ids.put(f[0] + " " + f[1], Integer.decode(f[2]));
        }
        return ids;
    }

    static String hex(int id) {
        return String.format("0x%08x", id);
    }

    // anim (01) <-> attr (04) in an id of package 0x7f; other ids are returned as they are
    static int swapId(int id) {
        if ((id >>> 24) != 0x7f) return id;
        int type = (id >> 16) & 0xff;
        if (type == 0x01) return (id & 0xff00ffff) | 0x00040000;
        if (type == 0x04) return (id & 0xff00ffff) | 0x00010000;
        return id;
    }

    // ---- public: write public.xml into the staged res ----

    static void writePublic(Map<String, Integer> committed, Path pass1Apk, Path res) throws IOException {
        // R field name ("type name_with_underscores") -> real resource name, from the pass-1 table
        Map<String, String> realNames = new HashMap<>();
        ByteBuffer b = buffer(readEntry(pass1Apk, "resources.arsc"));
        for (int pkg : packages(b)) {
            String[] types = strings(b, pkg + b.getInt(pkg + 268));
            String[] keys = strings(b, pkg + b.getInt(pkg + 276));
            for (int c : children(b, pkg)) {
                if (b.getShort(c) != 0x0201) continue;
                String type = types[(b.get(c + 8) & 0xff) - 1];
                int count = b.getInt(c + 12), entries = c + b.getInt(c + 16), offsets = c + (b.getShort(c + 2) & 0xffff);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(offsets + 4 * i);
                    if (off == -1) continue;
                    String name = keys[b.getInt(entries + off + 4)];
                    String old = realNames.put(type + " " + name.replaceAll("[^A-Za-z0-9_]", "_"), name);
                    if (old != null && !old.equals(name)) fail("two resources " + type + "/" + old + " and " + name + " have one R name");
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Written by tools/ResIds.java: committed ids, anim and attr type ids swapped for aapt v1. -->\n<resources>\n");
        StringBuilder idItems = new StringBuilder();
        // ids the app's own values files declare already must not be declared twice
        Set<String> declaredIds = new HashSet<>();
        Pattern idItem = Pattern.compile("<item\\b[^>]*\\bname=\"([^\"]+)\"[^>]*>|<item\\b[^>]*>");
        try (var dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path dir : dirs) {
                try (var files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        Matcher m = idItem.matcher(Files.readString(f));
                        while (m.find()) {
                            if (m.group(1) != null && m.group().contains("type=\"id\"")) declaredIds.add(m.group(1));
                        }
                    }
                }
            }
        }
        Map<String, Integer> missing = new TreeMap<>();
        int pinned = 0;
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            String type = e.getKey().split(" ")[0];
            String real = realNames.get(e.getKey());
            if (real == null) {
                missing.merge(type, 1, Integer::sum);
                continue;
            }
            pub.append("    <public type=\"").append(type).append("\" name=\"").append(real)
                    .append("\" id=\"").append(hex(swapId(e.getValue()))).append("\" />\n");
            if (type.equals("id") && !declaredIds.contains(real)) idItems.append("    <item type=\"id\" name=\"").append(real).append("\" />\n");
            pinned++;
        }
        pub.append(idItems).append("</resources>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), pub);
        System.out.println("ResIds: pinned " + pinned + " of " + committed.size() + " committed ids; not in the resources: " + missing);
    }

    // ---- swap: anim <-> attr in the pass-2 output ----

    static void swapApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             CountingStream count = new CountingStream(new BufferedOutputStream(Files.newOutputStream(tmp)));
             ZipOutputStream out = new ZipOutputStream(count)) {
            boolean arsc = false;
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data;
                try (InputStream s = in.getInputStream(e)) {
                    data = s.readAllBytes();
                }
                String name = e.getName();
                if (name.equals("resources.arsc")) {
                    swapTable(buffer(data));
                    arsc = true;
                } else if (name.endsWith(".xml") && data.length >= 8 && buffer(data).getShort(0) == 0x0003) {
                    swapXml(buffer(data));
                }
                ZipEntry n = new ZipEntry(name);
                n.setTime(e.getTime());
                if (name.equals("resources.arsc") || e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setMethod(ZipEntry.STORED);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                    // pad the local header so the data starts on a 4-byte boundary, like zipalign
                    int header = 30 + name.getBytes(StandardCharsets.UTF_8).length;
                    n.setExtra(new byte[(int) ((4 - (count.count + header) % 4) % 4)]);
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
            if (!arsc) fail(apk + " has no resources.arsc");
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapTable(ByteBuffer b) {
        for (int pkg : packages(b)) {
            int typePool = pkg + b.getInt(pkg + 268);
            String[] types = strings(b, typePool);
            if (types.length < 4 || !types[0].equals("attr")) fail("type 01 is " + (types.length > 0 ? types[0] : "none") + ", not attr: already swapped?");
            // swap the offsets of strings 0 and 3 in the type-name pool: name of type id t = pool[t - 1]
            int offsets = typePool + (b.getShort(typePool + 2) & 0xffff);
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 12));
            b.putInt(offsets + 12, first);
            b.putInt(typePool + 16, b.getInt(typePool + 16) & ~1); // not sorted any more
            List<Integer> chunks = children(b, pkg);
            for (int c : chunks) {
                int type = b.getShort(c) & 0xffff;
                if (type != 0x0201 && type != 0x0202) continue;
                int id = b.get(c + 8) & 0xff;
                b.put(c + 8, (byte) (id == 1 ? 4 : id == 4 ? 1 : id));
                if (type == 0x0201) swapEntries(b, c);
            }
            // write the typeSpec/type chunks back grouped in type id order
            int start = chunks.stream().filter(c -> b.getShort(c) == 0x0201 || b.getShort(c) == 0x0202).findFirst().orElse(-1);
            if (start < 0) continue;
            List<Integer> sorted = new ArrayList<>(chunks.subList(chunks.indexOf(start), chunks.size()));
            sorted.sort(Comparator.comparingInt(c -> {
                int t = b.getShort(c) & 0xffff;
                return t == 0x0201 || t == 0x0202 ? b.get(c + 8) & 0xff : 0x100;
            })); // stable: a typeSpec stays in front of its types
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            for (int c : sorted) copy.write(b.array(), c, b.getInt(c + 4));
            System.arraycopy(copy.toByteArray(), 0, b.array(), start, copy.size());
        }
    }

    static void swapEntries(ByteBuffer b, int chunk) {
        if ((b.get(chunk + 9) & 1) != 0) fail("sparse type chunk not handled");
        int count = b.getInt(chunk + 12), entries = chunk + b.getInt(chunk + 16), offsets = chunk + (b.getShort(chunk + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(offsets + 4 * i);
            if (off == -1) continue;
            int e = entries + off, size = b.getShort(e) & 0xffff;
            if ((b.getShort(e + 2) & 1) == 0) {
                swapValue(b, e + size);
                continue;
            }
            b.putInt(e + 8, swapId(b.getInt(e + 8))); // bag parent
            int maps = b.getInt(e + 12);
            for (int m = e + size, j = 0; j < maps; j++, m += 12) {
                b.putInt(m, swapId(b.getInt(m))); // bag key (an attr id)
                swapValue(b, m + 4);
            }
        }
    }

    // Res_value: the data of a reference, attribute, dynamic reference or dynamic attribute
    static void swapValue(ByteBuffer b, int value) {
        int type = b.get(value + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(value + 4, swapId(b.getInt(value + 4)));
    }

    static void swapXml(ByteBuffer b) {
        for (int c : children(b, 0)) {
            int type = b.getShort(c) & 0xffff, header = b.getShort(c + 2) & 0xffff, end = c + b.getInt(c + 4);
            if (type == 0x0180) { // resource map: attribute name ids
                for (int p = c + header; p < end; p += 4) b.putInt(p, swapId(b.getInt(p)));
            } else if (type == 0x0102) { // start element: attributes' typed values
                int ext = c + header, attrs = ext + (b.getShort(ext + 8) & 0xffff);
                int size = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < n; i++) swapValue(b, attrs + i * size + 12);
            } else if (type == 0x0104) { // CDATA typed value
                swapValue(b, c + header + 4);
            }
        }
    }

    // 0x7f01xxxx / 0x7f04xxxx in R.txt and R.java, hex or decimal, in every file under path
    static void swapText(Path path) throws IOException {
        Pattern literal = Pattern.compile("\\b(0x[0-9a-fA-F]{8}|\\d{10})\\b");
        List<Path> files;
        try (Stream<Path> s = Files.walk(path)) {
            files = s.filter(p -> p.toString().endsWith(".txt") || p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f);
            if (f.toString().endsWith(".txt") && Pattern.compile("(?m)^int attr \\w+ 0x7f04").matcher(text).find()) {
                fail(f + " has attr ids at 0x7f04: already swapped?");
            }
            Matcher m = literal.matcher(text);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                String s = m.group(1);
                boolean isHex = s.startsWith("0x");
                long v = isHex ? Long.parseLong(s.substring(2), 16) : Long.parseLong(s);
                String r = s;
                if (v <= 0xffffffffL && swapId((int) v) != (int) v) {
                    int id = swapId((int) v);
                    r = isHex ? (s.equals(s.toLowerCase()) ? hex(id) : "0x" + String.format("%08X", id)) : Integer.toString(id);
                }
                m.appendReplacement(out, r);
            }
            m.appendTail(out);
            Files.writeString(f, out);
        }
        System.out.println("ResIds: swapped anim/attr ids in " + files.size() + " files under " + path);
    }

    // ---- verify: every committed id that the final R.txt has must be the committed one ----

    static void verify(Map<String, Integer> committed, Path rTxt) throws IOException {
        int checked = 0, moved = 0;
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ");
            if (f.length != 4 || !f[0].equals("int") || f[1].equals("styleable")) continue;
            Integer want = committed.get(f[1] + " " + f[2]);
            if (want == null) continue;
            checked++;
            if (want != Integer.decode(f[3]).intValue()) {
                System.err.println("ResIds: " + f[1] + "/" + f[2] + " is " + f[3] + ", committed " + hex(want));
                moved++;
            }
        }
        System.out.println("ResIds: " + checked + " committed ids checked, " + moved + " moved");
        if (moved > 0) System.exit(1);
    }

    // ---- binary helpers (little-endian chunks of resources.arsc / compiled XML) ----

    static ByteBuffer buffer(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] readEntry(Path zip, String name) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            ZipEntry e = z.getEntry(name);
            if (e == null) fail(zip + " has no " + name);
            try (InputStream s = z.getInputStream(e)) {
                return s.readAllBytes();
            }
        }
    }

    // offsets of the chunks inside the chunk at `parent`
    static List<Integer> children(ByteBuffer b, int parent) {
        List<Integer> list = new ArrayList<>();
        int end = parent + b.getInt(parent + 4);
        for (int c = parent + (b.getShort(parent + 2) & 0xffff); c < end; c += b.getInt(c + 4)) list.add(c);
        return list;
    }

    // offsets of the package chunks of id 0x7f in a resource table
    static List<Integer> packages(ByteBuffer b) {
        return children(b, 0).stream().filter(c -> b.getShort(c) == 0x0200 && b.getInt(c + 8) == 0x7f).collect(Collectors.toList());
    }

    static String[] strings(ByteBuffer b, int pool) {
        int count = b.getInt(pool + 8), flags = b.getInt(pool + 16), data = pool + b.getInt(pool + 20);
        int offsets = pool + (b.getShort(pool + 2) & 0xffff);
        String[] s = new String[count];
        for (int i = 0; i < count; i++) {
            int p = data + b.getInt(offsets + 4 * i);
            if ((flags & 0x100) != 0) { // UTF-8: char length, byte length (1 or 2 bytes each), bytes
                p += (b.get(p) & 0x80) != 0 ? 2 : 1;
                int len = b.get(p) & 0xff;
                if ((len & 0x80) != 0) len = ((len & 0x7f) << 8) | (b.get(++p) & 0xff);
                s[i] = new String(b.array(), p + 1, len, StandardCharsets.UTF_8);
            } else { // UTF-16: char length (1 or 2 units), chars
                int len = b.getShort(p) & 0xffff;
                if ((len & 0x8000) != 0) {
                    len = ((len & 0x7fff) << 16) | (b.getShort(p + 2) & 0xffff);
                    p += 2;
                }
                s[i] = new String(b.array(), p + 2, len * 2, StandardCharsets.UTF_16LE);
            }
        }
        return s;
    }

    static class CountingStream extends FilterOutputStream {
        long count;

        CountingStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count += len;
        }
    }
}
