package unnamed;

/**
 * Ignores the result; used where only sending matters.
 */
final class NoOpIntegerListener  implements as<Integer> {
    @Override
    public void a(Integer result) {
        // NOOP
    }
}
