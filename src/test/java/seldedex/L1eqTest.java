package seldedex;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.*;

public class L1eqTest {
    static final double[][] A = {{1, 1, 0}, {0, 1, 1}};
    static final double[] B = {1, 1};
    static final double[] X = {0, 1, 0};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static void assertSolves(double[][] a, double[] b, double[] x, Object xp, double delta) {
        double[][] column = (double[][]) xp;
        for (int i = 0; i < b.length; i++) {
            double axp = 0;
            for (int j = 0; j < x.length; j++)
                axp += a[i][j] * column[j][0];
            assertEquals(b[i], axp, delta);
        }
        for (int j = 0; j < x.length; j++)
            assertEquals(x[j], column[j][0], delta);
    }

    static Object example(L1eq l1eq) throws MWException {
        return l1eq.l1eq_pd(1, new double[3], A, null, B)[0];
    }

    @Test
    public void solvesForTheSparseSolution() throws MWException {
        Random random = new Random(7);
        double[][] a = new double[30][60];
        double[] x = new double[60], b = new double[30];
        x[3] = 1.5;
        x[17] = -0.7;
        x[41] = 2;
        for (int i = 0; i < 30; i++)
            for (int j = 0; j < 60; j++) {
                a[i][j] = random.nextGaussian();
                b[i] += a[i][j] * x[j];
            }
        L1eq l1eq = new L1eq();
        assertSolves(a, b, x, l1eq.l1eq_pd(1, new double[60], a, null, b, 1e-6)[0], 1e-5);
        Object[] out = new Object[1];
        l1eq.l1eq_pd(out, new Object[] {new double[3], A, null, B});
        assertSolves(A, B, X, out[0], 1e-3);
        List<Object> outs = Arrays.asList(new Object[1]);
        l1eq.l1eq_pd(outs, Arrays.asList(new double[3], A, null, B));
        assertSolves(A, B, X, outs.get(0), 1e-3);
    }

    @Test
    public void mainPrintsTheSolutionOrTheError() {
        PrintStream stdout = System.out, stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        L1eq.main(new String[] {"[0;0;0]", "[1 1 0;0 1 1]", "[]", "[1;1]"});
        L1eq.main(new String[] {"[0;0;0]", "[1 1 0;0 1", "[]", "[1;1]"});
        System.setOut(stdout);
        System.setErr(stderr);
        assertTrue(out.toString(), out.toString().matches("(?s)ans =.*9\\.999.*"));
        assertTrue(err.toString(), err.toString().contains("MWException: operator *"));
    }

    @Test
    public void readsTheCtfFromADirectoryOrTheClassLoader() throws Exception {
        File dir = folder.newFolder();
        Files.copy(L1eq.class.getResourceAsStream("seldedex.ctf"),
                   new File(dir, "seldedex.ctf").toPath());
        assertSolves(A, B, X, example(new L1eq(dir.getPath())), 1e-3);
        MWComponentOptions options =
            new MWComponentOptions(MWCtfExtractLocation.EXTRACT_TO_CACHE, null);
        assertSolves(A, B, X, example(new L1eq(options)), 1e-3);
    }

    @Test
    public void disposeReleasesEachInstance() throws MWException {
        L1eq one = new L1eq(), other = new L1eq();
        one.dispose();
        assertThrows(MWException.class, () -> example(one));
        L1eq.disposeAllInstances();
        assertThrows(MWException.class, () -> example(other));
    }

    @Test
    public void errorsBecomeMWException() throws MWException {
        L1eq l1eq = new L1eq();
        assertThrows(MWException.class, () -> l1eq.l1eq_pd(2, new double[3], A, null, B));
        MWException e = assertThrows(MWException.class, () -> l1eq.l1eq_pd(1, null, A, null, B));
        assertTrue(e.getMessage(), e.getMessage().contains("nonconformant"));
        e = assertThrows(MWException.class, () -> new L1eq(folder.getRoot().getPath()));
        assertTrue(e.getMessage(), e.getMessage().contains(folder.getRoot().getPath()));
    }
}
