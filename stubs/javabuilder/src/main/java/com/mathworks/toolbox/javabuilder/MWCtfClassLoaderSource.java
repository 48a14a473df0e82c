// Stand-in, not the MATLAB Runtime.
package com.mathworks.toolbox.javabuilder;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** Reads the CTF as the resource beside the given class. */
public class MWCtfClassLoaderSource implements MWCtfSource {
    private final Class<?> fClass;

    public MWCtfClassLoaderSource(Class<?> c) {
        fClass = c;
    }

    public InputStream open(String ctfName) throws FileNotFoundException {
        InputStream in = fClass.getResourceAsStream(ctfName);
        if (in == null)
            throw new FileNotFoundException(ctfName + " beside " + fClass.getName());
        return in;
    }
}
