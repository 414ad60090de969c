/*
 * Captures the arguments of a labelled form field so they can be replayed later as a two-argument
 * callback. The constructor used fixes kind. The String-extra constructor sets 0 and routes invoke
 * to DateTextFormatter.PasswordField. The PhoneInput constructor sets 1 and routes it to
 * DateTextFormatter.phoneField. Both paths cast p0 to M.p_2 and pass every stored field on
 * unchanged except mask.
 */
package app.listing;

public final class FormFieldRestart implements I4.e_2 {

  public final int kind;
  public final Object extra;
  public final I4.c_2 source;
  public final Y.n_2 state;
  public final String title;
  public final String subtitle;
  public final int flags;
  public final I4.a_2 action;
  public final int mask;
  public final int changed;

  public FormFieldRestart(String title, I4.c_2 source,
      String subtitle, Y.n_2 state, int flags, I4.a_2 action, String extra,
      int mask, int changed) {
    // kind must match what extra holds, because invoke casts extra to String for 0 and to
    // PhoneInput otherwise.
    this.kind = 0;
    this.title = title;
    this.source = source;
    this.subtitle = subtitle;
    this.state = state;
    this.flags = flags;
    this.action = action;
    this.extra = extra;
    this.mask = mask;
    this.changed = changed;
  }

  public FormFieldRestart(PhoneInput extra, I4.c_2 source,
      Y.n_2 state, String title, String subtitle, int flags, I4.a_2 action,
      int mask, int changed) {
    this.kind = 1;
    this.extra = extra;
    this.source = source;
    this.state = state;
    this.title = title;
    this.subtitle = subtitle;
    this.flags = flags;
    this.action = action;
    this.mask = mask;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
  switch (this.kind) {
      case 0:
  M.p_2 token;
  token = (M.p_2) p0;
  ((Integer) p1).intValue();
  // mask | 1 forces the lowest bit on before M.d_2.X, so a mask of 6 is passed as 7 and a mask of
  // 7 stays 7.
  DateTextFormatter.PasswordField(this.title, this.source, this.subtitle, this.state, this.flags, this.action, (String) this.extra, token, M.d_2.X(this.mask | 1), this.changed);
  return u4.z_2.a;
      default:
  M.p_2 composer = (M.p_2) p0;
  ((Integer) p1).intValue();
  DateTextFormatter.phoneField((PhoneInput) this.extra, this.source, this.state, this.title, this.subtitle, this.flags, this.action, composer, M.d_2.X(this.mask | 1), this.changed);
  return u4.z_2.a;
      }
  }
}
