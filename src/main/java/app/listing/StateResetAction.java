/*
 * Wraps one small mutation of a single MutableState as a no-argument callback, with the mutation chosen
 * by kind. Depending on kind it writes FALSE, TRUE, null or an empty string, increments an
 * integer, flips a boolean, replaces SearchFilters with their reset() result, or sets a boolean
 * through SearchFilterScreen.setBooleanState. The state's current value must have the type that
 * kind expects, or the cast fails.
 */
package app.listing;

import androidx.compose.runtime.MutableState;

import com.galmeno.yorognini.SearchFilters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0<Unit> {

  public final int kind;
  public final MutableState state;

  public StateResetAction(int kind, MutableState state) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public final Unit invoke() {
  MutableState state;
  // Kinds 1, 2, 5 and 7 all clear to null, and kinds 0, 4, 14 and 16 all write FALSE directly.
  switch (this.kind) {
      case 0:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;
      case 1:
          this.state.setValue(null);
          return Unit.INSTANCE;
      case 2:
          this.state.setValue(null);
          return Unit.INSTANCE;
      case 3:
          state = this.state;
          // Reads the value, adds one and writes it back, so 3 becomes 4. A null value throws on
          // unboxing, and the read and the write are separate calls.
          state.setValue((((Number) state.getValue()).intValue()) + 1);
          return Unit.INSTANCE;
      case 4:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;
      case 5:
          this.state.setValue(null);
          return Unit.INSTANCE;
      case 6:
          state = this.state;
          state.setValue((((Number) state.getValue()).intValue()) + 1);
          return Unit.INSTANCE;
      case 7:
          this.state.setValue(null);
          return Unit.INSTANCE;
      case 8:
          SearchFilterScreen.setBooleanState(this.state, true);
          return Unit.INSTANCE;
      case 9:
          SearchFilterScreen.setBooleanState(this.state, false);
          return Unit.INSTANCE;
      case 10:
          state = this.state;
          // Flips the stored Boolean, true to false and back; a null value throws.
          state.setValue(!(((Boolean) state.getValue()).booleanValue()));
          return Unit.INSTANCE;
      case 11:
          SearchFilterScreen.setBooleanState(this.state, false);
          return Unit.INSTANCE;
      case 12:
          SearchFilterScreen.setBooleanState(this.state, false);
          return Unit.INSTANCE;
      case 13:
          SearchFilterScreen.setBooleanState(this.state, false);
          return Unit.INSTANCE;
      case 14:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;
      case 15:
          this.state.setValue(Boolean.TRUE);
          return Unit.INSTANCE;
      case 16:
          this.state.setValue(Boolean.FALSE);
          return Unit.INSTANCE;
      case 17:
          state = this.state;
          state.setValue(((SearchFilters) state.getValue()).reset());
          return Unit.INSTANCE;
      case 18:
          this.state.setValue("");
          return Unit.INSTANCE;
      // Covers kind 19 and any unlisted kind, doing the same reset as kind 17.
      default:
          state = this.state;
          state.setValue(((SearchFilters) state.getValue()).reset());
          return Unit.INSTANCE;
      }
  }
}
