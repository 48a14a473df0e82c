// Stand-in of the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

import java.io.InputStream;

/** Reads the CTF as the resource beside the given class. */
public class MWCtfClassLoaderSource implements MWCtfSource {
    private final Class<?> fClass;

    public MWCtfClassLoaderSource(Class<?> c) {
        fClass = c;
    }

    public InputStream open(String ctfName) throws MWException {
        InputStream in = fClass.getResourceAsStream(ctfName);
        if (in == null)
            throw new MWException("No CTF " + ctfName + " beside " + fClass.getName());
        return in;
    }
}
