/*
 * main runs in a fixed order: extract fills one shared list of {package, res folder, R.txt}
 * records from both AAR folders, that list then supplies the extra -S folders for a single aapt
 * run, and once aapt has written its R.txt the same list drives writeR once per distinct package.
 * Library classes are unpacked over one another into the shared class folders, so a later jar
 * entry with the same path replaces an earlier one. Each library R keeps only the names its own
 * R.txt lists but takes the values from the app build's R.txt, looked up by type and name.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: makes the AAR libraries usable on the JVM class path and generates R with Debian's aapt.
 * Args: project dir, target dir, framework-res.apk.
 * - each AAR's classes.jar (+ libs/*.jar) is extracted into target/classes (test-only AARs into target/test-classes);
 * - each AAR's res/ is kept for aapt (android: attrs in library values lose their format, which aapt v1 refuses);
 * - aapt packages the app's and the libraries' resources into target/app.apk and writes the app's R;
 * - every library package with symbols gets its own R with the merged ids.
 */
public class AarPrep {

    public static void main(String[] args) throws Exception {
        // Three positional arguments are read before anything touches the disk; with fewer, an
        // ArrayIndexOutOfBoundsException stops the run with nothing written.
        Path project = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        String frameworkRes = args[2];
        Path resRoot = target.resolve("aar-res");
        List<String[]> libs = new ArrayList<>(); // {package, res dir, R.txt}
        // Main AARs are scanned before test AARs, so their folders come first among the library -S
        // arguments, and where two records share a package, the main AAR's R.txt is the one used
        // at the end.
        extract(target.resolve("aars/main"), target.resolve("classes"), resRoot, libs);
        extract(target.resolve("aars/test"), target.resolve("test-classes"), resRoot, libs);

        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-txt");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -m with -J makes aapt write the app's R.java into gen; the app's res is the first -S
        // folder, and aapt lets the first folder that defines a resource win, while
        // --auto-add-overlay lets the library folders add resources the app lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-J", gen.toString(),
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (String[] lib : libs) {
            // Records whose AAR had no res entries carry a null folder and add no -S argument.
            if (lib[1] != null) {
                cmd.add("-S");
                cmd.add(lib[1]);
            }
        }
        if (Files.isDirectory(project.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(project.resolve("src/main/assets").toString());
        }
        // --output-text-symbols makes aapt write R.txt into the symbols folder; the merging step
        // below reads it from there and fails if aapt did not produce it.
        cmd.addAll(Arrays.asList("-I", frameworkRes, "-F", target.resolve("app.apk").toString(),
                "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to this console; a non-zero exit stops the build before
        // any library R is written, so no stale ids are mixed in.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> merged = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // Lines look like "int string app_name value"; a limit of 4 keeps everything after the
            // name, including the spaces of an int[] value such as "{ a, b }", in the fourth part.
            // Each line is stored under "type name", e.g. "string app_name", so writeR can look
            // names up whatever value a library shipped.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                merged.put(parts[1] + " " + parts[2], line);
            }
        }
        Set<String> done = new HashSet<>();
        for (String[] lib : libs) {
            // Records without an R.txt are skipped, and done.add returns false for a package
            // already handled, so the first record for a package wins.
            if (lib[2] != null && done.add(lib[0])) {
                writeR(lib[0], Files.readAllLines(Paths.get(lib[2])), merged, gen);
            }
        }
    }

    /**
     * Adds one record to libs per .aar file; a missing folder adds nothing and creates no class
     * folder.
     */
    private static void extract(Path aars, Path classes, Path resRoot, List<String[]> libs) throws IOException {
        if (!Files.isDirectory(aars)) {
            return;
        }
        Files.createDirectories(classes);
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : stream) {
                // The AAR's file name, minus ".aar", names its own folder under resRoot, so two
                // AARs' res trees never share a folder.
                String name = aar.getFileName().toString().replace(".aar", "");
                Path res = resRoot.resolve(name);
                String pkg = null;
                String rTxt = null;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            Path out = res.resolve(n);
                            Files.createDirectories(out.getParent());
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            // Only files under res/values* are edited. The first pattern handles
                            // name before format, the second format before name; both turn <attr
                            // name="android:textSize" format="dimension"/> into <attr
                            // name="android:textSize"/>, while attrs outside the android:
                            // namespace keep their format.
                            if (n.startsWith("res/values")) {
                                data = new String(data, "UTF-8")
                                        .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                                        .replaceAll("(<attr) format=\"[^\"]*\"(\\s+name=\"android:)", "$1$2")
                                        .getBytes("UTF-8");
                            }
                            Files.write(out, data);
                        } else if (n.equals("AndroidManifest.xml")) {
                            // The package is read from the manifest text by regex; with no match
                            // pkg stays null, and the record then gets no R.txt, so no R class is
                            // generated for it, though its res folder is still passed to aapt.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                    .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                            if (m.find()) {
                                pkg = m.group(1);
                            }
                        } else if (n.equals("R.txt") && e.getSize() != 0) {
                            Path out = res.resolve("R.txt");
                            Files.createDirectories(res);
                            Files.write(out, zip.getInputStream(e).readAllBytes());
                            rTxt = Files.size(out) > 0 ? out.toString() : null;
                        }
                    }
                }
                Path resDir = res.resolve("res");
                // Record layout is {package, res folder or null, R.txt path or null}, the order
                // main and writeR index by.
                libs.add(new String[]{pkg, Files.isDirectory(resDir) ? resDir.toString() : null, pkg == null ? null : rTxt});
            }
        }
    }

    private static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Jar manifests are skipped, so the unpacked libraries don't overwrite one another's;
            // every other META-INF entry is copied.
            if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) {
                continue;
            }
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // ZipInputStream ends each read at the current entry's end, so this copies just one
            // entry; an existing file from an earlier jar is replaced.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Builds R.java source for one library package. Nested classes come out sorted by type name
     * through the TreeMap, and names the app build's R.txt lacks are dropped.
     */
    private static void writeR(String pkg, List<String> symbols, Map<String, String> merged, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : symbols) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) {
                continue;
            }
            String full = merged.get(parts[1] + " " + parts[2]);
            if (full == null) {
                continue;
            }
            String[] m = full.split(" ", 4);
            // An int[] value such as "{a, b}" is stripped of braces and rewrapped as "{ a, b }" to
            // form a Java array initializer; any other value is copied verbatim.
            String value = m[0].equals("int[]") ? "{ " + m[3].replaceAll("[{}]", "").trim() + " }" : m[3];
            types.computeIfAbsent(m[1], k -> new StringBuilder())
                    .append("        public static final ").append(m[0]).append(' ').append(m[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("    public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("    }\n");
        }
        src.append("}\n");
        // The package's dots become folders under gen, e.g. a.b gives gen/a/b/R.java, so the
        // source compiles with the rest of the generated code.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, src.toString().getBytes("UTF-8"));
    }
}
