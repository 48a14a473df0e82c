// Stand-in, not the MATLAB Runtime.
package com.mathworks.toolbox.javabuilder.internal;

public class MWFunctionSignature {
    final int numOutputs;
    final String name;
    final int numInputs;

    /**
     * hasVarargout and hasVarargin are ignored in this stub, so invoke caps every call at
     * numOutputs and numInputs, whereas the MATLAB Runtime accepts extra arguments for varargin
     * and varargout functions.
     */
    public MWFunctionSignature(int numOutputs, boolean hasVarargout, String name, int numInputs,
                               boolean hasVarargin) {
        this.numOutputs = numOutputs;
        this.name = name;
        this.numInputs = numInputs;
    }
}
