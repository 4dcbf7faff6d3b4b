// Stand-in for JEI 15's IDrawableStatic (only what gabeupsp uses).
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
