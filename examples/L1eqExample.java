import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.rmi.registry.LocateRegistry;
import java.util.Arrays;

import seldedex.L1eq;
import seldedex.L1eqRemote;

/** Solves min ||x||_1 subject to A*x = b in-process, then through the component's remote view. */
public class L1eqExample {
    public static void main(String[] args) throws Exception {
        double[][] a = {{1, 1, 0}, {0, 1, 1}};
        double[] b = {1, 1};
        L1eq l1eq = new L1eq();
        System.out.println(Arrays.deepToString(l1eq.l1eq_pd(1, new double[3], a, null, b)));
        l1eq.dispose();

        // Every RMI connection stays on loopback.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        LocateRegistry.createRegistry(1099)
            .bind("L1eq", RemoteProxy.newProxyFor(new L1eq(), L1eqRemote.class));
        L1eqRemote remote =
            (L1eqRemote) LocateRegistry.getRegistry("127.0.0.1", 1099).lookup("L1eq");
        System.out.println(Arrays.deepToString(remote.l1eq_pd(1, new double[3], a, null, b)));
        remote.dispose();
        System.exit(0);
    }
}
