// Stand-in, not the MATLAB Runtime.
package com.mathworks.toolbox.javabuilder.remoting;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteProxy {
    /** Exports a proxy that implements remoteInterface and hands every call to impl. */
    public static <T extends Remote> T newProxyFor(Object impl, Class<T> remoteInterface)
        throws RemoteException {
        InvocationHandler handler = (proxy, method, args) -> {
            try {
                return impl.getClass().getMethod(method.getName(), method.getParameterTypes())
                    .invoke(impl, args);
            } catch (InvocationTargetException e) {
                throw new RemoteException(e.getCause().getMessage());
            }
        };
        Object proxy = Proxy.newProxyInstance(remoteInterface.getClassLoader(),
                                              new Class<?>[] {remoteInterface}, handler);
        return remoteInterface.cast(UnicastRemoteObject.exportObject((Remote) proxy, 0));
    }
}
