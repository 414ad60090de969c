/*
 * Passes a FilterAction built over content and the two M.b0_2 states to J.s1_2.i, storing it in
 * the composer between calls. The call is enabled only when enabled is true and readOnly is false.
 * Its inner content is always ButtonContentSingletons.content.
 */
package app.listing;

public final class FilterToggleContent implements I4.e_2 {

  public final I4.e_2 content;
  public final boolean enabled;
  public final boolean readOnly;
  public final M.b0_2 filterState;
  public final M.b0_2 secondaryState;

  public FilterToggleContent(I4.e_2 content, boolean enabled, boolean readOnly,
      M.b0_2 filterState, M.b0_2 secondaryState) {
    this.content = content;
    this.enabled = enabled;
    this.readOnly = readOnly;
    this.filterState = filterState;
    this.secondaryState = secondaryState;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
  M.p_2 composer;
  I4.e_2 token;
  boolean changed;
  Object event;
  I4.a_2 action;
  composer = (M.p_2) p0;
  // The early return comes before composer.U, so the U and p(false) calls below always run as a
  // pair.
  if ((((Number) p1).intValue() & 3) == 2) {
  if (composer.B()) {
      composer.P();
      return u4.z_2.a;
  }
  }
  composer.U(1396976694);
  token = this.content;
  // remembered click action, recreated when the content changes
  changed = composer.f(token);
  event = composer.K();
  if (changed || event == M.l_2.a) {
      event = new FilterAction(token, this.filterState, this.secondaryState, 1);
      composer.e0(event);
  }
  action = (I4.a_2) event;
  composer.p(false);
  // With enabled true and readOnly true this passes false, so readOnly overrides enabled.
  J.s1_2.i(action, null, this.enabled && !this.readOnly, null, null, null, ButtonContentSingletons.content, composer, 805306368, 506);
  return u4.z_2.a;
  }
}
