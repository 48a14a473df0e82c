// Stand-in of the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

/** Where the CTF is unpacked; EXTRACT_TO_CACHE has no path of its own. */
public class MWCtfExtractLocation {
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    private final String fPath;

    public MWCtfExtractLocation(String path) {
        fPath = path;
    }

    public String getPath() {
        return fPath;
    }
}
