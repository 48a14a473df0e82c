// Stand-in of the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MWCtfDirectorySource implements MWCtfSource {
    private final String fDirectory;

    public MWCtfDirectorySource(String directory) {
        fDirectory = directory;
    }

    public InputStream open(String ctfName) throws MWException {
        File ctf = new File(fDirectory, ctfName);
        try {
            return new FileInputStream(ctf);
        } catch (IOException e) {
            throw new MWException("Cannot read the CTF " + ctf.getAbsolutePath());
        }
    }
}
