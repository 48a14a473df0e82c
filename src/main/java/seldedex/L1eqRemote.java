/*
 * Declares a poolable interface exposing an l1eq_pd call and dispose, each able to throw
 * RemoteException.
 */
package seldedex;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

public interface L1eqRemote 
    extends Poolable
{

        public abstract Object[] l1eq_pd( int nargout,
                Object ... args ) throws RemoteException;
        public void dispose() throws RemoteException;

}
