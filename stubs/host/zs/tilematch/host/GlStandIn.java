// Stands in for the device's OpenGL ES 2.0 (libGDX's GL20 and Android's GL10) under Robolectric:
// shaders compile, programs link, framebuffers are complete, glGen*/glCreate* give increasing ids,
// glGetString says "OpenGL ES 2.0"; every other call does nothing and answers 0/false/"".
package zs.tilematch.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class GlStandIn {
    private GlStandIn() {
    }

    /** A GL20 that is also a javax.microedition.khronos.opengles.GL10. */
    public static GL20 create() {
        int[] lastId = {0};
        return (GL20) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
                new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, (proxy, m, args) -> {
                    String n = m.getName();
                    Class<?> r = m.getReturnType();
                    if (m.getDeclaringClass() == Object.class) {
                        if (n.equals("equals")) return proxy == args[0];
                        return n.equals("hashCode") ? System.identityHashCode(proxy) : "GlStandIn";
                    }
                    if (n.startsWith("glGen") || n.startsWith("glCreate")) {
                        if (r == int.class) return ++lastId[0];
                        IntBuffer ids = (IntBuffer) args[1];
                        for (int i = 0; i < (int) args[0]; i++) ids.put(ids.position() + i, ++lastId[0]);
                        return null;
                    }
                    // Any name gets this one string, so GL_VENDOR and GL_EXTENSIONS also read it,
                    // whereas a real driver answers each name differently.
                    if (n.equals("glGetString")) return "OpenGL ES 2.0";
                    if (n.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                    if (n.startsWith("glGet") && args != null && args.length >= 2
                            && args[args.length - 1] instanceof IntBuffer && args[args.length - 2] instanceof Integer) {
                        IntBuffer out = (IntBuffer) args[args.length - 1];
                        int pname = (int) args[args.length - 2];
                        // Queries other than compile and link status write 0, so limits such as
                        // GL_MAX_TEXTURE_SIZE read 0 here, unlike on a real device.
                        boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                        out.put(out.position(), ok ? 1 : 0);
                        return null;
                    }
                    if (r == int.class) return 0;
                    if (r == boolean.class) return false;
                    if (r == float.class) return 0f;
                    if (r == String.class) return "";
                    return null;
                });
    }
}
