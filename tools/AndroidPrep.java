/*
 * Runs as one pass driven by main. It reads the framework's attribute names and API level first,
 * then unpacks and patches the AARs, links the resources with aapt and derives the R sources, then
 * writes the Robolectric config and the symlinked source tree. The static fields base, target,
 * framework, frameworkAttrs and frameworkApi are set at the start of main and read by the later
 * steps, so readFramework must run before unpack, rewriteRes and link. Each costly step keeps a
 * stamp or cache under target (framework-attrs.txt, a .prep-stamp per AAR, aapt-inputs.txt) and
 * skips its work when that stamp matches. writeIfChanged leaves outputs alone when their content
 * is already the same.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
 * <ol>
 * <li>unpacks each AAR under target/aars/{compile,test} and puts its classes into
 * target/classes (or target/test-classes), so that kotlinc, javac and Surefire see them;</li>
 * <li>rewrites the AARs' aapt2-era res so that Debian's aapt (v1) links them against the
 * framework it has;</li>
 * <li>links src/main/res, the manifest and the assets with the AARs' res into
 * target/app-resources.ap_ and writes the R classes: the full com.telrotro.app.R, and for every
 * other package an R whose nested classes inherit the app's;</li>
 * <li>writes the test_config.properties that Robolectric reads;</li>
 * <li>lays out target/generated-sources/app: src/main/java less the files named in
 * excluded-sources.txt.</li>
 * </ol>
 * Args: project dir, comma-separated extra R packages, framework-res.apk.
 */
public class AndroidPrep {
    /**
     * Part of every AAR stamp: changing it makes the next run unpack and rewrite every AAR again.
     */
    private static final String STAMP_VERSION = "3";
    /**
     * Package whose R.java aapt generates in full; every other package's R inherits from it, and
     * Robolectric is told to use it as the custom package.
     */
    private static final String APP_PACKAGE = "com.telrotro.app";
    /**
     * True whenever the variable is set, even to an empty value; it only adds progress output.
     */
    private static boolean verbose = System.getenv("ANDROID_PREP_VERBOSE") != null;

    private static Path base;
    private static Path target;
    private static Path framework;
    /**
     * Framework attribute names without the android: prefix; the res rewrites keep an android:
     * attribute or style item only if its name is in this set.
     */
    private static Set<String> frameworkAttrs;
    /**
     * Resource directories with a -vN suffix above this level are deleted from fresh AARs; the
     * value is also part of each unpack stamp.
     */
    private static int frameworkApi;

