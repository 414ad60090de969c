/*
 * Both callbacks ignore the first long and derive their result from the second alone, through
 * R0.o_2.a or e0.c_2.a with zeros and 2.
 */
package app.listing;

public final class ZeroInsetsLayout implements p0.a_2 {

  @Override
  public final Object G(long longArg0, long longArg1, y4.c_2 q) {
  long result;
  result = R0.o_2.a(longArg1, 0f,
          0f, 2);
  return new R0.o_2(result);
  }

  @Override
  public final long T(long longArg0, long longArg1, int i) {
  long result;
  result = e0.c_2.a(0f, 2,
          longArg1);
  return result;
  }
}
