package com.brivetor.test;

import com.brivetor.stub.server.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Robolectric runner with the stand-in server: one StubServer per JVM (shared by the sandboxes,
 * whose class loaders leave com.brivetor.stub.server to this one), System property mbxk.server set
 * to it; before each test the server is reset and AppTestSupport.setUp() runs in the sandbox
 * (media player info, PlayerService binder).
 */
public class ServerTestRunner extends RobolectricTestRunner {

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty("mbxk.server", StubServer.shared().url());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.brivetor.stub.server").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        StubServer.shared().reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
        try {
            sandbox.getRobolectricClassLoader().loadClass("com.brivetor.test.AppTestSupport").getMethod("setUp").invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
