/*
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) as a single-file program:
 *   java tools/Prepare.java <project dir> [<build dir> [<exclude list>]]
 * 1. puts the classes of every AAR that maven-dependency-plugin copied to target/aar onto the class path
 *    (target/classes; androidx.test ones into target/test-classes);
 * 2. links the app's resources with the libraries' through Debian's aapt 1 and compiles the R classes;
 * 3. stages src/main/java, less the files named in build-excludes.txt, and stubs/sdk/java for the compilers;
 * 4. builds the native stand-in stubs/native/vshow-native.c and writes Robolectric's test_config.properties.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Each step is a static method, and they share the three paths in base, target and excludeList.
 * main sets those paths first, so no step works when called on its own before main. extractAars
 * produces the library resource folders and package names, and linkResources consumes them; the
 * later steps only read files.
 */
public class Prepare {
    /**
     * With no arguments, the project directory is the working directory, the build directory is
     * <project>/target and the exclude list is <project>/build-excludes.txt.
     */
    static Path base, target, excludeList;
    /**
     * aapt is given this file with -I, so resources can refer to android: resources and attributes
     * without defining them.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.pelvonor.chat";
    /**
     * aapt writes an R class into each of these packages, and into each library package, besides
     * the manifest's own.
     */
    static final List<String> OWN_R_PACKAGES = List.of("com.pelvonor.chat.refactor", "com.example.chatlibrary");
    /** Library resource folders are linked in this order (dependents before dependencies), the rest after. */
    static final List<String> RES_ORDER = List.of("material", "appcompat", "appcompat-resources", "constraintlayout",
            "recyclerview", "cardview", "coordinatorlayout", "fragment", "core");

