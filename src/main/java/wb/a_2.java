/*
 * Stores a source with size and skip values exactly as given, without checks.
 */
package wb;

import ed.b_2;

public final class a_2<T> extends ec.a_2<T> {

  final b_2<? extends T> source;
  final int size;
  final int skip;

  public a_2(b_2<? extends T> source, int size, int skip) {
    this.source = source;
    this.size = size;
    this.skip = skip;
  }
}
