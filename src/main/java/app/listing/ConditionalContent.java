/*
 * Replays a password section from captured enabled and visible flags and inner content. It calls
 * DateTextFormatter.passwordSection with p0 cast to M.p_2 and the constant M.d_2.X(1).
 */
package app.listing;

public final class ConditionalContent implements I4.e_2 {

  public final boolean enabled;
  public final boolean visible;
  public final I4.e_2 content;

  public ConditionalContent(boolean enabled, boolean visible, I4.e_2 content, int mask) {
    this.enabled = enabled;
    this.visible = visible;
    this.content = content;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
  ((Integer) p1).intValue();
  DateTextFormatter.passwordSection(this.enabled, this.visible, this.content,
                (M.p_2) p0, M.d_2.X(1));
  return u4.z_2.a;
  }
}
