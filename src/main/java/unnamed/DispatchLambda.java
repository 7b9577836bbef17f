/*
 * Zero-argument function whose behaviour is chosen by caseIndex, with payload cast to the type
 * that case expects, so one class serves thirteen numbered callbacks and a default. The cases save
 * a holder's value, build state, fetch fragment arguments, resolve a brush shader, deliver pending
 * state-change notifications, force subcompositions to recompose, reset text nodes, flip a toggle,
 * bump a version counter and allocate an array. A payload of the wrong type for its case throws
 * ClassCastException.
 */
package unnamed;

import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

import com.selvarel.price.presentation.fragments.selectCurrency.SelectCurrencyFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchLambda extends LambdaBase implements Function0 {
   public final int caseIndex;
   public final Object payload;

   /**
    * Any caseIndex other than 0 to 12 falls to the default case, which expects an InputSpec array
    * as payload.
    */
   public DispatchLambda(int caseIndex, Object payload) {
      super(0);
      this.caseIndex = caseIndex;
      this.payload = payload;
   }

   @Override
   public final Object invoke() {
      switch(this.caseIndex) {
         case 0:
            SaveableValueHolder holder = (SaveableValueHolder)this.payload;
            ValueSaver saver = holder.saver;
            Object value = holder.value;
            if (value == null) {
               throw new IllegalArgumentException("Value should be initialized");
            } else {
               return saver.save(holder, value);
            }
         case 1:
            return StateFactory.create((StateSource)this.payload);
         case 2:
            Bundle arguments = ((SelectCurrencyFragment)this.payload).arguments;
            // Missing arguments throw with the fragment's toString in the message rather than
            // returning null.
            if(arguments != null) {
               return arguments;
            } else {
               StringBuilder builder = (new StringBuilder("Fragment ")).append(this.payload).append(" has null arguments");
               throw new IllegalStateException(builder.toString());
            }
         case 3:
            BrushShaderSpan span = (BrushShaderSpan)this.payload;
            // Stays null unless the size is specified and non-empty; only then is the brush's
            // shader returned.
            Shader shader = null;
            // 9205357640488583168L is the packed form of an unspecified size
            if (((PackedSize)span.size.getValue()).packedValue != 9205357640488583168L) {
               ParcelableSnapshotMutableState sizeState = span.size;
               if (!PackedSize.isEmpty(((PackedSize)sizeState.getValue()).packedValue)) {
                  long packedSize = ((PackedSize)sizeState.getValue()).packedValue;
                  shader = span.brush.shader;
               }
            }
            return shader;
         case 4:
            return ((DeferredValue)this.payload).compute();
         case 5:
            // Runs a full notification pass, then repeats while drainChanges returns true.
            do {
               StateChangeObserver observer = (StateChangeObserver)this.payload;
               synchronized (observer.scopeMaps) {
                  // The flag, read and set under the scopeMaps lock, keeps a nested call from
                  // starting a second pass; the finally block clears it even when onChanged
                  // throws.
                  if (!observer.sendingNotifications) {
                     observer.sendingNotifications = true;

                     try {
                        ObjectVector scopeMaps = observer.scopeMaps;
                        int size = scopeMaps.size;
                        if (size > 0) {
                           Object[] content = scopeMaps.content;
                           int index = 0;

                           while (true) {
                              // Each ScopeMap's invalidated elements are passed to its onChanged,
                              // then its set is cleared.
                              ScopeMap scopeMap = (ScopeMap)content[index];
                              OpenHashSet invalidated = scopeMap.invalidated;
                              Object[] elements = invalidated.elements;
                              long[] metadata = invalidated.metadata;
                              // The metadata packs eight one-byte slot markers per long, and
                              // groups 0 to length-2 are scanned; a one-long array gives lastGroup
                              // -1 and skips the scan.
                              int lastGroup = metadata.length - 2;
                              if (lastGroup >= 0) {
                                 int group = 0;

                                 while (true) {
                                    long word = metadata[group];
                                    // skip groups whose slots are all empty
                                    if ((word & ~word << 7 & -9187201950435737472L) != -9187201950435737472L) {
                                       // Evaluates to 8 for groups before lastGroup and 7 for
                                       // lastGroup itself: with lastGroup 2, group 0 gives ~(-2)
                                       // >>> 31 = 0, while group 2 gives ~0 >>> 31 = 1.
                                       int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                       int slot = 0;

                                       while (slot < slotCount) {
                                          // a byte below 0x80 marks a full slot
                                          if ((255L & word) < 128L) {
                                             // Slot s of group g holds element (g << 3) + s, so
                                             // group 1, slot 3 reads elements[11].
                                             Object element = elements[(group << 3) + slot];
                                             scopeMap.onChanged.invoke(element);
                                          }

                                          word >>= 8;
                                          ++slot;
                                       }

                                       // Only lastGroup scans fewer than 8 slots, so a short group
                                       // ends the scan.
                                       if (slotCount != 8) {
                                          break;
                                       }
                                    }

                                    if (group == lastGroup) {
                                       break;
                                    }

                                    ++group;
                                 }
                              }

                              invalidated.clear();
                              ++index;
                              if (index >= size) {
                                 break;
                              }
                           }
                        }
                     } finally {
                        observer.sendingNotifications = false;
                     }
                  }
               }
            } while(StateChangeObserver.drainChanges((StateChangeObserver)this.payload));

            return Unit.INSTANCE;
         case 6:
            SubcompositionsState manager = ((SubcomposeState)this.payload).getState();
            LayoutTreeNode rootNode = manager.root;
            int childCount = ((TrackedVector)rootNode.getChildren()).vector.size;
            // A child count different from currentIndex marks every slot for forced recomposition
            // and asks for a remeasure unless one is already pending.
            if (manager.currentIndex != childCount) {
               for(Object info : manager.nodeStates.values()) {
                  ((SlotState)info).forceRecompose = true;
               }

               if (!rootNode.layoutDelegate.measurePending) {
                  LayoutTreeNode.requestRemeasure$default(rootNode, false, 7);
               }
            }
            return Unit.INSTANCE;
         case 7:
            AnnotatedTextNode textNode = (AnnotatedTextNode)this.payload;
            // Clears the substitution, then invalidates semantics, measurement and draw so each is
            // recomputed without it; case 10 does the same for TextStringNode.
            textNode.substitution = null;
            SemanticsInvalidation.invalidateSemantics(textNode);
            MeasureInvalidation.invalidateMeasurement(textNode);
            DrawInvalidation.invalidateDraw(textNode);
            return true;
         case 8:
            // A new connection is built on each call; false requests a connection that is not a
            // full editor.
            return new BaseInputConnection((View)((TextInputHost)this.payload).view, false);
         case 9:
            DimensionPair pair = (DimensionPair)this.payload;
            return new PackedDimension(WidgetHelper.packInts(pair.first, pair.second));
         case 10:
            TextStringNode stringNode = (TextStringNode)this.payload;
            stringNode.substitution = null;
            SemanticsInvalidation.invalidateSemantics(stringNode);
            MeasureInvalidation.invalidateMeasurement(stringNode);
            DrawInvalidation.invalidateDraw(stringNode);
            return true;
         case 11:
            ToggleNode toggle = (ToggleNode)this.payload;
            // checked ^ true is the negation of checked, so the callback receives the opposite
            // state.
            toggle.onValueChange.invoke(toggle.checked ^ true);
            return Unit.INSTANCE;
         case 12:
            VersionTracker state = (VersionTracker)this.payload;
            // Increments only while version equals expectedVersion: with expected 3 and version 3
            // it becomes 4, and a repeat call changes nothing until expectedVersion moves.
            if (state.expectedVersion == state.version.getIntValue()) {
               ParcelableSnapshotMutableIntState versionState = state.version;
               versionState.setIntValue(versionState.getIntValue() + 1);
            }

            return Unit.INSTANCE;
         default:
            // Allocates a new InputSlot array with one null element per InputSpec; 4 specs give 4
            // nulls.
            return new InputSlot[((InputSpec[])this.payload).length];
      }
   }
}
