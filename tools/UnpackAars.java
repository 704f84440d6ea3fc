/*
 * Unpacks each .aar found directly in the source folder, then extracts the jars it carried into
 * one shared class folder. main walks the archives in listing order, jarsOf picks the jars, and
 * unzip does both extractions, so a later jar can overwrite a same-named file from an earlier one.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper: unzips each AAR of SRC into ROOT/<file name without .aar>/ and merges its
 * classes.jar and libs/*.jar into the class folder CLASSES, since Maven puts no AAR on a class path.
 * Usage: java tools/UnpackAars.java SRC ROOT CLASSES
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path src = Path.of(args[0]), root = Path.of(args[1]), classes = Path.of(args[2]);
        // A missing source folder is not an error: the tool exits without creating anything, not
        // even CLASSES.
        if (!Files.isDirectory(src)) {
            return;
        }
        Files.createDirectories(classes);
        try (Stream<Path> aars = Files.list(src)) {
            for (Path aar : (Iterable<Path>) aars.filter(p -> p.toString().endsWith(".aar"))::iterator) {
                String name = aar.getFileName().toString();
                // Drops the four characters of ".aar", which the filter above guarantees; for
                // example, ui-1.0.aar unpacks into the folder ui-1.0.
                Path dir = root.resolve(name.substring(0, name.length() - 4));
                unzip(Files.newInputStream(aar), dir);
                for (Path jar : jarsOf(dir)) {
                    unzip(Files.newInputStream(jar), classes);
                }
            }
        }
    }

    private static Iterable<Path> jarsOf(Path dir) throws IOException {
        java.util.List<Path> jars = new java.util.ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    private static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target folder, such as ../x, are
                // skipped. So are all META-INF/ entries, which keeps the manifests and signature
                // files of merged jars out of CLASSES.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only the current entry's bytes from the zip stream.
                    // REPLACE_EXISTING lets that entry overwrite a file written from an earlier
                    // archive.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
