/*
 * The arithmetic of ConsumeLeftoverVerticalScroll (ComposeFormsKt): after the list has scrolled or flung, the
 * leftover vertical part is consumed, so a list inside a bottom sheet does not drag the sheet.
 * Java cannot implement NestedScrollConnection (its methods take Offset and Velocity, whose JVM
 * names are mangled), so ConsumeLeftoverVerticalScroll is written in Kotlin and this class keeps the two
 * results on the packed values, x in the high 32 bits and y in the low 32 bits for both types.
 */
package app.listing;

public final class LeftoverVerticalScroll {

  // onPostFling: the leftover velocity with x zeroed and y kept
  public final long onPostFling(long consumed, long available) {
  return available & 0xFFFFFFFFL;
  }

  // onPostScroll: the leftover offset with x zeroed and y kept
  public final long onPostScroll(long consumed, long available, int source) {
  return available & 0xFFFFFFFFL;
  }
}
