// Stands in for Android's javax.microedition.khronos.egl.EGLContext on the test classpath:
// getEGL() gives an EGL10 proxy that offers one config to eglChooseConfig (so libGDX finds GL ES 2)
// and answers every other call with false/null.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    EGLConfig[] configs = (EGLConfig[]) args[2];
                    // Attribute queries on this config return false, unlike a real EGL config.
                    if (configs != null && configs.length > 0) configs[0] = new EGLConfig() {};
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                return method.getReturnType() == boolean.class ? false : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
