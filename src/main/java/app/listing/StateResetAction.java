/*
 * Wraps one small mutation of a single M.b0_2 as a no-argument callback, with the mutation chosen
 * by kind. Depending on kind it writes FALSE, TRUE, null or an empty string, increments an
 * integer, flips a boolean, replaces SearchFilters with their reset() result, or sets a boolean
 * through DateTextFormatter.setBooleanState. The state's current value must have the type that
 * kind expects, or the cast fails.
 */
package app.listing;

import com.galmeno.yorognini.SearchFilters;

public final class StateResetAction implements I4.a_2 {

  public final int kind;
  public final M.b0_2 state;

  public StateResetAction(int kind, M.b0_2 state) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public final Object invoke() {
  M.b0_2 state;
  Boolean token;
  // Kinds 1, 2, 5 and 7 all clear to null, and kinds 0, 4, 14 and 16 all write FALSE directly.
  switch (this.kind) {
      case 0:
          this.state.setValue(Boolean.FALSE);
          return u4.z_2.a;
      case 1:
          this.state.setValue(null);
          return u4.z_2.a;
      case 2:
          this.state.setValue(null);
          return u4.z_2.a;
      case 3:
          state = this.state;
          // Reads the value, adds one and writes it back, so 3 becomes 4. A null value throws on
          // unboxing, and the read and the write are separate calls.
          state.setValue((((Number) state.getValue()).intValue()) + 1);
          return u4.z_2.a;
      case 4:
          this.state.setValue(Boolean.FALSE);
          return u4.z_2.a;
      case 5:
          this.state.setValue(null);
          return u4.z_2.a;
      case 6:
          state = this.state;
          state.setValue((((Number) state.getValue()).intValue()) + 1);
          return u4.z_2.a;
      case 7:
          this.state.setValue(null);
          return u4.z_2.a;
      case 8:
          DateTextFormatter.setBooleanState(this.state, true);
          return u4.z_2.a;
      case 9:
          DateTextFormatter.setBooleanState(this.state, false);
          return u4.z_2.a;
      case 10:
          state = this.state;
          // Flips the stored Boolean, true to false and back; a null value throws.
          state.setValue(!(((Boolean) state.getValue()).booleanValue()));
          return u4.z_2.a;
      case 11:
          DateTextFormatter.setBooleanState(this.state, false);
          return u4.z_2.a;
      case 12:
          DateTextFormatter.setBooleanState(this.state, false);
          return u4.z_2.a;
      case 13:
          DateTextFormatter.setBooleanState(this.state, false);
          return u4.z_2.a;
      case 14:
          this.state.setValue(Boolean.FALSE);
          return u4.z_2.a;
      case 15:
          token = Boolean.TRUE;
          this.state.setValue(token);
          return u4.z_2.a;
      case 16:
          this.state.setValue(Boolean.FALSE);
          return u4.z_2.a;
      case 17:
          state = this.state;
          state.setValue(((SearchFilters) state.getValue()).reset());
          return u4.z_2.a;
      case 18:
          this.state.setValue("");
          return u4.z_2.a;
      // Covers kind 19 and any unlisted kind, doing the same reset as kind 17.
      default:
          state = this.state;
          state.setValue(((SearchFilters) state.getValue()).reset());
          return u4.z_2.a;
      }
  }
}
