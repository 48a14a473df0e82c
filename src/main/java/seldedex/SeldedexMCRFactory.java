package seldedex;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Static only. Every MWMCR for seldedex is built here with the same component name and id.
 */
public class SeldedexMCRFactory
{
    // Prevent instantiation of this class
    private SeldedexMCRFactory()
    {
    }


    /** Component's uuid */
    private static final String sComponentId =
        "l1magic_71458B24CD8886BD9972C25990F0B4AA";
    
    /** Component name */
    private static final String sComponentName =
        "seldedex";
    

    /** Pointer to default component options */
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE, 
            new MWCtfClassLoaderSource(SeldedexMCRFactory.class)
        );
    
    
    /**
     * Constructs a new instance of the MWMCR in which to run 
     * this compiled deployable package.
     * 
     * @param componentOptions Options to be passed to the 
     * factory when constructing the instance 
     * @return An instance of the component MWMCR 
     * @exception MWException if an error occurs while 
     * constructing the MWMCR instance
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions)
        throws MWException
    {
        // componentOptions must not be null. If it has no CTF source, the class loader source is
        // set on a new options object, so the caller's instance is not modified.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        return MWMCR.newInstance(
            componentOptions, SeldedexMCRFactory.class, sComponentName, 
            sComponentId,
            new int[]{8,4,0}
        );
    }
    
    
    /**
     * Constructs a new instance of the MWMCR in which to run 
     * this compiled deployable package using default options.
     * @return An instance of the component MWMCR 
     * @exception MWException if an error occurs while 
     * constructing the MWMCR instance 
     */
    public static MWMCR newInstance() throws MWException
    {
        // The defaults extract to the cache and read the CTF through this class's class loader.
        // Because they already have a source, the check above keeps them as they are.
        return newInstance(sDefaultComponentOptions);
    }
}
