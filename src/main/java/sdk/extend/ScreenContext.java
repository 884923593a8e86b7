/*
 * Passes arguments to the next screen through one shared object that each inst call resets or
 * overwrites.
 */
package sdk.extend;

public class ScreenContext {
    /**
     * The only instance; a later inst call changes the fields a screen already received.
     */
    static ScreenContext inst = new ScreenContext();
    public String lastScreen = "";
    public String action = "";
    public int intParam = 0;
    public float floatParam = 0.0F;
    public Object objParams = null;

    private ScreenContext() {
    }

    /**
     * Resets every field to its default, as the keyUp screen switch relies on.
     */
    public static ScreenContext inst() {
        inst.lastScreen = "";
        inst.action = "";
        inst.objParams = null;
        inst.intParam = 0;
        inst.floatParam = 0;
        return inst;
    }

    /**
     * Overwrites all five fields and returns the same shared object.
     */
    public static ScreenContext inst(String lastScreen, String action, int intParam, float floatParam, Object objParams) {
        inst.lastScreen = lastScreen;
        inst.action = action;
        inst.objParams = objParams;
        inst.intParam = intParam;
        inst.floatParam = floatParam;
        return inst;
    }
}
