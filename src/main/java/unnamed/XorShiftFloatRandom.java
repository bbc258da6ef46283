/*
 * Produces floats from a ring of 16 long state words. Each nextFloat call mixes three words at
 * fixed offsets from index, rewrites two slots, and steps index back by one. The constructor fills
 * the ring from java.util.Random with the given seed, so equal seeds give equal sequences.
 */
package unnamed;

import java.util.Random;

final class XorShiftFloatRandom {
  protected long[] state;
  protected int index;

  public XorShiftFloatRandom() {
    this(1234567890L);
  }

  public XorShiftFloatRandom(final long seed) {
    this.state = new long[16];
    this.index = 0;

    final Random random = new Random();

    random.setSeed(seed);

    for (int i = 0, n = this.state.length; i < n; i++) {
      this.state[i] = random.nextLong();
    }
  }

  public final float nextFloat() {
    final long currentState0 = this.state[this.index];

    long currentState15 = this.state[(this.index + 13) & 15];

    currentState15 ^= currentState0 ^ (currentState15 << 15);
    currentState15 ^= (currentState0 << 16);

    // mixed value before the third state word is folded in
    final long mixed = currentState15;

    long currentState1 = this.state[(this.index + 9) & 15];
    currentState1 ^= (currentState1 >> 11);

    currentState15 ^= currentState1;

    this.state[this.index] = currentState15;

    // Adding 15 and masking with 15 moves index back one slot, wrapping 0 to 15.
    this.index = (this.index + 15) & 15;

    final long index = this.state[this.index];

    this.state[this.index] = index ^ (index << 2) ^ mixed ^ ((currentState15 << 5) & (~0x25bbd2df)) ^ currentState15 ^ ((currentState1 << 28) ^ (mixed << 18));

    // Dividing a signed long by Long.MAX_VALUE gives a float roughly between -1 and 1, not only
    // positive values.
    return this.state[this.index] / (float) Long.MAX_VALUE;
  }
}
