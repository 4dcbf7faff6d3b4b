// Stand-in for Curios's CuriosApi (only what gabeupsp uses).
package top.theillusivec4.curios.api;

import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    private static final ICuriosHelper HELPER = new CuriosHelper();

    private CuriosApi() {
    }

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }
}
