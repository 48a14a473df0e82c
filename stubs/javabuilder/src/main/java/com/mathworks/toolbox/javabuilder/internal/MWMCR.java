// Stand-in of the MATLAB Runtime: it unpacks the component's CTF and runs its MATLAB functions in
// GNU Octave's octave-cli (Debian package octave), one process a call.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MWMCR {
    private static final String MARK = "@@seldedex@@";

    private final File fDirectory;
    private boolean fDisposed;

    private MWMCR(File directory) {
        fDirectory = directory;
    }

    public static MWMCR newInstance(MWComponentOptions options, Class<?> c, String name, String id,
                                    int[] version) throws MWException {
        String path = options.getExtractLocation().getPath();
        File dir = path != null ? new File(path) : new File(System.getProperty("java.io.tmpdir"), id);
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(name + ".ctf"))) {
            dir.mkdirs();
            for (ZipEntry e; (e = zip.getNextEntry()) != null; )
                Files.copy(zip, new File(dir, e.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new MWException("Cannot unpack " + name + ".ctf into " + dir + ": " + e);
        }
        return new MWMCR(dir);
    }

    public static List<Object> getRhsCompat(Object[] args, MWFunctionSignature signature) {
        return Arrays.asList(args);
    }

    public synchronized void dispose() {
        fDisposed = true;
    }

    /** Calls the function with lhs.size() outputs and sets each as a double[][] into lhs. */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException {
        if (lhs.size() > signature.numOutputs || rhs.size() > signature.numInputs)
            throw new MWException("Too many outputs or inputs for " + signature.name);
        StringBuilder code = new StringBuilder("in = {");
        for (Object arg : rhs)
            code.append(toOctave(arg).replace("Infinity", "Inf")).append(", ");
        code.append("};\nout = cell(1, " + lhs.size() + ");\n[out{:}] = " + signature.name
                    + "(in{:});\nprintf('" + MARK + "');\nfor o = out\n"
                    + "printf('%d %d ', size(o{1}));\nprintf('%.17g ', double(o{1}));\nend\n");
        String out = run(code);
        String[] words = out.substring(out.lastIndexOf(MARK) + MARK.length()).trim().split("\\s+");
        for (int i = 0, w = 0; i < lhs.size(); i++) {
            int rows = Integer.parseInt(words[w++]);
            int cols = Integer.parseInt(words[w++]);
            double[][] value = new double[rows][cols];
            for (int col = 0; col < cols; col++)
                for (double[] row : value)
                    row[col] = Double.parseDouble(words[w++].replace("Inf", "Infinity"));
            lhs.set(i, value);
        }
    }

    /** Calls the function on the arguments as char arrays, showing its result as the prompt does. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException {
        StringBuilder code = new StringBuilder(signature.name).append("(");
        for (int i = 0; i < args.length; i++)
            code.append(i == 0 ? "" : ", ").append(toOctave(args[i]));
        System.out.print(run(code.append(")\n")));
    }

    private static String toOctave(Object arg) {
        if (arg == null)
            return "[]";
        if (arg instanceof String) {
            StringBuilder s = new StringBuilder("char([");
            ((String) arg).chars().forEach(ch -> s.append(ch).append(' '));
            return s.append("])").toString();
        }
        if (arg instanceof double[][])
            return Arrays.deepToString((double[][]) arg).replace("], [", "; ");
        if (arg instanceof double[])
            return Arrays.toString((double[]) arg);
        return String.valueOf(((Number) arg).doubleValue());
    }

    /** Runs the code in octave-cli and returns what it printed; an error's message follows the mark. */
    private synchronized String run(CharSequence code) throws MWException {
        if (fDisposed)
            throw new MWException("This MWMCR has been disposed");
        String script = "addpath('" + fDirectory.getAbsolutePath().replace("'", "''") + "');\n"
            + "try\n" + code + "catch e\nprintf('" + MARK + "%s', e.message);\nexit(1);\nend\n";
        try {
            Process p = new ProcessBuilder("octave-cli", "-q", "-f")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = p.getOutputStream()) {
                in.write(script.getBytes(StandardCharsets.UTF_8));
            }
            String out;
            try (InputStream stdout = p.getInputStream()) {
                out = new String(stdout.readAllBytes(), StandardCharsets.UTF_8);
            }
            int status = p.waitFor();
            int mark = out.lastIndexOf(MARK);
            if (status != 0)
                throw new MWException(mark < 0 ? "octave-cli exited with " + status
                                      : out.substring(mark + MARK.length()));
            return out;
        } catch (IOException | InterruptedException e) {
            throw new MWException("Cannot run octave-cli: " + e);
        }
    }
}
