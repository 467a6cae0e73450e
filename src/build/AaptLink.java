/*
 * Prepares library resources for an old aapt, runs it, and fixes up its output, all driven from
 * main by key=value arguments. main first unpacks AAR archives, then fills the shared static state
 * in a fixed order: loadFramework fills fw, collectMacros reads every AAR's values into macros,
 * and only then copyRes rewrites each AAR's res through fixValues or fixXml. Those rewrites
 * consult fw and macros, and they record removed styleable attrs in droppedStyleableAttrs. One
 * aapt package call then takes the app's res, the rewritten library dirs and all assets, and
 * writes resources.ap_ and R.java into gen. postProcessR edits that R.java, restoring the recorded
 * attrs through patchStyleable, and adds a subclassing R for each library package before the
 * properties file is written; the fatal conditions the code tests for end in die.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Links the app's res/ together with the res/ of every unpacked AAR using Debian's aapt (v1),
 * generates R.java for the app package and a small R for every AAR package (its inner classes extend the app's),
 * and writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
 *
 * AAR resources are written for aapt2; aapt1 (Debian, Android 10) needs a few rewrites:
 *  - <dimen name="x">30%</dimen> -> <item name="x" type="dimen">30%</item>
 *  - <id name="x"/>                   -> <item type="id" name="x"/>
 *  - <macro name="m">v</macro>        -> dropped; every @macro/m is replaced by v
 *  - <attr name="android:x" format=.. -> format removed (it redefines a framework attr)
 *  - @android:color/system_* (API 31+, unknown to API 29) -> #FF808080
 *  - a framework attr/resource unknown to the API-29 framework-res.apk (android:lStar, ...) -> dropped
 *  - duplicate <attr> inside one declare-styleable -> dropped
 *  - "@id/x" in layouts etc. -> "@+id/x" (aapt1 rejects a forward reference to an id declared later)
 *
 * Run with:  java src/build/AaptLink.java key=value ...  (JDK 11+ single-file source launch)
 */
public class AaptLink {
    /**
     * Options parsed from the arguments; main reads most keys with get, so aarDir, appRes,
     * manifest, out, gen, package and testConfig must be given.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Filled once by loadFramework; every rewrite that decides whether a framework reference or
     * attribute survives looks names up here, so it must be loaded before copyRes runs.
     */
    static Set<String> fw = new HashSet<>();           // "attr/lStar", "color/white", ...
    /**
     * Macro name to its trimmed body, gathered from all AARs before any file is rewritten, so a
     * macro defined in one AAR is inlined in another; if a name is defined twice, the definition
     * read last wins.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * Styleable name to the framework attr names (without "android:") that dedupeStyleables
     * removed; the tree types keep both levels sorted, so postProcessR patches them in a fixed
     * order.
     */
    static Map<String, Set<String>> droppedStyleableAttrs = new TreeMap<>();
    /**
     * Counters that only feed the summary line printed before aapt runs.
     */
    static int dropped = 0, substituted = 0;

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='; for example
        // x=a=b gives key x and value a=b.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        String aapt = opt.getOrDefault("aapt", "aapt");
        Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
        // A required key that is absent leaves opt.get returning null, and Paths.get then throws
        // before any file is touched.
        Path aarDir = Paths.get(opt.get("aarDir"));
        Path appRes = Paths.get(opt.get("appRes"));
        // Made absolute because this path is both passed to aapt and written into the test
        // properties, where a relative path would depend on the reader's working directory.
        Path manifest = Paths.get(opt.get("manifest")).toAbsolutePath();
        Path out = Paths.get(opt.get("out")).toAbsolutePath();
        Path gen = Paths.get(opt.get("gen"));
        String pkg = opt.get("package");
        Path testConfig = Paths.get(opt.get("testConfig"));

        // Checked before any unpacking, so a missing framework APK stops the run before anything
        // is written.
        if (!Files.exists(framework)) die("missing " + framework + " (apt-get install android-framework-res)");
        // 0. AARs (copied by dependency:copy-dependencies, Maven can't unpack them itself): res/ etc. to aarDir/<name>/,
        //    classes.jar + libs/*.jar expanded into the class output dir so both javac/kotlinc and surefire see them
        if (opt.containsKey("aarFiles")) unpackAars(Paths.get(opt.get("aarFiles")), aarDir, Paths.get(opt.get("classesDir")));
        // Only aarDir is scanned for linking below, so the test AARs are unpacked here and their
        // jars added to the test classes, but their res is linked only if testAarDir is the same
        // directory as aarDir.
        if (opt.containsKey("testAarFiles")) unpackAars(Paths.get(opt.get("testAarFiles")), Paths.get(opt.get("testAarDir")), Paths.get(opt.get("testClassesDir")));
        // Must run before copyRes, because every drop or substitution decision reads fw.
        loadFramework(aapt, framework);

