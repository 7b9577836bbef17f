/*
 * Function2 that, given a Composer, calls ScaffoldLayout.Scaffold with the ten values captured at
 * construction and returns Unit, so each call repeats the same layout call with the same
 * arguments.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 extends LambdaBase implements Function2 {

   public final Modifier state;
   public final ContentSlot header;
   public final ContentSlot body;
   public final ContentSlot footer;
   public final ContentSlot trailer;
   public final int layoutFlags;
   public final long startTime;
   public final long endTime;
   public final ContentInsets config;
   public final ContentSlot extra;

   /**
    * The changed argument is accepted but not stored; invoke derives its own flags.
    */
   public ContentLambda2(Modifier state, ContentSlot header, ContentSlot body, ContentSlot footer, ContentSlot trailer, int layoutFlags, long startTime, long endTime, ContentInsets config, ContentSlot extra, int changed) {
      super(2);
      this.state = state;
      this.header = header;
      this.body = body;
      this.footer = footer;
      this.trailer = trailer;
      this.layoutFlags = layoutFlags;
      this.startTime = startTime;
      this.endTime = endTime;
      this.config = config;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // changedArg is read only as a Number, throwing if null or of another type; its value is
      // dropped, and flags always come from the constant 805306423, so every call passes Scaffold
      // the same flags.
      int changedFlags = ComposeUtilsKt.updateChangedFlags(805306423);
      Modifier modifier = this.state;
      ContentSlot headerSlot = this.header;
      ContentSlot bodySlot = this.body;
      ContentSlot footerSlot = this.footer;
      ContentSlot trailerSlot = this.trailer;
      int flags = this.layoutFlags;
      long start = this.startTime;
      long end = this.endTime;
      ContentInsets insets = this.config;
      // The Composer and derived flags follow the ten captured values, which keep their
      // constructor order.
      ScaffoldLayout.Scaffold(modifier, headerSlot, bodySlot, footerSlot, trailerSlot, flags, start, end, insets, this.extra, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
