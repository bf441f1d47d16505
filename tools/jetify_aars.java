// Build helper run by tools/jetify.sh (single-file Java program, needs the Jetifier jars on the class path).
// Finds the AARs in a folder that are built on the old support library (android.support.*) and
// rewrites each in place with Jetifier (com.android.tools.build.jetifier:jetifier-processor), so that
// its classes.jar, res XML, manifest and proguard rules name AndroidX instead.
// An AAR is rewritten when its classes name android/support/ classes other than annotations, or its
// XML names android.support.*, and its classes name nothing in androidx/ (AndroidX AARs such as
// core and media keep a few android.support.v4 classes of their own and must stay as they are).
// Usage: java -cp <jetifier jars> jetify_aars.java <aars dir> <work dir>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class JetifyAars {
    private static final Pattern SUPPORT_CLASS = Pattern.compile("android/support/([a-z0-9/]+)");
    private static final Pattern SUPPORT_XML = Pattern.compile("android\\.support\\.[a-z]");

    @SuppressWarnings("deprecation")
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: jetify_aars.java <aars dir> <work dir>");
            System.exit(2);
        }
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) {
            System.err.println("jetify: no folder " + args[0]);
            System.exit(1);
        }
        Arrays.sort(aars);
        File work = new File(args[1]);
        List<FileMapping> mappings = new ArrayList<>();
        for (File aar : aars) {
            if (needsJetifier(aar)) {
                work.mkdirs();
                mappings.add(new FileMapping(aar, new File(work, aar.getName())));
            }
        }
        if (mappings.isEmpty()) {
            System.out.println("jetify: no AAR uses the old support library");
            return;
        }
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversedMode */ false,
                /* rewritingSupportLib */ false,
                /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false,
                /* stripSignatures */ true,
                /* dataBindingVersion */ null);
        Set<FileMapping> input = new LinkedHashSet<>(mappings);
        Map<File, File> done = processor.transform2(input, /* copyUnmodifiedLibsAlso */ true,
                /* skipLibsWithAndroidXReferences */ false).getLibrariesMap();
        for (FileMapping m : mappings) {
            File out = done.get(m.getFrom());
            if (out == null || !out.isFile()) {
                System.err.println("jetify: Jetifier wrote nothing for " + m.getFrom());
                System.exit(1);
            }
            Files.move(out.toPath(), m.getFrom().toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (needsJetifier(m.getFrom())) {
                System.err.println("jetify: " + m.getFrom() + " still names the old support library");
                System.exit(1);
            }
            System.out.println("jetify: rewrote " + m.getFrom().getName());
        }
    }

    private static boolean needsJetifier(File aar) throws IOException {
        boolean support = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String name = e.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        int refs = scanJar(in.readAllBytes());
                        if (refs < 0) {
                            return false;
                        }
                        support |= refs > 0;
                    }
                } else if (name.endsWith(".xml") || name.equals("proguard.txt")) {
                    try (InputStream in = zip.getInputStream(e)) {
                        String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                        support |= SUPPORT_XML.matcher(text).find();
                    }
                }
            }
        }
        return support;
    }

    /** -1 when the jar names androidx/, else the number of classes naming non-annotation android/support/ classes. */
    private static int scanJar(byte[] jar) throws IOException {
        int refs = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) {
                    continue;
                }
                String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                if (text.contains("androidx/")) {
                    return -1;
                }
                Matcher m = SUPPORT_CLASS.matcher(text);
                while (m.find()) {
                    if (!m.group(1).startsWith("annotation/")) {
                        refs++;
                        break;
                    }
                }
            }
        }
        return refs;
    }
}
