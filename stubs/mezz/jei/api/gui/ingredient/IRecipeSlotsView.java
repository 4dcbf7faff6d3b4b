// Stand-in for JEI 15's IRecipeSlotsView (only what gabeupsp uses).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
