// Stand-in, not the MATLAB Runtime: runs the component's MATLAB code in GNU Octave's octave-cli.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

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
        File dir = new File(path != null ? path : System.getProperty("java.io.tmpdir") + "/" + id);
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(name + ".ctf"))) {
            dir.mkdirs();
            for (ZipEntry e; (e = zip.getNextEntry()) != null; )
                Files.copy(zip, dir.toPath().resolve(e.getName()), REPLACE_EXISTING);
        } catch (IOException e) {
            throw new MWException("Cannot unpack the CTF: " + e);
        }
        return new MWMCR(dir);
    }

    public static List<Object> getRhsCompat(Object[] args, MWFunctionSignature signature) {
        return Arrays.asList(args);
    }

    /**
     * Only sets a flag that makes later calls fail, since each call starts its own octave-cli
     * process; disposing an instance in the MATLAB Runtime releases the runtime resources it
     * holds.
     */
    public synchronized void dispose() {
        fDisposed = true;
    }

    /** Calls the function with lhs.size() outputs and sets each as a double[][] into lhs. */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException {
        if (lhs.size() > signature.numOutputs || rhs.size() > signature.numInputs)
            throw new MWException("Too many outputs or inputs for " + signature.name);
        String out = run(cell(rhs) + "out = cell(1, " + lhs.size() + ");\n[out{:}] = "
                         + signature.name + "(in{:});\nprintf('" + MARK + "');\nfor o = out\n"
                         + "printf('%d %d ', size(o{1}));\nprintf('%.17g ', double(o{1}));\nend\n");
        String[] words = out.substring(out.lastIndexOf(MARK) + MARK.length()).trim().split("\\s+");
        // Outputs come back as plain double[][] rebuilt from printed text in column-major order,
        // so only real numeric results survive; the MATLAB Runtime returns MWArray objects
        // instead.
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

    /** Calls the function on char array arguments, showing its result as the prompt does. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException {
        System.out.print(run(cell(Arrays.asList(args)) + signature.name + "(in{:})\n"));
    }

    /** Octave code that sets the cell array in to the arguments. */
    private static String cell(List<?> args) {
        StringBuilder code = new StringBuilder("in = {");
        for (Object arg : args)
            code.append(toOctave(arg).replace("Infinity", "Inf")).append(", ");
        return code.append("};\n").toString();
    }

    private static String toOctave(Object arg) {
        if (arg == null)
            return "[]";
        if (arg instanceof String)
            return "char(" + Arrays.toString(((String) arg).chars().toArray()) + ")";
        if (arg instanceof double[][])
            return Arrays.deepToString((double[][]) arg).replace("], [", "; ");
        if (arg instanceof double[])
            return Arrays.toString((double[]) arg);
        return String.valueOf(((Number) arg).doubleValue());
    }

    /** Runs the code in octave-cli and returns what it printed. */
    private synchronized String run(String code) throws MWException {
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
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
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
