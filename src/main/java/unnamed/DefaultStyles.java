/*
 * Holds one shared ChartStyle, a copy of ChartStyle.DEFAULT carrying a ColorSpec built from
 * ColorDefaults.DEFAULT.
 */
package unnamed;

public abstract class DefaultStyles {
   public static final ChartStyle DEFAULT_STYLE;

   static {
      ColorSpec colorSpec = new ColorSpec(0, ColorDefaults.DEFAULT);
      DEFAULT_STYLE = ChartStyle.copy(ChartStyle.DEFAULT, 0L, 0L, null, null, null, 0L, null, 0, 0L, colorSpec, 15204351);
   }
}
