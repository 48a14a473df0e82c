// Stand-in of the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

import java.io.InputStream;

/** Where a component's CTF archive is read from. */
public interface MWCtfSource {
    InputStream open(String ctfName) throws MWException;
}
