// Stand-in for JEI 15's IJeiHelpers (only what gabeupsp uses).
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
