// Stand-in, not the MATLAB Runtime.
package com.mathworks.toolbox.javabuilder;

public interface Disposable {
    void dispose();
}
