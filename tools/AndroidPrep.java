// Build helper (from shared/android-build, with Debian's framework-res.apk and the core R package) run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's
// single-file source launcher: `java tools/AndroidPrep.java <basedir> <builddir>`.
// Portable (pure Java + Debian's aapt), no Android SDK, no Gradle.
//
//  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files
//     into target/aars/<name>/ (classes.jar, libs/*.jar, res/, AndroidManifest.xml, R.txt)
//  2. unzips all classes.jar + libs/*.jar into target/classes, so javac, kotlinc and
//     surefire see the AndroidX classes (Maven itself puts no AAR on a class path)
//  3. rewrites the AARs' resources so that aapt v1 accepts them
//     (<id> -> <item type="id">, inlines aapt2 <macro>s, drops duplicate attrs in a styleable)
//  4. builds target/framework-res.apk from the AndroidManifest.xml + resources.arsc that
//     maven-dependency-plugin unpacked from android-all 14 (aapt v1 can read API 34's
//     table, not API 35's; Debian's framework-res.apk is API 29 and lacks android:lStar etc.)
//  5. runs aapt: R.java for the app package and every AAR package (--extra-packages)
//     into target/generated-sources/r, and target/resources.ap_ (binary resources)
//  6. writes com/android/tools/test_config.properties for Robolectric's binary resources
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    static Path base, build;

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        build = Paths.get(a[1]).toAbsolutePath();
        String fwJar = a.length > 2 ? a[2] : null;
        Path aarFiles = build.resolve("aar-files"), aars = build.resolve("aars");
        Path classes = build.resolve("classes");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path stamp = build.resolve("android-prep.stamp");
        Files.createDirectories(classes);

        List<Path> aarList;
        try (Stream<Path> s = Files.list(aarFiles)) {
            aarList = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        long newest = Files.getLastModifiedTime(manifest).toMillis();
        newest = Math.max(newest, newestIn(appRes));
        for (Path p : aarList) newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).toMillis() >= newest
                && Files.exists(build.resolve("resources.ap_"))) {
            System.out.println("[android-prep] up to date");
            return;
        }

        // 1 + 2: unpack AARs, merge their classes into target/classes
        deleteTree(aars);
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : aarList) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aars.resolve(name);
            unzip(aar, dir, n -> n.equals("classes.jar") || n.startsWith("libs/") || n.startsWith("res/")
                    || n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("assets/"));
            libDirs.add(dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path j : jars) {
                unzip(j, build.resolve("aar-classes"), n -> n.endsWith(".class") || (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")));
            }
            for (Path j : jars)
                unzip(j, classes, n -> n.endsWith(".class") || (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")))
                        ;
        }

        // 3: make the AAR resources digestible for aapt v1
        Map<String, String> macros = new HashMap<>();
        Pattern macroDef = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path d : libDirs) for (Path f : xmlFiles(d.resolve("res")))
            if (f.getParent().getFileName().toString().startsWith("values")) {
                Matcher m = macroDef.matcher(read(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        List<String> pkgs = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        for (Path d : libDirs) {
            Path res = d.resolve("res");
            String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
            if (pkg != null && !pkgs.contains(pkg)) pkgs.add(pkg);
            if (!Files.isDirectory(res)) continue;
            resDirs.add(res);
            // Debian's framework-res.apk is API 29: drop the API 31+ resource folders, which use
            // @android:color/system_* and android:lStar, and the android:lStar attribute elsewhere
            try (Stream<Path> s = Files.list(res)) {
                for (Path q : s.filter(q -> q.getFileName().toString().matches(".*-v3[1-9].*")).collect(Collectors.toList())) deleteTree(q);
            }
            for (Path f : xmlFiles(res)) {
                String s = read(f), o = s;
                s = inlineMacros(s, macros);
                s = s.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "").replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    s = macroDef.matcher(s).replaceAll("");
                    s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    // aapt v1 reads format="" on a framework attr as a second definition of it
                    s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                         .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                    s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([-0-9.]+%p?)</dimen>",
                            "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");   // aapt2-only fraction dimens
                    s = dedupeStyleableAttrs(s);
                }
                if (!s.equals(o)) write(f, s);
            }
        }

        // aapt2 resolves @id/x against ids declared anywhere, aapt v1 only against ids seen
        // before: declare every @+id of the libraries and the app up front
        Set<String> ids = new TreeSet<>();
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        List<Path> scan = new ArrayList<>(resDirs);
        scan.add(appRes);
        for (Path r : scan) for (Path f : xmlFiles(r)) { Matcher m = plusId.matcher(read(f)); while (m.find()) ids.add(m.group(1)); }
        Path idsRes = build.resolve("aar-ids/res");
        Files.createDirectories(idsRes.resolve("values"));
        write(idsRes.resolve("values/ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        resDirs.add(idsRes);

        // 4: framework resources to link against
        Path fw;
        if (fwJar != null && Files.isDirectory(Paths.get(fwJar))) {   // AndroidManifest.xml + resources.arsc
            fw = build.resolve("framework-res.apk");
            makeFrameworkApk(Paths.get(fwJar), fw);
        } else {
            fw = Paths.get(fwJar != null ? fwJar : "/usr/share/android-framework-res/framework-res.apk");
        }

        // 5: aapt
        String aapt = findAapt();
        if (!Files.exists(fw)) install("android-framework-res");
        Path gen = build.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        String appPkg = manifestPackage(manifest);
        pkgs.remove(appPkg);
        pkgs.add("com.zenletor.core");   // the core library's files import com.zenletor.core.R
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", fw.toString(), "-J", gen.toString(),
                "-F", build.resolve("resources.ap_").toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }   // first -S wins
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        // androidx.core's compiled code reads R.styleable.ColorStateListItem_android_lStar, which the
        // API 29 table lacks (see above): give that name the index of the library's own lStar attr
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String t = read(r);
                Matcher m = Pattern.compile("public static final int ColorStateListItem_lStar\\s*=\\s*(\\d+);").matcher(t);
                if (m.find() && !t.contains("ColorStateListItem_android_lStar"))
                    write(r, t.replace(m.group(), m.group() + "\n    public static final int ColorStateListItem_android_lStar=" + m.group(1) + ";"));
            }
        }
        // the app keeps its Manifest.java (permission names) in src/main/java
        Files.deleteIfExists(gen.resolve(appPkg.replace('.', '/') + "/Manifest.java"));

        // 6: Robolectric binary resources
        Path tc = build.resolve("generated-test-resources/com/android/tools/test_config.properties");
        Files.createDirectories(tc.getParent());
        write(tc, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + build.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=" + appPkg + "\n");
        write(stamp, "ok\n");
        System.out.println("[android-prep] " + aarList.size() + " AARs, " + pkgs.size() + " extra R packages");
    }

    static String inlineMacros(String s, Map<String, String> macros) {
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                if (v == null) throw new IllegalStateException("unknown macro " + m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    // aapt2 tolerates the same <attr name="android:x"/> twice in one styleable, aapt v1 does not
    static String dedupeStyleableAttrs(String s) {
        Matcher m = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("\\s*<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void makeFrameworkApk(Path dir, Path apk) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (String n : List.of("AndroidManifest.xml", "resources.arsc")) {
                out.putNextEntry(new ZipEntry(n));
                Files.copy(dir.resolve(n), out);
                out.closeEntry();
            }
        }
    }

    static String findAapt() throws Exception {
        for (String d : System.getenv().getOrDefault("PATH", "/usr/bin").split(File.pathSeparator))
            if (Files.isExecutable(Paths.get(d, "aapt"))) return Paths.get(d, "aapt").toString();
        install("aapt");
        return "/usr/bin/aapt";
    }

    static void install(String pkg) throws Exception {
        System.out.println("[android-prep] installing Debian's " + pkg + " (apt-get)");
        String sudo = "root".equals(System.getProperty("user.name")) ? "" : "sudo ";
        Process p = new ProcessBuilder("sh", "-c", sudo + "apt-get install -y -q " + pkg + " || (" + sudo
                + "apt-get update -q && " + sudo + "apt-get install -y -q " + pkg + ")").inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("could not install " + pkg + ": run apt-get install " + pkg);
    }

    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(read(m));
        return x.find() ? x.group(1) : null;
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static long newestIn(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> { try { return Files.getLastModifiedTime(p).toMillis(); } catch (IOException e) { return 0; } }).max().orElse(0);
        }
    }

    interface NameFilter { boolean ok(String n); }

    static void unzip(Path zip, Path dest, NameFilter f) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || !f.ok(n) || n.contains("..")) continue;
                Path t = dest.resolve(n);
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static void write(Path p, String s) throws IOException { Files.write(p, s.getBytes(StandardCharsets.UTF_8)); }
}