        List<Path> aars = new ArrayList<>();
        // Only subdirectories that hold a res folder count as AARs; sorting makes the macro
        // precedence and the -S order the same on every run.
        if (Files.isDirectory(aarDir))
            try (Stream<Path> s = Files.list(aarDir)) { s.filter(p -> Files.isDirectory(p.resolve("res"))).sorted().forEach(aars::add); }

        // pass 1: macros from every AAR's values
        for (Path a : aars) for (Path f : xmlFiles(a.resolve("res"))) if (isValues(f)) collectMacros(read(f));

        // pass 2: rewrite every AAR's res into out/res/<aar>
        deleteTree(out.resolve("res"));
        List<Path> libRes = new ArrayList<>();
        // A TreeSet merges AARs that share a package, and the app's own package is skipped because
        // its R already exists and a subclassing R would overwrite it.
        TreeSet<String> pkgs = new TreeSet<>();
        for (Path a : aars) {
            // Each AAR gets its own output directory named after its unpacked folder, so
            // identically named files from different AARs do not collide.
            Path dst = out.resolve("res").resolve(a.getFileName().toString());
            copyRes(a.resolve("res"), dst);
            libRes.add(dst);
            Path m = a.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                // The package is taken from the first package="..." found in the manifest text by
                // a regex, not by parsing the XML.
                Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(read(m));
                if (mm.find() && !mm.group(1).equals(pkg)) pkgs.add(mm.group(1));
            }
        }
        // assets: app's and AARs'
        List<Path> assets = new ArrayList<>();
        // Assets are looked for beside the res folder; for example appRes=src/main/res gives
        // src/main/assets.
        Path appAssets = appRes.getParent().resolve("assets");
        if (Files.isDirectory(appAssets)) assets.add(appAssets);
        for (Path a : aars) if (Files.isDirectory(a.resolve("assets"))) assets.add(a.resolve("assets"));

        // gen is wiped first so R files of library packages that are no longer present do not
        // remain.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(out);
        Path apk = out.resolve("resources.ap_");
        // -m makes aapt write R.java under package directories inside gen, which is the path
        // postProcessR reads; --auto-add-overlay lets the later -S dirs add resources the app's
        // res does not define.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework.toString(),
                "-J", gen.toString(), "-F", apk.toString(),
                "-S", appRes.toString()));
        // One -S per rewritten library dir, in the same sorted order as aars.
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path as : assets) { cmd.add("-A"); cmd.add(as.toString()); }

        System.out.println("[aapt-link] " + aars.size() + " AARs, " + pkgs.size() + " extra R packages, "
                + macros.size() + " macros inlined, " + droppedStyleableAttrs + " styleable attrs re-added to R, " + dropped + " unknown framework attrs dropped, " + substituted + " API 31+ system colours made grey");
        // Standard error is merged into standard output, and the whole stream is read before
        // waitFor, so the child cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // The full command line heads the log, so a failing run can be repeated by hand.
        Files.writeString(out.resolve("aapt.log"), String.join(" ", cmd) + "\n" + log);
        if (rc != 0) { System.out.println(log); die("aapt failed rc=" + rc + " (see " + out.resolve("aapt.log") + ")"); }

        // Runs only after aapt succeeded, because it rewrites the R.java that aapt just generated.
        postProcessR(gen, pkg, pkgs, opt.get("androidAll"));

        Files.createDirectories(testConfig.getParent());
        // The manifest and APK paths written here are absolute, since both were resolved with
        // toAbsolutePath.
        Files.writeString(testConfig,
                "android_merged_manifest=" + manifest + "\n" +
                "android_resource_apk=" + apk + "\n" +
                "android_custom_package=" + pkg + "\n");
        System.out.println("[aapt-link] wrote " + apk + " and " + testConfig);
    }

    /**
     * The app's R.java: comments stripped, inner classes made non-final, styleable attrs that aapt could not
     * link (framework attrs newer than API 29, e.g. android:lStar) put back with their real ids from android-all.
     * Every AAR package gets a small R whose inner classes extend the app's: the JVM resolves a getstatic on
     * androidx.appcompat.R$attr.foo through the superclass, so library bytecode finds every id.
     */
    static void postProcessR(Path gen, String pkg, Set<String> pkgs, String androidAll) throws Exception {
        // The package maps to a path under gen; for example com.example.app gives
        // gen/com/example/app/R.java.
        Path appR = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        String r = read(appR);
        // The non-greedy dotall pattern removes every block comment, including doc comments, and
        // then blank lines are collapsed.
        r = r.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\\n\\s*\\n", "\n");
        // Inner classes must not be final, or the library R classes written below could not extend
        // them.
        r = r.replace("public static final class ", "public static class ");
        if (!droppedStyleableAttrs.isEmpty()) {
            if (androidAll == null) die("androidAll=<android-all jar> is needed to restore " + droppedStyleableAttrs);
            // A null parent limits the loader to the android-all jar plus the bootstrap classes,
            // so android.R$attr comes from that jar.
            try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
                Class<?> attr = Class.forName("android.R$attr", false, cl);
                // Dots in a styleable name become underscores in R; for example Foo.Bar is patched
                // as Foo_Bar. An attr missing from android.R$attr makes getField throw and ends
                // the run.
                for (Map.Entry<String, Set<String>> e : droppedStyleableAttrs.entrySet())
                    for (String a : e.getValue()) r = patchStyleable(r, e.getKey().replace('.', '_'), a, attr.getField(a).getInt(null));
            }
        }
        Files.writeString(appR, r);
        List<String> inner = new ArrayList<>();
        // After the final modifier was removed above, this matches every inner class, such as
        // attr, id or styleable.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) inner.add(m.group(1));
        for (String lib : pkgs) {
            StringBuilder s = new StringBuilder("package " + lib + ";\n\n/** generated by AaptLink: ids of " + pkg + ".R */\npublic final class R {\n");
            // For example, for lib androidx.core and app com.example.app this writes class attr
            // extends com.example.app.R.attr {}, so every library R mirrors the same set of inner
            // classes.
            for (String c : inner) s.append("    public static final class ").append(c).append(" extends ").append(pkg).append(".R.").append(c).append(" {}\n");
            s.append("}\n");
            Path f = gen.resolve(lib.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, s.toString());
        }
    }

    /** insert framework attr id into int[] styleable (kept sorted) and shift/add the index fields */
    static String patchStyleable(String r, String styleable, String attrName, int id) {
        Matcher m = Pattern.compile("public static final int\\[\\] " + styleable + " = \\{([^}]*)\\};").matcher(r);
        // A styleable missing from R is only reported, and the text is returned unchanged.
        if (!m.find()) { System.out.println("[aapt-link] warning: styleable " + styleable + " not in R"); return r; }
        List<Integer> ids = new ArrayList<>();
        // Integer.decode reads the 0x literals, and blank tokens from a trailing comma or an empty
        // array are skipped.
        for (String t : m.group(1).split(",")) if (!t.isBlank()) ids.add(Integer.decode(t.trim()));
        // The insert position k is found by unsigned comparison, keeping the array in the same
        // order as aapt; for example, inserting 0x01010500 into {0x0101009a, 0x7f030001} gives
        // k=1.
        int k = 0; while (k < ids.size() && Integer.compareUnsigned(ids.get(k), id) < 0) k++;
        ids.add(k, id);
        String arr = "public static final int[] " + styleable + " = {\n            "
                + ids.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ")) + "\n        };";
        int blockStart = m.end();
        // The index fields of this styleable are taken to be the text between its array and either
        // the next array declaration or the end of the styleable class, whichever comes first.
        int next = r.indexOf("public static final int[] ", blockStart);
        int end = r.indexOf("\n    }", blockStart);  // end of class styleable
        if (next < 0 || next > end) next = end;
        String block = r.substring(blockStart, next);
        // Trailing whitespace is split off so the new field can go before it, keeping the text
        // that follows spaced as before.
        String tail = block.substring(block.replaceAll("\\s+$", "").length());
        block = block.substring(0, block.length() - tail.length());
        Matcher f = Pattern.compile("(public static final int " + styleable + "_\\w+ = )(\\d+);").matcher(block);
        StringBuilder bb = new StringBuilder();
        final int kk = k;
        // Indices at or above k move up by one; with k=1 an index 0 stays 0 and an index 1 becomes
        // 2.
        while (f.find()) { int idx = Integer.parseInt(f.group(2)); f.appendReplacement(bb, Matcher.quoteReplacement(f.group(1) + (idx >= kk ? idx + 1 : idx) + ";")); }
        f.appendTail(bb);
        // The new constant is named Styleable_android_attr, the same form aapt uses for android:
        // attrs, and it points at slot k.
        bb.append("\n        public static final int ").append(styleable).append("_android_").append(attrName).append(" = ").append(k).append(";").append(tail);
        return r.substring(0, m.start()) + arr + bb + r.substring(next);
    }

    static void unpackAars(Path files, Path into, Path classes) throws IOException {
        // With no such directory there is nothing to unpack, and no message is printed.
        if (!Files.isDirectory(files)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(files)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        int n = 0;
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = into.resolve(name);
            Path stamp = dir.resolve(".unpacked");
            // Skipped when the stamp is at least as new as the AAR; the stamp is written only
            // after a full unpack, so an interrupted one lacks it and is repeated.
            if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
            deleteTree(dir);
            Files.createDirectories(dir);
            try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(Files.newInputStream(aar))) {
                for (java.util.zip.ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    // An entry name containing ".." is skipped, so no entry resolves above dir or
                    // the classes directory.
                    if (e.isDirectory() || e.getName().contains("..")) continue;
                    String en = e.getName();
                    if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
                        // Every AAR expands its jars into the same classes directory, so an
                        // identical path from a later AAR replaces the earlier file.
                        expandJar(z.readAllBytes(), classes);
                    } else if (en.startsWith("res/") || en.startsWith("assets/") || en.equals("AndroidManifest.xml") || en.equals("R.txt")) {
                        Path t = dir.resolve(en);
                        Files.createDirectories(t.getParent());
                        // Files.copy reads the zip stream only up to the end of the current entry.
                        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            Files.writeString(stamp, "");
            n++;
        }
        // n counts only the AARs unpacked in this run, not those skipped as up to date.
        System.out.println("[aapt-link] unpacked " + n + " of " + aars.size() + " AARs from " + files + " (classes into " + classes + ")");
    }

    static void expandJar(byte[] jar, Path classes) throws IOException {
        try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(new ByteArrayInputStream(jar))) {
            for (java.util.zip.ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Each jar's META-INF/MANIFEST.MF is skipped and not written into the class
                // output.
                if (e.isDirectory() || e.getName().contains("..") || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path t = classes.resolve(e.getName());
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void loadFramework(String aapt, Path fwApk) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", fwApk.toString()).redirectErrorStream(true).start();
        // Captures "type/name"; for example a line naming android:color/white adds "color/white".
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+/[A-Za-z0-9_.]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String l; while ((l = r.readLine()) != null) { Matcher m = spec.matcher(l); if (m.find()) fw.add(m.group(1)); }
        }
        p.waitFor();
        // The exit status of the dump is not checked; a result of fewer than 1000 names is what
        // stops the run.
        if (fw.size() < 1000) die("could not read framework resources from " + fwApk);
    }

    /**
     * The body must be plain text with no '<', so a macro containing markup is neither collected
     * nor removed.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static void collectMacros(String s) { Matcher m = MACRO.matcher(s); while (m.find()) macros.put(m.group(1), m.group(2).trim()); }

    /**
     * Any resource folder whose name starts with "values" matches, including qualified ones such
     * as values-night or values-v21.
     */
    static boolean isValues(Path f) { return f.getParent().getFileName().toString().startsWith("values"); }

    static List<Path> xmlFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    /**
     * Files.walk lists a directory before its contents, so target directories exist before their
     * files are written; non-XML files such as images are copied unchanged.
     */
    static void copyRes(Path src, Path dst) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path t = dst.resolve(src.relativize(f).toString());
                if (Files.isDirectory(f)) { Files.createDirectories(t); continue; }
                if (f.toString().endsWith(".xml")) Files.writeString(t, isValues(f) ? fixValues(read(f)) : fixXml(read(f)));
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** true if an @android:type/name or ?android:attr/name reference is unknown to framework-res */
    static final Pattern FWREF = Pattern.compile("[@?]android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");
    static boolean hasUnknownFwRef(String v) {
        Matcher m = FWREF.matcher(v);
        while (m.find()) {
            // A reference without a type counts as an attr; for example ?android:textColorPrimary
            // is checked as "attr/textColorPrimary". The first unknown reference returns true, and
            // text with no reference returns false.
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!fw.contains(type + "/" + m.group(2))) return true;
        }
        return false;
    }

    /** @android:color/system_* (API 31+) -> a fixed grey, so the colours that use it stay defined */
    static String substituteColors(String s) {
        Matcher m = Pattern.compile("@android:color/([A-Za-z0-9_]+)").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            boolean unknown = !fw.contains("color/" + m.group(1));
            if (unknown) substituted++;
            // A known colour keeps its original text; quoteReplacement stops '$' or '\' in the
            // match from being read as a group reference.
            m.appendReplacement(b, unknown ? "#FF808080" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(b);
        return b.toString();
    }

    static String inlineMacros(String s) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        m.appendTail(b);
        return b.toString();
    }

    static String fixValues(String s) {
        // Definitions are removed before references are inlined, and colours are substituted
        // before the drop passes below, so a system colour becomes a literal and the value holding
        // it is kept instead of dropped.
        s = MACRO.matcher(s).replaceAll("");
        s = inlineMacros(s);
        s = substituteColors(s);
        s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // <attr name="android:x" format="..."/>  -> no format (it is a framework attr)
        s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
        Matcher m; StringBuilder b;
        // style items for unknown framework attrs, or with values pointing at unknown framework resources
        m = Pattern.compile("<item\\s+name=\"([^\"]+)\"[^>]*>([^<]*)</item>").matcher(s);
        b = new StringBuilder();
        while (m.find()) {
            String name = m.group(1), val = m.group(2);
            boolean drop = (name.startsWith("android:") && !fw.contains("attr/" + name.substring(8))) || hasUnknownFwRef(val);
            if (drop) dropped++;
            m.appendReplacement(b, drop ? "" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(b); s = b.toString();
        // plain values (<color name="x">@android:color/system_...</color>) pointing at unknown framework resources
        m = Pattern.compile("<(color|dimen|string|integer|bool|drawable)\\s+name=\"[^\"]+\"[^>]*>([^<]*)</\\1>").matcher(s);
        b = new StringBuilder();
        while (m.find()) {
            boolean drop = hasUnknownFwRef(m.group(2));
            if (drop) dropped++;
            m.appendReplacement(b, drop ? "" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(b); s = b.toString();
        // Deduplication runs last, on the text that survived every earlier drop.
        return dedupeStyleables(s);
    }

    static String dedupeStyleables(String s) {
        // Each styleable block is matched non-greedily, so neighbouring blocks are handled one at
        // a time.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>(.*?)</declare-styleable>").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String body = m.group(1);
            Set<String> seen = new HashSet<>();
            // An attr is either self-closing or runs to its first closing tag, so enum or flag
            // children move with it.
            Matcher a = Pattern.compile("(?s)<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(body);
            StringBuilder bb = new StringBuilder();
            // The styleable name comes from the name attribute of the block's opening tag.
            String styleable = m.group().replaceAll("(?s)^<declare-styleable\\s+name=\"([^\"]+)\".*", "$1");
            while (a.find()) {
                String name = a.group(1);
                // The first occurrence of a name is kept, and any later duplicate fails seen.add
                // and is dropped.
                boolean keep = seen.add(name);
                if (keep && name.startsWith("android:") && !fw.contains("attr/" + name.substring(8))) {
                    // unknown to the API-29 framework: aapt can't link it; R.java gets it back in patchStyleables()
                    keep = false; dropped++;
                    // Recorded without the "android:" prefix under its styleable, ready for
                    // postProcessR to restore.
                    droppedStyleableAttrs.computeIfAbsent(styleable, k -> new TreeSet<>()).add(name.substring(8));
                }
                a.appendReplacement(bb, keep ? Matcher.quoteReplacement(a.group()) : "");
            }
            a.appendTail(bb);
            m.appendReplacement(b, Matcher.quoteReplacement(m.group().replace(body, bb.toString())));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** layouts, drawables, colors, ...: drop android:x="..." attributes unknown to the framework */
    static String fixXml(String s) {
        s = inlineMacros(s);
        s = substituteColors(s);
        s = s.replace("\"@id/", "\"@+id/");   // aapt1 rejects forward references to ids declared later in the file
        // The match includes the leading whitespace, so a dropped attribute leaves no gap inside
        // the tag; for example ' android:lStar="0.5"' is removed when "attr/lStar" is not in fw.
        Matcher m = Pattern.compile("\\s+android:([A-Za-z_]+)=\"([^\"]*)\"").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            boolean drop = !fw.contains("attr/" + m.group(1)) || hasUnknownFwRef(m.group(2));
            if (drop) dropped++;
            m.appendReplacement(b, drop ? "" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(b);
        return b.toString();
    }

    static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse-sorted paths put each child before its parent, so every directory is already
        // empty when it is deleted.
        try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete()); }
    }

    /**
     * Exits the JVM at once with status 1.
     */
    static void die(String msg) { System.err.println("[aapt-link] ERROR: " + msg); System.exit(1); }
}