    /**
     * Needs three arguments, or indexing args throws; the order below matters because unpack
     * stamps and rewrites depend on what readFramework loads.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<String> extraPackages = Arrays.asList(args[1].split(","));
        framework = Paths.get(args[2]);
        readFramework();

        List<Path> resDirs = new ArrayList<>();
        // Seeded with the extra packages; the linked set keeps first-seen order and drops
        // duplicates, and each entry other than the app's gets an R class in link.
        Set<String> packages = new LinkedHashSet<>(extraPackages);
        List<Path> unpacked = new ArrayList<>();
        for (String scope : List.of("compile", "test")) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            // Compile-scope AAR classes go to target/classes, test-scope ones to
            // target/test-classes.
            Path classesOut = target.resolve(scope.equals("compile") ? "classes" : "test-classes");
            for (Path aar : list(dir, p -> p.toString().endsWith(".aar"))) {
                // copy-dependencies puts every AAR into the test folder too; the test scope keeps its own.
                if (scope.equals("test") && Files.exists(target.resolve("aars/compile").resolve(aar.getFileName()))) continue;
                // Unpack directory sits beside the AAR with the suffix cut, e.g.
                // aars/compile/foo-1.0.aar becomes aars/compile/foo-1.0.
                Path out = dir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                // unpack returns true only when it re-extracted, so only fresh AARs reach
                // rewriteRes and already patched res is not patched twice.
                if (unpack(aar, out, classesOut)) unpacked.add(out);
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                boolean hasRes = Files.isDirectory(out.resolve("res"));
                // A package needs an R when the AAR declares one and has either res or an R.txt;
                // test-scope AARs add packages here but never res dirs.
                if (pkg != null && (hasRes || Files.exists(out.resolve("R.txt")))) packages.add(pkg);
                // The support library duplicates androidx's res; only its classes are wanted.
                String name = aar.getFileName().toString();
                // Only compile-scope res is linked, and AARs whose file names start with either
                // support prefix are left out of it.
                if (scope.equals("compile") && hasRes && !name.startsWith("com.android.support.")
                        && !name.startsWith("android.arch.")) {
                    resDirs.add(out.resolve("res"));
                }
            }
        }
        // Skipped when every AAR matched its stamp; rewriteRes still reads macros from all
        // unpacked AARs, not just these.
        if (!unpacked.isEmpty()) rewriteRes(unpacked);
        link(resDirs, packages);
        writeTestConfig();
        layoutSources();
    }

    // ---------------------------------------------------------------- framework

    private static void readFramework() throws Exception {
        // Cache layout: first line api=N, then one attribute name per line; it is rebuilt only
        // when the file is absent.
        Path cache = target.resolve("framework-attrs.txt");
        if (!Files.exists(cache)) {
            // Collects every name matched by the attr pattern; a failing resource dump aborts the
            // build.
            String dump = run(List.of("aapt", "dump", "resources", framework.toString()), true);
            Set<String> attrs = new TreeSet<>();
            Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(dump);
            while (m.find()) attrs.add(m.group(1));
            // Badging failure is tolerated: its output is still searched and the level falls back
            // to 29 when no version code appears.
            String badging = run(List.of("aapt", "dump", "badging", framework.toString()), false);
            Matcher v = Pattern.compile("platformBuildVersionCode='(\\d+)'").matcher(badging);
            String api = v.find() ? v.group(1) : "29";
            Files.createDirectories(target);
            Files.writeString(cache, "api=" + api + "\n" + String.join("\n", attrs) + "\n");
        }
        List<String> lines = Files.readAllLines(cache);
        // substring(4) strips the "api=" prefix written above, e.g. "api=29" gives 29.
        frameworkApi = Integer.parseInt(lines.get(0).substring(4));
        frameworkAttrs = new TreeSet<>(lines.subList(1, lines.size()));
    }

    // ---------------------------------------------------------------- AARs

    private static boolean unpack(Path aar, Path out, Path classesOut) throws IOException {
        // Stamp has the form size:modified-millis:version:api; a change to any part forces a fresh
        // extract.
        String want = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis() + ":" + STAMP_VERSION
                + ":" + frameworkApi;
        Path stamp = out.resolve(".prep-stamp");
        if (Files.exists(stamp) && Files.readString(stamp).equals(want)) return false;
        // Old output is cleared so files from an earlier extract or rewrite cannot linger; the
        // stamp is written last, so an interrupted extract leaves no matching stamp and is redone.
        deleteTree(out);
        unzip(Files.newInputStream(aar), out, null);
        Files.createDirectories(classesOut);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
        if (Files.isDirectory(out.resolve("libs"))) jars.addAll(list(out.resolve("libs"), p -> p.toString().endsWith(".jar")));
        // classes.jar comes first, then the sorted libs jars; Files.write truncates, so a later
        // jar's entry replaces a same-named earlier one.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classesOut, AndroidPrep::keepClassEntry);
        Files.writeString(stamp, want);
        if (verbose) System.out.println("unpacked " + aar.getFileName());
        return true;
    }

    /**
     * Keeps every entry outside META-INF; inside it, only Kotlin module files and service
     * registrations survive, so manifests and signature files are dropped.
     */
    private static boolean keepClassEntry(String name) {
        if (!name.startsWith("META-INF/")) return true;
        return name.endsWith(".kotlin_module") || name.startsWith("META-INF/services/");
    }

