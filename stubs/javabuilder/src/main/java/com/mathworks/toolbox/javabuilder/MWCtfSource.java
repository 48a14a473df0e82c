// Stand-in, not the MATLAB Runtime.
package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

public interface MWCtfSource {
    InputStream open(String ctfName) throws IOException;
}
