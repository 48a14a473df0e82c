// Stand-in of the MATLAB Runtime's Java library.
package com.mathworks.toolbox.javabuilder.pooling;

public interface Poolable {
}