    /**
     * A null filter keeps every entry; closing the zip stream also closes the stream passed in.
     */
    private static void unzip(InputStream in, Path out, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                if (keep != null && !keep.test(e.getName())) continue;
                Path p = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, e.g. "../x", are skipped.
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    // Parents are created per file because archives may list files without
                    // directory entries.
                    Files.createDirectories(p.getParent());
                    Files.write(p, zip.readAllBytes());
                }
            }
        }
    }

    /**
     * Returns null when the manifest is absent or has no package attribute; only word characters
     * and dots are accepted in the name.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- res rewrites for aapt v1

    private static final Pattern VERSIONED_DIR = Pattern.compile(".*-v(\\d+)$");
    /**
     * Group 1 is the macro name, group 2 its body, matched lazily across lines up to the first
     * closing tag.
     */
    private static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    private static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
    /**
     * Groups: 1 and 3 are the attributes before and after name, 2 the name, 4 the self-closing end
     * or the body with its closing tag, 5 the body alone (null when self-closing).
     */
    private static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    /**
     * Format given to renamed attributes that have no body, so they accept any of these value
     * kinds.
     */
    private static final String BROAD_FORMAT = "reference|string|integer|color|float|boolean|dimension|fraction";

    /**
     * Works in two phases: gather macros from every unpacked AAR, then rewrite only the fresh
     * ones; when two AARs define the same macro, the one read later wins in the map.
     */
    private static void rewriteRes(List<Path> aars) throws IOException {
        // Macros are defined in one AAR and used in others: collect them all first.
        Map<String, String> macros = new LinkedHashMap<>();
        List<Path> all = new ArrayList<>();
        for (Path aarDir : allUnpacked()) {
            // Rewritten AARs no longer hold their macro definitions; they are kept beside the res.
            Path saved = aarDir.resolve(".prep-macros");
            Properties own = new Properties();
            if (Files.exists(saved)) {
                try (InputStream in = Files.newInputStream(saved)) { own.load(in); }
            }
            Path res = aarDir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            for (Path f : walk(res)) {
                // Only XML files directly inside a values* directory are searched for macro
                // definitions.
                if (!f.toString().endsWith(".xml") || !f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) own.setProperty(m.group(1), m.group(2).trim());
            }
            for (String k : own.stringPropertyNames()) macros.put(k, own.getProperty(k));
            // Only fresh AARs save their macros, because step 938 is about to strip the
            // definitions from their values files.
            if (aars.contains(aarDir)) {
                try (OutputStream out = Files.newOutputStream(saved)) { own.store(out, null); }
            }
        }
        for (Path aarDir : aars) {
            Path res = aarDir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            for (Path dir : list(res, Files::isDirectory)) {
                Matcher v = VERSIONED_DIR.matcher(dir.getFileName().toString());
                // For example, with frameworkApi 29, values-v31 is deleted and values-v21 is kept.
                if (v.matches() && Integer.parseInt(v.group(1)) > frameworkApi) deleteTree(dir);
            }
            // File list is built after the deletions, so removed directories are never read.
            all.addAll(walk(res));
        }
        for (Path f : all) {
            if (!f.toString().endsWith(".xml")) continue;
            String s = Files.readString(f);
            String o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            s = inlineMacros(s, macros);
            if (values) {
                s = MACRO.matcher(s).replaceAll("");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // For example, <dimen name="a">50%</dimen> becomes <item name="a" type="dimen"
                // format="fraction">50%</item>; plain dimensions such as 4dp do not match.
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([-\\d.]+%p?)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                s = rewriteStyleables(s);
                s = dropUnknownStyleItems(s);
            } else {
                // Non-values XML turns "@id/ references into "@+id/, so ids first used there are
                // created rather than looked up.
                s = s.replace("\"@id/", "\"@+id/");
                s = dropUnknownAndroidAttrs(s);
            }
            // Only changed files are written, so untouched files keep their timestamps.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    private static String inlineMacros(String s, Map<String, String> macros) {
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String value = macros.getOrDefault(m.group(1), m.group(0));
                m.appendReplacement(sb, Matcher.quoteReplacement(value));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    /**
     * In each declare-styleable, a repeated attr name is dropped, framework android: attrs lose
     * their format, unknown android: attrs become android_<name>, and other attrs pass through
     * unchanged.
     */
    private static String rewriteStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(1);
            Matcher a = STYLEABLE_ATTR.matcher(body);
            StringBuilder nb = new StringBuilder();
            Set<String> seen = new LinkedHashSet<>();
            while (a.find()) {
                String name = a.group(2);
                String rest = a.group(1) + a.group(3);
                String repl;
                if (!seen.add(name)) {
                    repl = "";
                } else if (name.startsWith("android:")) {
                    String attr = name.substring(8);
                    if (frameworkAttrs.contains(attr)) {
                        repl = "<attr name=\"" + name + "\"" + rest.replaceAll("\\s*format=\"[^\"]*\"", "") + a.group(4);
                    } else if (a.group(5) == null) {
                        // For example, <attr name="android:foo" format="color"/> with foo unknown
                        // becomes <attr name="android_foo" format="reference|...|fraction"/>; its
                        // own attributes are discarded.
                        repl = "<attr name=\"android_" + attr + "\" format=\"" + BROAD_FORMAT + "\"/>";
                    } else {
                        repl = "<attr name=\"android_" + attr + "\"" + rest + ">" + a.group(5) + "</attr>";
                    }
                } else {
                    repl = a.group(0);
                }
                a.appendReplacement(nb, Matcher.quoteReplacement(repl));
            }
            a.appendTail(nb);
            String whole = m.group(0);
            // The block is rebuilt from its opening tag up to the first '>', the new body and a
            // fresh closing tag.
            String replaced = whole.substring(0, whole.indexOf('>') + 1) + nb + "</declare-styleable>";
            m.appendReplacement(sb, Matcher.quoteReplacement(replaced));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Removes each <item name="android:X"> in a values file, self-closing or with a body, when X
     * is not a framework attribute.
     */
    private static String dropUnknownStyleItems(String s) {
        Matcher m = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group(0) : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Removes each android:X="..." attribute, with its leading whitespace, when X is not a
     * framework attribute.
     */
    private static String dropUnknownAndroidAttrs(String s) {
        Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group(0) : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Returns every directory present under both scope folders, whether or not it was unpacked on
     * this run.
     */
    private static List<Path> allUnpacked() throws IOException {
        List<Path> out = new ArrayList<>();
        for (String scope : List.of("compile", "test")) {
            Path dir = target.resolve("aars").resolve(scope);
            if (Files.isDirectory(dir)) out.addAll(list(dir, Files::isDirectory));
        }
        return out;
    }

    // ---------------------------------------------------------------- aapt and R

    private static void link(List<Path> resDirs, Set<String> packages) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path apk = target.resolve("app-resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Path inputsStamp = target.resolve("aapt-inputs.txt");
        // Fingerprint covers count, size and newest time of the app manifest, res and assets, plus
        // the AAR res dir list and package set as text.
        String inputs = fingerprint(List.of(manifest, appRes, assets)) + "|" + resDirs + "|" + packages;
        if (Files.exists(apk) && Files.exists(inputsStamp) && Files.readString(inputsStamp).equals(inputs)) {
            if (verbose) System.out.println("aapt: up to date");
            return;
        }
        Path tmp = Files.createTempDirectory("aapt-r");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString()));
        // App res is passed before any AAR res dir.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-I", framework.toString(), "-J", tmp.toString(), "--output-text-symbols", target.toString(),
                "-F", apk.toString()));
        if (verbose) System.out.println(String.join(" ", cmd));
        run(cmd, true);

        String r = Files.readString(tmp.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
        // Dropping final from the nested classes lets the per-package R classes extend them.
        r = r.replace("public static final class ", "public static class ");
        writeIfChanged(rDir.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"), r);
        List<String> kinds = new ArrayList<>();
        // Collects nested class names such as attr or string; the top-level "public final class R"
        // does not match.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) kinds.add(m.group(1));
        for (String pkg : packages) {
            if (pkg.equals(APP_PACKAGE)) continue;
            // Each other package's R has only empty subclasses, so a field such as pkg.R.string.x
            // resolves through inheritance to the app's value without copying it.
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Generated by AndroidPrep: inherits " + APP_PACKAGE + ".R. */\npublic final class R {\n    private R() {}\n");
            for (String k : kinds) {
                sb.append("    public static final class ").append(k).append(" extends ").append(APP_PACKAGE)
                        .append(".R.").append(k).append(" {}\n");
            }
            sb.append("}\n");
            writeIfChanged(rDir.resolve(pkg.replace('.', '/')).resolve("R.java"), sb.toString());
        }
        deleteTree(tmp);
        // Stamp is written last, so a failed aapt run, which throws in run, leaves the old stamp
        // and the step runs again next time.
        Files.writeString(inputsStamp, inputs);
    }

    private static void writeTestConfig() throws IOException {
        // Paths are absolute because base was made absolute in main; the resource apk is the one
        // link produces.
        String props = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("app-resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n";
        writeIfChanged(target.resolve("generated-test-resources/com/android/tools/test_config.properties"), props);
    }

    // ---------------------------------------------------------------- sources

    private static void layoutSources() throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("generated-sources/app");
        List<PathMatcher> excludes = new ArrayList<>();
        Path list = base.resolve("excluded-sources.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                // Text after # is stripped and blank lines are ignored; each remaining line is a
                // glob matched against the path relative to src/main/java, e.g. com/x/Old.kt,
                // where * does not cross a slash.
                String t = line.replaceAll("#.*", "").trim();
                if (!t.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + t));
            }
        }
        Set<Path> wanted = new LinkedHashSet<>();
        for (Path f : walk(src)) {
            String n = f.toString();
            if (!n.endsWith(".kt") && !n.endsWith(".java")) continue;
            Path rel = src.relativize(f);
            if (excludes.stream().anyMatch(pm -> pm.matches(rel))) continue;
            wanted.add(rel);
        }
        if (Files.isDirectory(out)) {
            for (Path f : walk(out)) {
                // Links for files no longer wanted are removed; regular files in the output tree
                // are left alone.
                if (Files.isSymbolicLink(f) && !wanted.contains(out.relativize(f))) Files.delete(f);
            }
        }
        for (Path rel : wanted) {
            Path link = out.resolve(rel);
            // An existing link is kept as is; anything else at that path is deleted before the
            // link is made.
            if (Files.isSymbolicLink(link)) continue;
            Files.createDirectories(link.getParent());
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, src.resolve(rel));
        }
        if (verbose) System.out.println("sources: " + wanted.size() + " files");
    }

    // ---------------------------------------------------------------- helpers

    private static String fingerprint(List<Path> roots) throws IOException {
        long count = 0;
        long newest = 0;
        long size = 0;
        for (Path r : roots) {
            if (!Files.exists(r)) continue;
            for (Path f : walk(r)) {
                count++;
                size += Files.size(f);
                newest = Math.max(newest, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return count + ":" + size + ":" + newest;
    }

    private static void writeIfChanged(Path p, String content) throws IOException {
        if (Files.exists(p) && Files.readString(p).equals(content)) return;
        Files.createDirectories(p.getParent());
        Files.writeString(p, content);
    }

    /**
     * stderr is merged into stdout and read to the end before waitFor, so a full pipe cannot stall
     * the tool; with failOnError false the output is returned whatever the exit code.
     */
    private static String run(List<String> cmd, boolean failOnError) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        p.getInputStream().transferTo(bo);
        int rc = p.waitFor();
        String out = bo.toString(StandardCharsets.UTF_8);
        if (rc != 0 && failOnError) {
            System.err.println(out);
            throw new IllegalStateException(cmd.get(0) + " failed with exit code " + rc);
        }
        return out;
    }

    /**
     * Lists direct children only, sorted so later steps see a stable order.
     */
    private static List<Path> list(Path dir, java.util.function.Predicate<Path> filter) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(filter).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Returns regular files and symbolic links but not directories; links are not followed, so a
     * linked directory appears as a single entry.
     */
    private static List<Path> walk(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> Files.isRegularFile(p, java.nio.file.LinkOption.NOFOLLOW_LINKS) || Files.isSymbolicLink(p))
                    .sorted().collect(Collectors.toList());
        }
    }

    /**
     * Reverse order deletes children before their parents; the NOFOLLOW existence check lets a
     * dangling link still be removed.
     */
    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir, java.nio.file.LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
