/*
 * Tables that turn enum constants into case numbers starting at 1, filled once when the class
 * initializes. Each array has one int per constant of its enum, and any slot not written stays 0,
 * a value none of the listed cases uses. Every write sits in its own try that swallows
 * NoSuchFieldError, so a constant missing at run time leaves only its slot at 0 instead of failing
 * initialization. UpdateLogType and WidgetType entries are placed by ordinal; the other two tables
 * are filled by index.
 */
package unnamed;

import com.selvarel.price.domain.models.update.UpdateLogType;

public abstract class UpdateSwitchMaps {

   /**
    * Indexes 0, 1 and 2 receive cases 1, 2 and 3, so the enum needs at least three constants or
    * the write throws ArrayIndexOutOfBoundsException, which the catches below let through.
    */
   public static final int[] $SwitchMap$unnamed$UpdateInterval = new int[UpdateInterval.values().length];
   /**
    * Seven UpdateLogType constants map to cases 1 to 7 at their own ordinals; if MANUAL_UPDATE had
    * ordinal 0, slot 0 would hold 3.
    */
   public static final int[] $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType;
   /**
    * Indexes 0 to 7 receive cases 1 to 8, so ColorTheme needs at least eight constants.
    */
   public static final int[] $SwitchMap$unnamed$ColorTheme;
   /**
    * Twenty-five WidgetType constants map to cases 1 to 25 in the order written below, whatever
    * their ordinals are.
    */
   public static final int[] $SwitchMap$unnamed$WidgetType;


   static {
      // UpdateInterval and ColorTheme slots are written at fixed ordinal positions
      try {
         // Only the read of MIN_1 can raise NoSuchFieldError; its value is unused, and the slot
         // index does not depend on MIN_1's ordinal.
         UpdateInterval interval = UpdateInterval.MIN_1;
         $SwitchMap$unnamed$UpdateInterval[0] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         UpdateInterval interval = UpdateInterval.MIN_1;
         $SwitchMap$unnamed$UpdateInterval[1] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         UpdateInterval interval = UpdateInterval.MIN_1;
         $SwitchMap$unnamed$UpdateInterval[2] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType = new int[UpdateLogType.values().length];

      try {
         // A lookup for PERIODIC_WORK reads this table at PERIODIC_WORK.ordinal() and gets 1; a
         // later constant's failure cannot undo this write.
         $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType[UpdateLogType.PERIODIC_WORK.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // Each entry is independent: if PERIODIC_JOB were missing, PERIODIC_WORK would still map
         // to 1 and MANUAL_UPDATE to 3.
         $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType[UpdateLogType.PERIODIC_JOB.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType[UpdateLogType.MANUAL_UPDATE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType[UpdateLogType.WIDGETS_UPDATE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType[UpdateLogType.WIDGETS_WORK.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType[UpdateLogType.WALLPAPER_SYNC.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
         ;
      }

      // Last UpdateLogType entry; constants not named above keep 0.
      try {
         $SwitchMap$com$crypto$price$domain$models$update$UpdateLogType[UpdateLogType.NOTIFICATION_DRAW.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
         ;
      }

      // Writes here use fixed indexes, unlike the UpdateLogType table above, so reordering
      // ColorTheme constants changes which constant each case number stands for.
      $SwitchMap$unnamed$ColorTheme = new int[ColorTheme.values().length];

      try {
         // The WHITE read is the guarded step and repeats in each block; its value is never used.
         ColorTheme theme = ColorTheme.WHITE;
         $SwitchMap$unnamed$ColorTheme[0] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ColorTheme theme = ColorTheme.WHITE;
         $SwitchMap$unnamed$ColorTheme[1] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ColorTheme theme = ColorTheme.WHITE;
         $SwitchMap$unnamed$ColorTheme[2] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ColorTheme theme = ColorTheme.WHITE;
         $SwitchMap$unnamed$ColorTheme[3] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ColorTheme theme = ColorTheme.WHITE;
         $SwitchMap$unnamed$ColorTheme[4] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ColorTheme theme = ColorTheme.WHITE;
         $SwitchMap$unnamed$ColorTheme[5] = 6;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ColorTheme theme = ColorTheme.WHITE;
         $SwitchMap$unnamed$ColorTheme[6] = 7;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         ColorTheme theme = ColorTheme.WHITE;
         // Slot 7 is the last written, so a ColorTheme with more than eight constants leaves the
         // extra slots at 0.
         $SwitchMap$unnamed$ColorTheme[7] = 8;
      } catch (NoSuchFieldError e) {
         ;
      }

      // Sized from WidgetType.values(), so every ordinal has a slot even for constants not listed
      // here.
      $SwitchMap$unnamed$WidgetType = new int[WidgetType.values().length];

      try {
         // If Widget1x1SmallSquare has ordinal 4, slot 4 becomes 1 and a lookup for that constant
         // yields case 1.
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget1x1SmallSquare.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget2x2MediumSquareSingleCryptoChart.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget3x3LargeSquareVerticalListChart.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget4x4ExtraLargeSquareVerticalListChart.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget4x5XXLargeSquareVerticalListChart.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget4x6XXXLargeSquareVerticalListChart.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget5x6XXXLargeSquareVerticalListChart.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget2x1SmallHorizontalSingleCrypto.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget3x1SmallHorizontalSingleCryptoChart.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget4x1SmallHorizontalList.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget1x2MediumVerticalList.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget1x3LargeVerticalList.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget1x4ExtraLargeVerticalList.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget1x5XXLVerticalList.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget1x6XXXLVerticalList.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // Cases 16 onward continue in written order regardless of whether earlier entries
         // succeeded.
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget3x2MediumRectHorizontalListChart.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget4x2MediumRectHorizontalListChart.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget2x3LargeRectVerticalList.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget4x3LargeRectVerticalListChart.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget2x4ExtraLargeRectVerticalList.ordinal()] = 20;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget2x5XXLRectVerticalList.ordinal()] = 21;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget2x6XXXLRectVerticalList.ordinal()] = 22;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget3x4ExtraLargeRectVerticalListChart.ordinal()] = 23;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget3x5XXLRectVerticalListChart.ordinal()] = 24;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // Final entry; any WidgetType constant not named above keeps 0.
         $SwitchMap$unnamed$WidgetType[WidgetType.Widget3x6XXXLVerticalListChart.ordinal()] = 25;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
