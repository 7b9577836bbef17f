/*
 * Function2 that, given a Composer and an Integer, calls SetupContent on the captured
 * SetupScreenFragment with the other five captured values and returns Unit.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeActionLambda implements Function2 {

   public final SetupScreenFragment state;
   public final Provider source;
   public final Function1 mapper;
   public final Function0 onStart;
   public final Function0 onEnd;
   public final Function0 onCancel;

   /**
    * The changed argument is accepted but not stored, so it has no effect on invoke.
    */
   public ComposeActionLambda(SetupScreenFragment state, Provider source, Function1 mapper, Function0 onStart, Function0 onEnd, Function0 onCancel, int changed) {
      this.state = state;
      this.source = source;
      this.mapper = mapper;
      this.onStart = onStart;
      this.onEnd = onEnd;
      this.onCancel = onCancel;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      // Flags always come from updateChangedFlags(1); the Integer argument is only cast and
      // null-checked by getClass, and its value is never read.
      int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
      Function0 endAction = this.onEnd;
      Function0 cancelAction = this.onCancel;
      // Arguments go in the order source, mapper, onStart, onEnd, onCancel, then the Composer and
      // flags.
      this.state.SetupContent(this.source, this.mapper, this.onStart, endAction, cancelAction, composer, changedFlags);
      return Unit.INSTANCE;
   }
}
