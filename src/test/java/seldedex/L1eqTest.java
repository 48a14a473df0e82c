/*
 * Drives the L1eq component through its in-process call forms, its command-line main, both ways of
 * finding the CTF, disposal, failing input and an RMI proxy. Most checks solve the shared A*x = B.
 * Every solution of that system is {1-t, t, 1-t}, and its L1 norm, 2-t on [0, 1], is least at t =
 * 1, giving {0, 1, 0}.
 */
package seldedex;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.*;

public class L1eqTest {
    static final double[][] A = {{1, 1, 0}, {0, 1, 1}};
    static final double[] B = {1, 1};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads the returned value as a double[][] column with x.length rows, taking column 0. It
     * checks that a*xp = b row by row within delta and that xp equals x entry by entry. For A and
     * {0, 1, 0}, row 0 sums 1*0 + 1*1 + 0*0 = 1 = B[0].
     */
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

    static void assertExample(Object xp) {
        assertSolves(A, B, new double[] {0, 1, 0}, xp, 1e-3);
    }

    static Object example(L1eq l1eq) throws MWException {
        return l1eq.l1eq_pd(1, new double[3], A, null, B)[0];
    }

    @Test
    public void solvesForTheSparseSolution() throws MWException {
        // The fixed seed keeps the 30-by-60 matrix the same on every run; b is a*x for an x with
        // three nonzero entries.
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
        // The array form and the List form below write the one output into the container they are
        // given.
        l1eq.l1eq_pd(out, new Object[] {new double[3], A, null, B});
        assertExample(out[0]);
        List<Object> outs = Arrays.asList(new Object[1]);
        l1eq.l1eq_pd(outs, Arrays.asList(new double[3], A, null, B));
        assertExample(outs.get(0));
    }

    @Test
    public void mainPrintsTheSolutionOrTheError() {
        PrintStream stdout = System.out, stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        // Errors share the buffer with results, so the match sees whatever main writes to either
        // stream.
        System.setErr(System.out);
        L1eq.main(new String[] {"[0;0;0]", "[1 1 0;0 1 1]", "[]", "[1;1]"});
        L1eq.main(new String[] {"[0;0;0]", "[1 1 0;0 1", "[]", "[1;1]"});
        System.setOut(stdout);
        System.setErr(stderr);
        // Needs the answer printed by the first call before the exception from the second call,
        // whose matrix is cut off.
        assertTrue(out.toString(), out.toString().matches("(?s)ans =.*9\\.999.*MWException.*"));
    }

    @Test
    public void readsTheCtfFromADirectoryOrTheClassLoader() throws Exception {
        Path dir = folder.getRoot().toPath();
        Files.copy(L1eq.class.getResourceAsStream("seldedex.ctf"), dir.resolve("seldedex.ctf"));
        assertExample(example(new L1eq(dir.toString())));
        MWCtfExtractLocation cache = MWCtfExtractLocation.EXTRACT_TO_CACHE;
        // With a null CtfSource this can pass only if L1eq supplies a source of its own.
        assertExample(example(new L1eq(new MWComponentOptions(cache, null))));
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
        // Two outputs and a null start point must each fail; the null start's message must hold
        // the mismatch word nonconformant.
        assertThrows(MWException.class, () -> l1eq.l1eq_pd(2, new double[3], A, null, B));
        MWException e = assertThrows(MWException.class, () -> l1eq.l1eq_pd(1, null, A, null, B));
        assertTrue(e.getMessage(), e.getMessage().contains("nonconformant"));
        e = assertThrows(MWException.class, () -> new L1eq(folder.getRoot().getPath()));
        assertTrue(e.getMessage(), e.getMessage().contains(folder.getRoot().getPath()));
    }

    @Test
    public void remoteViewSolvesAndCarriesFailures() throws Exception {
        // Set before the export so the RMI stub points at loopback; no registry is used here.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        L1eqRemote remote = RemoteProxy.newProxyFor(new L1eq(), L1eqRemote.class);
        assertExample(remote.l1eq_pd(1, new double[3], A, null, B)[0]);
        remote.dispose();
        RemoteException e = assertThrows(RemoteException.class, () -> remote.l1eq_pd(1, A));
        assertTrue(e.getMessage(), e.getMessage().contains("disposed"));
    }
}