    public static void main(String[] args) throws Exception {
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = args.length > 1 ? Paths.get(args[1]).toAbsolutePath() : base.resolve("target");
        excludeList = args.length > 2 ? Paths.get(args[2]) : base.resolve("build-excludes.txt");
        List<Path> aars;
        // Sorting makes the stamp text depend only on which AARs are present, not on walk order.
        // Files.walk throws when target/aar does not exist, so the dependency copy has to run
        // first.
        try (Stream<Path> s = Files.walk(target.resolve("aar"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        List<String> libPackages = new ArrayList<>();
        List<Path> libRes = extractAars(aars, libPackages);
        linkResources(libRes, libPackages);
        stageSources();
        buildNative();
        writeTestConfig();
    }

    // ---- 1. AARs ----
    static List<Path> extractAars(List<Path> aars, List<String> libPackages) throws IOException {
        // The stamp holds a fixed first line and then the sorted AAR paths. Classes and resources
        // are unpacked again only when the stamp is missing, differs from this list, or
        // target/classes/androidx is gone. Deleting target/classes also removes the R classes, but
        // linkResources recompiles them on every run.
        Path stamp = target.resolve("aar-extracted.txt");
        String list = "4\n" + aars.stream().map(Path::toString).collect(Collectors.joining("\n"));
        boolean fresh = !Files.exists(stamp) || !Files.readString(stamp).equals(list)
                || !Files.exists(target.resolve("classes/androidx"));
        if (fresh) deleteTree(target.resolve("classes")); // no classes of a library version no longer listed
        List<Path> res = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            // AARs under an androidx/test path are unpacked into test-classes. They give no
            // resources and no R package, but their assets are still merged.
            boolean test = aar.toString().contains("/androidx/test/");
            Path classes = target.resolve(test ? "test-classes" : "classes");
            Path resDir = target.resolve("aar-res").resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                ZipEntry rtxt = zip.getEntry("R.txt");
                // Only a library with a non-empty R.txt has its manifest package named to aapt, so
                // only such libraries get their own R class.
                if (manifest != null && rtxt != null && rtxt.getSize() != 0 && !test) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) libPackages.add(m.group(1));
                }
                // The folder list and package names are gathered on every run, even when the
                // unpack below is skipped. The resource files written by an earlier run are
                // reused, and linkResources still needs to know where they are.
                if (zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory()) && !test) res.add(resDir);
                if (!fresh) continue;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // classes.jar and any jars under libs/ are unpacked into the same folder, so a
                    // later AAR's class with the same path overwrites an earlier one.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/") && !e.isDirectory() && !test) {
                        Path out = resDir.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = forAapt1(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                    } else if (n.startsWith("assets/") && !e.isDirectory()) {
                        // The 7 characters cut off are the "assets/" prefix. Files.write truncates
                        // an existing file, so where two AARs ship the same asset, the later one
                        // in sorted order wins.
                        Path out = target.resolve("assets").resolve(n.substring(7));
                        Files.createDirectories(out.getParent());
                        Files.write(out, zip.getInputStream(e).readAllBytes());
                    }
                }
            }
        }
        if (fresh) Files.writeString(stamp, list);
        // Each folder name is read without its version, e.g. "appcompat-resources-1.6.1" becomes
        // "appcompat-resources" and ranks 2. A name not in RES_ORDER ranks 9, after all listed
        // ones. List.sort is stable, so unlisted folders keep their path order.
        res.sort(Comparator.comparingInt(p -> {
            String n = p.getFileName().toString().replaceFirst("-[0-9][^-]*$", "");
            int i = RES_ORDER.indexOf(n);
            return i < 0 ? RES_ORDER.size() : i;
        }));
        return res;
    }

    static void unjar(InputStream in, Path dest) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Kotlin's *.kotlin_module files stay: they let kotlinc see the libraries' top-level functions.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                    || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA)")) continue;
            byte[] data = zin.readAllBytes();
            // ISO-8859-1 maps every byte to exactly one char, so this finds the ASCII name
            // anywhere in the raw bytes. Only classes that contain it are parsed and rewritten.
            if (n.endsWith(".class") && new String(data, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                data = relocate(data);
            }
            Path out = dest.resolve(n);
            Files.createDirectories(out.getParent());
            Files.write(out, data);
        }
    }

    /** Support-library names of the libraries that were never moved to AndroidX, and their AndroidX names (what Jetifier does). */
    static final String[][] RENAMES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

    /** Rewrites the class names in every UTF-8 constant of a class file by RENAMES. */
    static byte[] relocate(byte[] c) throws IOException {
        // Only the constant pool is rewritten. Fields, methods and code point into the pool by
        // index, and those indexes do not change when a Utf8 entry gets longer, so the rest can be
        // copied byte for byte.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // These are the magic number, then the minor and major versions read together as one int.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The pool count is one more than the number of slots, since slots run from 1 to count-1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the same two-byte length and modified UTF-8 as the
                    // class file. The renames apply in order, so a specific entry has to come
                    // before its package prefix:
                    // "android/support/v4/view/ViewPager$OnPageChangeListener" becomes
                    // "androidx/viewpager/widget/ViewPager$OnPageChangeListener" and no longer
                    // matches the general v4/view rule. Descriptors such as
                    // "Landroid/support/annotation/NonNull;" are renamed too.
                    String s = in.readUTF();
                    for (String[] r : RENAMES) s = s.replace(r[0], r[1]);
                    out.writeUTF(s);
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // Long and Double entries take two pool slots, so the index skips one.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // The size of an unknown entry cannot be known, so the rest of the pool could not
                // be parsed.
                default:
                    throw new IOException("constant tag " + tag);
            }
        }
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }

    /** Light rewriting of resources written for aapt2 so that aapt 1 links them; the meaning is unchanged. */
    static String forAapt1(String name, String xml) {
        // In layouts and other non-values XML, "@id/x" becomes "@+id/x", so an id that is only
        // referenced still gets defined.
        if (!name.startsWith("res/values")) return xml.replace("\"@id/", "\"@+id/");
        Map<String, String> macros = new HashMap<>();
        // Macros are resolved only within their own file. For example, <macro
        // name="m">?attr/x</macro> is removed and each "@macro/m" becomes "?attr/x".
        Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(xml);
        while (m.find()) macros.put(m.group(1), m.group(2));
        xml = xml.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        for (Map.Entry<String, String> e : macros.entrySet()) xml = xml.replace("@macro/" + e.getKey(), e.getValue());
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // A percentage dimen becomes a fraction item, e.g. <dimen name="a">50%</dimen> becomes
        // <item type="dimen" format="fraction" name="a">50%</item>.
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        StringBuffer sb = new StringBuffer();
        Matcher ds = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
        while (ds.find()) {
            // Inside each declare-styleable, a format is removed from android: attributes, whether
            // it comes before or after the name. Then a second <attr name="..."> with the same
            // name in the same block is dropped, keeping only the first. quoteReplacement keeps
            // any $ or \ in the XML literal.
            String block = ds.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            Set<String> seen = new HashSet<>();
            StringBuffer b = new StringBuffer();
            Matcher a = Pattern.compile("(?s)<attr name=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)").matcher(block);
            while (a.find()) a.appendReplacement(b, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(b);
            ds.appendReplacement(sb, Matcher.quoteReplacement(b.toString()));
        }
        ds.appendTail(sb);
        return sb.toString();
    }

    // ---- 2. resources ----
    static void linkResources(List<Path> libRes, List<String> libPackages) throws Exception {
        // gen-r is emptied on each run, so R sources for packages that are no longer linked are
        // not compiled.
        Path gen = target.resolve("gen-r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("assets"));
        Path appAssets = base.resolve("src/main/assets");
        // The app's assets are copied after the libraries' assets and replace files with the same
        // path.
        if (Files.isDirectory(appAssets)) copyTree(appAssets, target.resolve("assets"), rel -> true);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-A", target.resolve("assets").toString()));
        // aapt 1 gives the first -S folder precedence over later ones. The app's res therefore
        // overrides every library, and RES_ORDER lets dependents override their dependencies.
        // --auto-add-overlay lets later folders add resources that earlier ones lack.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Path r : libRes) cmd.addAll(List.of("-S", r.resolve("res").toString()));
        // The insertion-ordered set drops duplicate packages, and APP_PACKAGE is kept out even
        // when a library declares it.
        Set<String> extra = new LinkedHashSet<>(OWN_R_PACKAGES);
        extra.addAll(libPackages);
        extra.remove(APP_PACKAGE);
        cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        run(cmd, true);
        List<File> rFiles;
        try (Stream<Path> s = Files.walk(gen)) {
            rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        try (javax.tools.StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            Files.createDirectories(target.resolve("classes"));
            // The R classes go into target/classes next to the unpacked library classes, which is
            // why classes is recreated here after a fresh extraction deleted it.
            boolean ok = javac.getTask(null, fm, null, List.of("-nowarn", "-d", target.resolve("classes").toString()),
                    null, fm.getJavaFileObjectsFromFiles(rFiles)).call();
            if (!ok) throw new IllegalStateException("R classes did not compile");
        }
    }

    // ---- 3. sources ----
    static void stageSources() throws IOException {
        Path staging = target.resolve("staging");
        // Staging is rebuilt from scratch, so files that were deleted or newly excluded do not
        // linger.
        deleteTree(staging);
        List<String> excludes = new ArrayList<>();
        if (Files.exists(excludeList)) {
            for (String line : Files.readAllLines(excludeList)) {
                // Text from '#' onward is ignored, and blank lines are skipped.
                String p = line.replaceFirst("#.*", "").trim();
                if (!p.isEmpty()) excludes.add(p);
            }
        }
        Path src = base.resolve("src/main/java");
        // Paths are relative to src/main/java. An entry ending in '/' excludes everything under
        // that folder, e.g. "com/x/" drops "com/x/a/B.java", while any other entry must match one
        // file exactly.
        copyTree(src, staging, rel -> excludes.stream().noneMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e)));
        Path stubs = base.resolve("stubs/sdk/java");
        // Stubs are copied last, with replacement, so a stub at the same path as an app source
        // takes its place.
        if (Files.isDirectory(stubs)) copyTree(stubs, staging, rel -> true);
    }

    static void copyTree(Path from, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Relative paths always use '/', so exclude entries match the same way on any OS.
                String rel = from.relativize(p).toString().replace(File.separatorChar, '/');
                if (!keep.test(rel)) continue;
                Path out = to.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---- 4. native stand-in and Robolectric's configuration ----
    static void buildNative() throws Exception {
        Path c = base.resolve("stubs/native/vshow-native.c");
        if (!Files.exists(c)) return;
        Path so = target.resolve("native/libvshow-native.so");
        // The library is rebuilt unless it exists and is strictly newer than the C source; equal
        // times also rebuild.
        if (Files.exists(so) && Files.getLastModifiedTime(so).compareTo(Files.getLastModifiedTime(c)) > 0) return;
        Files.createDirectories(so.getParent());
        String jdk = System.getProperty("java.home");
        // The JDK's include and include/linux folders supply jni.h and its platform header.
        run(List.of("gcc", "-shared", "-fPIC", "-O2", "-I" + jdk + "/include", "-I" + jdk + "/include/linux",
                "-o", so.toString(), c.toString()), false);
    }

    static void writeTestConfig() throws IOException {
        // Robolectric looks for com/android/tools/test_config.properties on the test class path.
        // This file points it at the manifest, the resources.ap_ made by aapt, the merged assets,
        // and the R package.
        Path out = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(out.getParent());
        Files.writeString(out, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + target.resolve("assets") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static void run(List<String> cmd, boolean quietWarnings) throws Exception {
        // Errors are merged into the output, and the output is read fully before waitFor, so the
        // child cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.toList());
        int rc = p.waitFor();
        for (String l : lines) {
            // With quietWarnings, lines mentioning warnings or "beyond type entryCount" are
            // hidden, but only on success. On a non-zero exit every line is printed before the
            // exception.
            if (!quietWarnings || rc != 0 || !(l.contains("beyond type entryCount") || l.contains("warning"))) System.out.println(l);
        }
        if (rc != 0) throw new IllegalStateException(cmd.get(0) + " failed with exit code " + rc);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order a path sorts after its own children, so files and subfolders are
            // deleted before the folder that holds them. A missing folder is left alone.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
