// Stand-in for JEI 15's IFocusGroup (only what gabeupsp uses).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
