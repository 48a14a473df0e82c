package seldedex;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance holds its own MWMCR and stays in sInstances until dispose or disposeAllInstances
 * releases it.
 */
public class L1eq extends MWComponentInstance<L1eq> {
    /**
     * sInstances maintains the list of all extant instances of
     * L1eq so that they can all be disposed by disposeAllInstances.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * This method is called by the constructors of this class to register a new instance
     * for later disposal via the disposeAllInstances static method
     */
    private L1eq(MWMCR aMCR) throws MWException {
        super(aMCR);

        // HashSet is not synchronized, so every access to sInstances locks the class object, the
        // same monitor used by dispose and disposeAllInstances.
        synchronized (L1eq.class) {
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the L1eq component.
     * @exception MWException An error has occurred during the function call.
     */
    public L1eq() throws MWException {
        // Every call asks the factory for a new MWMCR built from the default options.
        this(SeldedexMCRFactory.newInstance());
    }

    /**
     * @param ctfPath A class path where the CTF is installed.
     */
    private static MWComponentOptions getPathToComponentOptions(String ctfPath) {
        // The same path serves both as the extraction location and as the directory the CTF is
        // read from.
        return new MWComponentOptions(new MWCtfExtractLocation(ctfPath),
                                      new MWCtfDirectorySource(ctfPath));
    }

    /**
     * Constructs a new instance of the L1eq component,
     * using the path where the CTF is installed.
     * @param path A class path where the CTF is installed.
     * @exception MWException An error has occurred during the function call.
     */
    public L1eq(String path) throws MWException {
        // These options always carry a CTF source, so the factory uses them as given rather than
        // substituting its class loader source.
        this(getPathToComponentOptions(path));
    }

    /**
     * Constructs a new instance of the L1eq component,
     * using the specified component options.
     * @param options The MWComponentOptions instance to use
     * @exception MWException An error has occurred during the function call.
     */
    public L1eq(MWComponentOptions options) throws MWException {
        // If options has no CTF source, the factory fills one in on a new options object and
        // leaves the caller's object unchanged.
        this(SeldedexMCRFactory.newInstance(options));
    }

    /** Frees native resources associated with this object */
    @Override
    public void dispose() {
        // If super.dispose throws, the finally block still removes this instance, so
        // disposeAllInstances will not try it again.
        try {
            super.dispose();
        } finally {
            synchronized (L1eq.class) {
                sInstances.remove(this);
            }
        }
    }

    /**
     * Invokes the first program section in the component from the
     * command line.
     */
    public static void main (String[] args) {
        // main creates its own MWMCR, separate from any L1eq instance, and hands the command line
        // arguments to l1eq_pd.
        try {
            MWMCR mcr = SeldedexMCRFactory.newInstance();
            mcr.runMain( sL1eq_pdSignature, args);
            mcr.dispose();

        } catch (Throwable t) {
            // Any Throwable is printed and not rethrown, so main returns normally.
            t.printStackTrace();
        }
    }

    /**
     * Destroys all extant instances of this class and frees their associated
     * native resources.
     */
    public static void disposeAllInstances()
    {
        // The lock is held for the whole loop, and dispose takes the same monitor again, which
        // Java allows for the owning thread.
        synchronized (L1eq.class) {
            // Iterate over a copy, since dispose() removes the instance from sInstances
            for (Disposable instance : new ArrayList<Disposable>(sInstances))
                instance.dispose();

            // This is normally already empty, since each dispose removes its own entry.
            sInstances.clear();
        }
    }

    /**
     * Provides the standard interface for calling the <code>l1eq_pd</code>
     * MATLAB function with up to 8 MATLAB inputs
     * and up to 1 MATLAB output.
     *
     * @param lhs List receiving the MATLAB output arguments
     * @param rhs List of MATLAB input arguments
     * @exception MWException An error has occurred during the function call.
     */
    public void l1eq_pd(List lhs, List rhs) throws MWException
    {
        // Outputs are stored into lhs. The signature allows at most one output and eight inputs.
        fMCR.invoke(lhs, rhs, sL1eq_pdSignature);
    }

    /**
     * Provides the standard interface for calling the <code>l1eq_pd</code>
     * MATLAB function with up to 8 MATLAB inputs
     * and up to 1 MATLAB output.
     *
     * @param lhs Array receiving the MATLAB output arguments
     * @param rhs Array of MATLAB input arguments
     * @exception MWException An error has occurred during the function call.
     */
    public void l1eq_pd(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList returns fixed-size views that write through, so outputs set by invoke end
        // up in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), 
                      sL1eq_pdSignature);
    }

    /**
     * Provides the interface for calling the <code>l1eq_pd</code> 
     * MATLAB function with up to 8 MATLAB inputs specified in a 
     * vararg argument.
     *
     * @param nargout Number of MATLAB outputs to return
     * @param args MATLAB input arguments
     * @return Array of length nargout containing the MATLAB outputs.
     * @exception MWException An error has occurred during the function call.
     */
    public Object[] l1eq_pd(int nargout,
                                Object ... args) throws MWException
    {
        // The length is the number of outputs requested. With nargout 0 an empty array comes back,
        // and values above 1 exceed the signature's single output.
        Object[] argsArray = new Object[nargout];
        fMCR.invoke( Arrays.asList( argsArray ),
                     MWMCR.getRhsCompat( args, sL1eq_pdSignature ), 
                     sL1eq_pdSignature);
        return argsArray;
    }

    /**
     * This signature is shared by all l1eq_pd overloads and by main. It allows one output and
     * eight inputs, with no varargin or varargout.
     */
    private static final MWFunctionSignature sL1eq_pdSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "l1eq_pd",
                                /* max inputs = */ 8,
                                /* has varargin = */ false);
}
