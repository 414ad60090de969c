/*
 * The constructor picks one of two deferred actions behind a single no-argument callback. Kind 0
 * inserts a byte array into a W.r_2 list. Kind 1 builds count SerialDescriptors named from source,
 * a dot and the r5.w_2's e entries.
 */
package app.listing;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerialDescriptorFactory implements I4.a_2 {

  public final int kind;
  public final int count;
  public final Object source;
  public final Object extra;

  public SerialDescriptorFactory(W.r_2 source, int count, byte[] extra) {
    this.kind = 0;
    this.source = source;
    this.count = count;
    this.extra = extra;
  }

  public SerialDescriptorFactory(int count, String source, r5.w_2 extra) {
    this.kind = 1;
    this.count = count;
    this.source = source;
    this.extra = extra;
  }

  @Override
  public final Object invoke() {
  switch (this.kind) {
      case 0:
          W.r_2 token;
          int i;
          token = (W.r_2) this.source;
          i = token.size();
          // Math.min clamps the position to the list size, so count 5 on a list of size 3 inserts
          // at 3, the end, instead of throwing.
          token.add(Math.min(this.count, i),
            (byte[]) this.extra);
          return u4.z_2.a;
      default:
    SerialDescriptor[] descriptors;
    descriptors = new SerialDescriptor[this.count];
    // count must not exceed the length of e or the loop throws; a count of 0 returns an empty
    // array.
    for (int index = 0; index < this.count; index++) {
      descriptors[index] = g1.d_2.i((String) this.source + "." + ((r5.w_2) this.extra).e[index],
                p5.i_2.e, new SerialDescriptor[0]);
    }
    return descriptors;
      }
  }
}
