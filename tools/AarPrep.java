import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run by Maven (java single-file source launch, JDK 11+), no dependencies.
 *
 * 1. Unzips classes.jar (+ libs/*.jar) of every AAR into a classes directory that is already on
 *    Maven's class paths (target/classes for main AARs, target/test-classes for test AARs).
 *    META-INF/*.kotlin_module files are renamed per AAR (the Kotlin compiler reads all of them, but
 *    two AARs may use the same name); META-INF/services files are merged. unzipClasses=false skips it.
 * 2. Extracts res/ and R.txt of every main AAR, rewrites what Debian's aapt (v1, API 29 framework)
 *    cannot read (aapt2's <id name=".."/>; android attributes newer than the framework, e.g. lStar),
 *    then runs aapt once over app + AAR resources: R.java for the app package and extraPackages,
 *    R.txt with the final ids, and the resources apk. Each AAR package gets an R.java holding only
 *    the symbols of its own R.txt, with those final ids (AndroidX code needs them at run time).
 * 3. Writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
 * 4. With sources=, leftOut= and includedSources=: mirrors the source tree into includedSources, less
 *    the files that the left-out list names (paths relative to sources, one a line, # comments); the
 *    registry's copy drops its register(...) lines for mapping tables that are left out, and each
 *    mapping table's copy drops the imports and map.put(...) entries of classes that are left out.
 *
 * Arguments are key=value; list values are separated by the platform path separator.
 */
public class AarPrep {
    static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    public static void main(String[] a) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String s : a) {
            int i = s.indexOf('=');
            o.put(s.substring(0, i), s.substring(i + 1));
        }
        if (o.containsKey("sources")) {
            mirrorSources(Paths.get(o.get("sources")), Paths.get(o.get("leftOut")), Paths.get(o.get("includedSources")));
        }
        Path work = Paths.get(o.get("work"));
        Files.createDirectories(work);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();          // AAR packages without R.txt: full R from aapt
        Map<String, Set<String>> libSymbols = new TreeMap<>(); // AAR package -> "type name" from its R.txt
        boolean unzip = !"false".equals(o.get("unzipClasses"));
        for (String aar : split(o.get("aars"))) {
            String name = nameOf(aar);
            if (unzip) unpackClasses(Paths.get(aar), name, Paths.get(o.get("classes")));
            Path dir = work.resolve(name);
            String pkg = extractResources(Paths.get(aar), dir);
            Path rtxt = dir.resolve("R.txt");
            if (pkg != null && Files.exists(rtxt)) {
                Set<String> syms = libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length >= 3) syms.add(f[1] + " " + f[2]);
                }
            } else if (pkg != null) {
                packages.add(pkg);
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
        }
        String aapt = o.getOrDefault("aapt", "aapt");
        Set<String> unknown = sanitize(resDirs, frameworkAttrs(aapt, o.get("framework")));
        if (!unknown.isEmpty()) {
            // attributes newer than the framework that aapt links against: kept as app attributes
            // named android_X, so that library R.styleable fields like Foo_android_X still exist
            Path defs = work.resolve("_newer-android-attrs/res/values/attrs.xml");
            Files.createDirectories(defs.getParent());
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String u : unknown) {
                b.append("    <attr name=\"android_").append(u)
                 .append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
            }
            Files.writeString(defs, b.append("</resources>\n"));
            resDirs.add(defs.getParent().getParent().toString());
            System.out.println("AarPrep: android attributes unknown to " + o.get("framework") + ": " + unknown);
        }
        for (String aar : unzip ? split(o.getOrDefault("testAars", "")) : List.<String>of()) {
            unpackClasses(Paths.get(aar), nameOf(aar), Paths.get(o.get("testClasses")));
        }
        String appPkg = o.get("package");
        packages.remove(appPkg);
        libSymbols.remove(appPkg);
        packages.addAll(split(o.getOrDefault("extraPackages", "")));
        Files.write(work.resolve("packages.txt"), packages);

        // aapt: app resources first (highest priority), then every AAR's resources as overlays
        Path gen = Paths.get(o.get("gen"));
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", o.get("manifest"), "-I", o.get("framework"), "-S", o.get("res")));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", o.get("apk"), "--output-text-symbols", work.toString()));
        Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed, command in " + work.resolve("aapt-command.txt"));

        // R classes of the AARs: only each library's own symbols (its R.txt), with the app's final ids
        Map<String, String[]> app = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.trim().split("\\s+", 4);
            if (f.length == 4) app.put(f[1] + " " + f[2], f);
        }
        int missingSyms = 0;
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String sym : lib.getValue()) {
                String[] f = app.get(sym);
                if (f == null) { missingSyms++; continue; }
                String type = f[1], value = f[3];
                String decl = f[0].equals("int[]")
                        ? "public static final int[] " + f[2] + " = " + value.replace("{", "{ ").replace("}", " }") + ";"
                        : "public static final int " + f[2] + " = " + value + ";";
                byType.computeIfAbsent(type, k -> new StringBuilder()).append("    ").append(decl).append("\n");
            }
            StringBuilder src = new StringBuilder("/* generated by AarPrep from R.txt */\npackage ")
                    .append(lib.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : byType.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n"));
        }
        if (missingSyms > 0) System.out.println("AarPrep: " + missingSyms + " library R symbols not in the merged resources (left out)");

        // Robolectric: where the manifest, the resources apk and the R package are
        Path cfg = Paths.get(o.get("testClasses"), "com", "android", "tools", "test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, List.of(
                "android_merged_manifest=" + Paths.get(o.get("manifest")).toAbsolutePath(),
                "android_resource_apk=" + Paths.get(o.get("apk")).toAbsolutePath(),
                "android_custom_package=" + appPkg));
    }

    /** The registry names every mapping table; the build's copy names only the tables that are in the build. */
    static byte[] dropLeftOutTables(byte[] b, Set<String> leftOut) {
        StringBuilder sb = new StringBuilder();
        for (String line : new String(b, java.nio.charset.StandardCharsets.UTF_8).split("\n", -1)) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("register\\(\"[^\"]*\", \"([\\w.]+)\"\\)").matcher(line);
            if (m.find() && leftOut.contains(m.group(1).replace('.', '/') + ".java")) continue;
            sb.append(line).append('\n');
        }
        return sb.substring(0, sb.length() - 1).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A mapping table's build copy leaves out the imports and map.put(...) entries of classes that are left out. */
    static byte[] dropLeftOutEntries(byte[] b, Set<String> leftOut) {
        Set<String> outNames = new HashSet<>();
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        for (String line : new String(b, java.nio.charset.StandardCharsets.UTF_8).split("\n", -1)) {
            java.util.regex.Matcher imp = java.util.regex.Pattern.compile("^import ([\\w.]+)\\.(\\w+);").matcher(line);
            if (imp.find()) {
                String path = (imp.group(1) + "." + imp.group(2)).replace('.', '/');
                if (leftOut.contains(path + ".kt") || leftOut.contains(path + ".java")) {
                    outNames.add(imp.group(2));
                    continue;
                }
            }
            java.util.regex.Matcher put = java.util.regex.Pattern.compile("\\.put\\(\\s*(\\w+)\\.class").matcher(line);
            if (depth == 0 && put.find() && outNames.contains(put.group(1))) depth = 1;
            if (depth > 0) {
                depth += line.chars().filter(c -> c == '(').count() - line.chars().filter(c -> c == ')').count();
                if (depth <= 1 && line.trim().endsWith(";")) depth = 0;
                continue;
            }
            sb.append(line).append('\n');
        }
        return sb.substring(0, sb.length() - 1).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static void mirrorSources(Path src, Path leftOutList, Path out) throws IOException {
        Set<String> leftOut = new HashSet<>();
        for (String line : Files.readAllLines(leftOutList)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) leftOut.add(line);
        }
        Set<Path> wanted = new HashSet<>();
        List<Path> files;
        try (var st = Files.walk(src)) {
            files = st.filter(Files::isRegularFile).collect(java.util.stream.Collectors.toList());
        }
        for (Path f : files) {
            String rel = src.relativize(f).toString().replace('\\', '/');
            if (leftOut.contains(rel)) continue;
            Path t = out.resolve(rel);
            wanted.add(t);
            byte[] b = Files.readAllBytes(f);
            if (rel.equals("service/registry/ImplementationRegistry.kt")) b = dropLeftOutTables(b, leftOut);
            if (rel.endsWith("MappingImpl.java")) b = dropLeftOutEntries(b, leftOut);
            if (Files.exists(t) && Arrays.equals(b, Files.readAllBytes(t))) continue;
            Files.createDirectories(t.getParent());
            Files.write(t, b);
        }
        if (Files.isDirectory(out)) {
            try (var st = Files.walk(out)) {
                for (Path t : st.filter(Files::isRegularFile).collect(java.util.stream.Collectors.toList())) {
                    if (!wanted.contains(t)) Files.delete(t);
                }
            }
        }
        System.out.println("AarPrep: " + wanted.size() + " source files in the build, " + leftOut.size() + " left out");
    }

    static List<String> split(String s) {
        List<String> r = new ArrayList<>();
        if (s == null) return r;
        for (String x : s.split(Pattern.quote(File.pathSeparator))) if (!x.isBlank()) r.add(x.trim());
        return r;
    }

    /** group-artifact-version from a local-repository path, else the file name. */
    static String nameOf(String aar) {
        String n = aar.replace('\\', '/');
        int i = n.indexOf("/repository/");
        String base = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
        if (i < 0) return base;
        String[] parts = n.substring(i + 12).split("/");
        if (parts.length < 4) return base;
        String group = String.join(".", Arrays.copyOfRange(parts, 0, parts.length - 3));
        return group + "_" + base;
    }

    static void unpackClasses(Path aar, String name, Path classes) throws IOException {
        Path marker = classes.resolve("META-INF/aar-prep/" + name + ".done");
        String stamp = Files.getLastModifiedTime(aar).toMillis() + ":" + Files.size(aar);
        if (Files.exists(marker) && Files.readString(marker).equals(stamp)) return;
        try (ZipFile zf = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zf.getInputStream(e))) {
                        unzipJar(jar, name, classes);
                    }
                }
            }
        }
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, stamp);
    }

    static void unzipJar(ZipInputStream in, String name, Path dest) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.contains("..")) continue;
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module") && n.indexOf('/', 9) < 0) {
                n = "META-INF/" + name + "__" + n.substring(9);
            }
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                List<String> lines = new ArrayList<>(Files.readAllLines(out, StandardCharsets.UTF_8));
                for (String l : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                    if (!lines.contains(l)) lines.add(l);
                }
                Files.write(out, lines, StandardCharsets.UTF_8);
            } else {
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static Set<String> frameworkAttrs(String aapt, String framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/(\\w+):").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) attrs.add(m.group(1));
        if (p.waitFor() != 0 || attrs.isEmpty()) throw new IllegalStateException("aapt dump resources " + framework + " failed");
        return attrs;
    }

    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:(\\w+)\"");
    static final Pattern STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>");
    static final Pattern XML_ATTR = Pattern.compile("\\sandroid:(\\w+)\\s*=\\s*\"[^\"]*\"");

    /** Rewrites AAR resources that use android attributes newer than the framework; returns those. */
    static Set<String> sanitize(List<String> resDirs, Set<String> known) throws IOException {
        Set<String> unknown = new TreeSet<>();
        for (String r : resDirs) {
            List<Path> files;
            try (var st = Files.walk(Paths.get(r))) {
                files = st.filter(f -> f.toString().endsWith(".xml")).collect(java.util.stream.Collectors.toList());
            }
            for (Path f : files) {
                String s = Files.readString(f), t = s;
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                if (values) {
                    // aapt (v1) rejects a format on an android attribute that a styleable names again
                    t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll("<attr name=\"android:$1\"");
                    t = replace(STYLEABLE_ATTR, t, known, unknown, m -> "<attr name=\"android_" + m.group(1) + "\"");
                    t = replace(STYLE_ITEM, t, known, unknown, m -> "");
                } else {
                    t = replace(XML_ATTR, t, known, unknown, m -> "");
                    // aapt (v1) wants an id declared before a reference to it; aapt2 does not
                    t = t.replace("\"@id/", "\"@+id/");
                }
                if (!t.equals(s)) Files.writeString(f, t);
            }
        }
        return unknown;
    }

    static String replace(Pattern p, String s, Set<String> known, Set<String> unknown,
                          java.util.function.Function<Matcher, String> with) {
        Matcher m = p.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            if (known.contains(m.group(1))) {
                m.appendReplacement(b, Matcher.quoteReplacement(m.group()));
            } else {
                unknown.add(m.group(1));
                m.appendReplacement(b, Matcher.quoteReplacement(with.apply(m)));
            }
        }
        return m.appendTail(b).toString();
    }

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");

    /** aapt (v1) does not know aapt2's short form of an id: <id name="x"/>. */
    static byte[] forAapt1(byte[] xml) {
        String s = new String(xml, StandardCharsets.UTF_8);
        String t = ID_TAG.matcher(s).replaceAll("<item name=\"$1\" type=\"id\"/>");
        return t.equals(s) ? xml : t.getBytes(StandardCharsets.UTF_8);
    }

    /** Extracts res/ and AndroidManifest.xml; returns the AAR's package. */
    static String extractResources(Path aar, Path dir) throws IOException {
        String pkg = null;
        try (ZipFile zf = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                String n = e.getName();
                if (e.isDirectory() || n.contains("..")) continue;
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = PKG.matcher(new String(zf.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    Files.createDirectories(dir);
                    try (InputStream in = zf.getInputStream(e)) {
                        Files.copy(in, dir.resolve("R.txt"), StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (n.startsWith("res/")) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] bytes = zf.getInputStream(e).readAllBytes();
                    if (n.startsWith("res/values") && n.endsWith(".xml")) bytes = forAapt1(bytes);
                    Files.write(out, bytes);
                }
            }
        }
        return pkg;
    }
}
